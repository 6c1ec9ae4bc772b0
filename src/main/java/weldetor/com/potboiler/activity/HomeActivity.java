/*
 * Builds the main screen: a toolbar whose title view is published through the static title field,
 * a navigation drawer filled from DRAWER_TITLES, and a body container for content pages. A tap on
 * a drawer row hands its adapter position to displayView, which either swaps a fragment into
 * container_body or starts another activity. This means the order of DRAWER_TITLES and the switch
 * cases must stay in step. Each onCreate also starts an AsyncTask that fetches the free categories
 * and free stories off the UI thread and fills two lists in onPostExecute, and it registers the
 * daily notification alarm.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.ExpandListAdapter;
import weldetor.com.potboiler.adapter.FreeBookAdapter;
import weldetor.com.potboiler.adapter.NavigationDrawerAdapter;
import weldetor.com.potboiler.fragment.ContactFragment;
import weldetor.com.potboiler.fragment.DisclaimerFragment;
import weldetor.com.potboiler.fragment.RefundsFragment;
import weldetor.com.potboiler.fragment.TermsConditionsFragment;
import weldetor.com.potboiler.fragment.Who_and_What;
import weldetor.com.potboiler.lib.NotificationEventReceiver;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.FreeBookDetails;
import weldetor.com.potboiler.model.NavDrawerItem;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's start: a toolbar, the navigation drawer and the content pages shown in its body,
 * with the free categories and the free stories listed under them.
 */
public class HomeActivity extends AppCompatActivity {

    /** The toolbar title; each content page writes its name into it. */
    public static TextView title;

    /**
     * A title's index here is the position that displayView switches on, so inserting or
     * reordering a title changes what every later row opens.
     */
    private static final String[] DRAWER_TITLES = {"Who and What", "Contact Us", "Disclaimer",
            "Refunds and Cancellation", "Terms and Conditions", "Review Instructions", "Open Book",
            "Purchased Books", "Competition", "Notifications", "Forgot Password", "Change Password"};

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar_title TextView shows the title instead of the action bar's own title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Reassigned on every onCreate, so it refers to the view of the most recently created
        // HomeActivity.
        title = (TextView) findViewById(R.id.toolbar_title);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle puts the drawer button on the toolbar; syncState, called after the listener
        // is added, matches the button's state to whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        List<NavDrawerItem> items = new ArrayList<NavDrawerItem>();
        for (String drawerTitle : DRAWER_TITLES) {
            NavDrawerItem item = new NavDrawerItem();
            item.title = drawerTitle;
            // Every row gets the same launcher icon; only the title differs.
            item.imageId = R.mipmap.ic_launcher;
            items.add(item);
        }
        final RecyclerView drawerList = (RecyclerView) findViewById(R.id.drawerList);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(new NavigationDrawerAdapter(this, items));
        // The adapter handles no clicks, so each drawer row gets its listener here.
        drawerList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Runs each time a row attaches, so a recycled row's listener is replaced rather
                // than added to.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View row) {
                        // The position is read at click time, not at attach time, so it stays
                        // correct after recycling. If the row has no position yet,
                        // RecyclerView.NO_POSITION (-1) matches no case, and displayView only
                        // closes the drawer.
                        displayView(drawerList.getChildAdapterPosition(row));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        // Shows the first page only on a fresh start; after recreation the fragment manager
        // restores the fragment that was shown.
        if (savedInstanceState == null) {
            displayView(0);
        }
        // Sits outside the check above, so the lists are fetched again on every recreation as
        // well.
        new freeBookList().execute();
        // Runs on every onCreate. The PendingIntent is the same each time (same receiver, request
        // code 0), so AlarmManager replaces the earlier alarm instead of adding another.
        NotificationEventReceiver.setupAlarm(this);
    }

    /**
     * Shows the drawer entry at this position: a content page in the body, or its screen.
     */
    private void displayView(int position) {
        // The drawer is closed for every position, including those that leave for another
        // activity.
        drawerLayout.closeDrawers();
        // Stays null for positions 5 to 11 and for any position with no case, so no fragment
        // transaction is made for them.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new Who_and_What();
                break;
            case 1:
                fragment = new ContactFragment();
                break;
            case 2:
                fragment = new DisclaimerFragment();
                break;
            case 3:
                fragment = new RefundsFragment();
                break;
            case 4:
                fragment = new TermsConditionsFragment();
                break;
            case 5:
                startActivity(new Intent(this, ReviewInstructions.class));
                break;
            case 6:
                startActivity(new Intent(this, OpenBookActivity.class));
                break;
            case 7:
                startActivity(new Intent(this, PurchasedActivity.class));
                break;
            case 8:
                startActivity(new Intent(this, CompetitionActivity.class));
                break;
            case 9:
                startActivity(new Intent(this, PushNotifications.class));
                break;
            case 10:
                startActivity(new Intent(this, ForgetActivity.class));
                break;
            case 11:
                // Passes the stored login id under the extra "Login_userid"; when none is stored,
                // an empty string is sent.
                startActivity(new Intent(this, ResetPwdActivity.class).putExtra("Login_userid",
                        PreferenceManager.getDefaultSharedPreferences(this).getString("loginUserid", "")));
                break;
        }
        if (fragment != null) {
            // replace removes whatever fragment is in container_body before adding the new one;
            // commit is applied asynchronously, not at once.
            getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    /**
     * Lists the free categories under one header (a child opens that category's stories) and all
     * the free stories.
     */
    public class freeBookList extends AsyncTask<String, String, JSONObject[]> {

        @Override
        protected JSONObject[] doInBackground(String... params) {
            UserFunction userFunction = new UserFunction();
            String token = "YOUR_API_TOKEN";
            // Both requests run one after the other on the background thread. Categories go at
            // index 0 and stories at index 1, and onPostExecute reads them by those indexes.
            return new JSONObject[]{userFunction.free_bookcategorylist(token), userFunction.free_booklist(token)};
        }

        @Override
        protected void onPostExecute(JSONObject[] json) {
            super.onPostExecute(json);
            try {
                final ArrayList<FreeBookDetails> categorylist = new ArrayList<FreeBookDetails>();
                List<String> names = new ArrayList<String>();
                // A null result or a missing "status" key throws here; the catch at the end then
                // leaves both lists unset. Any status other than 1 leaves names empty, and the
                // "Free Books" header still shows, with no children.
                if (json[0].getInt("status") == 1) {
                    JSONArray categories = json[0].getJSONArray("category_list");
                    for (int i = 0; i < categories.length(); i++) {
                        FreeBookDetails category = new FreeBookDetails();
                        category.setCategoryid(categories.getJSONObject(i).getString("id"));
                        category.setFreebookname(categories.getJSONObject(i).getString("name"));
                        categorylist.add(category);
                        names.add(category.getFreebookname());
                    }
                }
                HashMap<String, List<String>> children = new HashMap<String, List<String>>();
                // Only one group exists. Its key is the same string as the single group entry
                // passed to the adapter below.
                children.put("Free Books", names);
                ExpandableListView categoryView = (ExpandableListView) findViewById(R.id.freecategory_list);
                categoryView.setAdapter(new ExpandListAdapter(HomeActivity.this, Arrays.asList("Free Books"), children, 0, categorylist));
                categoryView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        Intent intent = new Intent(HomeActivity.this, FreeStoryActivity.class);
                        // childPosition indexes categorylist directly; it lines up with names
                        // because the loop above adds to both lists once per category, in the same
                        // order. groupPosition is ignored since there is just one group.
                        intent.putExtra("FreeBookCategoryId", categorylist.get(childPosition).getCategoryid());
                        intent.putExtra("FreeBookCategoryName", categorylist.get(childPosition).getFreebookname());
                        startActivity(intent);
                        // Returning true marks the click as handled.
                        return true;
                    }
                });

                ArrayList<FreeBookDetails> storylist = new ArrayList<FreeBookDetails>();
                // As with categories, any status other than 1 still installs the adapter, with an
                // empty story list.
                if (json[1].getInt("status") == 1) {
                    JSONArray stories = json[1].getJSONArray("story_list");
                    for (int i = 0; i < stories.length(); i++) {
                        JSONObject story = stories.getJSONObject(i);
                        FreeBookDetails details = new FreeBookDetails();
                        details.setStoryid(story.getString("id"));
                        details.setStory_title(story.getString("story_title"));
                        details.setAuthor(story.getString("author"));
                        details.setPlot(story.getString("plot"));
                        details.setCover_Image(story.getString("cover_image"));
                        // A story missing any of the five keys throws out of the loop, so the
                        // story list is never set; the category list built above stays in place.
                        storylist.add(details);
                    }
                }
                RecyclerView storyView = (RecyclerView) findViewById(R.id.freebook_list);
                storyView.setLayoutManager(new LinearLayoutManager(HomeActivity.this));
                storyView.setAdapter(new FreeBookAdapter(HomeActivity.this, storylist));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
