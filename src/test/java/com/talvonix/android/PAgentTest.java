/*
 * Drives the agent through its public calls and the screen lifecycle inside Robolectric. Results
 * are checked in two ways: by reading the agent's SQLite file directly, and by looking at what the
 * local log collector received. Each test starts with the collector as the target for
 * registrations and uploads, and ends by stopping it and clearing the agent's singletons. Work on
 * the agent's own threads is awaited with a polling helper, while work posted to the main looper
 * is advanced by idling the shadow looper.
 */
package com.talvonix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import replacement.LogCollector;
import weldetor.com.potboiler.lib.ExampleApplication;
import weldetor.com.potboiler.lib.NotificationActivity;

/** The agent as ExampleApplication starts it, with the log collector on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class PAgentTest {
    /**
     * Robolectric's application, an ExampleApplication whose start has already initialised the
     * agent before setUp runs.
     */
    private Application app;
    private LogCollector collector;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        collector = new LogCollector();
        // Registration requests go to the collector because the agent reads this static URL, so it
        // is set before any test can trigger a registration.
        AgentUtils.newUrl = collector.url("/intf/a/1/new");
        // Uploads use the URL stored in settings, so it also points at the collector; a collector
        // answer can replace it later.
        SettingsHelper.setUploadLogUrl(app, collector.url("/intf/a/1/log"));
    }

    @After
    public void tearDown() throws Exception {
        collector.stop();
        // Runs after every test, even one that failed, so agent threads started by one test do not
        // run on into the next.
        AgentReset.reset();
    }

    /**
     * Returns the first column of each row as a string, opening the agent's database file
     * read-only so that a check cannot change what it inspects.
     */
    private List<String> query(String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                app.getDatabasePath(AgentConfig.DATABASE_FILE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<String> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) rows.add(c.getString(0));
        } finally {
            db.close();
        }
        return rows;
    }

    /**
     * Polls up to 200 times at 50 ms intervals, about 10 seconds, for work done on the agent's
     * threads; the last assert fails the test if the condition never became true.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    private void register() throws Exception {
        // The referrer is URL-encoded; decoded, it reads utm_source=shop and utm_medium=banner,
        // the values the registration test expects to find parsed.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dshop%26utm_medium%3Dbanner");
        new InstallReceiver().onReceive(app, referrer);
        // Registration runs off the calling thread, so a non-empty user id shows that it has
        // finished.
        await(() -> !SettingsHelper.getUserId(app).isEmpty());
    }

    @Test
    public void appStartInitsAgentAndInitReadsManifest() {
        assertTrue(app instanceof ExampleApplication);
        // There is exactly one row, holding the app key, channel and debug flag that the
        // application's start read from its manifest.
        assertEquals(Collections.singletonList("YOUR_APP_KEY|debug|true"), query(
                "select key_agent_app_key||'|'||key_agent_channel||'|'||KEY_AGENT_DEBUG_ENABLE from PagentDetails"));
        Bundle meta = new Bundle();
        meta.putString("appid", "YOUR_APP_KEY");
        meta.putString("channel", "store");
        // Replaces the manifest meta-data the package manager returns, so the second init reads
        // channel "store".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        PAgent.init(app);
        // Still a single row, now holding the new channel, so init updates the stored details
        // instead of adding a row.
        assertEquals(Collections.singletonList("store"), query("select key_agent_channel from PagentDetails"));
    }

    @Test
    public void eventsAreStoredAndEnded() {
        PAgent.onEvent(app, "open");
        PAgent.onEvent(app, "share", Collections.singletonMap("story", "7"));
        PAgent.onRevenue(app, 5);
        PAgent.onEventEnd(app, "share");
        // Parameters are stored as a JSON array of name/value objects, or "[]" when there are
        // none. Revenue becomes an event named "_revenue" whose amount is text. Only the ended
        // "share" event has an end time.
        assertEquals(List.of("open|[]|1|0", "share|[{\"name\":\"story\",\"value\":\"7\"}]|1|1",
                        "_revenue|[{\"name\":\"amount\",\"value\":\"5\"}]|1|0"),
                query("select ename||'|'||eparams||'|'||(estart>0)||'|'||(eend>0) from AgentEvent order by eventId"));
    }

    @Test
    public void screensRecordWindowsSessionsAndFlows() {
        ActivityController<NotificationActivity> first = Robolectric.buildActivity(NotificationActivity.class).setup();
        PAgent.onResume(first.get());
        PAgent.onPause(first.get());
        // Rows with an empty hour are left out; after setup and the manual resume and pause, two
        // window rows remain, each with a start and an end time.
        assertEquals(List.of("NotificationActivity|1|1", "NotificationActivity|1|1"),
                query("select wname||'|'||(wstart>0)||'|'||(wend>0) from AgentWindow where whour<>''"));
        ActivityController<NotificationActivity> second = Robolectric.buildActivity(NotificationActivity.class).setup();
        first.pause().stop().destroy();
        second.pause().stop().destroy();
        // There are three flow rows in insertion order, and the middle one joins two screen names
        // with "$".
        assertEquals(List.of("NotificationActivity", "NotificationActivity$NotificationActivity", "NotificationActivity"),
                query("select fcontent from AgentFlow order by flowId"));
        // A single session spans both screens, and its end is not before its start.
        assertEquals(List.of("1|1"), query("select (sstart>0)||'|'||(send>=sstart) from AgentSession"));
    }

    @Test
    public void settingsAreStoredAndTimeoutStartsNewSession() throws Exception {
        PAgent.setDebugEnabled(app, false);
        PAgent.setLocation(app, 77, 28);
        PAgent.setReportLocationEnabled(app, true);
        PAgent.setSessionTimeout(app, 100000);
        // The timeout passed as 100000 is stored as 86400, not as the argument; the coordinates
        // are stored as given.
        assertEquals(List.of("false|77|28|true|86400"), query("select KEY_AGENT_DEBUG_ENABLE||'|'||key_agent_longitude"
                + "||'|'||key_agent_latitude||'|'||key_agent_report_location_enable||'|'||key_agent_session_timeout from PagentDetails"));
        assertEquals("2", PAgent.getVersion(app));
        assertEquals("0", PAgent.getVersion(null));

        PAgent.setSessionTimeout(app, 0);
        ActivityController<NotificationActivity> screen = Robolectric.buildActivity(NotificationActivity.class).setup();
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.restart().resume();
        // With the timeout at zero, the simulated second spent stopped makes the restart open a
        // second session row.
        assertEquals(2, query("select sessionId from AgentSession").size());
    }

    @Test
    public void sessionEndStopsMovingInTheBackgroundAndAfterTheLastScreen() throws Exception {
        ActivityController<NotificationActivity> screen = Robolectric.buildActivity(NotificationActivity.class).setup();
        screen.pause().stop();
        // Idles 31 seconds of looper time so that any session-end work queued after the stop has
        // run before the end time is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        List<String> end = query("select send from AgentSession");
        // The short real sleep moves the clock, so any later update would change the stored end
        // and the comparison would catch it.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(end, query("select send from AgentSession"));
        // Destroying the last screen must also leave the end time fixed from then on.
        screen.destroy();
        end = query("select send from AgentSession");
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(end, query("select send from AgentSession"));
    }

    @Test
    public void installReferrerRegistersDevice() throws Exception {
        register();
        assertEquals(1, collector.registrations.size());
        JSONObject sent = collector.registrations.get(0);
        assertEquals("shop", sent.getJSONObject("referrer").getString("utm_source"));
        assertEquals("banner", sent.getJSONObject("referrer").getString("utm_medium"));
        assertEquals("YOUR_APP_KEY", sent.getJSONObject("application").getString("key"));
        // The channel sent is "shop", the referrer's source, and not the manifest's "debug".
        assertEquals("shop", sent.getJSONObject("application").getString("channel"));
        // The user id comes from the collector's answer, and the upload URL is still the one setUp
        // stored.
        assertEquals(List.of("user-1|" + collector.url("/intf/a/1/log")),
                query("select key_agent_user_id||'|'||key_agent_log_upload_url from PagentDetails"));
    }

    @Test
    public void firstActivityUploadsFinishedEvents() throws Exception {
        register();
        PAgent.onEvent(app, "open");
        PAgent.onEventEnd(app, "open");
        // Starting the first screen after registration is what sends the finished event.
        Robolectric.buildActivity(NotificationActivity.class).setup();
        await(() -> collector.uploads.size() == 1);
        JSONObject sent = collector.uploads.get(0);
        assertEquals("user-1", sent.getJSONObject("user").getString("id"));
        assertEquals("open", sent.getJSONArray("events").getJSONObject(0).getString("name"));
        // The event row is deleted only after the upload, which happens on the agent's thread, so
        // this has to wait for it.
        await(() -> query("select eventId from AgentEvent").isEmpty());
    }

    @Test
    public void nextSessionStartUploadsTheFinishedSessionsFlows() throws Exception {
        Robolectric.buildActivity(NotificationActivity.class).setup().pause().stop().destroy();
        // The first session stays stored while the device has no user id.
        assertEquals(List.of("1"), query("select sessionId from AgentSession"));
        register();
        // The answer's set directive is the upload callback's last step: waiting for it waits for the deletes.
        collector.set = new String[]{"log_upload_url=" + collector.url("/intf/a/1/log/next")};
        Robolectric.buildActivity(NotificationActivity.class).setup();
        await(() -> collector.url("/intf/a/1/log/next").equals(SettingsHelper.getUploadLogUrl(app)));
        assertEquals("[\"NotificationActivity\"]", collector.uploads.get(0).getJSONArray("flows").toString());
        // Only one flow row is left once the upload's deletes have run.
        assertEquals(1, query("select fcontent from AgentFlow").size());
        assertEquals(List.of("2"), query("select sessionId from AgentSession"));
    }

    @Test
    public void flushDeliversSessionsEventsAndWindows() throws Exception {
        register();
        Robolectric.buildActivity(NotificationActivity.class).setup().pause().stop().destroy();
        PAgent.onEvent(app, "read");
        PAgent.onEventEnd(app, "read");
        collector.set = new String[]{"log_upload_url=" + collector.url("/intf/a/1/log/moved")};
        PAgent.flush(app);
        await(() -> collector.uploads.size() == 1);
        JSONObject sent = collector.uploads.get(0);
        assertEquals(1, sent.getJSONArray("sessions").length());
        assertEquals("read", sent.getJSONArray("events").getJSONObject(0).getString("name"));
        assertEquals("NotificationActivity", sent.getJSONArray("windows").getJSONObject(0).getString("name"));
        // All three tables empty out once the upload has succeeded.
        await(() -> query("select sessionId from AgentSession union all select eventId from AgentEvent"
                + " union all select windowId from AgentWindow").isEmpty());
        // The answer's set directive replaces the stored upload URL.
        await(() -> collector.url("/intf/a/1/log/moved").equals(SettingsHelper.getUploadLogUrl(app)));
    }

    @Test
    public void recordsStayWhenCollectorAnswersFailure() throws Exception {
        register();
        PAgent.onEvent(app, "read");
        PAgent.onEventEnd(app, "read");
        collector.fail = true;
        PAgent.flush(app);
        // The registration and the failed upload make two requests, so waiting for the second
        // means the failure answer has been handled.
        await(() -> collector.requests.get() == 2);
        // A failure answer keeps the event for a later upload.
        assertEquals(List.of("read"), query("select ename from AgentEvent"));
        collector.fail = false;
        PAgent.flush(app);
        await(() -> collector.uploads.size() == 1);
        // The retry carries the same event that the failed upload kept.
        assertEquals("read", collector.uploads.get(0).getJSONArray("events").getJSONObject(0).getString("name"));
    }
}
