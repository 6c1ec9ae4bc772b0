/*
 * Lets a user type a story name and text, pick a category from a list fetched from the server, and
 * submit the story. onCreate wires the views, starts filterCategory to fill the category spinner,
 * and attaches a submit listener that validates the form before running SubmitStory. The category
 * names and ids are kept in two lists that share indexes, with a placeholder at index 0 in each,
 * so a spinner position maps straight to a category id. After a successful submission, the
 * returned story id and the registration id from the launching intent go to
 * CompetitionPaymentActivity, and this screen finishes.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.FilterAdapter;
import weldetor.com.potboiler.fragment.YesNoDialogFragment;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.BookCategory;
import weldetor.com.potboiler.model.NetworkStatus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddStoryActivity extends AppCompatActivity {
    private Toolbar toolbar;
    TextView title;
    ImageView filter,edit,share;
    Button submit;
    Spinner spinner,spinner1,spinner2;
    /**
     * Holds the spinner's displayed text from the last selection; the submit check compares it to
     * the placeholder text, ignoring case.
     */
    String story_category;
    private String status;

    private List<String> catNameList;
    /**
     * These two lists stay index-aligned: each gets one placeholder first, and every fetched
     * category appends its name and id together. Spinner position 3 therefore names the category
     * whose id is at index 3 of categorylistid.
     */
    private List<String> categorylistid,categorylistname;
    String genre_story;
    String categoryId;
    String name_story;
    String story_content;
    /**
     * Filled with one BookCategory per fetched entry in filterCategory.onPostExecute.
     */
    private ArrayList<BookCategory> categorylist;

    EditText story;

    EditText story_name;

    EditText story_genre;

    /**
     * Reused for each array element while the category response is parsed.
     */
    private JSONObject jsonobject_categorylist;
    /**
     * Name of the response field with the status code, parsed as an integer: 1 is handled as
     * success and 0 as failure.
     */
    private static String KEY_SUCCESS ="status";

    private String registrationid;
    private YesNoDialogFragment yesnoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_story);
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar_filter);
            setSupportActionBar(toolbar);
            Intent intt=getIntent();
            status=intt.getStringExtra("Key");
            PreferenceManager.getDefaultSharedPreferences(this);
            // The id from the "CMPREGID" extra is sent with the story and later forwarded to the
            // payment screen as CompetitorId.
            registrationid=getIntent().getStringExtra("CMPREGID");
            Log.e("RegistrationId",""+registrationid);

            story_name = (EditText) findViewById(R.id.et_name);

            categorylistname = new ArrayList<String>();
            // This text is what the submit check matches, ignoring case, to detect that no real
            // category has been chosen.
            categorylistname.add("Select Category");

            categorylistid = new ArrayList<String>();
            categorylistid.add("Select CategoryId:-");

            story = (EditText) findViewById(R.id.et_story);
            filter= (ImageView) findViewById(R.id.filter);
            edit=(ImageView) findViewById(R.id.action_add);
            share=(ImageView) findViewById(R.id.share);
            submit=(Button) findViewById(R.id.story_submitbtn);
            spinner2 = (Spinner) findViewById(R.id.spinner);
            ImageView author=(ImageView) findViewById(R.id.iv_author);
            // The layout's toolbar icons are hidden here; only the title and the up arrow are
            // shown on this screen.
            author.setVisibility(View.GONE);
            filter.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
            title = (TextView)findViewById(R.id.toolbar_title);
            title.setText("Story Submission");

            // The up arrow reaches onOptionsItemSelected, which turns it into back navigation.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


            // Runs asynchronously; the adapter below is built on the same categorylistname list,
            // so entries appended in onPostExecute share that backing list, which then notifies
            // the adapter. Until then only the placeholder is shown.
            new filterCategory().execute();
            ArrayAdapter<String> catSpinnerAdapter = new ArrayAdapter<>(AddStoryActivity.this, R.layout.spinner1_layout, categorylistname);
            catSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner2.setAdapter(catSpinnerAdapter);
            spinner2.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        public String tagid;
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Taken from the spinner itself, so it is the placeholder text
                            // whenever position 0 is selected.
                            story_category = spinner2.getSelectedItem().toString();
                            // Position 0 is the placeholder, so no id is stored for it; the categoryId
                            // field keeps whatever category was chosen last.
                            if (position != 0 && categorylistid != null) {
                                 AddStoryActivity.this.categoryId =categorylistid.get(position);

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });



        } catch (Exception e) {
            // Setup errors are only printed; the submit listener below is attached outside this
            // try.
            e.printStackTrace();
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name_story = story_name.getText().toString();
                story_content = story.getText().toString();
                // The checks run in order (name, then content, then category), and only the first
                // failing one shows a toast.
                if (name_story.length() == 0) {
                    Toast.makeText(AddStoryActivity.this, "Enter Story name", Toast.LENGTH_SHORT).show();
                } else if (story_content.length() == 0) {
                    Toast.makeText(AddStoryActivity.this, "Enter Story content", Toast.LENGTH_SHORT).show();
                }
                else if(story_category.equalsIgnoreCase("select Category")){
                    Toast.makeText(AddStoryActivity.this, "Select Category", Toast.LENGTH_SHORT).show();
                }
                else {
                    // When no network is reported, the click does nothing further.
                    if (NetworkStatus.isNetworkStatusAvailable(AddStoryActivity.this)){

                        new SubmitStory().execute();
                    }


                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home/up arrow, triggers back navigation.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {

            super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();

        // Only up and move events while an EditText has focus are checked; views whose class is in
        // android.webkit are skipped.
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && v instanceof EditText
                && !v.getClass().getName().startsWith("android.webkit.")) {
            int[] scrcoords = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch point into the focused view's parent coordinates so it
            // can be compared with getLeft/getRight. Example: the view sits at screen x 100 with
            // left 20, and a touch at raw x 90 gives 90 + 20 - 100 = 10, which is below 20, so the
            // touch is outside.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // A touch outside the focused field hides the soft keyboard.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }
        }

        // The event is always passed on normally, whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }
    private void showYesNoDialog() {

        FragmentManager fm = getSupportFragmentManager();
        yesnoDialog = new YesNoDialogFragment();
        // The dialog can't be dismissed by back or an outside touch; it closes only through its
        // own controls.
        yesnoDialog.setCancelable(false);
        yesnoDialog.setDialogTitle("Select One");
        yesnoDialog.show(fm, "Yes/No Dialog");

    }
//-----------Category list loading class-------------

    public class filterCategory extends AsyncTask<String, String, JSONObject> {
        /**
         * Shown in onPreExecute on the UI thread and dismissed in onPostExecute once a status is
         * read.
         */
        private ProgressDialog pDialog;
        private FilterAdapter adapter;
        private JSONArray jsonarray_getcategorylist;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AddStoryActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Runs off the UI thread; the request and its parsing into a JSONObject happen inside
            // UserFunction.filterlist.
            UserFunction userfunction = new UserFunction();

                return userfunction.filterlist("YOUR_API_KEY");
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
              try {
                // JSONObject.getString throws instead of returning null when "status" is absent,
                // so that case goes to the catch below.
                if ( json.getString(KEY_SUCCESS) != null) {
                     pDialog.dismiss();
                    String res = json.getString(KEY_SUCCESS);
                    Log.e("Addstory",""+res);
                    // Integer.parseInt throws NumberFormatException for a non-numeric status,
                    // which this catch for JSONException doesn't handle.
                    if(Integer.parseInt(res) == 1 ){
                        jsonarray_getcategorylist = json.getJSONArray("category_list");
                        categorylist = new ArrayList<BookCategory>();
                        for (int i = 0; i < jsonarray_getcategorylist.length(); i++) {
                            // Each entry needs string fields id, name and date_create. A missing
                            // one throws and ends the loop, with the earlier entries already
                            // appended to both lists.
                            jsonobject_categorylist = jsonarray_getcategorylist.getJSONObject(i);
                             BookCategory fp = new BookCategory();
                            fp.setId((jsonobject_categorylist.getString("id")).toString());
                            fp.setName((jsonobject_categorylist.getString("name")).toString());
                            fp.setDate_create((jsonobject_categorylist.getString("date_create")).toString());
                            categorylist.add(fp);
                            // The name and id are appended in the same iteration so the two lists
                            // keep matching indexes.
                            categorylistname.add((jsonobject_categorylist.getString("name")).toString());
                            categorylistid.add((jsonobject_categorylist.getString("id")).toString());
                        }
                        ((ArrayAdapter) spinner2.getAdapter()).notifyDataSetChanged();

                    }else if(Integer.parseInt(res) == 0){
                        pDialog.dismiss();
                    }
                    Log.e("CATEGORYVALUE",""+String.valueOf(categorylistname));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

//-----------Story Submit class-------------

    public class SubmitStory extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        /**
         * Set from the response on success and passed on as the order id.
         */
        private String story_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AddStoryActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Please Wait...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Uses name_story, story_content and categoryId as they were set on the UI thread
            // before execute was called.
            UserFunction userfunction = new UserFunction();
            // categoryId is null if no category was ever picked, although the placeholder check in onClick
            // prevents reaching here in that case.
            return userfunction.addStory("YOUR_API_KEY",registrationid,categoryId,name_story,story_content);

        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
              try {
                if ( json.getString(KEY_SUCCESS) != null) {
                      String res = json.getString(KEY_SUCCESS);
                    // "message" is read before the status is checked, so both the success and
                    // failure branches show the server's text.
                    String msg=json.getString("message");
                      Log.e("SubmitStory",""+msg);
                    if(Integer.parseInt(res) == 1 ){
                        Toast.makeText(AddStoryActivity.this, ""+msg, Toast.LENGTH_SHORT).show();
                        story_id = json.getString("story_id");
                         pDialog.dismiss();
                         // The form and spinner are reset before leaving, although finish below
                         // closes this screen anyway.
                         story_name.setText("");
                        story.setText("");
                        spinner2.setSelection(0);
                        // Passes the story id as OrderId, the registration id as CompetitorId, and
                        // a fee given as the string "10".
                        Intent i=new Intent(AddStoryActivity.this,CompetitionPaymentActivity.class);
                        i.putExtra("OrderId",story_id);
                        i.putExtra("CompetitorId",registrationid);
                        i.putExtra("Competition_fee","10");
                        startActivity(i);
                        // Finishing removes this form from the back stack, so backing out of the
                        // payment screen doesn't return here.
                        finish();
                    }else if(Integer.parseInt(res) == 0){
                        // On failure the dialog closes and the server message is shown for longer,
                        // leaving the form as entered for another try.
                        pDialog.dismiss();
                        Toast.makeText(AddStoryActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
