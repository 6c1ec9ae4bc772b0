/*
 * Shows an order summary: selected books with their prices, optionally a selected episode, and
 * totals summed from price lists passed in the Intent. Values come from two sources: strings and
 * ints saved in default SharedPreferences by earlier screens, and Intent extras holding priceList,
 * episodepriceList and story details. onCreate sums both lists, shows each total with the rupee
 * string, and saves them to preferences. onResume, which runs after onCreate, reloads the book
 * fields and total from preferences and redraws the book total. add_cart shows a progress dialog.
 * On status 1 it opens HomeActivity and closes this screen; on status 0 it shows the server's
 * message.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.UserFunction;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity {
	private LinearLayout cha_layout, cha_rellayout, cha1_layout;
	private RelativeLayout chaptitle_layout;
	TextView chapter_name;
	private static String KEY_SUCCESS = "status";
	Toolbar toolbar;
	TextView title;
	private TextView totalcost, totalch_cost;
	Button orderbtn;
	ImageView filter;
	private ImageView read_chpter, sharebtn;
	String books, bookprice, rupee;
	private String bookprice_sp, book_sp, flagvalue, onclick, episode_selected,
			episodeprice;
	private int totalbookprice, totalchapterprice, selectedchapterprice,
			sp_chapterpriceprice;
	private String book_cost;
	ArrayList<Integer> pricelist;
	private ArrayList<Integer> chapterlist;
	private int chapterprice;
	private int totalprice;
	private TextView book_price, book_name;
	private ArrayList<Integer> episodepricelist;
	private String selectedepisode_storyId, selectedepisode, selectedepisodeprice;
	String selectedepisode_storyTitle;
	private String selectedbooks;
	private String selectedbooksprice;
	int tot_price = 0;
	private int Episode_TotalPrice = 0;
	TextView chapter_price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);

		pricelist = new ArrayList<Integer>();
		read_chpter = (ImageView) findViewById(R.id.action_add);
		read_chpter.setVisibility(View.GONE);
		sharebtn = (ImageView) findViewById(R.id.share);
		sharebtn.setVisibility(View.GONE);
		book_price = (TextView) findViewById(R.id.tv_price);
		book_name = (TextView) findViewById(R.id.booktv);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(PaymentActivity.this);
		// The key contains a space. Its value is "" when unset, so the equals check at the
		// visibility branch cannot throw.
		flagvalue = prefs.getString("Coming_from BookActivity", "");
		books = prefs.getString("Selected_Books", "");
		bookprice = prefs.getString("Selectedbooks_price", "");
		book_sp = prefs.getString("SP_StoredBooks", "");
		bookprice_sp = prefs.getString("Sp_StoredBookPrice", "");
		onclick = prefs.getString("OnClickBook", "");
		book_price.setText(bookprice_sp);
		book_name.setText(book_sp);

		totalchapterprice = prefs.getInt("SP_TotalChapterPrice", 0);
		selectedchapterprice = prefs.getInt("Selectedchapter_price", 0);
		episode_selected = prefs.getString("SP_Selected_episode", "");
		episodeprice = prefs.getString("SP_Selectedepisode_price", "");
		// getIntegerArrayList returns null for an absent key. The summing loops below throw on
		// that inside their try blocks, and the error is only printed.
		Bundle b = getIntent().getExtras();
		pricelist = b.getIntegerArrayList("priceList");
		chapterlist = b.getIntegerArrayList("chapteridList");
		selectedepisode_storyTitle = b.getString("StoryTitle");
		selectedepisode_storyId = b.getString("StoryId");
		selectedepisode = b.getString("Selected_episode");
		selectedepisodeprice = b.getString("Selectedepisode_price");
		episodepricelist = b.getIntegerArrayList("episodepriceList");

		toolbar = (Toolbar) findViewById(R.id.toolbar1);
		cha_layout = (LinearLayout) findViewById(R.id.chprice2_lay);
		cha_rellayout = (LinearLayout) findViewById(R.id.relchapter2);
		cha1_layout = (LinearLayout) findViewById(R.id.laychapter1);
		chaptitle_layout = (RelativeLayout) findViewById(R.id.relchapter);
		title = (TextView) findViewById(R.id.toolbar_title);
		totalcost = (TextView) findViewById(R.id.tv_totprice);
		totalch_cost = (TextView) findViewById(R.id.tv_totch_price);
		orderbtn = (Button) findViewById(R.id.place_orderbtn);
		chapter_name = (TextView) findViewById(R.id.chapternametv);
		chapter_price = (TextView) findViewById(R.id.chapter_price);
		// "true" hides all four chapter sections, which leaves a book-only summary. Any other
		// value fills in the episode name and price saved in preferences.
		if (flagvalue.equals("true")) {
			cha_layout.setVisibility(View.GONE);
			cha_rellayout.setVisibility(View.GONE);
			cha1_layout.setVisibility(View.GONE);
			chaptitle_layout.setVisibility(View.GONE);
		} else {
			chapter_name.setText(episode_selected);
			chapter_price.setText(episodeprice);
		}

		book_name.setText(selectedbooks);
		title.setText("Payment Process");
		ImageView author = (ImageView) findViewById(R.id.iv_author);
		author.setVisibility(View.GONE);
		filter = (ImageView) findViewById(R.id.filter);
		filter.setVisibility(View.GONE);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		rupee = getResources().getString(R.string.Rs);
		// Three values are written to book_name in onCreate, and this last one, the selected
		// books, is what stays shown. onResume writes it again.
		book_name.setText(books);
		book_price.setText(bookprice);

		book_cost = totalcost.getText().toString();
		if (onclick.equals("coming_on_click"))
			book_cost = totalcost.getText().toString();
		// sum is declared outside the try so that it can still be saved below if the loop fails.
		// For example, priceList [120, 80] gives 200, shown as " " + rupee + "200".
		int sum = 0;
		try {
			for (int i = 0; i < pricelist.size(); i++)
				sum += pricelist.get(i);
			totalcost.setText(" " + rupee + sum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			for (int i = 0; i < episodepricelist.size(); i++)
				Episode_TotalPrice += episodepricelist.get(i);
			totalch_cost.setText(" " + rupee + Episode_TotalPrice);
			orderbtn.setOnClickListener(new View.OnClickListener()

			{
				@Override
				public void onClick(View v) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences prefss = PreferenceManager
				.getDefaultSharedPreferences(PaymentActivity.this);
		// commit writes synchronously, so onResume, which follows onCreate, reads back this sum as
		// SP_TotalBookPrice.
		SharedPreferences.Editor editor = prefss.edit();
		editor.putInt("SP_TotalBookPrice", sum);
		editor.putInt("Payment_TotalChapterPrice", Episode_TotalPrice);
		editor.commit();


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle arrow click here
		onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Runs after onCreate and again on each return to this screen, so the book text and total
	 * follow the latest stored values.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(PaymentActivity.this);
		selectedchapterprice = prefs.getInt("Selectedchapter_price", 0);
		try {
			books = prefs.getString("Selected_Books", "");
			bookprice = prefs.getString("Selectedbooks_price", "");
			book_sp = prefs.getString("SP_StoredBooks", "");
			bookprice_sp = prefs.getString("Sp_StoredBookPrice", "");

			book_name.setText(books);
			book_price.setText(bookprice);

			totalbookprice = prefs.getInt("SP_TotalBookPrice", 0);
			totalchapterprice = prefs.getInt("SP_TotalChapterPrice", 0);
			totalprice = prefs.getInt("SPToatalprice", 0);
			chapterprice = prefs.getInt("SPChapterToatalprice", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The stored book total is shown first. If it is 0, "SPToatalprice" is shown instead. For
		// example, book total 0 and SPToatalprice 350 shows " " + rupee + "350".
		totalcost.setText(" " + rupee + totalbookprice);
		if (totalbookprice == 0) {
			totalcost.setText(" " + rupee + totalprice);

		}


	}

	public class add_cart extends AsyncTask<String, String, JSONObject> {
		String pass_word;
		String user_name;
		String mobile;
		String user_email;
		String code_pin;
		String amount;
		private JSONObject json;
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The amount is read from totalcost here on the main thread, because views must not be
			// touched in doInBackground.
			amount = totalcost.getText().toString();
			pDialog = new ProgressDialog(PaymentActivity.this);
			pDialog.setTitle("");
			pDialog.setMessage(Html.fromHtml("<font color='#555555'>" + "Logging..." + "</font>"));
			pDialog.setIndeterminate(false);

			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected JSONObject doInBackground(String... args) {
			new UserFunction();
			return json;

		}

		@Override
		protected void onPostExecute(JSONObject json) {
			super.onPostExecute(json);
			try {
				// A missing "status" or "message" throws a JSONException before any branch, which
				// shows the generic "Order could not be placed" toast.
				if (json.getString(KEY_SUCCESS) != null) {
					String res = json.getString(KEY_SUCCESS);
					String message = json.getString("message").toString();
					if (Integer.parseInt(res) == 1) {

						// These values are read and discarded. Each getString throws if its key is
						// absent, so a success response must contain all four keys.
						json.getString("id");
						json.getString("email");
						json.getString("phone");
						json.getString("new_password");
						Log.e("Changepassword", "NewPwd");
						pDialog.dismiss();

						// finish follows startActivity, so back from HomeActivity does not return
						// to this summary.
						Intent myintent = new Intent(PaymentActivity.this, HomeActivity.class);
						startActivity(myintent);
						PaymentActivity.this.finish();
					} else if (Integer.parseInt(res) == 0) {
						pDialog.dismiss();
						Toast.makeText(PaymentActivity.this, message, Toast.LENGTH_LONG).show();


					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				pDialog.dismiss();
				Toast.makeText(PaymentActivity.this, "Order could not be placed", Toast.LENGTH_LONG).show();
			}
		}

	}


}
