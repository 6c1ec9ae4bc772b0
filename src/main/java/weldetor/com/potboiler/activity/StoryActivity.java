/*
 * Shows one chapter of a story. It reads the user, story and chapter identifiers from the default
 * shared preferences and the launching intent, then starts two background tasks: one fetches the
 * chapter's HTML content and image, and one reports the chapter as read to the server. The chapter
 * text is rendered through Html.fromHtml into a TextView, and the first URL found in the raw
 * content is loaded into the image view with Picasso. The next button asks the server whether the
 * following entry of the episode list from the intent may be read. Depending on the reply message,
 * it then reopens this activity for that entry or opens a warning screen.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.EpisodeDetail;
import weldetor.com.potboiler.model.GlobalVariable;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Displays a story chapter.
 * Read status is stored in the preferences and sent to the server.
 * The next button opens the following chapter of the episode list.
 **/
public class StoryActivity extends AppCompatActivity {
    /**
     * JSON key whose integer value 1 marks a successful reply in story_read_status and
     * chapterlist.
     */
    private static String KEY_SUCCESS = "status";
    /**
     * Index of the current chapter within episodelist, parsed from the POSITION extra; the next
     * button reads the entry at m_position + 1.
     */
    public int m_position;
    LinearLayout next;
    String storyid, storytitle;
    String contents;
    /**
     * Editor over the default preferences, obtained early in onCreate and reused by every later
     * commit there, including the final one that records the open time.
     */
    SharedPreferences.Editor editor;
    private JSONArray jsonarray_getchapterlist;
    private JSONObject jsonobject_chapterlist;
    private String chapterid;
    TextView previous, chap_content;
    ImageView filter;
    private ImageView edit, cartbtn, sharebtn;
    String chapterName;
    private String episodetitle;
    Toolbar toolbar;
    String chapterId;
    private ImageView ivbtn;
    private String flag_value, flag_time, flag_date, flag_SavedData, flag_chapterid;
    TextView nextbtn, title;
    private ImageView read_chpter;
    String ReadChapter_Time, ReadChapter_date;
    private ArrayList<EpisodeDetail> chapterlist;
    private MenuItem shareItem;
    private MenuItem reviewItem;
    private MenuItem cartItem;
    ArrayList<EpisodeDetail> episodelist;
    private RelativeLayout mainLayout;
    /**
     * Story and chapter ids of the next episode entry, set by the next button before
     * read_StoryStatus runs; its onPostExecute reads them back when it builds the follow-up
     * intent.
     */
    public String bookID, chapterID;

    public String userID;
    public String chap_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story);
        try {

            // Identifiers come from the default preferences under fixed keys; a missing key yields
            // an empty string rather than null.
            SharedPreferences slideprefs = PreferenceManager.getDefaultSharedPreferences(this);
            editor = slideprefs.edit();
            // A failure in this block, such as absent intent extras, only prints a stack trace,
            // and the later steps run with whatever fields were set so far.
            try {
                GlobalVariable.userid = slideprefs.getString("loginUserid", "");
                storyid = slideprefs.getString("Story_id", "");
                storytitle = slideprefs.getString("Story_Title", "");
                GlobalVariable.chapterId = slideprefs.getString("Chapterid", "");
                chapterId = slideprefs.getString("Chapterid", "");
                chapterName = slideprefs.getString("EpisodeTitle", "");
                ReadChapter_date = slideprefs.getString("Date", "");
                ReadChapter_Time = slideprefs.getString("Time2", "");
                flag_value = slideprefs.getString("Flag", "");
                flag_date = slideprefs.getString("Date", "");
                flag_time = slideprefs.getString("Time2", "");
                flag_chapterid = slideprefs.getString("Chapterid", "");
                flag_SavedData = slideprefs.getString("SavebyDateID", "");
                toolbar = findViewById(R.id.toolbar_story);
                next = findViewById(R.id.next_lay);
                previous = findViewById(R.id.prv_txt);
                nextbtn = findViewById(R.id.next_tv);
                title = findViewById(R.id.toolbar_title);
                mainLayout = findViewById(R.id.main_rela_lay);

                setSupportActionBar(toolbar);
                // Enables the up arrow; its clicks reach the final else branch of
                // onOptionsItemSelected, which acts as back.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                ImageView iv_author = findViewById(R.id.iv_author);
                iv_author.setVisibility(View.GONE);
                filter = findViewById(R.id.filter);
                edit = findViewById(R.id.action_add);
                sharebtn = findViewById(R.id.share);
                cartbtn = findViewById(R.id.cart);
                // The toolbar's own icons are hidden; sharing and the readers' corner are reached
                // through the options menu instead.
                cartbtn.setVisibility(View.GONE);
                filter.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                sharebtn.setVisibility(View.GONE);
                ivbtn = (ImageView) findViewById(R.id.iv);
                // Title and chapter id come from the intent extras, not from preferences;
                // chapterid is what both background tasks send to the server.
                episodetitle = getIntent().getExtras().getString("EpisodeTitle");
                chapterid = getIntent().getExtras().getString("ChapterId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            title.setText(episodetitle);
            // Saving the title under TITLE lets onResume restore it into the toolbar.
            editor.putString("TITLE", episodetitle);
            editor.commit();

            read_chpter = findViewById(R.id.action_add);
            read_chpter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the readers' corner finishes this screen, so returning from there
                    // does not land on this chapter again.
                    Intent intent = new Intent(StoryActivity.this, ReadersCornerActivity.class);
                    intent.putExtra("ChapterId", chapterid);
                    intent.putExtra("EpisodeTitle", episodetitle);
                    startActivity(intent);
                    finish();
                }
            });

            // Both tasks read chapterid, storyid and the user id from fields, so they must start
            // after those are set above; their results come back on the main thread in either
            // order.
            new StoryActivity.chapterlist().execute();
            new StoryActivity.story_read_status().execute();
            chap_content = findViewById(R.id.chapter_content);
            sharebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareBody = "Read Story " + episodetitle + " by downloading from https://play.google.com/store/apps/details?id=weldetor.com.potboiler&hl=en";
                    sharingIntent.putExtra(Intent.EXTRA_TEXT,
                            shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share link using"));
                }
            });
            // Marks this chapter as read locally; Status joins the flag and the chapter id, so
            // chapter id 42 is stored as "read42".
            GlobalVariable.flag = "read";
            editor.putString("Status", GlobalVariable.flag + "" + chapterid);
            editor.putString("Status_ReadChaptersID", chapterid);
            editor.putString("ReadStatus", GlobalVariable.flag);
            editor.commit();

            // POSITION arrives as a string extra; a missing or non-numeric value throws here, and
            // the outer catch then skips the listener setup below.
            m_position = Integer.parseInt(getIntent().getExtras().getString("POSITION")); // Get Position
            // The whole episode list travels through the intent as a Serializable, so each
            // reopened StoryActivity can keep stepping forward through it.
            episodelist = (ArrayList<EpisodeDetail>) getIntent().getSerializableExtra("EPISODE_LIST");

            nextbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only advances when a following entry exists: with 5 entries and m_position
                    // 3, entry 4 is requested; at m_position 4 the tap does nothing.
                    if (episodelist.size() > m_position + 1) {
                        // The position stays until the server opens the next chapter in a new screen.
                        int next = m_position + 1;
                        chap_title = episodelist.get(next).getChapter_title();
                        bookID = episodelist.get(next).getStory_id();
                        chapterID = episodelist.get(next).getChapterid();
                        // The position is passed as a string because the task's params are
                        // Strings; it becomes the POSITION extra of the next screen.
                        new StoryActivity.read_StoryStatus().execute("" + next, bookID, chapterID, chap_title);
                    }
                }
            });
            previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before ReadActivity opens, the current title and chapter id are written back
                    // to the preferences under the same keys this activity reads in onCreate.
                    Intent i = new Intent(StoryActivity.this, ReadActivity.class);
                    SharedPreferences slideprefs = PreferenceManager.getDefaultSharedPreferences(StoryActivity.this);

                    SharedPreferences.Editor editor = slideprefs.edit();
                    editor.putString("EpisodeTitle", episodetitle);
                    editor.putString("Chapterid", chapterid);
                    editor.commit();
                    startActivity(i);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Records when the chapter was opened, in milliseconds since the epoch, under the key
        // time.
        editor.putLong("time", System.currentTimeMillis());
        editor.commit();

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        finish();
    }


    private long getCurrentTime() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static List<String> extractUrls(String input) {
        List<String> result = new ArrayList<String>();

        String regex = "\\b((https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])";

        Matcher m = Pattern.compile(regex,
                Pattern.CASE_INSENSITIVE).matcher(input);

        // Each find resumes after the previous match, so no URL is reported twice or overlapping.
        while (m.find()) {
            result.add(input.substring(m.start(0), m.end(0)));
        }

        return result;
    }

      @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences slideprefs = PreferenceManager.getDefaultSharedPreferences(this);

         // Restores the title saved in onCreate, or an empty string if none was saved.
         title.setText(slideprefs.getString("TITLE",""));

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.story_menu, menu);
        shareItem = menu.findItem(R.id.share);
        reviewItem = menu.findItem(R.id.edit_readerscorner);
        cartItem = menu.findItem(R.id.cart);
        // The cart entry is inflated with the menu but always hidden on this screen.
        cartItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.share) {

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "Read Story " + episodetitle + " by downloading from https://play.google.com/store/apps/details?id=weldetor.com.potboiler&hl=en";
            sharingIntent.putExtra(Intent.EXTRA_TEXT,
                    shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share link using"));
            return true;
        } else if (id == R.id.edit_readerscorner) {
            Intent intent = new Intent(StoryActivity.this, ReadersCornerActivity.class);
            intent.putExtra("ChapterId", chapterid);
            intent.putExtra("EpisodeTitle", episodetitle);
            startActivity(intent);
            finish();
            return true;
        } else if (id == R.id.action_font_size) {

            openDialogForFontSize();
            return true;

        } else if (id == R.id.action_background) {

            openDialogForBackground();
            return true;

        } else onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog is shown before its views are looked up. Each radio choice applies its size at
     * once, and OK only closes the dialog.
     */
    public void openDialogForFontSize() {

        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Select Font Size");
        dialog.setContentView(R.layout.dialog_font_size_selection_layout);

        dialog.show();

        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);

        Button ok = (Button) dialog.findViewById(R.id.btn_ok);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {

                    case R.id.rb_size_16:

                        changeTextFontSize(16);

                        break;

                    case R.id.rb_size_18:

                        changeTextFontSize(18);

                        break;

                    case R.id.rb_size_20:

                        changeTextFontSize(20);

                        break;

                    case R.id.rb_size_25:

                        changeTextFontSize(25);

                        break;

                }

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Each choice swaps the main layout's background image and picks black or white text to go
     * with it. The change applies on selection, not on OK, and is not saved to preferences.
     */
    public void openDialogForBackground() {

        final Dialog dialog = new Dialog(this);

        dialog.setTitle("Select Background");
        dialog.setContentView(R.layout.background_layout);
        dialog.show();
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);

        Button ok = (Button) dialog.findViewById(R.id.btn_ok);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {

                    case R.id.default_color:

                        mainLayout.setBackgroundResource(R.mipmap.about_top_bg_min);
                        chap_content.setTextColor(Color.BLACK);

                        break;

                    case R.id.white_color:

                        mainLayout.setBackgroundResource(R.mipmap.bg_white);
                        chap_content.setTextColor(Color.BLACK);

                        break;

                    case R.id.red_color:

                        mainLayout.setBackgroundResource(R.mipmap.bg_blue);
                        chap_content.setTextColor(Color.WHITE);

                        break;

                    case R.id.purple_color:

                        mainLayout.setBackgroundResource(R.mipmap.bg_black);
                        chap_content.setTextColor(Color.WHITE);

                        break;

                    case R.id.grey_color:

                        mainLayout.setBackgroundResource(R.mipmap.bg_pink);
                        chap_content.setTextColor(Color.WHITE);

                        break;

                }

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * TextView.setTextSize(float) takes scaled pixels, so the chosen size also follows the system
     * font scale.
     */
    public void changeTextFontSize(float fontSize) {

        chap_content.setTextSize(fontSize);

    }


    /**
     * Reports the current chapter, story and user as read to the server; the reply is only logged
     * and checked for status 1.
     */
    public class story_read_status extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        private List<String> extractedUrls;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            UserFunction userFunction = new UserFunction();
            return userFunction.chapterlist_read("YOUR_API_KEY", chapterid, storyid, GlobalVariable.userid);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                Log.e("CHAPTERVALUE", "" + jsonObject);

                // getInt throws on a missing status, and the catch only prints the stack trace.
                if (jsonObject.getInt(KEY_SUCCESS) == 1) {
                    jsonObject.getString("message").toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Fetches the chapter by chapterid while a cancelable progress dialog is shown, then on
     * success fills the text view and the image view.
     */
    public class chapterlist extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        private List<String> extractedUrls;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(StoryActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            UserFunction userFunction = new UserFunction();
            // Runs on a worker thread; views are touched only in onPostExecute, back on the main
            // thread.
            return userFunction.chapterlist("YOUR_API_KEY", chapterid);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                Log.e("CHAPTERVALUE", "" + jsonObject);

                // Both branches dismiss the progress dialog before or without using the reply
                // content.
                if (jsonObject.getInt(KEY_SUCCESS) == 1) {
                    pDialog.dismiss();

                    String chapter_content = jsonObject.getString("chapter_content");
                    String chapter_img_url = jsonObject.getString("chapter_image");

                    // A non-empty chapter_image is loaded first; if the content holds any URL,
                    // that load targets the same view later and replaces it.
                    if (!chapter_img_url.equals("")) {
                        ivbtn.setVisibility(View.VISIBLE);

                        Picasso.with(StoryActivity.this)
                                .load(chapter_img_url)
                                .into(ivbtn);
                    }

                    // contents holds the plain text of the chapter HTML, with the tags removed.
                    contents = Html.fromHtml(jsonObject.getString("chapter_content")).toString();
                    // URLs are searched in the raw HTML, so addresses inside tag attributes such
                    // as src count as well.
                    extractedUrls = extractUrls(jsonObject.getString("chapter_content"));
                    Pattern imgPattern = Pattern.compile("(?m)(?s)<img\\s+(.*)src\\s*=\\s*\"([^\"]+)\"(.*)");
                    Matcher matcher = imgPattern.matcher(contents);
                    if (matcher.matches()) {
                        System.err.println("OK:\n" +
                                "1: '" + matcher.group(1));
                    }

                    String text = chapter_content;
                    text = text.replaceAll("http://.+?(com|net|org)/{0,1}", "<a href=\"$0\">$0</a>").trim();   // making link clickable
                    System.out.println(chapter_content.replaceAll("\\S+://\\S+", "").trim());

                    if (!extractedUrls.isEmpty()) {
                        ivbtn.setVisibility(View.VISIBLE);
                        String image_src = extractedUrls.get(0);
                        // Each pair of consecutive spaces becomes a single %20 before Picasso
                        // loads the address.
                        String encoded_src = image_src.replace("  ", "%20");
                        Log.e("Image Src  ", image_src);
                        Picasso.with(StoryActivity.this)
                                .load(encoded_src)
                                .into(ivbtn);
                    }
                    // The reader sees the linked HTML, not the tag-stripped contents.
                    chap_content.setText(Html.fromHtml(text));

                } else {
                    pDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Asks the server whether the chosen next chapter may be opened for this user. The params are,
     * in order, position, story id, chapter id and title; fewer than four make doInBackground
     * throw ArrayIndexOutOfBoundsException.
     */
    public class read_StoryStatus extends AsyncTask<String, String, JSONObject> {

        private static final String KEY_SUCCESS = "status";
        private ProgressDialog pDialog;
        private String message;
        private String last_read_time;
        private String time;
        private String cu_time;
        private String m_position;
        private String bookid, chap_id, titlem;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(StoryActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            // This m_position shadows the activity's int field and keeps the position as the
            // string that goes into the next intent.
            m_position = params[0];
            bookid = params[1];
            chap_id = params[2];
            titlem = params[3];
            UserFunction userFunction = new UserFunction();
            return userFunction.newReadStatusApi("YOUR_API_KEY", GlobalVariable.userid, bookid, chap_id);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                pDialog.dismiss();
                if ((jsonObject.getString(KEY_SUCCESS) != null)) {
                    String res = jsonObject.getString(KEY_SUCCESS);
                    // A non-numeric status throws NumberFormatException; the catch below takes it too.
                    if (Integer.parseInt(res) == 1) {

                        last_read_time = jsonObject.getString("read_date_time").toString();
                        time = jsonObject.getString("time");
                        cu_time = jsonObject.getString("current_time");

                        message = jsonObject.getString("message");
                        // The exact reply text decides the route: the two messages below reopen
                        // this activity for the next entry, and any other message opens
                        // WarningActivity with the server's read time and current time.
                        if (message.equals("Chapter read successfully.")) {
                            Intent i = new Intent(StoryActivity.this, StoryActivity.class);
                            i.putExtra("EpisodeTitle", titlem);
                            i.putExtra("ChapterId", chapterID);
                            i.putExtra("EPISODE_LIST", episodelist);
                            i.putExtra("POSITION", m_position);
                            startActivity(i);
                            // finish removes this chapter screen, so going back from the new one
                            // does not return here.
                            finish();

                        } else if (message.equals("This chapter is already read, so can allow.")) {
                            Intent i = new Intent(StoryActivity.this, StoryActivity.class);
                            i.putExtra("EpisodeTitle", titlem);
                            i.putExtra("ChapterId", chapterID);
                            i.putExtra("EPISODE_LIST", episodelist);
                            i.putExtra("POSITION", m_position);
                            startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent(StoryActivity.this, WarningActivity.class);
                            i.putExtra("EpisodeTitle", titlem);
                            i.putExtra("WarningText", "Please Wait");
                            i.putExtra("ChapterId", chapterID);
                            // BookId comes from the outer bookID field, which the next button set
                            // to the same value it passed as the task's story id.
                            i.putExtra("BookId", bookID);
                            i.putExtra("READTIMEFROMSERVER", time);
                            i.putExtra("CURRENTTIMEFROMSERVER", cu_time);
                            startActivity(i);
                            finish();
                        }
                    } else if (Integer.parseInt(res) == 0) {


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

}
