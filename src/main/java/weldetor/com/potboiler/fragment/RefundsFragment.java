/*
 * Fetches refund and cancellation text from the server and shows it in one text view. onCreateView
 * sets the shared HomeActivity title, turns on menu callbacks and starts RefundCancellation. That
 * task shows a progress dialog, asks UserFunction for a JSON object on a worker thread, then back
 * on the UI thread reads "status" and, when it is 1, writes each "data" entry's "content" into the
 * text view. onPrepareOptionsMenu hides three toolbar items while this fragment is shown.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class RefundsFragment extends Fragment {

    private TextView refund_text;
    /**
     * Key of the response field whose text, parsed as an integer, picks the branch in
     * onPostExecute.
     */
    private static final String KEY_SUCCESS = "status";

    public RefundsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_refunds, container, false);

        HomeActivity.title.setText("Refunds & Cancellation");
        // Without this the system never calls onPrepareOptionsMenu for this fragment, so the
        // toolbar items would stay visible.
        setHasOptionsMenu(true);

        refund_text = (TextView)rootView.findViewById(R.id.refundcancellation);
        new RefundCancellation().execute();
        return rootView;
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




    /**
     * Inner class, so it reaches refund_text and getActivity of the enclosing fragment;
     * onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker.
     */
    public class RefundCancellation extends AsyncTask<String, String, JSONObject>{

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
            // Cancelable, so the back key closes the dialog without waiting for the response.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            String key_value="YOUR_API_KEY";
            UserFunction func = new UserFunction();
            return func.getrefundcancellation(key_value);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                // org.json's getString throws JSONException when the key is missing, so this test
                // passes whenever "status" is present.
                if (result.getString(KEY_SUCCESS) != null) {

                    // Dismissed before the status is parsed, so the dialog closes for any status
                    // value, not only 1 or 0.
                    pDialog.dismiss();
                    String res = result.getString(KEY_SUCCESS);

                    if (Integer.parseInt(res) == 1) {

                        jsonarray_getcontactlist = result.getJSONArray("data");
                        String s = String.valueOf(result);
                        for (int i = 0; i < jsonarray_getcontactlist.length(); i++) {

                            jsonobject_contactlist = jsonarray_getcontactlist
                                    .getJSONObject(i);
                            String title = jsonobject_contactlist.getString(
                                    "title").toString();
                            String content = jsonobject_contactlist.getString(
                                    "content").toString();

                            // Each pass replaces the text, so with entries A then B the view ends
                            // showing B; an empty array leaves the layout's text as it was.
                            refund_text.setText(content);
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
