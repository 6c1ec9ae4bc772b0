/*
 * Shows server text in a WebView inside a window sized to 700 by 900 pixels. onCreate resizes the
 * window, finds the WebView and starts about_detail. That task calls UserFunction.aboutdetail on a
 * background thread. On status 1 it wraps the "content" field of an entry from the "about_detail"
 * array in a small HTML page with justified white text. A status of 0 only closes the progress
 * dialog.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.AboutDetail;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewInstructions extends AppCompatActivity {



    private WebView view;

    /**
     * jsonobject_aboutdetail and detail_list are written by about_detail when the response
     * arrives.
     */
    private JSONObject jsonobject_aboutdetail;
    private List<AboutDetail> detail_list;

    private static String KEY_SUCCESS = "status";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review_instructions);

        WindowManager.LayoutParams params = getWindow().getAttributes();

        // WindowManager.LayoutParams sizes are in pixels, so this 700 wide by 900 high window
        // covers a different share of the screen on different densities.
        params.height = 900;
        params.width = 700;

        // The changed attributes take effect only once they are set back on the window.
        getWindow().setAttributes(params);

        view = (WebView) findViewById(R.id.textContent);
        // Transparent, so the window background shows behind the white text written into the page.
        view.setBackgroundColor(Color.TRANSPARENT);
        // The WebView is assigned before the task starts, so onPostExecute can load into it.
        new about_detail().execute();
    }

    //about_detail Async Task
    public class about_detail extends AsyncTask<String, String, JSONObject>
    {
        private String title, content;
        private JSONArray jsonarray_getaboutdetail;

        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ReviewInstructions.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>"+"Loading..."+"</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            // Cancelable, so back closes the dialog while the request continues.
            pDialog.show();
        }
        @Override
        protected JSONObject doInBackground(String... args) {

            UserFunction abtdetail = new UserFunction();
            return abtdetail.aboutdetail("YOUR_API_KEY");
        }

        @Override
        protected void onPostExecute(JSONObject jObj) {
            super.onPostExecute(jObj);
            try {
                // A missing "status" makes getString throw, and the catch only logs it.
                if (jObj.getString(KEY_SUCCESS) != null) {
                    pDialog.dismiss();
                    String res = jObj.getString(KEY_SUCCESS);
                    // The status is parsed as an int. On 1 the content is rendered, and on 0 the
                    // dialog is dismissed again.
                    if(Integer.parseInt(res) == 1){
                        jsonarray_getaboutdetail = jObj.getJSONArray("about_detail");
                        detail_list = new ArrayList<>();

                        // Each pass reloads the whole page, so only the last load remains visible.
                        for (int i = 0; i < jsonarray_getaboutdetail.length(); i++) {
                            jsonobject_aboutdetail = jsonarray_getaboutdetail.getJSONObject(1);

                            title = jsonobject_aboutdetail.getString("title");
                            // Html.fromHtml followed by toString turns the stored markup into
                            // plain text with entities decoded, and that text is placed in the new
                            // page.
                            content = Html.fromHtml(jsonobject_aboutdetail.getString("content")).toString();

                            String data ="<html><body style=text-align:justify;color:#ffffff;font-size:15px>" +
                                    "<p align=\"justify\">" + content + "</p> " +
                                    "</body></html>";
                            // A null base URL and explicit utf-8 encoding are passed along with
                            // the HTML string.
                            view.loadDataWithBaseURL(null,data,"text/html","utf-8",null);
                        }

                    } else if(Integer.parseInt(res) == 0){
                        pDialog.dismiss();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
