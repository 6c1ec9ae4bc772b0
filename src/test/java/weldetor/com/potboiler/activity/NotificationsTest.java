/*
 * Covers notifications two ways: the list screen reached from drawer row 9, whose rows mirror the
 * backend's stored notifications and start a screen chosen by type, and the daily reminder. A boot
 * broadcast schedules the reminder, and its alarm starts AppNotificationService to post a
 * notification. Both tests settle after each step so started activities, services and alarms can
 * be read from the shadows.
 */
package weldetor.com.potboiler.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.Map;

import weldetor.com.potboiler.AppTestCase;
import weldetor.com.potboiler.R;
import weldetor.com.potboiler.lib.AppNotificationService;

public class NotificationsTest extends AppTestCase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsTheServersNotificationsAndEachTypeOpensItsScreen() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        RecyclerView drawer = home.findViewById(R.id.drawerList);
        drawer.scrollToPosition(9);
        settle();
        drawer.findViewHolderForAdapterPosition(9).itemView.performClick();
        // The screen is built from the intent the drawer click started, so it gets any extras the
        // home screen put on it.
        PushNotifications screen = Robolectric.buildActivity(PushNotifications.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settle();

        // Each notification_type maps to the activity its row must start; "Chapter" and "Story"
        // both go to OpenBookActivity.
        Map<String, Class<?>> opens = new HashMap<>();
        opens.put("Chapter", OpenBookActivity.class);
        opens.put("Story", OpenBookActivity.class);
        opens.put("Result", ResultsActivity.class);
        opens.put("Status", CompetitionActivity.class);
        RecyclerView list = screen.findViewById(R.id.list);
        JSONArray served = backend.store().getJSONArray("notifications");
        assertEquals(served.length(), list.getAdapter().getItemCount());
        for (int i = 0; i < served.length(); i++) {
            JSONObject item = served.getJSONObject(i);
            // Each row is scrolled into view and settled before its holder is read, since
            // off-screen positions have none.
            list.scrollToPosition(i);
            settle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(item.getString("category_id"), text(row, R.id.tv_categoryid));
            assertEquals(item.getString("chapter_id"), text(row, R.id.tv_chapterid));
            assertEquals(item.getString("message"), text(row, R.id.tv_message));
            // The row shows only the part of date_create before the first space, so a stored date
            // and time appears as the date alone.
            assertEquals(item.getString("date_create").split(" ")[0], text(row, R.id.text_date_create));
            row.performClick();
            assertEquals(opens.get(item.getString("notification_type")).getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theReminderIsScheduledAtBootAndPostsANotificationThatOpensTheBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A boot broadcast alone schedules the reminder, repeating every day.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Firing the alarm's PendingIntent must start AppNotificationService, which the test then
        // creates and starts with start id 1.
        alarm.operation.send();
        settle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AppNotificationService.class.getName(), start.getComponent().getClassName());
        ServiceController<AppNotificationService> service =
                Robolectric.buildService(AppNotificationService.class, start).create().startCommand(0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Waits up to 5 seconds, 50 tries of 100 ms, stopping as soon as the manager holds a
        // notification, and only then destroys the service.
        for (int i = 0; i < 50 && shadowOf(manager).size() == 0; i++) Thread.sleep(100);
        service.destroy();

        // The reminder is posted under id 1, its tap opens OpenBookActivity, and it is the only
        // notification posted.
        Notification posted = shadowOf(manager).getNotification(1);
        assertEquals("You are ready to read next chapter of your Book!", shadowOf(posted).getContentText().toString());
        Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(OpenBookActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, shadowOf(manager).size());
    }
}
