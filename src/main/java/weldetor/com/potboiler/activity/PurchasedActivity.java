/*
 * Lists the books and chapters a logged-in user has bought, in two RecyclerViews. onCreate reads
 * the user id stored under "loginUserid" in the default shared preferences, hides both sections,
 * the separator and the unused toolbar icons, prepares both lists and then starts the nested
 * purchasedActivity task. That task shows a blocking progress dialog, calls
 * UserFunction.purchasedBookList on a worker thread, and on the UI thread turns "story_order_data"
 * and "chapter_order_data" into model objects for BookOrderListAdapter and
 * ChapterOrderListAdapter, revealing only the sections that have rows. customer_id is shared by
 * onCreate, the background call and both adapters.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.BookOrderListAdapter;
import weldetor.com.potboiler.adapter.ChapterOrderListAdapter;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.ChapterOrderDetail;
import weldetor.com.potboiler.model.FreeBookDetails;
import weldetor.com.potboiler.model.StoryOrderDetail;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchasedActivity extends AppCompatActivity
{
    private Toolbar toolbar;
    TextView title;
    private ImageView no_data_found, filter, edit, share;
    private Button place_order;
    private String customer_id;
    private TextView book_title, chapter_title;
    private LinearLayout total_book_purchased, total_chapter_purchased, rel_chapters, rel_books;
    private RecyclerView book_recyclerView, chapter_recyclerView;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to an empty string when no user id has been saved; that empty id is still
        // sent to the server and passed to both adapters.
        customer_id = prefs.getString("loginUserid", "");
        toolbar = (Toolbar) findViewById(R.id.toolbar_story_purchased);
        setSupportActionBar(toolbar);
        title = (TextView) findViewById(R.id.toolbar_title);
        total_book_purchased = (LinearLayout) findViewById(R.id.bookprice2_lay);
        total_chapter_purchased = (LinearLayout) findViewById(R.id.chprice2_lay);
        view = findViewById(R.id.view);
        // Every section starts hidden; onPostExecute makes visible only the sections whose arrays
        // are non-empty, so a failed or empty response leaves them hidden.
        view.setVisibility(View.GONE);
        rel_books = (LinearLayout) findViewById(R.id.rel1);
        rel_books.setVisibility(View.GONE);
        rel_chapters = (LinearLayout) findViewById(R.id.relchapter);
        rel_chapters.setVisibility(View.GONE);
        total_book_purchased.setVisibility(View.GONE);
        total_chapter_purchased.setVisibility(View.GONE);
        book_title = (TextView) findViewById(R.id.booktitle_tv);
        chapter_title = (TextView) findViewById(R.id.chaptertitle_tv);
        place_order = (Button) findViewById(R.id.place_orderbtn);
        no_data_found=(ImageView)findViewById(R.id.nodatafound_tv);
        // The order button is not used on this screen and stays hidden.
        place_order.setVisibility(View.GONE);
        book_title.setText("Books");
        chapter_title.setText("Chapters");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final ImageView iv_author = (ImageView) findViewById(R.id.iv_author);
        iv_author.setVisibility(View.GONE);
        filter = (ImageView) findViewById(R.id.filter);
        edit = (ImageView) findViewById(R.id.action_add);
        share = (ImageView) findViewById(R.id.share);
        filter.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        title.setText("Purchased Books");

        book_recyclerView = (RecyclerView) findViewById(R.id.bookpurchased_recyclerview);
        book_recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        book_recyclerView.setLayoutManager(mLayoutManager);
        book_recyclerView.setItemAnimator(new DefaultItemAnimator());
        chapter_recyclerView = (RecyclerView) findViewById(R.id.chapterpurchased_recyclerview);
        chapter_recyclerView.setHasFixedSize(true);
        // A separate LinearLayoutManager is needed because one layout manager can be attached to
        // only one RecyclerView at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        chapter_recyclerView.setLayoutManager(layoutManager);
        chapter_recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Started last so every view the task touches in onPostExecute is already bound; each run
        // of onCreate, such as after a rotation, starts a new request.
        new purchasedActivity().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow, is treated as a back press.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches the purchase list off the main thread and fills both lists when the result returns;
     * only onPreExecute and onPostExecute touch views.
     */
    public class purchasedActivity extends AsyncTask<String, String, JSONObject>{
        private ProgressDialog pDialog;
        private JSONObject jsonobject_getchapterlist, jsonobject_getstorylist, jsonobject_freebookcategorylist, jsonobject_freebooklist;
        private JSONArray jsonarray_getstoryorderlist, jsonarray_getchapterorderlist, jsonarray_getbookcoverlist, jsonarray_getfreestorycategorylist, jsonarray_getfreestorylistlist;
        private static final String KEY_SUCCESS = "status";
        private BookOrderListAdapter adapter;
        private ChapterOrderListAdapter chapter_adapter;
        private ArrayList<StoryOrderDetail> OrderedStoryList;
        private ArrayList<ChapterOrderDetail> OrderedChapterList;
        private ArrayList<FreeBookDetails> freecategorybooklist;
        private String storyid;
        private String coverimage;
        private String author;
        private String storyname;
        private String categoryname;
        private String plot;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user, so onPostExecute dismisses it on each
            // path, including the exception handler.
            pDialog = new ProgressDialog(PurchasedActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Runs on a worker thread; no view may be touched here.
            UserFunction userFunction = new UserFunction();
            JSONObject json;
            String token="YOUR_API_TOKEN";
            // The response goes straight to onPostExecute; if it is null, the first getString
            // there throws and the catch block dismisses the dialog.
            json = userFunction.purchasedBookList(token,customer_id);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonobject) {
            super.onPostExecute(jsonobject);
            try {
             // The lists are recreated on every response, so rows from an earlier run are never
             // carried over.
             OrderedChapterList = new ArrayList<ChapterOrderDetail>();
             OrderedStoryList = new ArrayList<StoryOrderDetail>();
                // org.json's getString throws JSONException for a missing key instead of returning
                // null, so this test passes whenever "status" exists and a missing key ends up in
                // the catch block.
                if (jsonobject.getString("status") != null) {
                    pDialog.dismiss();
                    String res = jsonobject.getString("status");
                    // "1" selects the success branch and "0" the no-purchases branch; a
                    // non-numeric status throws NumberFormatException into the catch, and any
                    // other number only dismisses the dialog, leaving all sections hidden.
                    if (Integer.parseInt(res) == 1) {
                        // getJSONArray throws when the key is missing, which aborts parsing before
                        // the chapters are read as well.
                        jsonarray_getstoryorderlist = jsonobject.getJSONArray("story_order_data");
                        if (jsonarray_getstoryorderlist.length() != 0) {
                            rel_books.setVisibility(View.VISIBLE);
                            no_data_found.setVisibility(View.GONE);
                            // Each element becomes one StoryOrderDetail; every key must be
                            // present, because a missing one throws and stops the loop, so later
                            // rows and the whole chapter section are skipped.
                            for (int i = 0; i < jsonarray_getstoryorderlist.length(); i++) {
                                StoryOrderDetail objItem = new StoryOrderDetail();
                                jsonobject_getstorylist = jsonarray_getstoryorderlist.getJSONObject(i);
                                objItem.setStory_id(jsonobject_getstorylist.getString("id"));
                                objItem.setStorytitle(jsonobject_getstorylist.getString("story_title"));
                                objItem.setAuthor(jsonobject_getstorylist.getString("author"));
                                objItem.setStory_price(jsonobject_getstorylist.getString("story_price"));
                                objItem.setCover_image(jsonobject_getstorylist.getString("cover_image"));
                                OrderedStoryList.add(objItem);
                            }
                            // The book adapter is attached only when at least one book exists, so
                            // with zero books the book list has no adapter.
                            adapter = new BookOrderListAdapter(PurchasedActivity.this, OrderedStoryList, customer_id);
                            book_recyclerView.setAdapter(adapter);
                        }
                        // Chapters are parsed whether or not any books were found; a user with
                        // only chapter purchases sees just the chapter section.
                        jsonarray_getchapterorderlist = jsonobject.getJSONArray("chapter_order_data");
                        if (jsonarray_getchapterorderlist.length() != 0)
                        {
                            rel_chapters.setVisibility(View.VISIBLE);
                            no_data_found.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                            for (int i = 0; i < jsonarray_getchapterorderlist.length(); i++)
                            {
                                ChapterOrderDetail objItem = new ChapterOrderDetail();
                                jsonobject_getchapterlist = jsonarray_getchapterorderlist.getJSONObject(i);
                                // Chapter rows read the story id from "story_id", while book rows
                                // above read it from "id".
                                objItem.setStory_id(jsonobject_getchapterlist.getString("story_id"));
                                objItem.setStorytitle(jsonobject_getchapterlist.getString("story_title"));
                                objItem.setAuthor(jsonobject_getchapterlist.getString("author"));
                                objItem.setCover_image(jsonobject_getchapterlist.getString("cover_image"));
                                objItem.setChapter_id(jsonobject_getchapterlist.getString("chapter_id"));
                                objItem.setChapter_title(jsonobject_getchapterlist.getString("chapter_title"));
                                objItem.setChapter_price(jsonobject_getchapterlist.getString("chapter_price"));
                                objItem.setChapter_image(jsonobject_getchapterlist.getString("chapter_image"));
                                OrderedChapterList.add(objItem);
                            }
                        }
                        // Unlike the book list, the chapter adapter is attached even when the
                        // chapter list is empty.
                        chapter_adapter = new ChapterOrderListAdapter(PurchasedActivity.this, OrderedChapterList, customer_id);
                        chapter_recyclerView.setAdapter(chapter_adapter);
                    }
                    else if (Integer.parseInt(res) == 0)
                    {
                        pDialog.dismiss();
                        rel_books.setVisibility(View.GONE);
                        no_data_found.setVisibility(View.VISIBLE);
                        rel_chapters.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                    }
                }
            }
            catch (Exception e)
            {
                // Dismissing here keeps the non-cancelable dialog from blocking the screen after a
                // parse or network failure; sections revealed before the failure remain visible.
                pDialog.dismiss();
                e.printStackTrace();
            }
        }
    }
}
