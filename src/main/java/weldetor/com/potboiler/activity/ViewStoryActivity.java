/*
 * Lists the stories entered under one competition registration, whose id arrives as the "CMPREGID"
 * intent extra. onCreate titles the toolbar "Stories", hides the toolbar icons this screen does
 * not use, gives the RecyclerView a vertical linear layout and starts competition_storylist. That
 * task shows a progress dialog, calls UserFunction.competitionstorylist on a worker thread, turns
 * each "story_data" entry into a StoryList and shows them through a new StoryListAdapter, or shows
 * "No Record Found" when the array is empty. onResume starts the task again, so the list is
 * refetched whenever the screen returns to the foreground.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.StoryListAdapter;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.StoryList;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewStoryActivity extends AppCompatActivity {

    ImageView sharebtn, filter, addreviewbtn, read_chpter;
    TextView title;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private TextView no_record_found;
    private String regId;
    /**
     * Name of the reply field holding the numeric status that onPostExecute compares with 1 and 0.
     */
    private static String KEY_SUCCESS = "status";
    private SharedPreferences prefs;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_story);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        ImageView iv_author = (ImageView) findViewById(R.id.iv_author);
        iv_author.setVisibility(View.GONE);
        filter=(ImageView)findViewById(R.id.filter);
        sharebtn=(ImageView)findViewById(R.id.share);
        no_record_found = (TextView) findViewById(R.id.text_notice);
        addreviewbtn=(ImageView)findViewById(R.id.action_add);

        sharebtn.setVisibility(View.GONE);
        filter.setVisibility(View.GONE);
        read_chpter=(ImageView)findViewById(R.id.action_add);
        read_chpter.setVisibility(View.GONE);

        title=(TextView)findViewById(R.id.toolbar_title);
        title.setText("Stories");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view1);
        // Declares that the list's own size does not depend on its contents, so RecyclerView can
        // skip remeasuring itself when items change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Must be set before the task starts, since doInBackground sends this field; without the
        // extra it is null and is sent as such.
        regId = getIntent().getStringExtra("CMPREGID");
        // onResume always follows onCreate, so on first launch the list is requested twice, each
        // run with its own dialog.
        new competition_storylist().execute();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

    }
    /**
     * Any menu item, including the up arrow enabled in onCreate, closes the screen.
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

    }

    @Override
    protected void onResume() {
        super.onResume();
        new competition_storylist().execute();
    }

    /**
     * Inner task so it can read regId and write into the activity's views; a fresh instance is
     * created for every run because an AsyncTask executes only once.
     */
    public class competition_storylist extends AsyncTask<String, String, JSONObject> {
        private JSONObject jsonobject_storylist;
        private JSONArray jsonarray_getstorylist;
        private ProgressDialog pDialog;
        private StoryListAdapter adapter;
        private ArrayList<StoryList> storylist;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ViewStoryActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);

            pDialog.show();


        }

        @Override
        protected JSONObject doInBackground(String... args) {

            String apikey = "YOUR_API_KEY";

            UserFunction userfunction = new UserFunction();
            // Runs off the UI thread; its reply goes to onPostExecute.
            return userfunction.competitionstorylist(apikey,regId);


        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);

            try {

                // A reply without "status" throws JSONException and only closes the dialog;
                // otherwise the whole reply is logged before parsing.
                if (json.getString(KEY_SUCCESS) != null) {
                    Log.e("StoryList:", json.toString());
                    // The dialog closes as soon as a status is present, before the list is parsed.
                    pDialog.dismiss();
                    String res = json.getString(KEY_SUCCESS);

                    if (Integer.parseInt(res) == 1) {
                        storylist = new ArrayList<StoryList>();
                        jsonarray_getstorylist = json.getJSONArray("story_data");

                        // Every entry must carry all seven keys read below; one missing key
                        // throws, abandons the whole batch and leaves the screen as it was.
                        for (int j = 0; j < jsonarray_getstorylist.length(); j++) {
                            jsonobject_storylist = jsonarray_getstorylist.getJSONObject(j);

                            StoryList sl = new StoryList();

                            sl.setContent(jsonobject_storylist.getString("content"));
                            sl.setStory_title(jsonobject_storylist.getString("story_title"));
                            sl.setId(jsonobject_storylist.getString("id"));
                            sl.setCategory_id(jsonobject_storylist.getString("category_id"));
                            sl.setDate_create(jsonobject_storylist.getString("date_create"));
                            sl.setStatus(jsonobject_storylist.getString("story_status"));
                            sl.setCompt_regid(jsonobject_storylist.getString("compt_reg_id"));

                            // Entries keep the order the server sent them in.
                            storylist.add(sl);


                        }

                        if (storylist.size() > 0) {
                            no_record_found.setVisibility(View.GONE);
                            // Each successful run builds a new adapter, replacing the one from the
                            // previous run rather than updating it.
                            adapter = new StoryListAdapter(ViewStoryActivity.this, storylist);
                            recyclerView.setAdapter(adapter);
                        } else {
                            // Reached when status is 1 but "story_data" is an empty array.
                            no_record_found.setVisibility(View.VISIBLE);
                            no_record_found.setText("No Record Found");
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
