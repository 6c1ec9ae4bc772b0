/*
 * Shows a block of server text in a WebView and lets the signed-in user post a review of a
 * chapter. onCreate reads the story id, story title, user id and user name from default shared
 * preferences, and the chapter id and episode title from the launching intent's extras. It fills
 * the header fields and starts about_detail, which fetches text on a background thread and renders
 * it into the WebView. Each submit click runs submit_review, which sends the story id, chapter id,
 * user id and typed comment through UserFunction. On status 1 it opens HomeActivity and closes
 * this screen.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.UserFunction;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadersCornerActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Filled once in onCreate. submit_review's background thread later reads storyid,
     * flag_chapterid and login_id to build its request.
     */
    private String storyid, storytitle, flag_chapterid, login_id, login_username, episodetitle;
    TextView title;

    private WebView  view;

    private TextView et_username, et_bookname, et_chaptername;
    private EditText et_comment;

    /**
     * JSON key holding the response status code. Both tasks read its value as an integer, where 1
     * means success and 0 means failure.
     */
    private static String KEY_SUCCESS = "status";

    private Button submitbtn;

    ImageView filter, sharebtn, read_chpter, addreviewbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readers_corner);
        // Setup is split into two try blocks, so an exception here is logged and the second block
        // still runs. For example, getExtras() returns null when the intent has no extras, and the
        // getString call then throws.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar1);
            setSupportActionBar(toolbar);

            // Preference values fall back to "" when a key is absent. The two intent extras have
            // no fallback.
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            storyid = settings.getString("Story_id", "");
            storytitle = settings.getString("Story_Title","");
            flag_chapterid = getIntent().getExtras().getString("ChapterId");
            login_id = settings.getString("loginUserid", "");
            episodetitle = getIntent().getExtras().getString("EpisodeTitle");
            login_username = settings.getString("loginUserName", "");

            ImageView authorimg = (ImageView) findViewById(R.id.iv_author);
            authorimg.setVisibility(View.GONE);

            filter = (ImageView) findViewById(R.id.filter);
            sharebtn = (ImageView) findViewById(R.id.share);
            addreviewbtn = (ImageView) findViewById(R.id.action_add);
            submitbtn = (Button) findViewById(R.id.submitbtn);
            et_comment = (EditText) findViewById(R.id.et_content);

            et_username = (TextView) findViewById(R.id.et_username);
            et_bookname = (TextView) findViewById(R.id.et_bookname);
            et_chaptername = (TextView) findViewById(R.id.et_chaptername);

            et_username.setText(login_username);
            // The stored title may contain HTML markup, and Html.fromHtml turns it into styled
            // text instead of showing raw tags.
            et_bookname.setText(Html.fromHtml(storytitle));
            // The task starts before the WebView is looked up further down. This works because
            // onPostExecute is posted to the main thread, which cannot run it until onCreate
            // returns, and view is assigned by then.
            new about_detail().execute();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            et_chaptername.setText(episodetitle);
            // Each click starts a fresh submit_review, which captures the comment text as it is at
            // that moment.
            submitbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new submit_review().execute();
                }
            });

            // These toolbar icons belong to a shared layout and have no use on this screen.
            sharebtn.setVisibility(View.GONE);
            filter.setVisibility(View.GONE);
            addreviewbtn.setVisibility(View.GONE);

            title = (TextView) findViewById(R.id.toolbar_title);
            title.setText("Readers Corner");

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            view = (WebView) findViewById(R.id.textContent);
            // A transparent background lets the layout show behind the white text that
            // about_detail writes into the page.
            view.setBackgroundColor(Color.TRANSPARENT);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every menu item, including the Up arrow, is handled as a back press.
     */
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

    // Hides the soft keyboard when touching outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View view = getCurrentFocus();
        // Acts only on finger lift or move, and only when the focused view is an EditText whose
        // class is not one of WebView's internal input views.
        if (view != null&&(ev.getAction()==MotionEvent.ACTION_UP||ev.getAction()==MotionEvent.ACTION_MOVE)&&view instanceof EditText&&!view.getClass().getName().startsWith("android.webkit.")) {
            int[] scrcoords = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Converts raw screen coordinates into the view's parent space. For example, with the
            // view at screen x 100 and getLeft 20, a touch at raw x 50 gives 50 + 20 - 100 = -30.
            // That is left of 20, so the keyboard is hidden.
            float x = ev.getRawX() + view.getLeft() - scrcoords[0];
            float y = ev.getRawY() + view.getTop() - scrcoords[1];
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom())
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((this.getWindow().getDecorView().getApplicationWindowToken()), 0);
        }
        // The event is always passed on, so normal touch handling still happens after the keyboard
        // check.
        return super.dispatchTouchEvent( ev );
    }

    //about_detail AsyncTask
    public class about_detail extends AsyncTask<String, String, JSONObject>
    {
        private ProgressDialog pDialog;

        private JSONArray jsonarray_getaboutdetail;
        private ArrayList<Object> detail_list;
        private JSONObject jsonobject_aboutdetail;
        private String content;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is cancelable, so the user can close it with back while the request keeps
            // running.
            pDialog = new ProgressDialog(ReadersCornerActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>"+"Loading..."+"</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected JSONObject doInBackground(String... args) {

            UserFunction abtdetail = new UserFunction();
            // Runs off the main thread, and its return value is handed to onPostExecute on the
            // main thread.
            return abtdetail.aboutdetail("YOUR_API_KEY");
        }

        @Override
        protected void onPostExecute(JSONObject jObj) {
            super.onPostExecute(jObj);
            try {
                // getString throws JSONException when "status" is absent. The catch below only
                // logs that.
                if (jObj.getString(KEY_SUCCESS) != null) {
                    pDialog.dismiss();
                    String res = jObj.getString(KEY_SUCCESS);
                    // The status string is parsed as an int. On 1 the content is rendered, and on
                    // 0 the already dismissed dialog is dismissed again. Any other number changes
                    // nothing.
                    if(Integer.parseInt(res) == 1){
                        jsonarray_getaboutdetail = jObj.getJSONArray("about_detail");
                        detail_list = new ArrayList<>();

                        // Every pass reloads the WebView with a complete page, so only the last
                        // load stays visible.
                        for (int i = 0; i < jsonarray_getaboutdetail.length(); i++) {
                            jsonobject_aboutdetail = jsonarray_getaboutdetail.getJSONObject(1);

                            // Html.fromHtml followed by toString drops styling and decodes
                            // entities. The plain text is then wrapped in a page with justified,
                            // white, 15px text.
                            content = Html.fromHtml(jsonobject_aboutdetail.getString("content")).toString();
                            String data ="<html><body style=text-align:justify;color:#ffffff;font-size:15px>" +
                                    "<p align=\"justify\">" + content + "</p> " +
                                    "</body></html>";
                            // A null base URL and explicit utf-8 encoding are passed along with
                            // the HTML string.
                            view.loadDataWithBaseURL(null,data,"text/html","utf-8",null);
                        }

                    } else if(Integer.parseInt(res) == 0){
                        pDialog.dismiss();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    //submit add review AsyncTask
    public class submit_review extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        /**
         * Copied from the EditText in onPreExecute on the main thread, so doInBackground works
         * with the string and does not touch the view.
         */
        String comments;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            comments = et_comment.getText().toString();
            pDialog = new ProgressDialog(ReadersCornerActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>"+"Submitting Reviews..."+"</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunction add_review = new UserFunction();
            return add_review.addreview("YOUR_API_KEY", storyid, flag_chapterid,
                    login_id, comments);
        }
        @Override
        protected void onPostExecute(JSONObject jObj) {
            super.onPostExecute(jObj);
            try {
                // A missing "status" or "message" key throws here, and the catch only logs it.
                if (jObj.getString(KEY_SUCCESS) != null) {
                    String res = jObj.getString(KEY_SUCCESS);
                    String msg = jObj.getString("message");
                    pDialog.dismiss();
                    // On success the box is cleared and the server message is shown. HomeActivity
                    // is then started and this activity finished, so it is not left on the back
                    // stack.
                    if(Integer.parseInt(res) == 1){
                        et_comment.setText("");

                        Toast.makeText(ReadersCornerActivity.this,""+msg,Toast.LENGTH_SHORT).show();

                        Intent r_c = new Intent(ReadersCornerActivity.this, HomeActivity.class);
                        startActivity(r_c);
                        finish();

                    }else if(Integer.parseInt(res) == 0){
                        pDialog.dismiss();
                        Toast.makeText(ReadersCornerActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
