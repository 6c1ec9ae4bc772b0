/*
 * Lists the chapters of one purchased story. onCreate reads the story id, title, cover image and
 * author from intent extras, shows the title in the toolbar, hides the unused toolbar icons,
 * prepares the RecyclerView with its progress bar showing and starts the nested episodelist task.
 * That task calls UserFunction.episodelist for storyid on a worker thread, and onPostExecute turns
 * "chapter_data" into EpisodeDetail rows displayed through PurchasedEpisodeAdapter, which also
 * receives storyauthor. The progress bar is hidden on success, on an empty list, on status 0 and
 * on any exception.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.PurchasedEpisodeAdapter;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.EpisodeDetail;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchasedEpisodeActivity extends AppCompatActivity {
    private String coming_activity;
    private String storyimage, storycoverimage, storyauthor, storytitle, storyid, storyplot;
    private Button plot_btn;
    private Button menubtn;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private TextView title;
    private String filterstoryplot, filterstorycoverimage;
    private ProgressBar progress_bar;
    private ImageView coverimage;
    ImageView filter, addreviewbtn;
    private LinearLayout lin_plot;
    ImageView share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_episode);
        // getExtras() returns null when the intent carries no extras, and the chained getString
        // then throws, so the launching screen must supply these keys.
        storyid = getIntent().getExtras().getString("Storyid");
        storytitle = getIntent().getExtras().getString("StoryTitle");
        storyimage = getIntent().getExtras().getString("StorycoverImage");
        storyauthor = getIntent().getExtras().getString("StoryAuthor");
        toolbar = (Toolbar) findViewById(R.id.toolbar_episode);
        title = (TextView) findViewById(R.id.toolbar_title);
        progress_bar = (ProgressBar) findViewById(R.id.progressbar);
        title.setText(storytitle);
        final ImageView iv_author = (ImageView) findViewById(R.id.iv_author);
        iv_author.setVisibility(View.GONE);
        filter = (ImageView) findViewById(R.id.filter);
        filter.setVisibility(View.GONE);
        share=(ImageView)findViewById(R.id.share);
        share.setVisibility(View.GONE);
        addreviewbtn=(ImageView)findViewById(R.id.action_add);
        addreviewbtn.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_purchasedepisode);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Started after all views are bound, because onPostExecute writes to recyclerView and
        // progress_bar.
        new episodelist().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, is handled as a back press.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    public class episodelist extends AsyncTask<String, String, JSONObject>
    {
        private ProgressDialog pDialog;
        private JSONObject jsonobject_episodelist;
        private JSONArray jsonarray_getepisodelist;
        private static final String KEY_SUCCESS = "status";
        private PurchasedEpisodeAdapter adapter;
        private ArrayList<EpisodeDetail> episode_list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PurchasedEpisodeActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Runs on a worker thread; the story id read in onCreate selects which chapters the
            // server returns.
            UserFunction userFunction = new UserFunction();
            JSONObject json;
            String token="YOUR_API_TOKEN";
            json = userFunction.episodelist(token,storyid);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonobject) {
            super.onPostExecute(jsonobject);
            try
            {
                // getString throws for a missing "status" rather than returning null, so a missing
                // key, a null response or a non-numeric status all land in the catch block.
                if (jsonobject.getString("status") != null)
                {
                    String res = jsonobject.getString("status");
                    if (Integer.parseInt(res) == 1)
                    {
                        jsonarray_getepisodelist = jsonobject.getJSONArray("chapter_data");
                        // A fresh list per response; outside the success branch episode_list stays
                        // null, which is what the log line below prints.
                        episode_list = new ArrayList<EpisodeDetail>();
                        // With an empty array, only the progress bar is hidden and the
                        // RecyclerView keeps no adapter.
                        if (jsonarray_getepisodelist.length() != 0)
                        {
                            progress_bar.setVisibility(View.GONE);
                            for (int i = 0; i < jsonarray_getepisodelist.length(); i++)
                            {
                                jsonobject_episodelist = jsonarray_getepisodelist.getJSONObject(i);
                                EpisodeDetail episode_detail = new EpisodeDetail();
                                // Every key is required; a missing one throws into the catch block
                                // and stops the loop.
                                episode_detail.setChapter_title(jsonobject_episodelist.getString("chapter_title"));
                                episode_detail.setDate_update(jsonobject_episodelist.getString("date_update"));
                                episode_detail.setChapter_price(jsonobject_episodelist.getString("chapter_price"));
                                episode_detail.setChapterid(jsonobject_episodelist.getString("id"));
                                episode_detail.setStory_id(jsonobject_episodelist.getString("story_id"));
                                episode_detail.setContent(jsonobject_episodelist.getString("content"));
                                episode_list.add(episode_detail);
                                // The adapter is rebuilt and reattached after each row: with three
                                // chapters it is set three times and the last one holds all three,
                                // while a later row that throws leaves the earlier rows on screen.
                                adapter = new PurchasedEpisodeAdapter(PurchasedEpisodeActivity.this, episode_list, storyauthor);
                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            progress_bar.setVisibility(View.GONE);
                        }

                    }
                    else if (Integer.parseInt(res) == 0)
                    {
                        // Status 0 means the story has no chapters to show, so the bar is simply
                        // hidden over an empty list.
                        progress_bar.setVisibility(View.GONE);
                    }
                    // Concatenation with "" turns a null list into the text "null" instead of
                    // throwing.
                    Log.e("EpisodeVALUE", "" + episode_list);
                }
            }
            catch (Exception e)
            {
                // Hiding the bar here keeps the spinner from running forever after a network or
                // parse failure.
                progress_bar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

}
