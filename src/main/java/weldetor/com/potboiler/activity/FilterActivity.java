/*
 * Lists filter choices, either authors or book categories, depending on the filter_via intent
 * extra, and sets up a rewarded video ad. onCreate prepares the toolbar and the list. It starts
 * AuthorsListClass when filter_via equals "author" ignoring case, and filterCategory otherwise.
 * Each task fetches its list in the background, turns every entry into a BookCategory and shows
 * the result through a FilterAdapter that is also given filterVia. The ad is paused, resumed and
 * destroyed along with the activity, and its listener callbacks take no action.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.FilterAdapter;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.BookCategory;
import weldetor.com.potboiler.model.GlobalVariable;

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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RewardedVideoAdListener so the activity itself receives the ad's load, open, close
 * and reward events.
 */
public class FilterActivity extends AppCompatActivity implements RewardedVideoAdListener
{

    private Toolbar toolbar;
    SharedPreferences prefs;
    TextView title;
    private RecyclerView recyclerView;
    private JSONArray jsonarray_getcategorylist;
    private JSONObject jsonobject_categorylist;
    private ArrayList<BookCategory> categorylist;
    private static String KEY_SUCCESS = "status";
    ImageView share;
    ImageView edit;
    ImageView filter;
    private String filterVia;
    /**
     * Rewarded ad instance tied to this activity; it is created in onCreate and released in
     * onDestroy.
     */
    private RewardedVideoAd mRewardedVideoAd;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        // Loading is asynchronous, so an ad is shown here only if the instance already holds a
        // loaded ad when onCreate reaches this check.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Stores the logged-in user id globally; it is empty when no id is saved.
        GlobalVariable.userid = prefs.getString("loginUserid", "");



        toolbar = (Toolbar) findViewById(R.id.toolbar_filter);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ImageView iv_author = findViewById(R.id.iv_author);
        iv_author.setVisibility(View.GONE);
         filter =(ImageView) findViewById(R.id.filter);
         edit = (ImageView) findViewById(R.id.action_add);
         share = (ImageView) findViewById(R.id.share);
        filter.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        title=(TextView)findViewById(R.id.toolbar_title);
        title.setText("Filter Title");

        // Show the up button
        ab.setDisplayHomeAsUpEnabled(true);
     recyclerView = (RecyclerView) findViewById(R.id.recycler_filter);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The launching intent must supply filter_via, or the call below runs on null.
        filterVia = getIntent().getStringExtra("filter_via");
        // Matching ignores case, so "Author" or "AUTHOR" lists authors, while "title" or any other
        // value lists categories.
        if (filterVia.equalsIgnoreCase("author")) {
            title.setText("Filter via Author");
            new AuthorsListClass().execute();
        } else {
            title.setText("Filter via Title");
            new filterCategory().execute();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Requests an ad for the given ad unit with a default request; the outcome is reported to the
     * listener methods below.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        // Passes the activity's lifecycle to the ad before the activity's own resume handling
        // runs.
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the ad's resources before the activity is destroyed.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }
    /**
     * Rewards and the other ad events below are received but trigger nothing.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Fetches all book categories, with no user or filter argument, and lists them.
     */
    public class filterCategory extends AsyncTask<String, String, JSONObject>
    {
        private ProgressDialog pDialog;
        private FilterAdapter adapter;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog= new ProgressDialog(FilterActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected JSONObject doInBackground(String... params)
        {
            String apiKey = "YOUR_API_KEY";
            UserFunction userFunction = new UserFunction();
            return userFunction.filterlist(apiKey);
        }

        @Override
        protected void onPostExecute(JSONObject json)
        {super.onPostExecute(json);
            try {
                // The dialog is dismissed only when "status" is present; if it is missing,
                // getString throws, and the dialog stays until the user cancels it.
                if (json.getString(KEY_SUCCESS) != null) {
                    pDialog.dismiss();
                    String res = json.getString(KEY_SUCCESS);

                    // Only status 1 fills the list; any other numeric status leaves the
                    // RecyclerView empty.
                    if (Integer.parseInt(res) == 1) {
                        jsonarray_getcategorylist= json.getJSONArray("category_list");
                        categorylist= new ArrayList<>();
                        for (int i=0; i< jsonarray_getcategorylist.length(); i++)
                        {
                            jsonobject_categorylist = jsonarray_getcategorylist.getJSONObject(i);
                            BookCategory bookcategory = new BookCategory();
                            // Each category must have id, name and date_create, or the loop stops
                            // at the first entry lacking one.
                            bookcategory.setId(jsonobject_categorylist.getString("id"));
                            bookcategory.setName(jsonobject_categorylist.getString("name"));
                            bookcategory.setDate_create(jsonobject_categorylist.getString("date_create"));
                            categorylist.add(bookcategory);

                        }
                        // The adapter receives filterVia along with the categories.
                        adapter = new FilterAdapter(FilterActivity.this, categorylist, filterVia);
                        recyclerView.setAdapter(adapter);
                    }
                    else if(Integer.parseInt(res)==0){
                        pDialog.dismiss();
                    }
                    Log.e("CATEGORYVALUE", String.valueOf(categorylist));

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches the author list and shows it through the same FilterAdapter, reusing BookCategory as
     * the item type.
     */
    public class AuthorsListClass extends AsyncTask<String, String, JSONObject>
    {
        private ProgressDialog pDialog;
        private FilterAdapter adapter;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog= new ProgressDialog(FilterActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected JSONObject doInBackground(String... params)
        {
            String apiKey = "YOUR_API_KEY";
            UserFunction userFunction = new UserFunction();
            return userFunction.getAuthorList(apiKey);
        }

        @Override
        protected void onPostExecute(JSONObject json)
        {super.onPostExecute(json);
            try {
                if (json.getString(KEY_SUCCESS) != null) {
                    pDialog.dismiss();
                    String res = json.getString(KEY_SUCCESS);

                    if (Integer.parseInt(res) == 1) {
                        JSONArray jsonArray = json.getJSONArray("author_list");
                        // Authors go into a local list; the categorylist field is not touched.
                        ArrayList<BookCategory> categoryArrayList = new ArrayList<>();
                        for (int i=0; i< jsonArray.length(); i++)
                        {
                            jsonobject_categorylist = jsonArray.getJSONObject(i);
                            BookCategory bookcategory = new BookCategory();
                            bookcategory.setId(jsonobject_categorylist.getString("id"));
                            // The author's name is stored as the item name, and date_create is
                            // left unset for authors.
                            bookcategory.setName(jsonobject_categorylist.getString("author"));
                            categoryArrayList.add(bookcategory);

                        }
                        adapter = new FilterAdapter(FilterActivity.this, categoryArrayList, filterVia);
                        recyclerView.setAdapter(adapter);
                    }
                    else if(Integer.parseInt(res)==0){
                        pDialog.dismiss();
                    }
                    Log.e("CATEGORYVALUE", String.valueOf(categorylist));

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
