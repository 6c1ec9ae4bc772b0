/*
 * Shows a scrolling list of stories fetched from a server, with two toolbar icons that open
 * FilterActivity by author or by category. onCreate wires the toolbar and RecyclerView, starts the
 * storylist task and then loads a banner ad. The task shows a blocking progress dialog and calls
 * UserFunction.booklist off the main thread. Back on the main thread it turns each "story_list"
 * entry into a BookDetail and hands the list, with the "cover_img" array, to a CustomAdapter set
 * on the RecyclerView. Until that response is parsed the RecyclerView has no adapter and shows
 * nothing.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.CustomAdapter;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.BookDetail;
import weldetor.com.potboiler.model.DataModel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenBookActivity extends AppCompatActivity {

	public Typeface font;
	private Toolbar toolbar;
	private ImageView read_chpter, addreviewbtn, sharebtn, filter, book_cover_image;
	static View.OnClickListener myOnClickListener;
	private static ArrayList<Integer> removedItems;
	private RecyclerView recyclerView;
	private CustomAdapter adapter;
	private JSONObject jsonobject_booklist;
	public List<BookDetail> booklist;
	private JSONArray jsonarray_getbooklist;
	TextView title;
	private static String KEY_SUCCESS = "status";
	private static ArrayList<DataModel> data;
	private AdView mBannerAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_book);

		toolbar = (Toolbar) findViewById(R.id.toolbar1);
		book_cover_image = (ImageView) findViewById(R.id.cover_image);
		setSupportActionBar(toolbar);
		ImageView author = (ImageView) findViewById(R.id.iv_author);
		filter = (ImageView) findViewById(R.id.filter);
		sharebtn = (ImageView) findViewById(R.id.share);
		addreviewbtn = (ImageView) findViewById(R.id.action_add);
		sharebtn.setVisibility(View.GONE);
		read_chpter = (ImageView) findViewById(R.id.action_add);

		read_chpter.setVisibility(View.GONE);
		author.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myintent = new Intent(OpenBookActivity.this, FilterActivity.class);
				// The two launches differ only in this extra: "author" here, "category" in the
				// filter icon's handler.
				myintent.putExtra("filter_via","author");
					startActivity(myintent);
			}
		});
		filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent myintent = new Intent(OpenBookActivity.this, FilterActivity.class);
				myintent.putExtra("filter_via","category");
					startActivity(myintent);

			}
		});

		title = (TextView) findViewById(R.id.toolbar_title);
		title.setText("Open Book");

		// Taps on the up arrow arrive in onOptionsItemSelected below.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		// Lets the RecyclerView skip re-measuring itself when its adapter contents change.
		recyclerView.setHasFixedSize(true);

		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());


		// The request runs asynchronously, so onCreate carries on and loads the ad while the list
		// is still loading.
		new OpenBookActivity.storylist().execute();
		// mBannerAd must be looked up before showBannerAd, which uses it.
		mBannerAd= (AdView)findViewById(R.id.banner_AdView);
		showBannerAd();


	}



	/**
	 * Any menu item, the up arrow included, leads to back navigation before the default handling
	 * runs.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle arrow click here
		onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	public class storylist extends AsyncTask<String, String, JSONObject> {

		private ProgressDialog pDialog;
		private JSONArray jsonarray_getbookcoverlist;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(OpenBookActivity.this);
			pDialog.setTitle("");
			pDialog.setMessage(Html.fromHtml("<font color='#555555'>" + "Loading..." + "</font>"));
			pDialog.setIndeterminate(false);
			// The dialog cannot be closed by the user. Every path through onPostExecute dismisses
			// it: at the status check, or in the catch when json is null or a key is missing.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunction bookfunction = new UserFunction();
			// The result goes to onPostExecute. A null result throws there and is handled by the
			// catch.
			return bookfunction.booklist("YOUR_API_KEY");

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			super.onPostExecute(json);
			try {
				// A new list is built on each run, so entries from an earlier response are not
				// carried over.
				booklist = new ArrayList<BookDetail>();


				if (json.getString(KEY_SUCCESS) != null) {

					pDialog.dismiss();
					String res = json.getString(KEY_SUCCESS);
					// The status arrives as a string and is parsed. For "1" the list is built. "0"
					// only dismisses the dialog. Any other number, for example "2", leaves the
					// RecyclerView without an adapter.
					if (Integer.parseInt(res) == 1) {
						jsonarray_getbookcoverlist = json.getJSONArray("cover_img");
						Log.e("COVERIMAGE",jsonarray_getbookcoverlist+"");
						jsonarray_getbooklist = json.getJSONArray("story_list");

						// Each entry needs all eight keys. One missing key throws, and because the
						// adapter is set only after the loop, no stories are shown at all.
						for (int i = 0; i < jsonarray_getbooklist.length(); i++) {
							jsonobject_booklist = jsonarray_getbooklist.getJSONObject(i);
							BookDetail booklistdetails = new BookDetail();
							booklistdetails.setStory_title(jsonobject_booklist.getString("story_title"));
							booklistdetails.setId_(jsonobject_booklist.getString("id"));
							booklistdetails.setCategory_id(jsonobject_booklist.getString("category_id"));
							booklistdetails.setStory_price(jsonobject_booklist.getString("story_price"));
							booklistdetails.setImage(jsonobject_booklist.getString("cover_image"));
							booklistdetails.setDate(jsonobject_booklist.getString("date_create"));
							booklistdetails.setBookauthor(jsonobject_booklist.getString("author"));
							booklistdetails.setPlot(jsonobject_booklist.getString("plot"));
							booklist.add(booklistdetails);

						}
						// Cover images go to the adapter as a separate array, apart from each
						// story's own "cover_image" string.
						adapter = new CustomAdapter(OpenBookActivity.this, booklist, jsonarray_getbookcoverlist);

						recyclerView.setAdapter(adapter);

					} else if (Integer.parseInt(res) == 0) {
						pDialog.dismiss();


					}
					Log.e("BOOKVALUE", booklist + "");

				}
			} catch (Exception e) {
				pDialog.dismiss();
				e.printStackTrace();
			}
		}

	}

	/**
	 * loadAd is asynchronous, so the banner fills in once the ad arrives, after onCreate has
	 * returned.
	 */
	private void showBannerAd() {
		/**
		 * create the ad request and load the ad into banner ad view
		 */
		AdRequest adRequest = new AdRequest.Builder()
				// Add a test device to show Test Ads
				.addTestDevice("83CE1524A758863F8A18782747CD5")
				.build();
		mBannerAd.loadAd(adRequest);

	}

}
