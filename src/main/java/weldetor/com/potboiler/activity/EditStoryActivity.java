/*
 * Pre-fills an edit form from the launching intent's extras. The registration id, date and status
 * fields are read-only, while the title and content can be edited. The update button starts
 * update_story, which reads the form on the UI thread and sends it with the story and category ids
 * to UserFunction.updatestorylist. On status 1 it opens CompetitionListActivity and finishes, and
 * on status 0 it shows the server's message. Touching outside a focused field hides the soft
 * keyboard.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.CompetitionListAdapter;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.CompetitionList;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditStoryActivity extends AppCompatActivity {
    /**
     * Name of the response field that holds the numeric result.
     */
    private static String KEY_SUCCESS = "status";
    /**
     * id and catid are not shown in the form and are only passed through to the update request.
     */
    String title1,regid,date,status,content,id,catid;
    EditText title_et,regid_et,date_et,status_et,content_et;
    Button update_btn;
    TextView title;
    Toolbar toolbar;
    ImageView sharebtn,filter,addreviewbtn,read_chpter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_story);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);

        final ImageView book_author = (ImageView) findViewById(R.id.iv_author);
        book_author.setVisibility(View.GONE);
        filter = (ImageView) findViewById(R.id.filter);
        sharebtn = (ImageView) findViewById(R.id.share);
        addreviewbtn = (ImageView) findViewById(R.id.action_add);
        sharebtn.setVisibility(View.GONE);
        filter.setVisibility(View.GONE);
        // Uses the same view id as addreviewbtn, so both fields refer to one view.
        read_chpter=(ImageView)findViewById(R.id.action_add);
        read_chpter.setVisibility(View.GONE);
        title=(TextView)findViewById(R.id.toolbar_title);
        title.setText("Edit/Update");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent i=getIntent();
        title_et=(EditText)findViewById(R.id.storytitle);
        regid_et=(EditText)findViewById(R.id.regid);
        date_et=(EditText)findViewById(R.id.date);
        status_et=(EditText)findViewById(R.id.status);
        content_et=(EditText)findViewById(R.id.content);

        // Locks these three so they show the values from the intent but the user can only change
        // title and content.
        disableEditText(regid_et);
        disableEditText(date_et);
        disableEditText(status_et);


        id=i.getStringExtra("id");
        catid=i.getStringExtra("categ_id");
        title1=i.getStringExtra("title");
        title_et.setText(title1);

        regid=i.getStringExtra("regid");
        regid_et.setText(regid);

        date=i.getStringExtra("date");
        date_et.setText(date);


        status=i.getStringExtra("status");
        status_et.setText(status);

        content=i.getStringExtra("content");
        content_et.setText(content);




        update_btn=(Button)findViewById(R.id.updatestory_btn1);
        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is created for each tap because an AsyncTask instance can be executed
                // only once.
                new update_story().execute();

            }
        });



    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }
    /**
     * Sends the edited title and content to the server behind a cancelable progress dialog and
     * reacts to the numeric status.
     */
    public class update_story extends AsyncTask<String, String, JSONObject> {
        String story_title, story_content,cmp_regid;
        private JSONObject jsonobject_complist, jsonobject_competitor;
          private CompetitionListAdapter adapter;
        private ProgressDialog pDialog;
        private ArrayList<CompetitionList> competitionlist;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Views are read here on the UI thread, because doInBackground runs on a worker thread
            // and must not touch them.
            story_title=title_et.getText().toString();
            story_content=content_et.getText().toString();
            cmp_regid=regid_et.getText().toString();


            pDialog = new ProgressDialog(EditStoryActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunction userFunction = new UserFunction();
            // The registration id is taken from its locked field, so it always matches the value
            // received in the intent.
            return userFunction.updatestorylist("YOUR_API_KEY",id, cmp_regid,catid,story_title,
                    story_content);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                    // A missing status field throws JSONException, and the handler below then
                    // dismisses the dialog.
                    if (json.getString(KEY_SUCCESS) != null) {
                        pDialog.dismiss();
                        String res = json.getString(KEY_SUCCESS);
                        if(Integer.parseInt(res) == 1){
                            String message = json.getString("message");

                            Toast.makeText(EditStoryActivity.this,""+message,Toast.LENGTH_SHORT).show();
                            // Finishing after opening the list keeps Back from returning to the
                            // submitted form.
                            Intent i=new Intent(EditStoryActivity.this,CompetitionListActivity.class);
                            startActivity(i);
                            finish();
                        }
                        else if(Integer.parseInt(res) == 0){
                            pDialog.dismiss();
                            Toast.makeText(getApplicationContext(),""+json.getString("message"), Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
            } catch (JSONException e) {
                e.printStackTrace();
                pDialog.dismiss();
            }

        }
    }
    // method for edittext disable
    private void disableEditText(EditText editText) {
        // Clearing focus, enabled state, cursor and key listener together keeps the text visible
        // but uneditable, and the transparent background makes it look like plain text.
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setCursorVisible(false);
        editText.setKeyListener(null);
        editText.setBackgroundColor(Color.TRANSPARENT);
    }
    // for Hide keyboard when touching outside the focused EditText
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View v = getCurrentFocus();

        // Reacts only to up or move events while an EditText outside a WebView holds focus.
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText
                && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Maps the raw screen touch into the view's parent coordinates. Example: a view with
            // left 20 drawn at screen x 120 and a touch at raw x 110 gives x = 110 + 20 - 120 =
            // 10, which is below 20, so the touch is outside.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides whatever keyboard the window shows but leaves focus on the field.
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getApplicationWindowToken(), 0);
            }
        }
        // The event is always passed on, so normal touch handling continues after the keyboard
        // check.
        return super.dispatchTouchEvent(ev);
    }
}
