/*
 * Lists competition results. onCreate sets the toolbar title, hides the shared toolbar icons,
 * gives the RecyclerView a vertical LinearLayoutManager and starts comp_results. That task calls
 * UserFunction.cmp_results on a background thread. It turns each entry of the "competition_result"
 * array into a Competition_Results model and hands the list to a new ResultAdapter.
 * tv_default_text is shown when the status is 0 or the array is empty, and hidden when at least
 * one result arrives.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.ResultAdapter;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.Competition_Results;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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

public class ResultsActivity extends AppCompatActivity {
    private ImageView edit, filter, share, logo_img, label_img;
    /**
     * tv_default_text is the empty-state message that comp_results shows or hides depending on the
     * response.
     */
    TextView title, tv_default_text;
    Toolbar mToolbar;

    private RecyclerView recycler_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_rules);
        setSupportActionBar(mToolbar);

        tv_default_text = (TextView) findViewById(R.id.tv_default_text);
        title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("Competition Results");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        logo_img = (ImageView) findViewById(R.id.logoimage);
        label_img = (ImageView) findViewById(R.id.label);

        ImageView img = (ImageView) findViewById(R.id.iv_author);

        img.setVisibility(View.GONE);

        filter = (ImageView) findViewById(R.id.filter);
        edit = (ImageView) findViewById(R.id.action_add);
        share = (ImageView) findViewById(R.id.share);

        edit.setVisibility(View.GONE);
        filter.setVisibility(View.GONE);
        share.setVisibility(View.GONE);

        recycler_view = (RecyclerView) findViewById(R.id.recycler);
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // item changes do not force it to re-measure itself.
        recycler_view.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        try {
            // A new task instance is made for each start, since an AsyncTask can run only once.
            new comp_results().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including Up, behaves like the back button.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    //comp_results AsyncTask
    public class comp_results extends AsyncTask<String, String, JSONObject>
    {
        /**
         * Key of the response status field. "1" fills the list and "0" shows the empty-state text.
         */
        private static final String KEY_SUCCESS = "status";
        private ProgressDialog pDialog;

        private JSONArray jsonarray_cmprules, jsonarray_cmpresults;
        private ArrayList<Competition_Results> resultslist;
        private JSONObject jsonobject_cmprules, jsonobject_cmpresults;
        private ResultAdapter adapter;
        private String content;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ResultsActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>"+"Loading..."+"</font>"));
            pDialog.setIndeterminate(false);
            // Cancelable, so the user can close the dialog while the request is still running.
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunction compresults = new UserFunction();
            // Runs on a background thread. onPostExecute receives the returned object on the main
            // thread.
            return compresults.cmp_results("YOUR_API_KEY");
        }
        @Override
        protected void onPostExecute(JSONObject jObj) {
            super.onPostExecute(jObj);
            try {
                // getString throws if "status" is missing, so the catch closes the dialog in that
                // case; a null response also ends here with an exception.
                if (jObj.getString(KEY_SUCCESS) != null) {
                    pDialog.dismiss();
                    // The list is created before the status check, but it reaches an adapter only
                    // on status 1.
                    resultslist = new ArrayList<>();
                    String res = jObj.getString(KEY_SUCCESS);
                    pDialog.dismiss();
                    if(Integer.parseInt(res) == 1){
                        jsonarray_cmpresults = jObj.getJSONArray("competition_result");

                        // Every entry must have all seven keys. A missing key throws, so no
                        // adapter is set and none of the entries already parsed are shown.
                        for (int i = 0; i < jsonarray_cmpresults.length(); i++) {
                            jsonobject_cmpresults = jsonarray_cmpresults.getJSONObject(i);

                            Competition_Results model = new Competition_Results();
                            model.setCompetitor_name(jsonobject_cmpresults.getString("comptrName"));
                            model.setAge(jsonobject_cmpresults.getString("age"));
                            model.setSchool_college_place(jsonobject_cmpresults.getString("school_college_place"));
                            model.setClass_year_designation(jsonobject_cmpresults.getString("class_year_designation"));
                            model.setStory_title(jsonobject_cmpresults.getString("story_title"));
                            model.setStory_content(jsonobject_cmpresults.getString("storyContent"));
                            model.setCat_name(jsonobject_cmpresults.getString("catName"));

                            resultslist.add(model);
                        }
                        // A new adapter is built from the finished list and replaces any earlier
                        // one.
                        adapter = new ResultAdapter(ResultsActivity.this, resultslist);
                        recycler_view.setAdapter(adapter);
                        // An empty array still sets an adapter with no rows, and the default text
                        // makes the blank list visible as empty.
                        if (jsonarray_cmpresults.length() > 0) {
                            tv_default_text.setVisibility(View.GONE);
                        } else {
                            tv_default_text.setVisibility(View.VISIBLE);
                        }

                    } else if(Integer.parseInt(res) == 0){
                        tv_default_text.setVisibility(View.VISIBLE);
                    }
                    Log.e("EpisodeVALUE", ""+content);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                pDialog.dismiss();
            }
        }
    }
}
