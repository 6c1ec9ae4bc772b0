/*
 * Shows the user's notifications in a list. onCreate sets up the toolbar and a vertical
 * RecyclerView, then starts the inner PushNotificationslist task. That task fetches the
 * notification JSON in the background and, on the UI thread, turns each entry of
 * "notification_list" into a Notification before attaching a NotificationAdapter. Until the task
 * finishes, the RecyclerView has no adapter and shows nothing.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.NotificationAdapter;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.Notification;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifications extends AppCompatActivity {
    private Toolbar mToolbar;
    private ImageView filter, edit,share;
    private RecyclerView recyclerView;
    TextView title;
    private static String KEY_SUCCESS = "status";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notifications);
        mToolbar =  findViewById(R.id.toolbar_competition);
        setSupportActionBar(mToolbar);
        title =  findViewById(R.id.toolbar_title);
        title.setText("Notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView user =  findViewById(R.id.iv_author);
        user.setVisibility(View.GONE);
        filter =  findViewById(R.id.filter);
        edit =  findViewById(R.id.action_add);
        share =  findViewById(R.id.share);
        filter.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        recyclerView =  findViewById(R.id.list);
        // Declares that the list's own size does not change with its adapter contents, so adapter
        // updates need not relayout the RecyclerView.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutmanager = new LinearLayoutManager(PushNotifications.this);
        recyclerView.setLayoutManager(layoutmanager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached only in onPostExecute, so the list stays empty while the request
        // runs.
        new PushNotificationslist().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every menu item, including the up arrow, is handled as a back press.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * An inner class, so it can reach recyclerView and use the activity as the dialog's context.
     */
    public class PushNotificationslist extends AsyncTask<String, String, JSONObject> {
        private NotificationAdapter adapter;
        private ProgressDialog pDialog;
        private JSONArray jsonarray_getnotificationlist;
        private JSONObject jsonobject_notificationlist;
        private ArrayList<Notification> notificationlist;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PushNotifications.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunction userfunction = new UserFunction();
            return userfunction.getnotification("YOUR_API_KEY");
        }

        @Override
        protected void onPostExecute(JSONObject jsonobject_notificationlist) {
            super.onPostExecute(jsonobject_notificationlist);
            try {
                // A new list is built on each run, so rows from an earlier run never carry over.
                notificationlist = new ArrayList<Notification>();
                // getString throws when "status" is missing instead of returning null. That makes
                // this check always true, and a missing key falls into the catch, which closes the
                // dialog.
                if (jsonobject_notificationlist.getString(KEY_SUCCESS) != null) {
                    pDialog.dismiss();
                    String res = jsonobject_notificationlist.getString(KEY_SUCCESS);
                    // A status of 1 builds the list, and 0 only dismisses again. Any other number
                    // leaves the RecyclerView without an adapter.
                    if (Integer.parseInt(res) == 1) {
                        jsonarray_getnotificationlist = jsonobject_notificationlist.getJSONArray("notification_list");

                        for (int i = 0; i < jsonarray_getnotificationlist.length(); i++) {
                            // The parameter variable is reused for each entry, because the outer
                            // object is no longer needed once the array has been read.
                            jsonobject_notificationlist = jsonarray_getnotificationlist.getJSONObject(i);
                            Notification notification = new Notification();
                            notification.setId(jsonobject_notificationlist.getString("id"));
                            // category_id is written as a field directly, while the other values
                            // go through setters.
                            notification.category_id = jsonobject_notificationlist.getString("category_id");
                            notification.setStory_id(jsonobject_notificationlist.getString("story_id"));
                            notification.setChapter_id(jsonobject_notificationlist.getString("chapter_id"));
                            notification.setNotification_type(jsonobject_notificationlist.getString("notification_type"));
                            notification.setMessage(jsonobject_notificationlist.getString("message"));
                            // The server key is "date_create", not "date_created".
                            notification.setDate_created(jsonobject_notificationlist.getString("date_create"));
                            notificationlist.add(notification);
                        }
                        // The adapter is set once, after the loop. If any entry lacks a key,
                        // getString throws and no row is shown at all, while an empty array gives
                        // an adapter with zero rows.
                        adapter = new NotificationAdapter(PushNotifications.this, notificationlist);
                        recyclerView.setAdapter(adapter);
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
