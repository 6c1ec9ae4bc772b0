/*
 * Shows a countdown to when the next chapter can be read, with links to the shop and onward to the
 * book. onCreate takes the last read time and the server's current time, both "HH:mm:ss", from
 * intent extras, adds a fixed one-hour interval, parses both as times of day and starts
 * CounterClass on the gap, which redraws tv_time every second. The unlock moment is also saved as
 * LAST_READ_TIME with isNotify set. The timer is kept in a field so onDestroy can cancel it.
 */
package weldetor.com.potboiler.activity;

import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.DatabaseHandler;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class WarningActivity extends AppCompatActivity {

    String episodetitle, chapterid, login_userid;
    private String warn_text;
    TextView tv_wait;
    private AdView mBannerAd;
    Toolbar toolbar;
    TextView title;
    ImageView filter;
    CircularTextView circularTextView;

    TextView myTextView;
    private String warning;
    private String read_time_fromServer, current_fromServer, time2;
    private int hours1, hours2, minutes1, minutes2, seconds1, seconds2;

    private String savedTime1, savedTime2, savedTime3, read_after_interval, date_time;
    private ImageView cartbtn, sharebtn, addreviewbtn;
    private long futureTime;
    private CountDownTimer counter;
    TextView tv_shop;
    private Button next_btn;
    LinearLayout next;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);

        // Declared outside the try so the styling block further down can reuse it; if the font
        // fails to load it stays null.
        Typeface avant_gb = null;
        // Any failure in this setup, such as getExtras() returning null, is only printed, and
        // onCreate carries on.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar_story);
            next_btn = (Button) findViewById(R.id.nextbtn);
            next = (LinearLayout) findViewById(R.id.next_lay);
            setSupportActionBar(toolbar);

            title = (TextView) findViewById(R.id.toolbar_title);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ImageView iv_author = (ImageView) findViewById(R.id.iv_author);
            iv_author.setVisibility(View.GONE);
            filter = (ImageView) findViewById(R.id.filter);
            filter.setVisibility(View.GONE);
            cartbtn = (ImageView) findViewById(R.id.cart);
            cartbtn.setVisibility(View.GONE);
            sharebtn = (ImageView) findViewById(R.id.share);
            sharebtn.setVisibility(View.GONE);
            addreviewbtn = (ImageView) findViewById(R.id.action_add);
            addreviewbtn.setVisibility(View.GONE);
            episodetitle = getIntent().getExtras().getString("EpisodeTitle");
            warning = getIntent().getExtras().getString("WarningText");
            title.setText(episodetitle);

            myTextView = (TextView) findViewById(R.id.tv_time);
            tv_wait = (TextView) findViewById(R.id.tv_wait);
            tv_shop = (TextView) findViewById(R.id.shop_tv);
            circularTextView = (CircularTextView) findViewById(R.id.circularTextView);
            mBannerAd = (AdView) findViewById(R.id.banner_AdView);
            // The ad is requested as soon as its view has been found.
            showBannerAd();
            avant_gb = Typeface.createFromAsset(getAssets(), "fonts/BananaYeti-Extrabold Trial.ttf");
            tv_wait.setTypeface(avant_gb);

        } catch (Exception e) {
            e.printStackTrace();
        }
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            DatabaseHandler db = new DatabaseHandler(getApplicationContext());
            String bookname = getIntent().getStringExtra("BookId");

            read_time_fromServer = getIntent().getStringExtra("READTIMEFROMSERVER");
            current_fromServer = getIntent().getStringExtra("CURRENTTIMEFROMSERVER");
            // The raw read time stays on screen until the first tick replaces it with the time
            // remaining, and for good if parsing below fails.
            myTextView.setText(read_time_fromServer);

            try {
                String str1 = read_time_fromServer;
                // Expects "H:M:S" with numeric parts; a non-numeric part stops parsing there,
                // fields not yet set keep their default 0, and the sum below still runs.
                String[] arr1 = str1.split(":");
                hours1 = Integer.parseInt(arr1[0]);
                minutes1 = Integer.parseInt(arr1[1]);
                seconds1 = Integer.parseInt(arr1[2]);

                //interval
                time2 = "01:00:00";
                // The wait after a read is a fixed one hour.
                String[] arr2 = time2.split(":");
                hours2 = Integer.parseInt(arr2[0]);
                minutes2 = Integer.parseInt(arr2[1]);
                seconds2 = Integer.parseInt(arr2[2]);
                Log.e("Hour1", "" + hours1);
                Log.e("minutes1", "" + minutes1);
                Log.e("seconds1", "" + seconds1);
                Log.e("Hour2", "" + hours2);
                Log.e("minutes2", "" + minutes2);
                Log.e("seconds3", "" + seconds2);


            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }


            // Parts are added one by one with no carry; since the interval's minutes and seconds
            // are 0, only the hour changes, e.g. 23:45:10 gives 24:45:10.
            int hourResult = hours1 + hours2;
            int minuteResult = minutes1 + minutes2;
            int secondResult = seconds1 + seconds2;

            // Parts are not zero-padded, e.g. 9:05:00 becomes "10:5:0", which the parser below
            // still accepts.
            String NewTime = String.valueOf(hourResult) + ":" + String.valueOf(minuteResult) + ":" + String.valueOf(secondResult);
            System.out.println("New time is :\n" + NewTime);


            try {
                String date1 = NewTime;
                String currentTime = current_fromServer;

                // Both strings become times on the same base day; the formatter is lenient by
                // default, so hour 24 rolls into the next day. Example: read 23:45:10 and server
                // time 00:10:00 give 24:45:10 against 00:10:00, a raw gap of 24h35m10s that the
                // modulo cuts to 35m10s; with server time 23:50:00 the gap is 55m10s.
                DateFormat format = new SimpleDateFormat("HH:mm:ss");
                Date finaldate = format.parse(date1);
                Date currentdate = format.parse(currentTime);

                // Seen after midnight, an unlock hour such as 24:30 parses as the next day; the wait is under a day.
                long difference = (finaldate.getTime() - currentdate.getTime()) % TimeUnit.DAYS.toMillis(1);
                Log.e("logfinaltime", "" + finaldate);
                Log.e("logcurrenttimeServer", "" + currentdate);
                Log.e("log", "" + difference);
                // The reading reminder is due when the next chapter unlocks.
                prefs.edit().putString("LAST_READ_TIME", String.valueOf(System.currentTimeMillis() + difference))
                        .putBoolean("isNotify", true).commit();

                // Ticks once a second; when the server time is already past the unlock time the
                // difference is zero or negative, since % keeps the sign, and CountDownTimer
                // finishes at once showing 00:00:00.
                counter = new CounterClass(difference, 1000).start();


            } catch (ParseException e) {
                // On a parse failure no timer starts and nothing is saved to preferences.
                e.printStackTrace();
            }


        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();

        }

        try {
            circularTextView.setStrokeWidth(1);
            circularTextView.setStrokeColor("#ffffff");
            circularTextView.setSolidColor("#F66449");
            circularTextView.setTypeface(avant_gb);

            tv_shop.setTypeface(avant_gb);
            // An empty id is used when no user id has been saved.
            login_userid = prefs.getString("loginUserid", "");
            warn_text = prefs.getString("WarningText", "");
            tv_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shop screen receives the saved user id as "Customer_Id".
                    Intent in = new Intent(WarningActivity.this, ShoppingCartActivity.class);
                    in.putExtra("Customer_Id", login_userid);
                    startActivity(in);
                }
            });

            next_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(WarningActivity.this, OpenBookActivity.class);
                    startActivity(in);
                    // finish removes this screen, so backing out of OpenBookActivity does not
                    // return to the countdown.
                    finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops ticks that would otherwise keep writing to tv_time after the activity is gone.
        if (counter != null) counter.cancel();
        super.onDestroy();
    }

    /**
     * Any menu item closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // override the existing onOptionsItemSelected(MenuItem item)
        onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    /**
     * Inner class so each tick can write to the activity's tv_time view.
     */
    public class CounterClass extends CountDownTimer {

        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Shows zero once the wait is over; nothing else on screen changes.
            myTextView.setText("00:00:00");
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Hours are whole hours, minutes and seconds are what remains after them, e.g.
            // 3,310,000 ms gives 0 h, 55 min and 3310 − 3300 = 10 s, shown as "00:55:10"; after
            // the modulo the hours stay below 24.
            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            System.out.println(hms);
            myTextView.setText(hms);
        }
    }

    /**
     * Builds an ad request marked with a test device id and loads it into the banner view, so
     * mBannerAd must already have been found.
     */
    private void showBannerAd() {

//Test Mode
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("83CE1524A758863F8A18782747CD5")
                        .build();
        mBannerAd.loadAd(adRequest);
    }


}
