/*
 * Lists the free stories of one category. onCreate reads the category id and name from the intent,
 * hides the shared toolbar icons, puts the name in the title and starts freeStoryByCategory. That
 * task shows a progress dialog and fetches JSON through UserFunction.freeBooklist in the
 * background. On the main thread it turns each "story_list" entry into a
 * FreeBook_CategoryBasisDetails, displayed by a FreeBookCategoryWiseAdapter. The no_data_found
 * image appears when the server reports status 0 and is hidden when it reports 1.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.FreeBookCategoryWiseAdapter;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.EpisodeDetail;
import weldetor.com.potboiler.model.FreeBookDetails;
import weldetor.com.potboiler.model.FreeBook_CategoryBasisDetails;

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

public class FreeStoryActivity extends AppCompatActivity {
    private String categoryId;
    private String categoryName;

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private FreeBookDetails details;
    private FreeBookCategoryWiseAdapter adapter;


    private ArrayList<FreeBookDetails> storynamelist;
    private ArrayList<String> storyidlist;
    private ArrayList<String> storyauthorlist;
    private ArrayList<String> coverimagelist;
    private ArrayList<String> plotlist;


    private ImageView filter, edit, share, no_data_found;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_story);


        toolbar = findViewById(R.id.toolbar_story);
        setSupportActionBar(toolbar);
        // Missing extras are swallowed here, leaving categoryId and categoryName null; the toolbar
        // title and the request then receive null.
        try {
            Bundle extras = getIntent().getExtras();
            categoryId = extras.getString("FreeBookCategoryId");
            categoryName = extras.getString("FreeBookCategoryName");
        } catch (Exception e) {

        }
        title = findViewById(R.id.toolbar_title);
        no_data_found = findViewById(R.id.no_data_found);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null because the toolbar was installed as the action bar just
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView author = findViewById(R.id.iv_author);
        author.setVisibility(View.GONE);

        filter = findViewById(R.id.filter);
        edit = findViewById(R.id.action_add);
        share = findViewById(R.id.share);

        // Only the up arrow, the title and the list stay visible; the author, filter, share and
        // add icons of the shared toolbar layout are hidden.
        filter.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        title.setText(categoryName);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        new freeStoryByCategory().execute();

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
     * Fetches and parses one category's free stories; each run builds its own list, so results
     * from different runs never mix.
     */
    public class freeStoryByCategory extends AsyncTask<String, String, JSONObject> {

        private static final String KEY_SUCCESS = "status";
        private ProgressDialog pDialog;

        private JSONObject jsonobject_freedtorylist, jsonobject_episodelist;
        private JSONArray jsonarray_getfreestorylist, jsonarray_getepisodelist;
        private ArrayList<EpisodeDetail> episode_list;
        private ArrayList<FreeBook_CategoryBasisDetails> freestorylist_list;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(FreeStoryActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunction userFunction = new UserFunction();
            return userFunction.freeBooklist("YOUR_API_KEY", categoryId);
        }


        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            // The dialog closes before any parsing, so it is closed on every outcome, including a
            // missing key or a malformed row.
            pDialog.dismiss();

            try {
                // getString throws JSONException for a missing "status", so this check passes
                // whenever the key exists.
                if (json.getString(KEY_SUCCESS) != null) {
                    String status = json.getString(KEY_SUCCESS);
                    // Status "1" hides the empty-state image even when the list turns out empty,
                    // "0" shows it, and any other number changes nothing.
                    if (Integer.parseInt(status) == 1) {
                        no_data_found.setVisibility(View.GONE);
                        jsonarray_getfreestorylist = json.getJSONArray("story_list");
                        freestorylist_list = new ArrayList<FreeBook_CategoryBasisDetails>();
                        // With zero entries no adapter is set, so the RecyclerView keeps whatever
                        // it held before, which is nothing on the first load.
                        if (jsonarray_getfreestorylist.length() != 0) {
                            for (int i = 0; i < jsonarray_getfreestorylist.length(); i++) {
                                jsonobject_freedtorylist = jsonarray_getfreestorylist.getJSONObject(i);
                                FreeBook_CategoryBasisDetails details = new FreeBook_CategoryBasisDetails();
                                details.setId(jsonobject_freedtorylist.getString("id"));
                                details.setCategory_id(jsonobject_freedtorylist.getString("category_id"));
                                details.setStory_title(jsonobject_freedtorylist.getString("story_title"));
                                details.setAuthor(jsonobject_freedtorylist.getString("author"));
                                details.setPlot(jsonobject_freedtorylist.getString("plot"));
                                details.setStory_price(jsonobject_freedtorylist.getString("story_price"));
                                details.setCover_image(jsonobject_freedtorylist.getString("cover_image"));
                                details.setDate_created(jsonobject_freedtorylist.getString("date_create"));

                                freestorylist_list.add(details);
                                // The adapter is rebuilt and reattached after every row, so rows
                                // parsed before a failure stay shown. Example: if the second of
                                // three entries lacks "plot", the first row is already displayed
                                // when the exception reaches the catch.
                                adapter = new FreeBookCategoryWiseAdapter(FreeStoryActivity.this, freestorylist_list);
                                recyclerView.setAdapter(adapter);
                            }
                        }

                    } else if (Integer.parseInt(status) == 0) {
                        no_data_found.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
