/*
 * Records the chapter saved in the default SharedPreferences as read and lists every book row
 * stored locally. onCreate copies the preference values into TextViews, reads them back as
 * strings, and inserts a ReadBooks_DB row through DatabaseHandler only when isExist reports no row
 * for that user, chapter and book. It then logs every row and calls viewAll, which fills the list
 * and the static chapterIds and chapterNames lists in one pass. Tapping a row opens PagerActivity
 * with the tapped position and both lists, so those lists must stay in the adapter's order.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.adapter.ReadbookAdapter;
import weldetor.com.potboiler.lib.DatabaseHandler;
import weldetor.com.potboiler.lib.ReadBooks_DB;
import weldetor.com.potboiler.model.GlobalVariable;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReadActivity extends AppCompatActivity {
    String UserId;
    private TextView id_user, id_bookId, id_chapterId, id_bookName, id_chapterName, read_chapterDate, read_chapterTime, read_chapterstatus;
    /**
     * These static lists are shared with other code. They are recreated in onCreate before viewAll
     * appends to them, so index i matches the i-th item handed to the adapter.
     */
    public static ArrayList<String> chapterIds,chapterNames;
    private ListView list;
    Toolbar toolbar;
    private ImageView sharebtn, actionbtn;
    private String storyid, storytitle, chapterId, chapterName, ReadChapter_date, ReadChapter_Time;
    private String BookId, ChapterId, BookName, Chapter_Name, read_date, read_time, read_status;
    private TextView read_title;
    private Button insert;
    DatabaseHandler db;
    boolean contains = false;
    ImageView read_filter;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Every missing key reads as an empty string, so a user who never opened a chapter still
        // gets a row built from empty values, unless one already exists.
        GlobalVariable.userid=prefs.getString("loginUserid", "");
        storyid=prefs.getString("Story_id", "");
        storytitle=prefs.getString("Story_Title", "");
        GlobalVariable.chapterId =prefs.getString("Chapterid", "");
        chapterId=prefs.getString("Chapterid","");
        chapterName = prefs.getString("EpisodeTitle", "");
        ReadChapter_date =prefs.getString("Date","");
        // The time is stored under the key "Time2", not "Time".
        ReadChapter_Time =prefs.getString("Time2","");
        toolbar =  findViewById(R.id.toolbar_readbooks);
        setSupportActionBar(toolbar);
        read_title =  findViewById(R.id.toolbar_title);
        read_title.setText("Read Books");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView user =  findViewById(R.id.iv_author);
        user.setVisibility(View.GONE);
        read_filter =  findViewById(R.id.filter);
        read_filter.setVisibility(View.GONE);
        sharebtn =  findViewById(R.id.share);
        actionbtn =  findViewById(R.id.action_add);
        sharebtn.setVisibility(View.GONE);
        actionbtn.setVisibility(View.GONE);
        // Reset here so a recreated activity does not append a second copy of every chapter.
        chapterIds = new ArrayList<>();
        chapterNames = new ArrayList<>();
        id_user =  findViewById(R.id.txtuserId);
        id_bookId =  findViewById(R.id.txtbookId);
        id_chapterId =  findViewById(R.id.txtchapterId);
        id_bookName =  findViewById(R.id.txtbookName);
        id_chapterName =  findViewById(R.id.txtchapterName);
        read_chapterDate =  findViewById(R.id.txtchapterReadDate);
        read_chapterTime =  findViewById(R.id.txtchapterReadTime);
        read_chapterstatus =  findViewById(R.id.txtchapterReadStatus);
        list =  findViewById(R.id.listview);
        insert =  findViewById(R.id.insertbtn);
        id_user.setText(GlobalVariable.userid);
        id_bookId.setText(storyid);
        id_bookName.setText(storytitle);
        id_chapterId.setText(chapterId);
        id_chapterName.setText(chapterName);
        read_chapterDate.setText(ReadChapter_date);
        read_chapterTime.setText(ReadChapter_Time);
        // The status is always the literal "Read".
        read_chapterstatus.setText("Read");
        // Each value goes through its TextView and back, so the database receives exactly the text
        // that is shown.
        UserId = id_user.getText().toString();
        BookId = id_bookId.getText().toString();
        ChapterId = id_chapterId.getText().toString();
        BookName = id_bookName.getText().toString();
        Chapter_Name = id_chapterName.getText().toString();
        read_date = read_chapterDate.getText().toString();
        read_time = read_chapterTime.getText().toString();
        read_status = read_chapterstatus.getText().toString();
        db = new DatabaseHandler(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                ReadBooks_DB obj = (ReadBooks_DB) adapterView.getItemAtPosition(i);
                // The position is sent unchanged, and PagerActivity is expected to index
                // chapterIds and chapterNames with it.
                int currentpos = i;
                Intent pagerIntent=new Intent(ReadActivity.this,PagerActivity.class);
                pagerIntent.putExtra("curposition",currentpos);
                pagerIntent.putStringArrayListExtra("chapterIds",chapterIds);
                pagerIntent.putStringArrayListExtra("chapterNames",chapterNames);
                Log.d("CURRENTPOS", String.valueOf(currentpos));
                Log.d("CHAPTERIDS", String.valueOf(chapterIds));
                Log.d("CURRENTNAME", String.valueOf(chapterNames));
                startActivity(pagerIntent);
            }
        });
        Log.d("Insert: ", "Inserting ..");
        try {
            Log.d("Insert: ", "Inserting ..");
            // The check is on the user, chapter and book ids together. A repeat visit adds nothing
            // and leaves the stored date and time as first recorded.
            if (!db.isExist(UserId, ChapterId, BookId)) {
                db.addbook(new ReadBooks_DB(UserId, BookId, ChapterId, BookName, Chapter_Name,
                        read_status, read_date, read_time));
            }
            Log.d("Reading: ", "Reading all contacts..");
            // getAllBooks is used only for logging, while the visible list comes from getItem in
            // viewAll.
            List books = db.getAllBooks();
            for (Iterator iterator = books.iterator(); iterator.hasNext(); ) {
                ReadBooks_DB cn = (ReadBooks_DB) iterator.next();
                Log.d("Name: ",
                        "Id: " + cn.getUser_id() + " ,USERID: " + cn.getBook_id() + " ,BOOKID: " + cn.getChapter_id() + " ,ChapterID: " + cn.getBook_name() + " ,BOOKNAME: " + cn.getChapter_name() + "" +
                                " ,CHAPTERNAME: " + cn.getReadStatus() + " ,READStatus: " + cn.getReadDate() + " ,READDate: " + cn.getReadTime() + " ,READTime: ");
                Log.d("DATABASESIZE: ", "" + books.size());
            }
            // Inside the same try block, so an exception during the insert or the log loop skips
            // filling the list.
            viewAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to the static lists without clearing them, so it relies on onCreate having just
     * recreated them. Calling it twice would duplicate every entry.
     */
    public void viewAll() {
        List books = db.getItem();
        list.setAdapter(new ReadbookAdapter(this, books));
        for (int i = 0; i < books.size(); i++) {
            System.out.println("CHAPTERID_LIST:" + ((ReadBooks_DB) books.get(i)).getChapter_id());
            System.out.println("PName:" + ((ReadBooks_DB) books.get(i)).getBook_name());
            System.out.println("PStreak:" + ((ReadBooks_DB) books.get(i)).getChapter_name());
            chapterIds.add(((ReadBooks_DB) books.get(i)).getChapter_id());
            chapterNames.add(((ReadBooks_DB) books.get(i)).getChapter_name());
            System.out.println("CHAPTERID'S:" + chapterIds);
        }
    }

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
}
