/*
 * Schedules a daily repeating wake-up alarm and turns the broadcasts it receives into work for
 * NotificationIntentService. scheduleDailyAlarm registers a PendingIntent that carries the start
 * action. When that alarm fires, or when the delete action attached to the shown notification
 * arrives, onReceive maps the action to the matching service intent. It then starts the service
 * while holding a wake lock, which the service releases when it finishes.
 */
package ab.quaritro.Utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.util.Calendar;

public class NotificationEventReceiver extends WakefulBroadcastReceiver {

    public static PendingIntent getDeleteNotificationIntent(Context context) {
        Intent intent = new Intent(context, NotificationEventReceiver.class);
        intent.setAction("ACTION_DELETE_NOTIFICATION");
        // Both PendingIntent builders use request code 0 and FLAG_UPDATE_CURRENT and differ only
        // by action, and the action is what keeps the two PendingIntents distinct.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent getStartNotificationIntent(Context context) {
        Intent intent = new Intent(context, NotificationEventReceiver.class);
        intent.setAction("ACTION_START_NOTIFICATION_SERVICE");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // The next 20:30:00: today's, or tomorrow's once today's has passed
    private static long getAlarmTimeMillis(Context context){
        Calendar alarmTimeCalendar = Calendar.getInstance();

        alarmTimeCalendar.set(Calendar.HOUR_OF_DAY, 20);
        alarmTimeCalendar.set(Calendar.MINUTE, 30);
        alarmTimeCalendar.set(Calendar.SECOND, 0);
        // Example: called at 21:00, today's 20:30 has already passed, so one day is added and the
        // first alarm fires at 20:30 tomorrow; called at 19:00, it fires this evening.
        if (alarmTimeCalendar.getTimeInMillis() <= System.currentTimeMillis()) {
            alarmTimeCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        return alarmTimeCalendar.getTimeInMillis();
    }

    public static void scheduleDailyAlarm(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = getStartNotificationIntent(context);

            // RTC_WAKEUP uses wall-clock time and wakes the device. Scheduling again with an equal
            // PendingIntent replaces the earlier alarm rather than adding a second one.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    getAlarmTimeMillis(context), AlarmManager.INTERVAL_DAY, pendingIntent);
        }catch (Exception ignored){}
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Intent serviceIntent = null;
            String action = intent.getAction();
            if ("ACTION_START_NOTIFICATION_SERVICE".equals(action)) {
                Log.i(getClass().getSimpleName(),
                        "onReceive from alarm, starting notification service");
                serviceIntent = NotificationIntentService.createStartIntent(context);
            } else if ("ACTION_DELETE_NOTIFICATION".equals(action)) {
                Log.i(getClass().getSimpleName(),
                        "onReceive delete notification action, starting notification service to handle delete");
                serviceIntent = NotificationIntentService.createDeleteIntent(context);
            }

            // Any other action leaves serviceIntent null, so no service is started and no wake
            // lock is taken.
            if (serviceIntent != null) {
                startWakefulService(context, serviceIntent);
            }
        }catch (Exception ignored){}
    }
}
