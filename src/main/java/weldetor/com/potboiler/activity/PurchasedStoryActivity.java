/*
 * Shows one purchased chapter and lets the reader step to the next one. onCreate reads the title,
 * chapter id and a FLAOG flag from the intent extras. It then starts the inner chapterlist task,
 * which fetches the chapter JSON off the main thread and, back on the UI thread, shows an image
 * and the content as HTML with web addresses turned into anchors. The next button relaunches this
 * same activity for the following entry of the serialized EPISODE_LIST and finishes the current
 * one. The font size dialog only changes the text size of the content view.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.UserFunction;
import weldetor.com.potboiler.model.EpisodeDetail;
import weldetor.com.potboiler.model.GlobalVariable;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PurchasedStoryActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView title,nextbtn;
    private ImageView edit,filter,sharebtn,cartbtn,ivbtn;
    private TextView chap_content,save;
    /**
     * chapterid is set in onCreate and read later by the background task, so it must be assigned
     * before the task is executed.
     */
    private String flag, episodetitle,chapterid;
    private MenuItem item,item1;
    private LinearLayout next_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_story);
        toolbar = findViewById(R.id.toolbar_story);
        title = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView user =  findViewById(R.id.iv_author);
        user.setVisibility(View.GONE);
        filter =  findViewById(R.id.filter);
        edit =  findViewById(R.id.action_add);
        sharebtn =  findViewById(R.id.share);
        cartbtn =  findViewById(R.id.cart);
        nextbtn =  findViewById(R.id.next_tv);
        next_layout =  findViewById(R.id.nextpurchased_lay);
        cartbtn.setVisibility(View.GONE);
        filter.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        sharebtn.setVisibility(View.GONE);
        // getExtras() is dereferenced directly, so the launching intent has to carry extras.
        episodetitle= getIntent().getExtras().getString("EpisodeTitle");
        chapterid= getIntent().getExtras().getString("ChapterId");
        try {
            // When the FLAOG extra is absent, flag is null and equals throws. The catch then
            // leaves the next layout visible, and chap_content and ivbtn are still bound because
            // they are assigned before the comparison.
            flag = getIntent().getExtras().getString("FLAOG");
            chap_content = findViewById(R.id.chapter_content);
            ivbtn =  findViewById(R.id.iv);
            title.setText(episodetitle);
            if(flag.equals("true"))
            {
                next_layout.setVisibility(View.GONE);
            }
        }catch (Exception e){
                   e.printStackTrace();
        }
        // Started only after chapterid is read, since doInBackground passes that field to the
        // request.
        new chapterlist().execute();
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getInt falls back to 0 when POSITION is missing, so a screen opened without
                    // it acts as the first episode.
                    int getPosition = getIntent().getExtras().getInt("POSITION");
                    ArrayList<EpisodeDetail> episodelist = (ArrayList<EpisodeDetail>) getIntent().getSerializableExtra("EPISODE_LIST");
                    int count=episodelist.size();
                    String userid=null,story_id=null,chapterid=null;
                    // With a list of 5 and position 3, 5 > 4 holds and position 4 opens. At
                    // position 4, 5 > 5 fails and the click does nothing, which makes the last
                    // episode a dead end.
                    if(count>(getPosition+1)) {
                        int nxt_position = getPosition + 1;
                        userid=GlobalVariable.login_id;
                        story_id=episodelist.get(nxt_position).getStory_id();
                        chapterid=episodelist.get(nxt_position).getChapterid();
                        // The new intent carries no FLAOG extra, so the next screen takes the
                        // catch path in onCreate and keeps its next button visible.
                        Intent nxt_activity = new Intent(PurchasedStoryActivity.this, PurchasedStoryActivity.class);
                        nxt_activity.putExtra("EpisodeTitle", episodelist.get(nxt_position).getChapter_title());
                        nxt_activity.putExtra("ChapterId", episodelist.get(nxt_position).getChapterid());
                        nxt_activity.putExtra("EPISODE_LIST", episodelist);
                        nxt_activity.putExtra("POSITION", nxt_position);
                        startActivity(nxt_activity);
                        // Finishing removes this chapter from the back stack, so Back skips over
                        // every chapter already passed.
                        finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.new_story_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every other item, including the toolbar's up arrow, is treated as a back press.
        if(id==R.id.action_font_size)
        {
            openDialogForFontSize();
            return true;
        }
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    public void openDialogForFontSize() {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Select Font Size");
        dialog.setContentView(R.layout.dialog_font_size_selection_layout);
        dialog.show();
        RadioGroup rg = dialog.findViewById(R.id.radioGroup);
        Button dialogButton = dialog.findViewById(R.id.btn_ok);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each choice applies at once through changeTextFontSize, while the OK button only
                // closes the dialog.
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
                    default:
                        break;
                }
            }
        });
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * setTextSize(float) reads the value in scaled pixels, so 16 means 16sp.
     */
    public void changeTextFontSize(float size){
            chap_content.setTextSize(size);
    }


    /**
     * An inner, non-static class, so it can read chapterid and update the activity's views
     * directly.
     */
    public class chapterlist extends AsyncTask<String, String, JSONObject> {
        private static final String KEY_SUCCESS = "status";
        private ProgressDialog pDialog;
        private String linkedContent,contents;
        private List<String> extractedUrls;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PurchasedStoryActivity.this);
            pDialog.setTitle("");
            pDialog.setMessage(Html.fromHtml("<font color='#555555'>Loading...</font>"));
            pDialog.setIndeterminate(false);
            // Because the dialog is cancelable, the user can dismiss it while the request keeps
            // running.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunction userfunction = new UserFunction();
            return userfunction.chapterlist("YOUR_API_KEY",chapterid);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            try {
                Log.e("CHAPTERVALUE",""+json);
                // Only status 1 renders the chapter, and any other status just closes the dialog.
                if (json.getInt(KEY_SUCCESS)==1) {
                    pDialog.dismiss();
                    // This local String hides the TextView field of the same name, which is why
                    // the final setText qualifies the field with PurchasedStoryActivity.this.
                    String chap_content = json.getString("chapter_content");
                    String chap_image = json.getString("chapter_image");
                    // An empty chapter_image skips this load and leaves ivbtn in whatever
                    // visibility the layout gives it.
                    if(!chap_image.equals(""))
                    {
                        ivbtn.setVisibility(View.VISIBLE);
                        Picasso.with(PurchasedStoryActivity.this).load(chap_image).into(ivbtn);
                    }
                    contents = Html.fromHtml(json.getString("chapter_content")).toString();
                    // When this returns any URL, its first entry is loaded into the same ivbtn
                    // further down, replacing the chapter_image load.
                    extractedUrls = StoryActivity.extractUrls(json.getString("chapter_content"));
                    // Logs the text in front of the src attribute when the content is an img tag
                    Pattern p = Pattern.compile("(?m)(?s)<img\\s+(.*)src\\s*=\\s*\"([^\"]+)\"(.*)");
                    Matcher m = p.matcher(contents);
                    if (m.matches()) {
                        System.err.println("OK:\n1: '" + m.group(1));
                    }
                    linkedContent = chap_content.replaceAll("http://.+?(com|net|org)/{0,1}", "<a href=\"$0\">$0</a>").trim();
                    System.out.println(chap_content.replaceAll("\\S+://\\S+", "").trim());
                    if(!extractedUrls.isEmpty())
                    {
                        ivbtn.setVisibility(View.VISIBLE);
                        String image_src=extractedUrls.get(0);
                        // Only runs of exactly two spaces become %20. For example, "a  b" turns
                        // into "a%20b", while "a b" is left unchanged.
                        String characterOld = "  ";
                        String characterNew = "%20";
                        image_src = image_src.replace(characterOld,characterNew);
                        Log.e("Image Src  ",image_src);
                        Picasso.with(PurchasedStoryActivity.this).load(image_src).into(ivbtn);
                    }
                    // Html.fromHtml turns the anchors added above into link spans in the displayed
                    // text.
                    PurchasedStoryActivity.this.chap_content.setText(Html.fromHtml(linkedContent));
                } else {
                    pDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
