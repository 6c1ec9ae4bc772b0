/*
 * Shows the books for one id taken from the launching intent, fetched from the server in the
 * background and listed in a vertical RecyclerView. onCreate sets up a toolbar that shows only the
 * up arrow and a fixed title. It then reads the id and the stored login id, and starts one of two
 * AsyncTasks chosen by the "filter_via" extra. Each task shows a progress dialog and fetches JSON
 * through UserFunction off the main thread. Back on the main thread it maps every "story_list"
 * entry to a FilterBookDetail and hands the list to a new FilterBookAdapter. Both tasks parse rows
 * through the shared jsonobject_filterlist field.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.FilterBookAdapter;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.FilterBookDetail;
import weldetor.com.potboiler.model.GlobalVariable;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

public class FilterBookActivity extends AppCompatActivity {
    String bookcat_id;
    /**
     * Key of the numeric status in every response: "1" leads to building the list, and "0" only
     * closes the progress dialog.
     */
    private static String KEY_SUCCESS = "status";
    private JSONArray jsonarray_getfilterlist;
    /**
     * Holds the row being parsed; both tasks write into it, so after a load it refers to the last
     * book parsed.
     */
    private JSONObject jsonobject_filterlist;
    SharedPreferences.Editor editor;
    private RecyclerView recyclerView;
    Toolbar toolbar;
    ImageView filter, edit, share ;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_book);

        toolbar = findViewById(R.id.toolbar_filterbooks);
        setSupportActionBar(toolbar);
        // The toolbar layout carries author, filter, share and add icons; this screen hides all
        // four, leaving the up arrow and the title.
        ImageView author = findViewById(R.id.iv_author);
        author.setVisibility(View.GONE);

        filter = findViewById(R.id.filter);
        filter.setVisibility(View.GONE);
        edit = findViewById(R.id.action_add);
        share = findViewById(R.id.share);
        share.setVisibility(View.GONE);

        edit.setVisibility(View.GONE);

        title = findViewById(R.id.toolbar_title);
        title.setText("Filter Book");

        // getSupportActionBar is non-null here only because the toolbar was installed as the
        // action bar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recycler_filterbook);
        // Lets the RecyclerView skip re-measuring itself when its content changes; each load
        // replaces the whole adapter.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        Bundle extras = getIntent().getExtras();
        // The intent must carry extras; "Categoryid" is the value that both tasks send to the
        // server, whichever path is chosen.
        bookcat_id = extras.getString("Categoryid");
        SharedPreferences userdata = PreferenceManager.getDefaultSharedPreferences(FilterBookActivity.this);
        editor = userdata.edit();
        // Copies the stored login id into the static GlobalVariable.userid, where other code can
        // read it; the value is an empty string when no id is stored.
        GlobalVariable.userid = userdata.getString("loginUserid", "");
        // A "filter_via" value equal to "author" in any letter case selects the author request,
        // and every other value selects the category request; the extra must be present.
        if (getIntent().getStringExtra("filter_via").equalsIgnoreCase("author"))
            new FilterBooksViaAuthor().execute();
        else
            new filterbooks().execute();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar up arrow, acts as back, because the item id is
        // never checked.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Loads the books for bookcat_id through filterbooklist; a new instance is needed for each run
     * because an AsyncTask can execute only once.
     */
    public class filterbooks extends AsyncTask<String, String, JSONObject> {
        private ArrayList<FilterBookDetail> filterlist;
        private ProgressDialog pDialog;
        private FilterBookAdapter adapter;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(FilterBookActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            // The dialog is cancelable, so back can close it while the request is still running;
            // the task itself keeps going.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunction userFunction = new UserFunction();
            return userFunction.filterbooklist("YOUR_API_KEY", bookcat_id);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            // Any failure here, including a null response, a missing key or a non-numeric status,
            // reaches the catch below, which still closes the dialog.
            try {
                // getString throws JSONException rather than returning null when "status" is
                // absent, so this test passes whenever the key exists.
                if (json.getString(KEY_SUCCESS) != null) {
                    pDialog.dismiss();
                    String status = json.getString(KEY_SUCCESS);
                    // Any status other than 1 or 0, such as "2", takes neither branch; the dialog
                    // is already closed above and the list is left unchanged.
                    if (Integer.parseInt(status) == 1) {
                        jsonarray_getfilterlist = json.getJSONArray("story_list");
                        filterlist = new ArrayList<FilterBookDetail>();
                        // Every entry must carry all eight keys, or the loop stops and no adapter
                        // is set. Example: with three entries where the second lacks "plot", the
                        // first is parsed, the second throws, and the list stays unchanged.
                        for (int i = 0; i < jsonarray_getfilterlist.length(); i++) {
                            jsonobject_filterlist = jsonarray_getfilterlist.getJSONObject(i);
                            FilterBookDetail details = new FilterBookDetail();

                            details.setId(jsonobject_filterlist.getString("id"));
                            details.setCategory_id(jsonobject_filterlist.getString("category_id"));
                            details.setStory_title(jsonobject_filterlist.getString("story_title"));
                            details.setAuthor(jsonobject_filterlist.getString("author"));
                            details.setPlot(jsonobject_filterlist.getString("plot"));
                            details.setStoryprice(jsonobject_filterlist.getString("story_price"));
                            details.setCoverimage(jsonobject_filterlist.getString("cover_image"));
                            details.setDatecreated(jsonobject_filterlist.getString("date_create"));
                            filterlist.add(details);
                        }
                        // An empty "story_list" still reaches this point and installs an adapter
                        // with zero items.
                        adapter = new FilterBookAdapter(FilterBookActivity.this, filterlist);
                        recyclerView.setAdapter(adapter);
                    } else if (Integer.parseInt(status) == 0) {
                        pDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                pDialog.dismiss();
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same flow as filterbooks, but requests filterBookListViaAuthor with the same
     * bookcat_id, and its catch handles only JSONException.
     */
    public class FilterBooksViaAuthor extends AsyncTask<String, String, JSONObject> {
        private ArrayList<FilterBookDetail> filterlist;
        private ProgressDialog pDialog;
        private FilterBookAdapter adapter;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(FilterBookActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunction userFunction = new UserFunction();
            return userFunction.filterBookListViaAuthor("YOUR_API_KEY", bookcat_id);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                if (json.getString(KEY_SUCCESS) != null) {
                    pDialog.dismiss();
                    String status = json.getString(KEY_SUCCESS);
                    if (Integer.parseInt(status) == 1) {
                        // Keeps the array in a local variable rather than the
                        // jsonarray_getfilterlist field, but rows still pass through the shared
                        // jsonobject_filterlist.
                        JSONArray jsonArrayStoryList = json.getJSONArray("story_list");
                        filterlist = new ArrayList<FilterBookDetail>();
                        for (int i = 0; i < jsonArrayStoryList.length(); i++) {
                            jsonobject_filterlist = jsonArrayStoryList.getJSONObject(i);
                            FilterBookDetail details = new FilterBookDetail();

                            details.setId(jsonobject_filterlist.getString("id"));
                            details.setCategory_id(jsonobject_filterlist.getString("category_id"));
                            details.setStory_title(jsonobject_filterlist.getString("story_title"));
                            details.setAuthor(jsonobject_filterlist.getString("author"));
                            details.setPlot(jsonobject_filterlist.getString("plot"));
                            details.setStoryprice(jsonobject_filterlist.getString("story_price"));
                            details.setCoverimage(jsonobject_filterlist.getString("cover_image"));
                            details.setDatecreated(jsonobject_filterlist.getString("date_create"));
                            filterlist.add(details);
                        }
                        adapter = new FilterBookAdapter(FilterBookActivity.this, filterlist);
                        recyclerView.setAdapter(adapter);
                    } else if (Integer.parseInt(status) == 0) {
                        pDialog.dismiss();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
