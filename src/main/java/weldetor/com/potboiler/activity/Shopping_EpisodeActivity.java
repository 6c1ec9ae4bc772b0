/*
 * Shows a story's chapters for purchase and sends the chosen ones to a cart and on to a payment
 * screen. On creation it reads price totals and the user id from default shared preferences and
 * the story details from intent extras, then runs episodelist to fetch the chapters and attach a
 * ShoppingEpisodeAdapter. The purchase button reads the selection back from that adapter and
 * builds titles, price lines, integer prices and chapter ids. It then starts add_cart to post
 * those ids, saves the summary to preferences and opens NewPaymentActivity with the same data.
 * ChapterIdList is shared state: the click handler fills it before add_cart joins it.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.ShoppingEpisodeAdapter;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.EpisodeDetail;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Shopping_EpisodeActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView title;
    String storyid;
    RecyclerView recyclerView;
    /**
     * Filled only by episodelist.onPostExecute when the server status is 1, so it stays null until
     * a successful load.
     */
    private List<EpisodeDetail> episode_list;
    /**
     * Null until chapter data arrives with status 1; the purchase button checks for null before
     * reading selections from it.
     */
    private ShoppingEpisodeAdapter adapter;
    private JSONArray jsonarray_getepisodelist;
    private JSONObject jsonobject_episodelist;
    /**
     * Name of the response field holding the status code, which is read as a string and parsed as
     * an int: 1 means success and 0 means failure.
     */
    private static String KEY_SUCCESS = "status";
    Button btn;
    public List<EpisodeDetail> stList;
    /**
     * Overwritten for each selected chapter in the click loop, so after the loop it holds the last
     * selected id.
     */
    public String chapterid;
    private String storytitle, storyprice, rupee, book,chapter_id;
    private int totalbookprice, totalchapterprice;
    private String customer_id;
    private ImageView sharebtn, filter, read_chpter;
    /**
     * Ids of the chapters selected on the latest click; add_cart joins them into one
     * comma-separated string.
     */
    private ArrayList<String> ChapterIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping__episode);
        ChapterIdList = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar_shoppingepisode);
        title = (TextView) findViewById(R.id.toolbar_title);
        ImageView iv_author = (ImageView) findViewById(R.id.iv_author);
        iv_author.setVisibility(View.GONE);

        filter = (ImageView) findViewById(R.id.filter);
        filter.setVisibility(View.GONE);

        sharebtn = (ImageView) findViewById(R.id.share);
        sharebtn.setVisibility(View.GONE);

        read_chpter = (ImageView) findViewById(R.id.action_add);
        read_chpter.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_shoppingepisode);
        recyclerView.setHasFixedSize(true);

        SharedPreferences readpref = PreferenceManager.getDefaultSharedPreferences(this);
        // Missing preference entries fall back to 0 for prices and an empty string for the user
        // id.
        totalbookprice = readpref.getInt("SP_TotalBookPrice", 0);
        totalchapterprice = readpref.getInt("SP_TotalChapterPrice", 0);
        customer_id = readpref.getString("loginUserid", "");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // getExtras() assumes the launching intent carried extras; with none, this line throws.
        storyid = getIntent().getExtras().getString("Storyid");
        storytitle = getIntent().getExtras().getString("StoryTitle");
        storyprice = getIntent().getExtras().getString("StoryPrice");
        book = getIntent().getExtras().getString("Book");
        rupee = getResources().getString(R.string.Rs);
        // Html.fromHtml renders any markup or entities in the title instead of showing them raw.
        title.setText(Html.fromHtml(storytitle));
        // The load starts before the button is wired, but the button tolerates a click that
        // arrives first through its adapter null check.
        new episodelist().execute();


        btn = (Button) findViewById(R.id.episode_purchasebtn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String selected_episode = "";
                String selectedepisode_price = "";
                ArrayList<Integer> episodepriceList = new ArrayList<Integer>();
                // Cleared so ids from an earlier click don't pile up when the user presses the
                // button again.
                ChapterIdList.clear();

                // Reads the selection state held by the adapter, which exists only once the chapter
                // list has loaded; before that nothing can be selected.
                if (adapter == null) {
                    Toast.makeText(Shopping_EpisodeActivity.this, "Please Select any chapter", Toast.LENGTH_SHORT).show();
                    return;
                }
                stList = adapter.getEpisodeList();

                try {

                    // Example: chapters A priced "10" and B priced "25" selected in story S give
                    // episodepriceList [10, 25], selected_episode "\nA(S)\nB(S)" and price lines
                    // "\n" + rupee + "10" and "\n" + rupee + "25".
                    for (int i = 0; i < stList.size(); i++) {
                        EpisodeDetail episodedetail = stList.get(i);

                        if (episodedetail.isSelected() == true) {

                            // Parsing runs first, so a non-numeric price throws before that
                            // chapter's title or id is added; the catch then ends the whole loop,
                            // keeping earlier chapters and skipping later ones.
                            episodepriceList.add(Integer.parseInt(episodedetail.getChapter_price()));
                            // Each entry starts with a newline, so a non-empty result always
                            // begins with "\n".
                            selected_episode = selected_episode + "\n"
                                    + Html.fromHtml(episodedetail
                                    .getChapter_title() + "("+storytitle+")");
                            selectedepisode_price = selectedepisode_price
                                    + "\n" + rupee
                                    + episodedetail.getChapter_price();
                            chapterid = episodedetail.getChapterid();
                            ChapterIdList.add(""+chapterid);
                        }

                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // A non-empty title string means at least one selected chapter was processed
                // before any parse failure.
                if (selected_episode.length() != 0) {

                    // execute() runs onPreExecute at once on this thread, so the ids are joined
                    // before the payment screen opens, while the network call continues in the
                    // background.
                    new add_cart().execute();

                    Intent intent = new Intent(Shopping_EpisodeActivity.this, NewPaymentActivity.class);
                    intent.putExtra("Coming From", "Add Chapters");
                    // The summary is stored in default preferences as well as in the intent
                    // extras; commit() writes it synchronously before the new screen starts.
                    SharedPreferences.Editor episodeSubmitprfs = PreferenceManager
                            .getDefaultSharedPreferences(Shopping_EpisodeActivity.this)
                            .edit();
                    episodeSubmitprfs.putString("SP_Selected_episode",
                            selected_episode);
                    episodeSubmitprfs.putString(
                            "SP_Selectedepisode_price",
                            selectedepisode_price);
                    episodeSubmitprfs.putString("OnClickBook",
                            book);
                    episodeSubmitprfs.putInt(
                            "SPToatalprice",
                            totalbookprice);
                    episodeSubmitprfs.commit();
                    intent.putExtra("Selected_episode", selected_episode);
                    intent.putExtra("Selectedepisode_price",
                            selectedepisode_price);
                    // Integer prices are passed separately so the next screen needn't parse the
                    // display strings.
                    intent.putIntegerArrayListExtra(
                            "episodepriceList", episodepriceList);
                    intent.putExtra("StoryTitle", storytitle);
                    intent.putExtra("StoryId", storyid);
                    intent.putExtra("totalbookprice", totalbookprice);
                    startActivity(intent);
                } else {
                    Toast.makeText(Shopping_EpisodeActivity.this, "Please Select any chapter", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem pItem) {
        // Every menu item, including the toolbar's up arrow, is treated as back.
        onBackPressed();
        return super.onOptionsItemSelected(pItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows a cancelable progress dialog, fetches the story's chapters off the main thread and
     * builds the list and adapter from the reply.
     */
    public class episodelist extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Shopping_EpisodeActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            UserFunction userFunction = new UserFunction();
            return userFunction.episodelist("YOUR_API_KEY", storyid);

        }

        @Override
        protected void onPostExecute(final JSONObject json) {
            super.onPostExecute(json);
            try {
                // A null reply or a missing status key throws here and is caught below, so no list
                // is built.
                if (json.getString(KEY_SUCCESS) != null) {
                    pDialog.dismiss();
                    String status = json.getString(KEY_SUCCESS);
                    // Status 1 builds the list and adapter; status 0 only closes the dialog.
                    if (Integer.parseInt(status) == 1) {
                        jsonarray_getepisodelist = json
                                .getJSONArray("chapter_data");
                        episode_list = new ArrayList<EpisodeDetail>();

                        // Each element must have id, chapter_title, date_update and chapter_price;
                        // a missing key throws and abandons the whole list before the adapter is
                        // set.
                        for (int i = 0; i < jsonarray_getepisodelist.length(); i++) {

                            jsonobject_episodelist = jsonarray_getepisodelist.getJSONObject(i);
                            EpisodeDetail episode_detail = new EpisodeDetail();

                            episode_detail.setChapterid(jsonobject_episodelist.getString("id"));
                            episode_detail.setChapter_title(jsonobject_episodelist.getString("chapter_title"));
                            episode_detail.setDate_update(jsonobject_episodelist.getString("date_update"));
                            episode_detail.setChapter_price(jsonobject_episodelist.getString("chapter_price"));
                            episode_list.add(episode_detail);
                        }


                        // A new adapter replaces the previous one, so selections start again from
                        // its fresh list.
                        adapter = new ShoppingEpisodeAdapter(Shopping_EpisodeActivity.this, episode_list);
                        recyclerView.setAdapter(adapter);


                    } else if (Integer.parseInt(status) == 0) {
                        pDialog.dismiss();
                    }
                    // Logs null when the status was not 1, because episode_list is then never
                    // built.
                    Log.e("EpisodeVALUE", "" + String.valueOf(episode_list));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Posts the selected chapter ids to the cart for the stored customer and story, then shows the
     * server's message.
     */
    public class add_cart extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        private JSONObject json;
        String user_name,user_email,pass_word,code_pin,mobile,amount;
        private String chapid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Join the selected chapter ids with commas
            chapid="";
            for (int i=0 ; i<ChapterIdList.size();i++)
            {
                if (i==0)
                {
                    chapid = ChapterIdList.get(i);
                }else {
                    chapid = chapid + "," + ChapterIdList.get(i);
                }
            }
            pDialog = new ProgressDialog(Shopping_EpisodeActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Logging...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunction userFunction = new UserFunction();

            // customer_id comes from preferences and is empty when no login id was saved.
            json = userFunction.addchapter_cart("YOUR_API_KEY",customer_id ,storyid, chapid);

            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                if (json.getString(KEY_SUCCESS) != null) {


                    String status = json.getString(KEY_SUCCESS);
                    // The message is read before the status is checked, so a reply without it
                    // throws into the catch with no toast shown.
                    String message = json.getString("message");


                    // Success shows a short toast and failure a long one, both with the server's
                    // message.
                    if (Integer.parseInt(status) == 1) {
                        Toast.makeText(Shopping_EpisodeActivity.this,""+message,Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();

                    } else if (Integer.parseInt(status) == 0) {
                        pDialog.dismiss();
                        Toast.makeText(Shopping_EpisodeActivity.this,message,Toast.LENGTH_LONG).show();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }
}
