/*
 * Registers the daily reminder alarm again on every broadcast this receiver gets, whatever its
 * action, and swallows any failure.
 */
package ab.quaritro.Utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NotificationServiceStarterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            NotificationEventReceiver.scheduleDailyAlarm(context);
        }catch (Exception ignored){}
    }
}
