/*
 * Shows the competition rules screen. onCreate sets up the toolbar, hides the author, add, filter
 * and share icons, and starts a comp_rules task. The task shows a progress dialog, fetches the
 * rules JSON through UserFunction off the main thread, and then loads each rule's "content" into
 * the WebView as a justified HTML page. The WebView field must be assigned before the task runs,
 * because onPostExecute writes into it on the main thread.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.UserFunction;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RulesActivity extends AppCompatActivity {
    Toolbar mToolbar;
    TextView title;
    private ImageView logo_img, edit, label_img, filter, share;
    private WebView cmpt_rules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        mToolbar = findViewById(R.id.toolbar_rules);
        setSupportActionBar(mToolbar);
        title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("Competition Rules");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        logo_img = (ImageView) findViewById(R.id.logoimage);
        label_img = (ImageView) findViewById(R.id.label);
        ImageView iv_auth= (ImageView) findViewById(R.id.iv_author);
        iv_auth.setVisibility(View.GONE);
        filter = (ImageView) findViewById(R.id.filter);
        edit = (ImageView) findViewById(R.id.action_add);
        share = (ImageView) findViewById(R.id.share);
        edit.setVisibility(View.GONE);
        filter.setVisibility(View.GONE);
        share.setVisibility(View.GONE);

        try {
            // Assigned before execute because comp_rules.onPostExecute loads its HTML into this
            // view.
            cmpt_rules = (WebView) findViewById(R.id.tv_rules);
            new comp_rules().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, including the up arrow enabled above, closes the screen through back
        // navigation.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    //Kill activity onbackpress
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Holds the parsed rule array, the entry being read and the last content string, which is kept
     * for the log line.
     */
    public class comp_rules extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        private JSONArray jsonarray_cmprules;
        private JSONObject jsonobject_cmprules;
        private String content;
        private static final String KEY_SUCCESS = "status";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(
                    RulesActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html
                    .fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            // Cancelable, so the user can dismiss the dialog if no response arrives.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            UserFunction userfunction = new UserFunction();
            return userfunction
                    .cmp_rules("YOUR_API_KEY");
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                // The status is read as a string and parsed as an integer: 1 loads the rules, 0
                // only dismisses the dialog, and any other value leaves the dialog up.
                if (json.getString(KEY_SUCCESS) != null) {
                    String res = json.getString(KEY_SUCCESS);
                    if (Integer.parseInt(res) == 1) {
                        jsonarray_cmprules = json.getJSONArray("competition_rule");
                        for (int i = 0; i < jsonarray_cmprules.length(); i++) {
                            jsonobject_cmprules = jsonarray_cmprules.getJSONObject(i);
                            content = jsonobject_cmprules.getString("content");
                            // For content "Rule one" the page is <html><body><p
                            // align="justify">Rule one</p> </body></html>, so the text is
                            // justified inside the WebView.
                            String htmlString = "<html><body><p align=\"justify\">" + content
                                    + "</p> </body></html>";
                            // Each call replaces the whole page, so with several entries the view
                            // ends up showing the last entry's content; the null base URL gives
                            // the page no origin for relative links.
                            cmpt_rules.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
                        }
                        pDialog.dismiss();
                    } else if (Integer.parseInt(res) == 0) {
                        pDialog.dismiss();
                    }
                    // Logs the last content read, or null when the status was not 1.
                    Log.e("EpisodeVALUE", "" + content);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing "competition_rule" array or "content" key ends here, and the dialog is
                // still dismissed.
                pDialog.dismiss();
            }
        }
    }
}
