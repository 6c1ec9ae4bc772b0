/*
 * Fetches the "Who and What" description from the server and shows it as plain text. onCreate
 * turns on menu callbacks, and onCreateView sets the shared HomeActivity title and starts
 * about_detail. That task shows a progress dialog, gets a JSON object from UserFunction on a
 * worker thread, then on the UI thread checks "status" and, when it is 1, strips the HTML from an
 * entry's "content" and puts it in tv_about. onPrepareOptionsMenu hides three toolbar items;
 * hideSoftKeyboard is a static helper for closing the on-screen keyboard.
 */
package weldetor.com.potboiler.fragment;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.HomeActivity;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.AboutDetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Who_and_What extends Fragment {

    TextView tv_about;

    /**
     * Response field whose text, parsed as an integer, picks the branch in onPostExecute.
     */
    private static String KEY_SUCCESS = "status";
    private JSONObject jsonobject_aboutdetail;
    private JSONArray jsonarray_getaboutdetail;

    String content;
    String title;
    private List<AboutDetail> detail_list;

    public Who_and_What() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_who_and__what, container, false);

        // Must be set before the task starts, because onPostExecute writes into it.
        tv_about =(TextView)rootView.findViewById(R.id.textView_about);

        HomeActivity.title.setText("Who and What");

        new about_detail().execute();
        return rootView;
    }

    /**
     * Gets the InputMethodManager from the activity and hides the keyboard for the focused view's
     * window; getCurrentFocus returns null when no view holds focus, so callers need a focused
     * view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity
                .getCurrentFocus().getWindowToken(), 0);
    }

    // Hides the toolbar items of HomeActivity
    private MenuItem item1, item2;
    /**
     * Menu.findItem returns null for an id the menu lacks, so all three ids must exist in the host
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before the view exists, so the system calls onPrepareOptionsMenu for this
        // fragment.
        setHasOptionsMenu(true);
    }


    /**
     * Inner class so it can reach tv_about, detail_list and getActivity; onPreExecute and
     * onPostExecute run on the UI thread, doInBackground on a worker.
     */
    public class about_detail extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;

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
            String api_key="YOUR_API_KEY";
            UserFunction func = new UserFunction();
            return func.aboutdetail(api_key);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                // getString throws if "status" is absent, so the catch runs and closes the dialog.
                if (result.getString(KEY_SUCCESS) != null) {
                    // Closed before the status is parsed, so any status value removes the dialog.
                    pDialog.dismiss();
                    String res = result.getString(KEY_SUCCESS);
                    if (Integer.parseInt(res) == 1) {
                        // This response lists its entries under "about_detail", not under "data"
                        // as the other pages' responses do.
                        jsonarray_getaboutdetail = result.getJSONArray("about_detail");

                        detail_list = new ArrayList<AboutDetail>();
                        for (int i = 0; i < jsonarray_getaboutdetail.length(); i++) {

                            jsonobject_aboutdetail = jsonarray_getaboutdetail
                                    .getJSONObject(0);
                            title = jsonobject_aboutdetail.getString(
                                    "title").toString();
                            // Html.fromHtml parses the markup and toString drops the styling, so
                            // "<b>Hi</b>" becomes "Hi".
                            content = Html.fromHtml(jsonobject_aboutdetail.getString(
                                    "content")).toString();

                            tv_about.setText(content);
                        }

                    } else if (Integer.parseInt(res) == 0) {
                        pDialog.dismiss();
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                pDialog.dismiss();
            }
        }

    }

}
