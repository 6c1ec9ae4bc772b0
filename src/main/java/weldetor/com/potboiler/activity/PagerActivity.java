/*
 * Shows one chapter's text at a time and steps through a list of chapters with previous and next
 * controls. Chapter ids and names arrive in the launching Intent as parallel lists, along with a
 * start index, "curposition". curpos, id and name are shared state: the click handlers update
 * them, then start a chapterlist task. The task reads id, fetches that chapter off the main thread
 * and shows its HTML content as plain text. Story and reading values, and the login user id copied
 * into GlobalVariable, are read from default SharedPreferences.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.GlobalVariable;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import org.json.JSONObject;

public class PagerActivity extends AppCompatActivity {

	Toolbar toolbar;
	ImageView pager_sharebtn, pager_filter, pager_actionbtn;
	ViewPager viewPager;

	private TextView pager_title, chap_content;
	private TextView previous_story, next_story;
	String name;
	String id;
	private int curpos;
	private int cur_ids;
	String cur_names;
	private static String KEY_SUCCESS = "status";
	String contents;
	private ArrayList<String> chapter_name, chapter_id;
	String storyid, storytitle;
	String chapterId, chapterName, ReadChapter_date, ReadChapter_Time;

	SharedPreferences prefs;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager);

		toolbar = (Toolbar) findViewById(R.id.toolbar_pager);
		setSupportActionBar(toolbar);
		pager_title=(TextView)findViewById(R.id.toolbar_title);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ImageView author = (ImageView) findViewById(R.id.iv_author);
		author.setVisibility(View.GONE);
		pager_filter = (ImageView) findViewById(R.id.filter);
		pager_filter.setVisibility(View.GONE);
		pager_sharebtn = (ImageView) findViewById(R.id.share);
		pager_actionbtn = (ImageView) findViewById(R.id.action_add);
		chap_content=(TextView)findViewById(R.id.chapter_content);
		previous_story=(TextView)findViewById(R.id.prv_txt);
		next_story=(TextView)findViewById(R.id.next_tv);
		pager_sharebtn.setVisibility(View.GONE);
		pager_actionbtn.setVisibility(View.GONE);

		// Everything here shares one try. A missing extra or an out-of-range index only prints the
		// error, so no chapter loads, but the click listeners below are still attached.
		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(PagerActivity.this);
			// Overwrites the global user id with the stored login id, or "" if none was saved.
			GlobalVariable.userid = prefs.getString("loginUserid", "");
			storyid = prefs.getString("Story_id", "");
			storytitle = prefs.getString("Story_Title", "");
			chapterId = prefs.getString("Chapterid", "");
			chapterName = prefs.getString("EpisodeTitle", "");
			ReadChapter_date = prefs.getString("Date", "");
			ReadChapter_Time = prefs.getString("Time", "");
			Intent i = getIntent();
			Bundle b = getIntent().getExtras();
			// getInt gives 0 when the key is absent, so the first chapter is shown by default.
			// Missing extras make b null and throw.
			curpos = b.getInt("curposition");
			chapter_id = i.getStringArrayListExtra("chapterIds");
			chapter_name = i.getStringArrayListExtra("chapterNames");
			// Ids and names are parallel lists read at the same index. For example, curpos 2
			// selects the third id and the third name.
			id = chapter_id.get(curpos);
			name = chapter_name.get(curpos);
			pager_title.setText(name);

			// doInBackground reads the id field when it runs instead of taking an argument, so id
			// must be set before execute.
			new chapterlist().execute();

		}
		catch (Exception e){
			e.printStackTrace();
		}

		previous_story.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// curpos is decremented only after this check, so this handler never moves it
				// below 0.
				if(curpos != 0){
					try{
					curpos = curpos-1;
						id=chapter_id.get(curpos);
						name = chapter_name.get(curpos);
						pager_title.setText(name);

						new chapterlist().execute();
				} catch (Exception e){
					e.printStackTrace();
				}
				}
				else{
					Toast.makeText(PagerActivity.this,
							"You are on First Item of list", Toast.LENGTH_SHORT).show();
				}
			}
		});

		next_story.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

					// The last valid index is size-1. With 5 chapters and curpos 4, a toast is
					// shown and nothing is fetched. A null list throws here and is caught.
					if(curpos>=chapter_id.size()-1){
						Toast.makeText(PagerActivity.this,
								"You are on last Item of list",Toast.LENGTH_SHORT).show();
					}
					else {

						curpos = curpos + 1;
						id=chapter_id.get(curpos);
						name = chapter_name.get(curpos);
						pager_title.setText(name);

						new chapterlist().execute();
					}

				} catch(Exception e){
					e.printStackTrace();
				}

			}
		});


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


	public class chapterlist extends AsyncTask<String, String, JSONObject> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(PagerActivity.this);
			pDialog.setTitle("");
			pDialog.setMessage(Html.fromHtml("<font color='#555555'>" + "Loading..." + "</font>"));
			pDialog.setIndeterminate(false);
			// Back can close this dialog, but the task keeps running and still updates the text
			// when it finishes.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunction bookfunction = new UserFunction();
			return bookfunction.chapterlist("YOUR_API_KEY", id);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			super.onPostExecute(json);
			try {
				Log.e("CHAPTERVALUE", json + "");
				// getInt throws if status is missing or not numeric, which goes to the catch and
				// dismisses the dialog.
				int res = json.getInt(KEY_SUCCESS);

				if (res == 1) {

					pDialog.dismiss();

					contents = json.getString("chapter_content");
					// fromHtml parses the markup, and toString drops its styling, so the chapter
					// is shown as plain text.
					contents = Html.fromHtml(contents).toString();
					chap_content.setText(contents);

				}
				else {
					pDialog.dismiss();
				}
			} catch (Exception e) {
				pDialog.dismiss();
				e.printStackTrace();
			}
		}

	}
}
