/*
 * Shows one story's chapter list, with its cover image and a button that opens the plot text.
 * onCreate reads the logged-in user and the story details from the default shared preferences. It
 * then replaces the story id and title with the launching intent's extras and starts two
 * background requests. The first collects the ids of chapters this user has read into
 * read_chapter. The second builds EpisodeDetail items for the story and hands them, with
 * read_chapter and the author, to an EpisodeAdapter. The ComingFrom preference chooses which cover
 * URL and which plot text are used. printBookMethod sends a print request for the story and toasts
 * the server's reply message.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.EpisodeAdapter;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.EpisodeDetail;
import weldetor.com.potboiler.model.GlobalVariable;
import weldetor.com.potboiler.model.ReadStoryData;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeActivity extends AppCompatActivity
{

    /**
     * Response key holding the server's result code, read as a string; the list tasks parse it as
     * an integer, where 1 means data follows.
     */
    private static String KEY_SUCCESS = "status";

    Toolbar toolbar;
    TextView title;
    private Button menubtn;
    private Button plot;
    private ProgressBar progress_bar;
    private ImageView read_chpter,coverimage;
    private JSONArray jsonarray_getepisodelist;
    private JSONObject jsonobject_episodelist;
    private String userid;
    private int storylId;
    String storyid;
    private String date1;
    private String storytitle;
    private String storyplot;
    private String filterstoryplot;
    private String filterstorycoverimage;
    private ImageView addreviewbtn;
    private Button plot_btn;
    private String storycoverimage;
    private LinearLayout lin_plot;
    protected boolean _active = true;
    protected int _splashTime = 1000;
    String storyauthor;
    private ImageView share;
    private String coming_activity;
    /**
     * Full read records (story id, chapter id, read date) appended by readstorylist.
     */
    ArrayList<ReadStoryData> read_chapterslist = new ArrayList<ReadStoryData>();
    /**
     * Only the chapter ids from the same read records, in the same order; this list is what
     * EpisodeAdapter receives.
     */
    public ArrayList<String> read_chapter = new ArrayList<String>();

    ImageView filter;
    // List with data.
    RecyclerView recyclerView;
    private EpisodeAdapter adapter;
    private ArrayList<EpisodeDetail> episode_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode);

        progress_bar=(ProgressBar) findViewById(R.id.progressbar);
        // Each missing preference key yields the empty-string default instead of null, so the
        // later equals calls on coming_activity have a value to work on.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            userid = prefs.getString("loginUserid", "");
            GlobalVariable.date = prefs.getString("Date", "");
            GlobalVariable.time = prefs.getString("Time", "");
            storyid=prefs.getString("Story_id","");
            storytitle=prefs.getString("Story_Title","");
            storyauthor=prefs.getString("StoryAuthor","");
            storyplot=prefs.getString("StoryPlot","");
            Log.e("PLOT",storyplot);
            coming_activity=prefs.getString("ComingFrom","");
            storycoverimage=prefs.getString("StoryCoverImage","");

            filterstoryplot=prefs.getString("filterstory_plot","");
            filterstorycoverimage=prefs.getString("filterstory_coverpage","");
           GlobalVariable.login_id = prefs.getString("loginUserid", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        read_chpter=(ImageView) findViewById(R.id.action_add);
        toolbar = (Toolbar) findViewById(R.id.toolbar_episode);
        title=(TextView)findViewById(R.id.toolbar_title);
        lin_plot=(LinearLayout)findViewById(R.id.linear_plot);
        filter=(ImageView)findViewById(R.id.filter);
        coverimage=(ImageView)findViewById(R.id.cover_image);
        // coming_activity picks the cover source; for any value other than the two handled here,
        // no cover is loaded and the progress bar stays until the chapter list arrives.
        if (coming_activity.equals("openbookactivity"))
        {
            // The progress bar is hidden only when Picasso reports success; a failed load leaves
            // it showing.
            Picasso.with(this).load(storycoverimage).into(coverimage, new Callback() {
                @Override
                public void onSuccess() {
                    progress_bar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });

        }
        else if (coming_activity.equals("filterbookactivity"))
        {
            // Load the full-size cover instead of the thumbnail
            String f_cover = filterstorycoverimage.replace("thumb/", "");
            Log.e("F_COVER", f_cover);
            Picasso.with(this).load(f_cover).into(coverimage, new Callback() {
                @Override
                public void onSuccess() {
                    progress_bar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });

        }
        plot_btn=(Button) findViewById(R.id.plot_btn);

        menubtn =(Button)findViewById(R.id.menu_btn);
        ImageView iv_auhor=(ImageView)findViewById(R.id.iv_author);
        iv_auhor.setVisibility(View.GONE);
        filter.setVisibility(View.GONE);
        share=(ImageView)findViewById(R.id.share);
        share.setVisibility(View.GONE);
        addreviewbtn =(ImageView)findViewById(R.id.action_add);

        addreviewbtn.setVisibility(View.GONE);
        // The toolbar must be installed as the action bar before getSupportActionBar is called
        // below, so the up button is enabled on that toolbar.
        setSupportActionBar(toolbar);
        // Show the up button
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        recyclerView  =(RecyclerView) findViewById(R.id.recycler_episode);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView .setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The intent must carry extras, or getExtras returns null and this line throws; these
        // values replace the Story_id and Story_Title preferences read above, and every request
        // below uses them.
        storyid = getIntent().getExtras().getString("Storyid");
        storytitle = getIntent().getExtras().getString("StoryTitle");
       // The title may contain HTML markup or entities, which Html.fromHtml renders as styled
       // text.
       title.setText(Html.fromHtml(storytitle));
        // Read history is requested first, then the chapter list; both run off the main thread and
        // update the views in their onPostExecute.
        new readstorylist().execute();
        new episodelist().execute();


        // The plot text comes from the preference that matches ComingFrom; for any other value the
        // tap does nothing.
        plot_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (coming_activity.equals("openbookactivity"))
                {
                    Intent intent = new Intent(EpisodeActivity.this, PlotActivity.class);
                    intent.putExtra("Plot", storyplot);
                    startActivity(intent);
                }
                else if (coming_activity.equals("filterbookactivity"))
                {
                    Intent intent = new Intent(EpisodeActivity.this, PlotActivity.class);
                    intent.putExtra("Plot", filterstoryplot);
                    startActivity(intent);
                }
            }
        });

        // Switches from the cover view to the list view by hiding the cover and the plot panel and
        // showing the chapter list and the toolbar.
        menubtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coverimage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                lin_plot.setVisibility(View.GONE);

            }
        });

    }



    /**
     * Every menu item, the up arrow included, is treated as a back press.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }


    /**
     * Takes a View so it matches the signature of a click handler; each call starts a new print
     * request.
     */
    public void printBookMethod(View view) {
        new BookPrintRequestService().execute();
    }

    /**
     * Sends a print request for the current user, story and title while a cancelable progress
     * dialog is shown.
     */
    public class BookPrintRequestService extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(EpisodeActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

        }


        @Override
        protected JSONObject doInBackground(String... params) {

            String apiKey = "YOUR_API_KEY";
            UserFunction userFunction = new UserFunction();
            // userid, storyid and storytitle are the values set in onCreate.
            return userFunction.sendBookPrintRequest(apiKey, userid, storyid, storytitle);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                pDialog.dismiss();

                // getString throws JSONException when "status" is absent, which the catch below
                // swallows; if the key is present, the reply's "message" is toasted whatever the
                // status value.
                if (json.getString(KEY_SUCCESS) != null) {
                    Toast.makeText(EpisodeActivity.this, json.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches the chapters of storyid and shows them in the RecyclerView.
     */
    public class episodelist extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(EpisodeActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);

        }


        @Override
        protected JSONObject doInBackground(String... params) {

            String apiKey = "YOUR_API_KEY";


            UserFunction userFunction = new UserFunction();
            return userFunction.episodelist(apiKey, storyid);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                pDialog.dismiss();

                if (json.getString(KEY_SUCCESS) != null) {
                    String res = json.getString(KEY_SUCCESS);

                    // The status must be a numeric string; only 1 fills the list, and other
                    // numbers leave the RecyclerView as it was.
                    if (Integer.parseInt(res) == 1) {
                        progress_bar.setVisibility(View.INVISIBLE);
                        jsonarray_getepisodelist = json.getJSONArray("chapter_data");
                        episode_list = new ArrayList<>();
                        // Each chapter object must have all six keys read below; a missing one
                        // throws JSONException and stops the loop.
                        for (int i = 0; i < jsonarray_getepisodelist.length(); i++) {
                            jsonobject_episodelist = jsonarray_getepisodelist.getJSONObject(i);
                            EpisodeDetail episodeDetail = new EpisodeDetail();
                            episodeDetail.setChapter_title(jsonobject_episodelist.getString("chapter_title"));
                            episodeDetail.setDate_update(jsonobject_episodelist.getString("date_update"));
                            episodeDetail.setChapter_price(jsonobject_episodelist.getString("chapter_price"));
                            episodeDetail.setChapterid(jsonobject_episodelist.getString("id"));
                            episodeDetail.setStory_id(jsonobject_episodelist.getString("story_id"));
                            episodeDetail.setContent(jsonobject_episodelist.getString("content"));
                            episode_list.add(episodeDetail);

                            // Besides the chapters, the adapter gets the author name from
                            // preferences and the read-chapter ids gathered by readstorylist.
                            adapter = new EpisodeAdapter(EpisodeActivity.this, episode_list,storyauthor, read_chapter);
                            recyclerView.setAdapter(adapter);
                            progress_bar.setVisibility(View.GONE);
                        }



                    }
                    Log.e("EpisodeVALUE", String.valueOf(episode_list));

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches every chapter this user has read, requested by userid alone, so the records can span
     * stories; only the ids are kept for the adapter.
     */
    public class readstorylist extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        private JSONArray jsonarray_readedlist;
        private JSONObject jsonobject_readstorylist;
        private String read_chapterid;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected JSONObject doInBackground(String... params) {

            String apiKey = "YOUR_API_KEY";
            UserFunction userFunction = new UserFunction();
            return userFunction.getreadedstorylist(apiKey, userid);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {


                if (json.getString(KEY_SUCCESS) != null) {
                    String res = json.getString(KEY_SUCCESS);

                    if (Integer.parseInt(res) == 1) {
                        // Each record must carry story_id, chapter_id and read_date, or getString
                        // throws and the rest of the array is skipped.
                        jsonarray_readedlist = json.getJSONArray("all_read_data");
                        episode_list = new ArrayList<>();
                        for (int i=0; i< jsonarray_readedlist.length(); i++)
                        {
                            jsonobject_readstorylist = jsonarray_readedlist.getJSONObject(i);
                            ReadStoryData ReadstoryData = new ReadStoryData();
                            ReadstoryData.setStoryId(jsonobject_readstorylist.getString("story_id").toString());
                            read_chapterid=jsonobject_readstorylist.getString("chapter_id").toString();
                            ReadstoryData.setChapterId(jsonobject_readstorylist.getString("chapter_id").toString());
                            ReadstoryData.setReadDate(jsonobject_readstorylist.getString("read_date").toString());
                            // Records are appended and never cleared, so a repeated chapter id is
                            // kept twice.
                            read_chapterslist.add(ReadstoryData);
                            read_chapter.add(read_chapterid);

                        }
                        Log.e("Chapterid", read_chapter.toString());

                    }
                    Log.e("EpisodeVALUE", String.valueOf(episode_list));

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
