/*
 * Submits a paid order to the server once payment has come back successful. onCreate reads the
 * customer, total, payment type, order status and story and chapter ids and prices from default
 * shared preferences, then checks the "ORDERSTATUS" intent extra: on a match it runs placeOrder,
 * otherwise it shows the failed-transaction image and sends nothing. placeOrder shows a progress
 * dialog, calls UserFunction.order_cart on a worker thread with those eight values, and reads the
 * reply's status back on the UI thread. Leaving by back or by any menu item reopens HomeActivity.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.CartItem;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThankyouActivity extends AppCompatActivity {


    private String cust_id, tot_price, payment;
    private String order_status;
    private ImageView iv;
    private String story_id, story_price, chapter_id, chapter_price;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);

        // Keys absent from preferences come back null, and those nulls are passed to order_cart
        // unchanged.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        cust_id = prefs.getString("CUST_ID", null);
        tot_price = prefs.getString("TOTAL_PRICE", null);
        payment = prefs.getString("PAYMENT_TYPE", null);
        order_status = prefs.getString("ORDER_STATUS", null);

        story_id = prefs.getString("STORY_ID", null);
        story_price = prefs.getString("STORY_PRICE", null);
        chapter_id = prefs.getString("CHAPTER_ID", null);
        chapter_price = prefs.getString("CHAPTER_PRICE", null);

        iv = (ImageView) findViewById(R.id.imageview);
        String orderstatus1 = getIntent().getStringExtra("ORDERSTATUS");

        // The match ignores case, so "successful" or "SUCCESSFUL" also places the order; any other
        // status only swaps the image.
        if (orderstatus1.equalsIgnoreCase("Successful")) {
            new placeOrder().execute();
        } else {
            iv.setImageResource(R.mipmap.failed_txn);
        }


    }

    /**
     * Every menu item, not only the up arrow, goes through onBackPressed and so ends on
     * HomeActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // override the existing onOptionsItemSelected(MenuItem item)
        onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super.onBackPressed has already finished this screen; FLAG_ACTIVITY_CLEAR_TOP clears
        // away the activities above an existing HomeActivity rather than stacking another copy on
        // top.
        Intent in = new Intent(getApplicationContext(), HomeActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }


    /**
     * Inner task, so it reads the order values straight from the activity's fields, which onCreate
     * fills before it runs.
     */
    public class placeOrder extends AsyncTask<String, String, JSONObject> {
        private JSONObject json;
        private ArrayList<CartItem> cartlist;
        private JSONArray jsonarray_getcartlist;
        private JSONObject jsonojectgetcart;
        private ProgressDialog pDialog;
        private String orderId;
        private static final String KEY_SUCCESS = "status";
        String amount, code_pin, mobile, pass_word, user_email, user_name;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ThankyouActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Order Placed...</font>"));
            pDialog.setIndeterminate(false);
            // Being cancelable, the dialog can be closed by the user while the request keeps
            // running.
            pDialog.setCancelable(true);

            pDialog.show();


        }

        @Override
        protected JSONObject doInBackground(String... args) {


            String apikey = "YOUR_API_KEY";
            UserFunction userfunction = new UserFunction();
            // Runs off the UI thread; the returned object is handed to onPostExecute.
            json = userfunction.order_cart(apikey, cust_id, tot_price, payment, order_status, story_id, story_price, chapter_id, chapter_price);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);

            try {
                // A null reply, or one lacking "status" or "message", throws here and ends in the
                // catch with the generic failure toast.
                if (json.getString(KEY_SUCCESS) != null) {
                    String status = json.getString(KEY_SUCCESS);
                    cartlist = new ArrayList<CartItem>();
                    String message = json.getString("message").toString();
                    // "status" must be numeric text; anything else throws NumberFormatException,
                    // which the catch also takes.
                    if (Integer.parseInt(status) == 1) {
                        // On status 1 the dialog closes with no message; a reply without
                        // "order_id" throws first and shows the failure toast instead.
                        orderId = json.getString("order_id").toString();
                        pDialog.dismiss();
                    } else if (Integer.parseInt(status) == 0) {
                        pDialog.dismiss();
                        // On status 0 the server's own message is shown to the user.
                        Toast.makeText(ThankyouActivity.this, message, Toast.LENGTH_LONG).show();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                pDialog.dismiss();
                Toast.makeText(ThankyouActivity.this, "Order could not be placed", Toast.LENGTH_LONG).show();
            }


        }

    }


}
