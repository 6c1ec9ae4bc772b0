/*
 * setupAlarm and onReceive form a loop through AlarmManager: the alarm's broadcast targets this
 * same receiver class. setupAlarm can be called from any Context, and onReceive runs each time the
 * alarm fires.
 */
package weldetor.com.potboiler.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules a daily repeating alarm, first due at once, whose broadcast comes back to this
 * receiver; each broadcast starts AppNotificationService.
 */
public class NotificationEventReceiver extends BroadcastReceiver {

    public static void setupAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationEventReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The first trigger time is the current moment, so the first broadcast comes right away
        // rather than a day later.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AppNotificationService.class));
    }
}
