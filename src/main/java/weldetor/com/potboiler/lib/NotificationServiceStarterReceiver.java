/*
 * For every broadcast it receives, the receiver calls NotificationEventReceiver.setupAlarm with
 * the given context, ignoring the intent and its action.
 */
package weldetor.com.potboiler.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NotificationServiceStarterReceiver extends BroadcastReceiver {

    /**
     * Sets up the alarm for notifications.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationEventReceiver.setupAlarm(context);
    }

}
