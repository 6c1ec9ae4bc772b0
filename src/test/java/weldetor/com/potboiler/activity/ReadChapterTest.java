/*
 * Drives the reading screens under Robolectric against the test backend, whose clock the tests pin
 * with at(...). Before every test, customer "1" is logged in and the server time is 11:30. Most
 * tests go through the Open Book list into the first story, then tap chapter rows. The next
 * chapter opens only once an hour has passed since the last read on the server, so tests move the
 * clock between taps and check for either the chapter screen or the wait screen. Other tests cover
 * the local reading history in DatabaseHandler, the unlock reminder notification and sending a
 * review from the reader's corner.
 */
package weldetor.com.potboiler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import weldetor.com.potboiler.AppTestCase;
import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.AppNotificationService;
import weldetor.com.potboiler.lib.DatabaseHandler;
import weldetor.com.potboiler.lib.ReadBooks_DB;

/** Reading chapters: the chapter and wait screens, the local reading history and the reader's corner. */
public class ReadChapterTest extends AppTestCase {

    @Before
    public void logInAsha() {
        // Tests that need another time call at again before acting; the backend uses whatever
        // clock is set when a request arrives.
        logIn("1");
        at(11, 30);
    }

    /** Sets the server's clock to hour:minute on a fixed day. */
    private void at(int hour, int minute) {
        // The seconds default to zero, so server times read back exactly, e.g. at(12, 10) yields
        // "12:10:00".
        at(hour, minute, 0);
    }

    private void at(int hour, int minute, int second) {
        // The instant is built in the system default zone, so the server's wall-clock times match
        // the hour and minute passed in.
        ZoneId zone = ZoneId.systemDefault();
        // Clock.fixed never ticks, so the server sees this same instant until the next call to at.
        backend.clock = Clock.fixed(LocalDateTime.of(2024, 5, 1, hour, minute, second).atZone(zone).toInstant(), zone);
    }

    private static Intent next(Activity activity) {
        // Robolectric hands out each started intent once; this returns null if nothing was started
        // since the last call.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent tap(Activity activity, int list, int row) {
        RecyclerView view = activity.findViewById(list);
        // A RecyclerView has no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. The
        // 1000x5000 box makes room for the rows the tests tap.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 5000);
        // The click goes to the row's rel_lay child, which carries the listener, rather than to
        // the row view itself.
        view.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rel_lay).performClick();
        // Settling lets the click's server round trip finish before the started intent is read.
        settle();
        return next(activity);
    }

    /** The Open Book list, its first story's page and the chapter list the Menu button reveals. */
    private EpisodeActivity storyPage() {
        OpenBookActivity books = open(OpenBookActivity.class, null);
        // Row 0 of the Open Book list is the first story; its intent opens that story's page.
        EpisodeActivity page = open(EpisodeActivity.class, tap(books, R.id.recycler, 0));
        // The chapter list recycler_episode is tapped only after the Menu button has been pressed.
        page.findViewById(R.id.menu_btn).performClick();
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String content(int story, int chapter) throws Exception {
        // The expected text comes from the backend's own data at
        // stories[story].chapters[chapter].content, so it does not repeat the chapter text here.
        JSONObject c = backend.store().getJSONArray("stories").getJSONObject(story).getJSONArray("chapters").getJSONObject(chapter);
        // Rendering the HTML to plain text and trimming it lets the comparison ignore markup and
        // leading or trailing whitespace.
        return Html.fromHtml(c.getString("content")).toString().trim();
    }

    private static String target(Intent intent) {
        // Fails with a NullPointerException when the intent is null, so callers use it only where
        // something must have started.
        return intent.getComponent().getClassName();
    }

    @Test
    public void readsAChapterAndWaitsAcrossNoonForTheNext() throws Exception {
        Intent chapter = tap(storyPage(), R.id.recycler_episode, 0);
        StoryActivity story = open(StoryActivity.class, chapter);
        assertEquals("The Empty Boat", text(story, R.id.toolbar_title));
        assertEquals(content(0, 0), text(story, R.id.chapter_content).trim());
        // Opening the chapter records a read on the server, stored as reads[0] with customer 1,
        // story 101 and chapter 1001.
        JSONObject read = backend.store().getJSONArray("reads").getJSONObject(0);
        assertEquals("1/101/1001", read.getString("customer_id") + "/" + read.getString("story_id") + "/" + read.getString("chapter_id"));

        shadowOf(story).clickMenuItem(R.id.action_font_size);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radioGroup)).check(R.id.rb_size_25);
        dialog.findViewById(R.id.btn_ok).performClick();
        TextView body = story.findViewById(R.id.chapter_content);
        // The view reports its size in pixels, which is the sp value times scaledDensity; at
        // scaledDensity 2, size 25 reads 50. The 0.01 delta absorbs float rounding.
        assertEquals(25 * story.getResources().getDisplayMetrics().scaledDensity, body.getTextSize(), 0.01);
        shadowOf(story).clickMenuItem(R.id.action_background);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup)).check(R.id.purple_color);
        assertEquals(Color.WHITE, body.getCurrentTextColor());
        shadowOf(story).clickMenuItem(R.id.share);
        // Sharing starts a chooser, so the actual send intent is taken from its EXTRA_INTENT.
        Intent share = next(story).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Read Story The Empty Boat"));

        // At 11:45, only 15 minutes after the 11:30 read, the next chapter is still locked.
        at(11, 45);
        story.findViewById(R.id.next_tv).performClick();
        settle();
        Intent wait = next(story);
        assertEquals(WarningActivity.class.getName(), target(wait));
        WarningActivity warning = open(WarningActivity.class, wait);
        // The regex also accepts 44:5x in case the on-screen countdown has ticked before the text
        // is read.
        assertTrue(text(warning, R.id.tv_time).matches("00:(45:00|44:5\\d)")); // the hour from 11:30, seen at 11:45
        warning.findViewById(R.id.shop_tv).performClick();
        // The shop link carries the customer id under "Customer_Id".
        assertEquals("1", next(warning).getStringExtra("Customer_Id"));
    }

    @Test
    public void theServerOpensReadChaptersAndANewOneAfterAnHour() throws Exception {
        EpisodeActivity page = storyPage();
        assertEquals(StoryActivity.class.getName(), target(tap(page, R.id.recycler_episode, 0)));
        // At 12:10, 40 minutes after the read, the second row must lead to the wait screen.
        at(12, 10);
        Intent wait = tap(page, R.id.recycler_episode, 1);
        assertEquals(WarningActivity.class.getName(), target(wait));
        // The wait intent carries both server times as HH:mm:ss, which the wait screen uses to
        // compute the time that remains.
        assertEquals("11:30:00", wait.getStringExtra("READTIMEFROMSERVER"));
        assertEquals("12:10:00", wait.getStringExtra("CURRENTTIMEFROMSERVER"));
        // A chapter that has already been read opens at any time.
        assertEquals(StoryActivity.class.getName(), target(tap(page, R.id.recycler_episode, 0)));
        // At 12:30 a full hour has passed since 11:30, so the second chapter opens.
        at(12, 30);
        Intent opened = tap(page, R.id.recycler_episode, 1);
        assertEquals(StoryActivity.class.getName(), target(opened));
        assertEquals("1002", opened.getStringExtra("ChapterId"));
        // After four taps, exactly two reads are stored.
        assertEquals(2, backend.store().getJSONArray("reads").length());
    }

    @Test
    public void theWaitScreenSetsTheReminderForTheUnlock() throws Exception {
        EpisodeActivity page = storyPage();
        tap(page, R.id.recycler_episode, 0);
        // At 12:29:57, three seconds remain of the hour that began at 11:30.
        at(12, 29, 57);
        // The unlock time is device time plus the seconds left on the server, not the server's
        // clock, so it is bounded by the device clock read before and after opening.
        long opened = System.currentTimeMillis();
        open(WarningActivity.class, tap(page, R.id.recycler_episode, 1));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(page);
        long unlock = Long.parseLong(prefs.getString("LAST_READ_TIME", "0"));
        // With three seconds left, the stored epoch-millisecond time must fall at least 3000 ms
        // after the open and no more than 3000 ms after now.
        assertTrue(unlock >= opened + 3000 && unlock <= System.currentTimeMillis() + 3000);
        assertTrue(prefs.getBoolean("isNotify", false));

        ServiceController<AppNotificationService> service =
                Robolectric.buildService(AppNotificationService.class).create().startCommand(0, 1);
        NotificationManager manager = page.getSystemService(NotificationManager.class);
        // The service posts its notification off the main thread, so this polls up to 80 times 100
        // ms, eight seconds in all, until one appears.
        for (int i = 0; i < 80 && shadowOf(manager).size() == 0; i++) Thread.sleep(100);
        service.destroy();
        // Notification id 1 is expected, and its timestamp must not come before the unlock time.
        Notification posted = shadowOf(manager).getNotification(1);
        assertTrue(posted.when >= unlock);
        // Tapping the reminder must open the Open Book list.
        assertEquals(OpenBookActivity.class.getName(), target(shadowOf(posted.contentIntent).getSavedIntent()));
    }

    @Test
    public void theWaitScreenDrawsItsCircleOnceAndCountsDownPastMidnightToZero() throws Exception {
        // The read happens at 23:30 so that the unlock falls after midnight.
        at(23, 30);
        EpisodeActivity page = storyPage();
        tap(page, R.id.recycler_episode, 0);
        ZoneId zone = ZoneId.systemDefault();
        // The clock is built directly because at always uses the same day; this is the next day at
        // 00:10.
        backend.clock = Clock.fixed(LocalDateTime.of(2024, 5, 2, 0, 10).atZone(zone).toInstant(), zone);
        WarningActivity warning = open(WarningActivity.class, tap(page, R.id.recycler_episode, 1));
        assertTrue(text(warning, R.id.tv_time).matches("00:(20:00|19:5\\d)")); // the hour from 23:30, seen at 00:10

        View circle = warning.findViewById(R.id.circularTextView);
        // Drawing onto an off-screen 200x200 bitmap runs the circle view's onDraw.
        circle.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // After drawing, no new layout may be pending, so drawing does not start another layout
        // pass and drawing loop.
        assertFalse(circle.isLayoutRequested());

        // Running the main looper for 21 minutes goes one minute past the 20 that remain, so the
        // countdown must stop at zero rather than go negative.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        assertEquals("00:00:00", text(warning, R.id.tv_time));
    }

    @Test
    public void nextWithTheServerUnreachableStaysOnTheChapter() throws Exception {
        StoryActivity story = open(StoryActivity.class, tap(storyPage(), R.id.recycler_episode, 0));
        // Stopping the backend makes every request fail, so the Next click cannot get an answer.
        backend.stop();
        story.findViewById(R.id.next_tv).performClick();
        settle();
        // No activity starts, and the chapter screen does not finish.
        assertNull(next(story));
        assertFalse(story.isFinishing());
    }

    @Test
    public void theReadingHistoryChangesOnlyTheGivenChapterRecord() {
        // The history database is a local SQLite store on the application context, separate from
        // the backend.
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addbook(new ReadBooks_DB("1", "101", "1001", "The Silent Harbour", "The Empty Boat", "read", "2024-05-01", "11:30"));
        db.addbook(new ReadBooks_DB("1", "101", "1002", "The Silent Harbour", "The Name on the Lid", "read", "2024-05-01", "12:30"));
        db.updateBook(new ReadBooks_DB("1", "101", "1002", "The Silent Harbour", "The Name on the Lid", "reread", "2024-05-02", "09:00"));
        // Only the ids are filled in, so deletion finds the row by those ids alone.
        db.deleteBook(new ReadBooks_DB("1", "101", "1001", null, null, null, null, null));
        List<String> rows = new ArrayList<>();
        // Each row is reduced to "chapterId status", which makes any stray or unchanged row show
        // up in the list.
        for (ReadBooks_DB row : db.getAllBooks()) rows.add(row.getChapter_id() + " " + row.getReadStatus());
        assertEquals(List.of("1002 reread"), rows);
        assertNull(db.getBook(2));
    }

    @Test
    public void reReadsAChapterFromTheReadingHistoryOnce() throws Exception {
        StoryActivity story = open(StoryActivity.class, tap(storyPage(), R.id.recycler_episode, 0));
        // The previous link opens the reading history screen.
        story.findViewById(R.id.prv_txt).performClick();
        Intent history = next(story);
        open(ReadActivity.class, history);
        // Opening the history with the same intent a second time must not add a duplicate row,
        // which the count of 1 below checks.
        ReadActivity books = open(ReadActivity.class, history);
        ListView list = books.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.chaptername);
        assertEquals("Chapter name : The Empty Boat", row.getText().toString());

        // Clicking the first history row opens the chapter again in PagerActivity, with the same
        // title and text as the first read.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PagerActivity pager = open(PagerActivity.class, next(books));
        assertEquals("The Empty Boat", text(pager, R.id.toolbar_title));
        assertEquals(content(0, 0), text(pager, R.id.chapter_content).trim());
    }

    @Test
    public void sendsAReviewFromTheReadersCorner() throws Exception {
        StoryActivity story = open(StoryActivity.class, tap(storyPage(), R.id.recycler_episode, 0));
        // The menu item opens the reader's corner.
        shadowOf(story).clickMenuItem(R.id.edit_readerscorner);
        ReadersCornerActivity corner = open(ReadersCornerActivity.class, next(story));
        String instructions = Html.fromHtml(backend.store().getJSONArray("about_detail").getJSONObject(1).getString("content")).toString();
        // The WebView gets its instructions through loadDataWithBaseURL, and the plain text of
        // about_detail[1] must appear in that data.
        assertTrue(shadowOf((WebView) corner.findViewById(R.id.textContent)).getLastLoadDataWithBaseURL().data.contains(instructions));

        ((EditText) corner.findViewById(R.id.et_content)).setText("A fine opening.");
        corner.findViewById(R.id.submitbtn).performClick();
        settle();
        JSONArray reviews = backend.store().getJSONArray("reviews");
        JSONObject review = reviews.getJSONObject(0);
        // The review is stored with story 101, chapter 1001, customer 1 and the comment typed into
        // et_content.
        assertEquals("101/1001/1/A fine opening.", review.getString("story_id") + "/" + review.getString("chapter_id") + "/"
                + review.getString("customer_id") + "/" + review.getString("comment"));
        // After sending, the reader's corner moves on to the home screen.
        assertEquals(HomeActivity.class.getName(), target(next(corner)));
    }
}
