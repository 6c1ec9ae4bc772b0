/*
 * Shows the app's contact details. The view sets the host screen's title, and onPrepareOptionsMenu
 * hides three menu items. A background task fetches contact data through UserFunction.getcontact,
 * and the task's onPostExecute writes each entry's "content" into the address TextView on the UI
 * thread.
 */
package weldetor.com.potboiler.fragment;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.activity.HomeActivity;
import weldetor.com.potboiler.adapter.UserReviewAdapter;
import weldetor.com.potboiler.lib.UserFunction;

import android.app.ProgressDialog;
import android.graphics.Color;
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

public class ContactFragment extends Fragment {

    private TextView address;
    private WebView address_content;
    private MenuItem item1,item2;
    private static final String KEY_SUCCESS = "status";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        // Writes through HomeActivity's static title view, so that field must already hold a view
        // when this fragment is created, or a NullPointerException follows.
        HomeActivity.title.setText("Contact Us");
        setHasOptionsMenu(true);

        address=(TextView)rootView.findViewById(R.id.address);
        address_content=(WebView) rootView.findViewById(R.id.addresscontent);
        address_content.setBackgroundColor(Color.parseColor("#ffffff"));

        new ContactUs().execute();
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu){
        // findItem returns null when the menu lacks an id, so the host menu must define
        // action_add, rules and results, or the setVisible calls throw.
        MenuItem menuItem = menu.findItem(R.id.action_add);
        item1 = menu.findItem(R.id.rules);
        item2 = menu.findItem(R.id.results);

        menuItem.setVisible(false);
        item1.setVisible(false);
        item2.setVisible(false);

    }
    public class ContactUs extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        private JSONObject jsonobject_contactlist;
        private JSONArray jsonarray_getcontactlist;
        private UserReviewAdapter adapter;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>" + "Loading..." + "</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            UserFunction userFunction = new UserFunction();
            return userFunction.getcontact("YOUR_API_KEY");
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                if (json.getString(KEY_SUCCESS) != null) {

                    // The progress dialog closes as soon as a status is present, before the data
                    // is parsed.
                    pDialog.dismiss();
                    String status = json.getString(KEY_SUCCESS);
                    if (Integer.parseInt(status) == 1) {

                        jsonarray_getcontactlist = json.getJSONArray("data");
                        json.toString();
                        // Each entry overwrites the address text, so only the last entry stays
                        // visible: with three entries, the third entry's content is shown. Each
                        // "title" is read but never displayed.
                        for (int i = 0; i < jsonarray_getcontactlist.length(); i++) {
                            jsonobject_contactlist = jsonarray_getcontactlist.getJSONObject(i);
                            String title = jsonobject_contactlist.getString("title");
                            String content = jsonobject_contactlist.getString("content");
                            address.setText(content);
                        }

                    } else if (Integer.parseInt(status) == 0) {
                        pDialog.dismiss();
                    }
                }

            } catch (JSONException e) {
                // A missing key in the response skips the remaining entries and only closes the
                // dialog; any text already set stays.
                e.printStackTrace();
                pDialog.dismiss();
            }
        }
    }
}
