/*
 * Lets a logged-in user enroll in a competition with name, age, school and year, and replaces the
 * form with their registration id once the server reports one. onCreate binds the views, reads the
 * user id from default SharedPreferences under "loginUserid" and wires the buttons. onResume
 * starts competition_list every time the screen comes to the front; it asks the server for the
 * user's competitor record and hides the form if a registration id is returned. The submit button
 * starts competition, which copies the fields into activity fields on the UI thread, sends them,
 * and on success shows a bottom sheet that leads to story submission. Both tasks read the userid
 * set in onCreate, which runs before onResume, so it is set before either request.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.CompetitionListAdapter;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.CompetitionList;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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

public class CompetitionActivity extends AppCompatActivity {

	private Toolbar mToolbar;
	private ImageView logo_img,label_img;
	private TextView text_view;
	private LinearLayout lin,main_lay,sub_lay;
	private Animation animBlink;
	private Button view_btn,add_btn;
	/**
	 * mona_registration_id is filled by competition_list. competition_registration_id is filled by
	 * competition and read later by the bottom sheet's "Submit Story" listener.
	 */
	private String regId,flag,mona_registration_id,competition_registration_id;
	private EditText cmp_name,cmp_age,cmp_school,cmp_year;
	/**
	 * Both tasks read this key and parse its value as an integer: 1 means success and 0 means
	 * failure.
	 */
	private static String KEY_SUCCESS = "status";
	String userid;
	SharedPreferences prefs;
	TextView title;
	ImageView filter, edit,share;
	Button submit;
	TextView fee;
	/**
	 * competition.onPreExecute fills these on the UI thread so that doInBackground never touches
	 * the EditTexts from a worker thread.
	 */
	String name_cmp,school_cmp,year_cmp,age_cmp,year_fee;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_competition);
		mToolbar = (Toolbar) findViewById(R.id.toolbar_competition);
		setSupportActionBar(mToolbar);
		title = (TextView) findViewById(R.id.toolbar_title);
		title.setText("Competition Zone");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		logo_img = (ImageView) findViewById(R.id.logoimage);
		label_img = (ImageView) findViewById(R.id.label);
		filter = (ImageView) findViewById(R.id.filter);
		edit = (ImageView) findViewById(R.id.action_add);
		share = (ImageView) findViewById(R.id.share);
		main_lay = (LinearLayout) findViewById(R.id.linear_bg);
		sub_lay = (LinearLayout) findViewById(R.id.btn_submit);
		ImageView author = (ImageView) findViewById(R.id.iv_author);
		author.setVisibility(View.GONE);
		filter.setVisibility(View.GONE);
		share.setVisibility(View.GONE);
		prefs = PreferenceManager.getDefaultSharedPreferences(CompetitionActivity.this);
		// If no login is stored this is an empty string, and that value is sent unchanged in both
		// requests.
		userid = prefs.getString("loginUserid","");
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CompetitionActivity.this,CompetitionListActivity.class);
				startActivity(intent);
			}
		});

		cmp_name = (EditText) findViewById(R.id.et_name1);
		cmp_age = (EditText) findViewById(R.id.et_age1);
		cmp_school = (EditText) findViewById(R.id.et_school1);
		cmp_year = (EditText) findViewById(R.id.et_year1);
		fee = (TextView) findViewById(R.id.fee_text1);
		submit = (Button) findViewById(R.id.submitbtn1);

		// This underlined label is only for display. The request itself sends the fixed string
		// "10" as the fee.
		fee.setText(Html.fromHtml("<u>Fee Rs10/</u>"));
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A fresh task is needed on every click because an AsyncTask instance can be
				// executed only once, so each click sends another request.
				new competition().execute();
			}
		});

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_lay);
		// Starting from the root layout makes every non-EditText view in the tree dismiss the
		// keyboard when touched.
		setupUI(relativeLayout);
	}

	// Hides the soft keyboard when touching anything outside an EditText
	public void setupUI(View view) {
		// EditTexts get no listener, so tapping a field still brings up the keyboard. Returning
		// false lets the touch continue to the view's normal handling.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hidekeyboard(view);
					return false;
				}
			});
		}

		// A container also gets its own listener above, and then each child is processed by the
		// same recursion, depth first.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	public void hidekeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The touched view's window token identifies the window whose soft keyboard is hidden. The
		// flag 0 means no extra hide options.
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// The add item from the shared menu is hidden on this screen.
		MenuItem addMenuItem = menu.findItem(R.id.action_add);
		addMenuItem.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.rules) {
			startActivity(new Intent(CompetitionActivity.this, RulesActivity.class));
			return true;
		}
		if (id == R.id.results) {
			startActivity(new Intent(CompetitionActivity.this, ResultsActivity.class));
			return true;
		}
		// Any item that is not rules or results goes back, and that includes the toolbar's up
		// arrow.
		onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected  void onResume() {
		super.onResume();
		// Only prefs is re-read here. userid keeps the value it was given in onCreate.
		prefs = PreferenceManager.getDefaultSharedPreferences(CompetitionActivity.this);

		// Because this runs on every resume, returning from another screen re-checks whether the
		// user is already registered.
		new competition_list().execute();
	}

	public class competition extends AsyncTask<String,String,JSONObject>{
		private ProgressDialog pDialog;
		String user_email,pass_word,user_name,code_pin,mobile;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The form values are captured before the dialog appears, so edits made during the
			// request are not sent.
			name_cmp = cmp_name.getText().toString();
			age_cmp = cmp_age.getText().toString();
			school_cmp = cmp_school.getText().toString();
			year_cmp = cmp_year.getText().toString();
			year_fee = fee.getText().toString();
			pDialog = new ProgressDialog(CompetitionActivity.this);
			pDialog.setTitle("");
			pDialog.setMessage(Html.fromHtml("<font color='#555555'>Please Wait...</font>"));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... strings) {
			UserFunction userFunction = new UserFunction();
			// The arguments are the key, the user id, the four form values, and a fixed fee of
			// "10".
			return userFunction.poll_competition("YOUR_API_KEY",userid,name_cmp,age_cmp,school_cmp,year_cmp,"10");
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);

			try {
				// org.json's getString throws JSONException when the key is missing, and the catch
				// below only prints that exception.
				if (jsonObject.getString(KEY_SUCCESS) != null) {
					String status = jsonObject.getString(KEY_SUCCESS);
					String message = jsonObject.getString("message");
					// On status 1 the form is cleared and the returned compt_reg_id is shown in a
					// bottom sheet.
					if (Integer.parseInt(status) == 1) {
						pDialog.dismiss();
						competition_registration_id = jsonObject.getString("compt_reg_id");
						cmp_name.setText("");
						cmp_age.setText("");
						cmp_school.setText("");
						cmp_year.setText("");

						// The layout is inflated with no parent because the dialog becomes its
						// container through setContentView.
						View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
						TextView backup = (TextView) view.findViewById(R.id.txt_backup);
						TextView detail = (TextView) view.findViewById(R.id.txt_detail);

						final Dialog mBottomSheetDialog = new Dialog(CompetitionActivity.this, R.style.MaterialDialogSheet);
						mBottomSheetDialog.setContentView(view);
						mBottomSheetDialog.setCancelable(true);
						// The window is set to full width and content height and pinned to the
						// bottom, which makes the plain Dialog look like a bottom sheet.
						mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
						mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
						mBottomSheetDialog.show();

						// For example, a compt_reg_id of "A12" produces "...Registration Number
						// is:A12", with no space before the id.
						backup.setText("Thankyou for your Enrollment. Your Registration Number is:"+competition_registration_id);
						backup.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								mBottomSheetDialog.dismiss();

							}
						});

						detail.setText("Submit Story");
						detail.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// The id is passed both as the CMPREGID extra and in preferences,
								// along with "Key"="True". commit() writes synchronously before
								// the next activity starts. finish() removes this screen from the
								// back stack.
								Intent intent = new Intent(CompetitionActivity.this, AddStoryActivity.class);
								intent.putExtra("CMPREGID",competition_registration_id);
								SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CompetitionActivity.this).edit();
								editor.putString("CMPREGID",competition_registration_id);
								editor.putString("Key","True");
								editor.commit();
								startActivity(intent);
								mBottomSheetDialog.dismiss();
								finish();
							}
						});
					} else if (Integer.parseInt(status) == 0) {
						pDialog.dismiss();
						Toast.makeText(CompetitionActivity.this,message, Toast.LENGTH_LONG).show();
					}
				}

			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the user's competitor record. If that record has a registration id, this task switches
	 * the screen from the form to the id display.
	 */
	public class competition_list extends AsyncTask<String,String,JSONObject>{
		private ProgressDialog pDialog;
		String user_email,pass_word;
		private CompetitionListAdapter adapter;
		private ArrayList<CompetitionList> competitionlist;
		private JSONObject jsonobject_complist,jsonobject_competitor;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(CompetitionActivity.this);
			pDialog.setTitle("");
			pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... strings) {
			UserFunction userFunction = new UserFunction();
			return userFunction.competitionlist("YOUR_API_KEY", userid);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);

			try {
				if (jsonObject.getString(KEY_SUCCESS) != null) {
					pDialog.dismiss();
					String status = jsonObject.getString(KEY_SUCCESS);
					// The "competitor_data" object must exist for status 1. An empty compt_reg_id
					// leaves the form visible.
					if (Integer.parseInt(status) == 1) {
						jsonobject_competitor = jsonObject.getJSONObject("competitor_data");

						{
							mona_registration_id = jsonobject_competitor.getString("compt_reg_id").toString();
							if(!mona_registration_id.isEmpty()) {
								// The logo, label, form and submit area are hidden, and the
								// text_lay block is shown with a blinking message such as "Your
								// Registration Id   is:A12".
								logo_img.setVisibility(View.GONE);
								label_img.setVisibility(View.GONE);
								main_lay.setVisibility(View.GONE);
								sub_lay.setVisibility(View.GONE);
								lin = (LinearLayout) findViewById(R.id.text_lay);
								text_view = (TextView) findViewById(R.id.textview1);
								lin.setVisibility(View.VISIBLE);
								text_view.setText("Your Registration Id   is:" + mona_registration_id);
								// The blink animation comes from R.anim.blink and is started on
								// the id text.
								animBlink = AnimationUtils.loadAnimation(CompetitionActivity.this, R.anim.blink);
								text_view.setVisibility(View.VISIBLE);
								text_view.startAnimation(animBlink);
							}
						}
					}
					else if (Integer.parseInt(status) == 0) {
						pDialog.dismiss();
					}
				}

			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
