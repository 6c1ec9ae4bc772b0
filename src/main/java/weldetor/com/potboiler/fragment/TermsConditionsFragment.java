/*
 * Fetches the terms and conditions from the server and renders them as HTML in a zoomable WebView.
 * onCreateView sets the shared HomeActivity title, turns on menu callbacks, sets up the WebView
 * and starts Terms_Conditions. That task shows a progress dialog, gets a JSON object from
 * UserFunction on a worker thread, then on the UI thread checks "status" and, when it is 1, wraps
 * each "data" entry's "content" in a justified HTML page and loads it. onPrepareOptionsMenu hides
 * three toolbar items while this fragment is visible.
 */
package weldetor.com.potboiler.fragment;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.HomeActivity;
import weldetor.com.potboiler.adapter.UserReviewAdapter;
import weldetor.com.potboiler.lib.UserFunction;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class TermsConditionsFragment extends Fragment {

    private TextView terms_tv;
    private WebView mWebView;


    public TermsConditionsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_terms_conditions, container, false);

        HomeActivity.title.setText("Terms & Conditions");
        setHasOptionsMenu(true);
        terms_tv = (TextView)rootView.findViewById(R.id.termscondition);
        mWebView = (WebView) rootView.findViewById(R.id.webview);
        // Built-in zoom lets the user pinch to enlarge the rendered terms.
        mWebView.getSettings().setBuiltInZoomControls(true);
        // Started only after mWebView is assigned, because onPostExecute loads pages into it.
        new Terms_Conditions().execute();
        return rootView;
    }


    // Hides the toolbar items of HomeActivity
    private MenuItem item1, item2;
    /**
     * Menu.findItem returns null for an id the menu lacks, so these three ids must be in the host
     * activity's menu or setVisible throws.
     */
    @Override
    public void onPrepareOptionsMenu (Menu menu) {
        final MenuItem item = menu.findItem(R.id.action_add);
        item1 = menu.findItem(R.id.rules);
        item2 = menu.findItem(R.id.results);

        item.setVisible(false);
        item1.setVisible(false);
        item2.setVisible(false);
    }


    /**
     * Inner class so it can use mWebView and getActivity; onPreExecute and onPostExecute run on
     * the UI thread, doInBackground on a worker thread.
     */
    public class Terms_Conditions extends AsyncTask<String, String, JSONObject> {
        /**
         * Response field whose text, parsed as an integer, chooses the branch below: 1 loads the
         * pages, 0 only closes the dialog.
         */
        private static final String KEY_SUCCESS = "status";
        private JSONObject jsonobject_contactlist;
        private JSONArray jsonarray_getcontactlist;
        private ProgressDialog pDialog;
        private UserReviewAdapter adapter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle("");
            pDialog.setMessage(Html
                    .fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            // Cancelable, so the back key closes the dialog before the response arrives.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            String key_value="YOUR_API_KEY";
            UserFunction func = new UserFunction();
            return func.gettermscondition(key_value);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                // getString throws JSONException when "status" is missing, so this test passes
                // whenever the key exists.
                if (result.getString(KEY_SUCCESS) != null) {

                    // Closed before parsing, so any status value, including ones other than 1 and
                    // 0, removes the dialog.
                    pDialog.dismiss();
                    String res = result.getString(KEY_SUCCESS);

                    if (Integer.parseInt(res) == 1) {

                        jsonarray_getcontactlist = result.getJSONArray("data");
                        String s = String.valueOf(result);
                        // Each load replaces the page, so the WebView ends up showing
                        // only the last entry.
                        for (int i = 0; i < jsonarray_getcontactlist.length(); i++) {

                            jsonobject_contactlist = jsonarray_getcontactlist
                                    .getJSONObject(i);
                            String title = jsonobject_contactlist.getString(
                                    "title").toString();
                            String content = jsonobject_contactlist.getString(
                                    "content").toString();

                            // The MIME type and encoding tell the WebView to read the string as
                            // UTF-8 HTML rather than plain text.
                            String mimeType = "text/html";
                            String encoding = "utf-8";
                            // For content "Hi" this gives "<html><body><p align=\"justify\">Hi</p>
                            // </body></html>", so the text is justified across the WebView width.
                            String htmlText = "<html><body><p align=\"justify\">"+content+"</p> </body></html>";

                            // loadDataWithBaseURL takes the markup as it is, so a '#' or '%' in it
                            // stays text; with no base address, relative links lead nowhere.
                            mWebView.loadDataWithBaseURL(null, htmlText, mimeType, encoding, null);
                        }
                    }
                    else if (Integer.parseInt(res) == 0) {

                        pDialog.dismiss();

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
