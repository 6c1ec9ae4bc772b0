/*
 * Shows the logged-in user's competition registration and leads to viewing or adding a story for
 * it. onCreate binds the views, reads the user id from "loginUserid", sets up the RecyclerView,
 * starts competition_list once and wires the two story buttons. competition_list fetches the
 * competitor record. On status 1 it fills the detail TextViews, hands a one-item list to
 * CompetitionListAdapter and sets Cmp_regid. Both buttons do nothing until Cmp_regid is set. Then
 * each one passes the id as the "CMPREGID" extra and finishes this activity.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.CompetitionListAdapter;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.CompetitionList;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CompetitionListActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private String userid;
    SharedPreferences prefs;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private Button add_story,view_btn,add_btn;
    private TextView date,status,name,age,school,coll_year,regid,fee;
    private ImageView read_chpter,addreviewbtn,sharebtn,filter;
    /**
     * Both of these are set from compt_reg_id. The button listeners read only Cmp_regid.
     */
    private String comp_registration_id,Cmp_regid;
    /**
     * The JSON key that holds the response status, parsed as an integer: 1 means success and 0
     * means failure.
     */
    private static String KEY_SUCCESS = "status";
    TextView title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);

        view_btn = (Button) findViewById(R.id.viewstory_btn1);
        add_btn = (Button) findViewById(R.id.addstory_btn1);
        name = (TextView) findViewById(R.id.username);
        age = (TextView) findViewById(R.id.userage);
        school = (TextView) findViewById(R.id.userschool);
        status = (TextView) findViewById(R.id.userstatus);
        coll_year = (TextView) findViewById(R.id.usercoll_year);
        date = (TextView) findViewById(R.id.userdate);
        fee = (TextView) findViewById(R.id.userfee);
        regid = (TextView) findViewById(R.id.userregid);
        ImageView author = (ImageView) findViewById(R.id.iv_author);
        author.setVisibility(View.GONE);
        filter = (ImageView) findViewById(R.id.filter);
        sharebtn = (ImageView) findViewById(R.id.share);
        addreviewbtn = (ImageView) findViewById(R.id.action_add);
        sharebtn.setVisibility(View.GONE);
        filter.setVisibility(View.GONE);
        // addreviewbtn and read_chpter both refer to the same action_add view, and this line hides
        // it.
        read_chpter = (ImageView) findViewById(R.id.action_add);
        read_chpter.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.toolbar_title);


        // An exception anywhere in this block is only printed, and onCreate still goes on to wire
        // the buttons below.
        try {
            title.setText("Add/View Story");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            prefs = PreferenceManager.getDefaultSharedPreferences(CompetitionListActivity.this);
            userid = prefs.getString("loginUserid", "");
            recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
            // Fixed size tells RecyclerView that item changes will not resize the list view
            // itself.
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(CompetitionListActivity.this);
            recyclerView.setLayoutManager(layoutManager);
            // The list is loaded once per creation. Cmp_regid stays null until it finishes, so a
            // button pressed earlier does nothing.
            new competition_list().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        view_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Cmp_regid == null) return;
                Intent intent = new Intent(CompetitionListActivity.this,ViewStoryActivity.class);
                intent.putExtra("CMPREGID",Cmp_regid);
                startActivity(intent);
                // Finishing here means that pressing back on the story screen does not return to
                // this list.
                finish();
            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Cmp_regid == null) return;
                Intent intent = new Intent(CompetitionListActivity.this,AddStoryActivity.class);
                intent.putExtra("CMPREGID",Cmp_regid);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the up arrow, simply goes back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fetches the competitor record for userid and fills the detail views and the list adapter
     * from it.
     */
    public class competition_list extends AsyncTask<String,String,JSONObject> {
        private ProgressDialog pDialog;
        String user_email,pass_word;
        private CompetitionListAdapter adapter;
        private ArrayList<CompetitionList> competitionlist;
        private JSONObject jsonobject_complist,jsonobject_competitor;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CompetitionListActivity.this);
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
                // A missing "status" key throws JSONException here, which is caught below, so the
                // views and Cmp_regid stay unset.
                if (jsonObject.getString(KEY_SUCCESS) != null) {
                    pDialog.dismiss();
                    String status = jsonObject.getString(KEY_SUCCESS);
                    if (Integer.parseInt(status) == 1) {
                        jsonobject_competitor = jsonObject.getJSONObject("competitor_data");

                        {
                            // The response holds a single competitor object rather than an array,
                            // so the adapter always receives a list with exactly one entry.
                            competitionlist = new ArrayList<CompetitionList>();
                            CompetitionList cmp_list = new CompetitionList();
                            cmp_list.setFee_amount(jsonobject_competitor.getString("fee_amount").toString());
                            cmp_list.setId(jsonobject_competitor.getString("id").toString());
                            cmp_list.setDate_create(jsonobject_competitor.getString("date_create").toString());
                            cmp_list.setClass_year(jsonobject_competitor.getString("class_year_designation").toString());
                            cmp_list.setStatus(jsonobject_competitor.getString("status").toString());
                            cmp_list.setAge(jsonobject_competitor.getString("age").toString());
                            cmp_list.setName(jsonobject_competitor.getString("name").toString());
                            cmp_list.setUserid(jsonobject_competitor.getString("user_id").toString());
                            cmp_list.setSchool_college(jsonobject_competitor.getString("school_college_place").toString());
                            cmp_list.setCmp_regid(jsonobject_competitor.getString("compt_reg_id").toString());
                            comp_registration_id = jsonobject_competitor.getString("compt_reg_id").toString();
                            name.setText(jsonobject_competitor.getString("name").toString());
                            age.setText(jsonobject_competitor.getString("age").toString());
                            school.setText(jsonobject_competitor.getString("school_college_place").toString());
                            // The activity field is named explicitly because the local String
                            // status declared above shadows it.
                            CompetitionListActivity.this.status.setText(jsonobject_competitor.getString("status").toString());
                            coll_year.setText(jsonobject_competitor.getString("class_year_designation").toString());
                            date.setText(jsonobject_competitor.getString("date_create").toString());
                            fee.setText(jsonobject_competitor.getString("fee_amount").toString());
                            regid.setText(jsonobject_competitor.getString("compt_reg_id").toString());
                            // This is assigned after all the other reads. If any earlier key is
                            // missing, the exception skips this line and both buttons stay inert.
                            Cmp_regid = jsonobject_competitor.getString("compt_reg_id").toString();
                            competitionlist.add(cmp_list);

                            // Each run creates a new adapter and replaces the previous one.
                            adapter = new CompetitionListAdapter(CompetitionListActivity.this, competitionlist);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                    else if (Integer.parseInt(status) == 0) {
                        pDialog.dismiss();
                    }
                }

            }
            catch (JSONException e) {
                // JSON errors are only printed. The progress dialog was already dismissed at that
                // point only if the status key was read successfully.
                e.printStackTrace();
            }
        }
    }



}
