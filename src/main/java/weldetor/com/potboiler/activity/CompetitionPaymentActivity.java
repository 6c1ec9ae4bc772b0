/*
 * Shows the competition fee passed in the launching intent, loads the user's details from default
 * shared preferences, and at once starts getCheckSum to fetch a checksum and payment parameters
 * from the backend through UserFunction. When that call succeeds, getCheckSum writes its results
 * into the activity's fields and replaces orderId, userId, userEmail and userPhone with the
 * server's values. Tapping the Paytm image runs launchPaytmFlow, which builds the order from those
 * fields and starts a production Paytm transaction. The transaction callback reports the outcome
 * through paymentStatusUpdateClass, which closes the activity when the server answers "success".
 * launchPaytmFlow reads res_indus_id, res_callbackurl and strChecksum, and these are only set
 * after getCheckSum has returned success.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.UserFunction;

import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CompetitionPaymentActivity extends AppCompatActivity {
    /**
     * Read from the intent and preferences in onCreate; orderId and userId are later overwritten
     * by the checksum response.
     */
    private String CompetitorId,Competition_fee,userId,orderId;
    private TextView tv_amount;
    private String  userEmail,userPhone,userName;
    /**
     * Filled by getCheckSum on success; launchPaytmFlow reads res_indus_id, res_callbackurl and
     * strChecksum from this group.
     */
    private String res_mid,res_indus_id,res_channel_id,res_txn_amount,res_website,res_callbackurl,strChecksum;
    /**
     * Sent as the first argument of every payment status update.
     */
    private String key="YOUR_API_KEY";
    private ImageView btnPaytm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_payment);
        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Payment via");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_amount=(TextView)findViewById(R.id.tv_amount);
        // An exception while reading extras or preferences is printed and skips the checksum
        // request, so the screen stays without payment parameters.
        try {
            CompetitorId=getIntent().getStringExtra("CompetitorId");
            Competition_fee=getIntent().getStringExtra("Competition_fee");
            orderId=getIntent().getStringExtra("OrderId");
            tv_amount.setText("Rs. "+Competition_fee+" is an amount to pay per story.");
            // Each preference lookup falls back to an empty string when the key is missing.
            userId=PreferenceManager.getDefaultSharedPreferences(this).getString("loginUserid", "");
            userEmail=PreferenceManager.getDefaultSharedPreferences(this).getString("Regemail", "");
            userPhone=PreferenceManager.getDefaultSharedPreferences(this).getString("loginUserPhone", "");
            userName=PreferenceManager.getDefaultSharedPreferences(this).getString("loginUserName", "");
            // Runs asynchronously, so onCreate returns and the button is wired before any checksum
            // exists.
            new getCheckSum().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnPaytm = (ImageView) findViewById(R.id.paytmm);
        btnPaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchPaytmFlow();

            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Requests the checksum and payment parameters for the current order and copies the response
     * into the activity's fields on the UI thread.
     */
    public class getCheckSum extends AsyncTask<String, String, JSONObject> {
        private JSONObject result;
        /**
         * These initializers run when the task is constructed in onCreate, so they capture the
         * fee, email and phone read just before it; MID_LIVE is not sent.
         */
        private String MID_LIVE="YOUR_PAYTM_MID",
                INDUSTRY_TYPE_LIVE="Retail109",
                CHANNEL_ID="WAP",
                TXN_AMOUNT=Competition_fee,
                WEBSITE="YOUR_PAYTM_WEBSITE",
                EMAIL=userEmail,
                MOBILE_NO=userPhone;
        private static final String KEY_SUCCESS = "success";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunction userFunction = new UserFunction();
            JSONObject getjsonobj=userFunction.getcheckSum(orderId,userId,INDUSTRY_TYPE_LIVE,CHANNEL_ID,TXN_AMOUNT,WEBSITE,EMAIL,MOBILE_NO);
            return getjsonobj;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                // getString throws when "success" is absent, and the catch below only prints it,
                // so no message is shown in that case.
                if (json.getString(KEY_SUCCESS) != null) {
                    String res = json.getString(KEY_SUCCESS);
                    // "1" stores the parameters and "0" shows the server's errorMessage. Any other
                    // number does nothing, and a non-numeric value throws NumberFormatException,
                    // which is caught.
                    if(Integer.parseInt(res) == 1){
                        result =  json.getJSONObject("result");
                        res_mid=result.getString("MID");
                        // From here on, launchPaytmFlow and the status update use the server's
                        // order and customer ids rather than the intent's.
                        orderId=result.getString("ORDER_ID");
                        userId=result.getString("CUST_ID");
                        res_indus_id=result.getString("INDUSTRY_TYPE_ID");
                        res_channel_id=result.getString("CHANNEL_ID");
                        res_txn_amount=result.getString("TXN_AMOUNT");
                        res_website=result.getString("WEBSITE");
                        res_callbackurl=result.getString("CALLBACK_URL");
                        userEmail=result.getString("EMAIL");
                        userPhone=result.getString("MOBILE_NO");
                        strChecksum=result.getString("CHECKSUMHASH");
                        Log.e("CHECKSUM", strChecksum);


                    }
                    else if(Integer.parseInt(res) == 0){
                        String errorMessage = json.getString("errorMessage");
                        Toast.makeText(CompetitionPaymentActivity.this, ""+errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Posts a transaction outcome to the backend; the arguments are, in order, the key, the order
     * id and "success" or "failed".
     */
    public class paymentStatusUpdateClass extends AsyncTask<String, String, JSONObject> {
        /**
         * The server's reply is judged by its "action" field.
         */
        private static final String KEY_SUCCESS = "action";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunction userFunction = new UserFunction();
            JSONObject getjsonobj = userFunction.setPaymentStatusRequest(args[0],args[1],args[2]);
            return getjsonobj;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                Log.e("C-P-Status-Res:", ""+json.toString());
                if (json.getString(KEY_SUCCESS) != null) {
                    String res = json.getString(KEY_SUCCESS);
                    // Only "success", in any letter case, closes the activity; any other value
                    // shows the reply's "message" and keeps the screen open.
                    if(res.equalsIgnoreCase("success")){

                        finish();
                    }
                    else
                    {
                        Toast.makeText(CompetitionPaymentActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the Paytm order from the fetched parameters and starts the payment screen, with the
     * callback below handling each outcome.
     */
    public void launchPaytmFlow() {
        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();

        // MID, CHANNEL_ID and WEBSITE come from literals, and TXN_AMOUNT comes from the intent's
        // fee, not from the values returned with the checksum.
        paramMap.put("MID","YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("CUST_ID", userId);
        paramMap.put("INDUSTRY_TYPE_ID", res_indus_id);
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", Competition_fee);
        paramMap.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        paramMap.put("CALLBACK_URL", res_callbackurl);
        paramMap.put("EMAIL",userEmail);
        paramMap.put("MOBILE_NO",userPhone);
        paramMap.put("CHECKSUMHASH",strChecksum);

        PaytmOrder Order = new PaytmOrder(paramMap);
        // No client certificate is passed.
        Service.initialize(Order,null);
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                Log.d("LOG", "UI Error Occur.");
                Toast.makeText(getApplicationContext(), " UI Error Occur. ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                Log.e("RESPONSE PAYTM:", inResponse.toString());
                String paytm_status=inResponse.getString("STATUS");
                Log.e("Paytm Status:",paytm_status);
                // Stays empty for any status other than TXN_FAILURE or TXN_SUCCESS, and that empty
                // value is still reported to the server.
                String response="";
                if (paytm_status.equalsIgnoreCase("TXN_FAILURE")){
                    Toast.makeText(CompetitionPaymentActivity.this,"Sorry! Transaction failed",Toast.LENGTH_LONG).show();
                    response="failed";
                }else if(paytm_status.equalsIgnoreCase("TXN_SUCCESS")){
                    Toast.makeText(CompetitionPaymentActivity.this,"Transaction is successful",Toast.LENGTH_SHORT).show();
                    response="success";
                }
                // Reports the outcome with the order id as it stands after the checksum response.
                new paymentStatusUpdateClass().execute(key,orderId,response);

            }

            @Override
            public void networkNotAvailable() {
                Log.d("LOG", "Network Error");
                Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_LONG).show();
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Log.d("LOG", "UI Error Occur.");
                Toast.makeText(getApplicationContext(), " Sever-side Error " + inErrorMessage, Toast.LENGTH_LONG).show();

            }

            // Page-load errors produce no message and no status update.
            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
            }

            // Backing out of the payment screen is reported to the server as "failed", the same as
            // an explicit cancel below.
            @Override
            public void onBackPressedCancelTransaction() {
                Toast.makeText(getBaseContext(), "Payment Transaction Canceled ", Toast.LENGTH_LONG).show();
                new paymentStatusUpdateClass().execute(key,orderId,"failed");
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Log.d("LOG", "Payment Transaction Canceled " + inErrorMessage);
                Toast.makeText(getBaseContext(), "Payment Transaction Canceled ", Toast.LENGTH_LONG).show();
                new paymentStatusUpdateClass().execute(key,orderId,"failed");
            }
        });

    }



}
