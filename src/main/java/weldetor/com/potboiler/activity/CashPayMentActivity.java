/*
 * Takes payment for a story and chapter purchase through the Paytm SDK. onCreate reads the buyer's
 * phone, email and purchase totals from the default SharedPreferences and adds the story and
 * chapter totals into total_transaction. It then starts getCheckSum, which asks the server through
 * UserFunction for signed payment parameters and stores them in the res_* fields. launchPaytmFlow
 * reads those fields when the Paytm image or radio button is tapped, and it refuses to start until
 * getCheckSum has stored them. The transaction status then opens ThankyouActivity marked as
 * successful or unsuccessful.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.UserFunction;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class CashPayMentActivity extends AppCompatActivity {
    private Intent intent;
    TextView title;
    RadioGroup radioSexGroup;
    private RadioButton paytm, cod, payu;
    private String customerid;
    private Toolbar toolbar;
    private ImageView read_chpter, sharebtn, filter,paytmm;

    private String email, key,phone;
    public String orderId;
    public String userid;
    private String storyprice;
    private String chapterprice;
    public String oredr_id;
    private int total_transaction;
    private String chapter_sum;
    private String book_sum;

    private String res_mid,res_order_id,res_cust_id,res_indus_id,res_channel_id,res_txn_amount,res_website,res_callbackurl,
            res_email,res_mobile,res_checksum;


    private int chaptersum=0;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_pay_ment);


        SharedPreferences shares = PreferenceManager.getDefaultSharedPreferences(this);
         phone = shares.getString("loginUserPhone", "");
         email= shares.getString("Regemail","");

        StringTokenizer st = null;

        try {
            storyprice = shares.getString("STORY_PRICE", "0");
            chapterprice = shares.getString("CHAPTER_PRICE", "0");
            book_sum = shares.getString("TOTALSTORY", "0");
            chapter_sum = shares.getString("TOTALCHAPTER", "0");
            // A non-numeric total throws before the tokenizer is made, so total_transaction stays
            // 0 and st stays null; for example TOTALSTORY "120" and TOTALCHAPTER "30" give 150.
            total_transaction= Integer.parseInt(book_sum)+Integer.parseInt(chapter_sum);
            Log.e("TOTALTRANSACTION",""+total_transaction);
            Log.e("STORIESCOST",book_sum);
            Log.e("CHAPTERCOST",chapter_sum);
            st = new StringTokenizer(chapterprice, ",");
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }

        // Adds up the comma-separated chapter prices, so "10,20,5" gives 35; a non-numeric token
        // here is outside the try above and is not caught.
        while(st != null && st.hasMoreTokens()){
            chaptersum+=Integer.parseInt(st.nextToken());
        }




        intent = getIntent();
        try {
            // Null when the launching intent carries no "OrderId" extra; getCheckSum sends this
            // value as the order id.
            orderId = intent.getStringExtra("OrderId");
            SharedPreferences login = PreferenceManager.getDefaultSharedPreferences(this);
            userid = login.getString("loginUserid", "");


            // Must come after the preference reads above, because getCheckSum copies
            // total_transaction, email and phone into its fields when it is constructed here.
            new getCheckSum().execute();


        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        ImageView iv_author = (ImageView) findViewById(R.id.iv_author);
        iv_author.setVisibility(View.GONE);

        // The shared toolbar layout carries author, filter, add and share icons that this screen
        // hides.
        filter = (ImageView) findViewById(R.id.filter);
        filter.setVisibility(View.GONE);
        filter.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        read_chpter = (ImageView) findViewById(R.id.action_add);
        read_chpter.setVisibility(View.GONE);
        sharebtn = (ImageView) findViewById(R.id.share);
        sharebtn.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("Pay by");

        addListenerOnButton();



    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-up arrow enabled in onCreate, is handled as a back
        // press.
        onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // After the default back handling, OpenBookActivity is started and this activity is
        // finished, so back always leads to that screen.
        Intent i = new Intent(this, OpenBookActivity.class);
        startActivity(i);
        finish();

    }



    // wires the payment option buttons
    public void addListenerOnButton() {

        radioSexGroup = (RadioGroup) findViewById(R.id.radioSex);
        paytmm = (ImageView) findViewById(R.id.paytmm);
        paytm = (RadioButton) findViewById(R.id.paytm);
        cod = (RadioButton) findViewById(R.id.cod);
        payu = (RadioButton) findViewById(R.id.payu);




        // The payu and cod listeners only look up the checked radio button; neither of them starts
        // a payment.
        payu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // get selected radio button from radioGroup
                int selectedId = radioSexGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                RadioButton radioSexButton = (RadioButton) findViewById(selectedId);
            }

        });

        cod.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // get selected radio button from radioGroup
                int selectedId = radioSexGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                RadioButton radioSexButton = (RadioButton) findViewById(selectedId);
            }

        });
        // The Paytm image starts the payment directly, with no radio selection needed.
        paytmm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                launchPaytmFlow();


            }

        });

        paytm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // get selected radio button from radioGroup
                int selectedId = radioSexGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                RadioButton radioSexButton = (RadioButton) findViewById(selectedId);

                Toast.makeText(CashPayMentActivity.this, orderId+userid, Toast.LENGTH_SHORT).show();
                Toast.makeText(CashPayMentActivity.this, ""+key, Toast.LENGTH_SHORT).show();

                // The Paytm radio button shows the order and user ids and then goes through the
                // same launch path as the image.
                launchPaytmFlow();
            }

        });

    }


    public void launchPaytmFlow() {
        // The checksum is the last value getCheckSum stores, so null means the payment
        // parameters have not arrived (still loading, or the request failed).
        if (res_checksum == null) {
            Toast.makeText(this, "Payment is not ready yet", Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the production service, so every order built below is sent to the live gateway.
        PaytmPGService Service = PaytmPGService.getProductionService();

        // The keys are the parameter names the Paytm order expects, and each value is passed
        // exactly as getCheckSum stored it from the server response.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID", res_mid);
        paramMap.put("ORDER_ID", res_order_id);
        paramMap.put("CUST_ID", res_cust_id);
        paramMap.put("INDUSTRY_TYPE_ID", res_indus_id);
        paramMap.put("CHANNEL_ID", res_channel_id);
        paramMap.put("TXN_AMOUNT", res_txn_amount);
        paramMap.put("WEBSITE", res_website);
        paramMap.put("CALLBACK_URL", res_callbackurl);
        paramMap.put("EMAIL", res_email);
        paramMap.put("MOBILE_NO", res_mobile);
        paramMap.put("CHECKSUMHASH", res_checksum);



        PaytmOrder Order = new PaytmOrder(paramMap);

        Service.initialize(Order, null);

        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle bundle) {
                Log.d("LOG", "Payment Transaction : " + bundle.toString());
                Log.e("RESPONSEPAYTM", "" + bundle.toString());
                // Only TXN_FAILURE and TXN_SUCCESS move on to ThankyouActivity, and the comparison
                // ignores case; any other status is only logged.
                String PaytmStatus = bundle.getString("STATUS");
                Log.e("PaytmStatus",PaytmStatus);
                if(PaytmStatus.equalsIgnoreCase("TXN_FAILURE")) {
                    // ThankyouActivity reads the outcome from the ORDERSTATUS extra, which is
                    // "Unsuccessful" here and "Successful" in the branch below.
                    Intent i = new Intent(CashPayMentActivity.this, ThankyouActivity.class);
                    i.putExtra("ORDERSTATUS","Unsuccessful");
                    startActivity(i);
                    Toast.makeText(CashPayMentActivity.this, "Sorry failed Transaction", Toast.LENGTH_SHORT).show();
                }else if(PaytmStatus.equalsIgnoreCase("TXN_SUCCESS")){

                    Toast.makeText(CashPayMentActivity.this, "Successful Transaction", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(CashPayMentActivity.this, ThankyouActivity.class);
                    i.putExtra("ORDERSTATUS","Successful");
                    startActivity(i);
                }



            }

            @Override
            public void networkNotAvailable() {
                Log.d("LOG", "UI Error Occur.");
                // A missing network gets the same generic UI-error toast as someUIErrorOccurred.
                Toast.makeText(getApplicationContext(), " UI Error Occur. ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {


            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Log.d("LOG", "UI Error Occur.");
                // The SDK's message is appended to the toast here, unlike the other error
                // callbacks.
                Toast.makeText(getApplicationContext(), " Severside Error " + inErrorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                Log.d("LOG", "UI Error Occur.");
                Toast.makeText(getApplicationContext(), " UI Error Occur. ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                // A cancelled transaction shows a failure toast but does not open
                // ThankyouActivity, so the user stays on this screen.
                Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBackPressedCancelTransaction() {


            }
        });
    }

    /**
     * Applies the same comma-splitting sum as onCreate, for example "5,10" gives 15. An empty
     * string gives 0, and a non-numeric token throws NumberFormatException.
     */
    public static int getSum(String input) {
        StringTokenizer st = new StringTokenizer(input, ",");
        int sum = 0;
        while(st.hasMoreTokens()){
            sum+=Integer.parseInt(st.nextToken());
        }
        return sum;
    }

    /**
     * Fetches the status of orderId on a background thread and reads the success flag of the
     * response.
     */
    public class checkTransactionStatusApi extends AsyncTask<String, String, JSONObject> {
        private static final String KEY_SUCCESS = "success";

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            UserFunction userFunction = new UserFunction();
            JSONObject jObj = userFunction.getTransactionStatus(orderId);
            return jObj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                // JSONObject.getString throws when the key is missing instead of returning null. A
                // missing key, a null result or a non-numeric flag all end in the catch block.
                if (result.getString(KEY_SUCCESS) != null) {
                    String res = result.getString(KEY_SUCCESS);



                    if (Integer.parseInt(res) == 1) {



                    } else if (Integer.parseInt(res) == 0) {


                    }


                    Log.e("EpisodeVALUE", "");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs the checksum request off the UI thread and fills the res_* fields that launchPaytmFlow
     * needs. Its field initializers run when the task is constructed in onCreate, so they hold the
     * amount, email and phone as they were then.
     */
    public class getCheckSum extends AsyncTask<String, String, JSONObject> {
        private static final String KEY_SUCCESS = "success";

        private JSONObject result;
        private String MID_LIVE="YOUR_PAYTM_MID";
        private String INDUSTRY_TYPE_LIVE ="Retail109";
        private String CHANNEL_ID="WAP";
        /**
         * The amount is sent as a whole-number string, for example a total of 150 becomes "150".
         */
        private String TXN_AMOUNT=""+total_transaction;
        private String WEBSITE="PotboiWAP";
        private String EMAIL=email;
        private String MOBILE_NO=phone;


        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            UserFunction userFunction = new UserFunction();
            // Runs on the background thread; the returned JSON is handled in onPostExecute on the
            // UI thread.
            JSONObject jObj = userFunction.getcheckSum(orderId, userid,INDUSTRY_TYPE_LIVE,CHANNEL_ID,TXN_AMOUNT,WEBSITE,EMAIL,MOBILE_NO);
            Log.e("Details", ":orderId" + orderId + "\nuserId" + userid + "Industry_type" + INDUSTRY_TYPE_LIVE + "Chanel" + CHANNEL_ID + "Tax" + TXN_AMOUNT + "Website" + WEBSITE + "Email" + EMAIL + "Mobile_no" + MOBILE_NO);

            return jObj;
        }

        @Override
        protected void onPostExecute(JSONObject resultObject) {
            super.onPostExecute(resultObject);
            try {
                if (resultObject.getString(KEY_SUCCESS) != null) {
                    String res = resultObject.getString(KEY_SUCCESS);



                    // A flag of "1" means the server returned the signed parameters, and "0" means
                    // it returned an errorMessage to show.
                    if (Integer.parseInt(res) == 1) {

                        result = resultObject.getJSONObject("result");

                       res_mid = result.getString("MID");
                        res_order_id = result.getString("ORDER_ID");
                        res_cust_id = result.getString("CUST_ID");
                        res_indus_id = result.getString("INDUSTRY_TYPE_ID");
                        res_channel_id = result.getString("CHANNEL_ID");
                        res_txn_amount = result.getString("TXN_AMOUNT");
                        res_website = result.getString("WEBSITE");
                        res_callbackurl = result.getString("CALLBACK_URL");
                        res_email = result.getString("EMAIL");
                        res_mobile = result.getString("MOBILE_NO");
                        // If any earlier key is missing, getString throws before this line, so
                        // res_checksum stays null and launchPaytmFlow refuses to start.
                        res_checksum = result.getString("CHECKSUMHASH");
                        Log.e("CHECKSUM",res_checksum);

                    } else if (Integer.parseInt(res) == 0) {
                        String msg_error = resultObject.getString("errorMessage");
                        Toast.makeText(CashPayMentActivity.this, ""+msg_error, Toast.LENGTH_SHORT).show();

                    }
                    Log.e("EpisodeVALUE", "");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A null response, a missing key or a non-numeric flag all end here, and the user
                // is told that payment cannot proceed.
                Toast.makeText(CashPayMentActivity.this, "Payment could not be prepared", Toast.LENGTH_SHORT).show();
            }

        }
    }




}
