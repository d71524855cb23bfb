/*
 * Checks the daily reminder. Starting the main screen arms a repeating wake-up alarm at 20:30
 * local time, and its broadcast leads to NotificationIntentService. That service posts a
 * notification that opens the app. Tests set the local hour by swapping the JVM default time zone
 * through itIsNow(). The zone saved when the test object is built is put back after each test.
 */
package ab.quaritro;

import static ab.quaritro.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import ab.quaritro.Utility.NotificationIntentService;
import ab.quaritro.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * JUnit builds a new instance for each test, so this holds the zone that was in force before
     * that test changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTheZone() {
        TimeZone.setDefault(zone);
    }

    /** Makes the default time zone one where the local time is now the hour given. */
    private static void itIsNow(int hour) {
        long day = TimeUnit.DAYS.toMillis(1);
        // Chooses an offset, kept between −12 and +12 hours, that makes local time exactly the
        // given hour at this instant. For example, at 15:20 UTC with hour 10, floorMod(22:00 −
        // 15:20) is 6 h 40 min; minus 12 h gives −5 h 20 min, and 15:20 − 5:20 is 10:00.
        long offset = Math.floorMod(TimeUnit.HOURS.toMillis(hour + 12) - System.currentTimeMillis() % day, day) - day / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
    }

    /** Starts the app at the local hour given and returns the daily alarm it arms, checked to be at 20:30. */
    private ShadowAlarmManager.ScheduledAlarm startAt(int hour) {
        itIsNow(hour);
        start(MainActivity.class, null);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // Calendar.getInstance uses the default zone set above, so the hour and minute are read in
        // the test's local time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        return alarm;
    }

    /** Sends the broadcast, then runs the service that the receiver started with its intent. */
    private void deliver(PendingIntent broadcast) throws Exception {
        broadcast.send();
        // Idling the main looper runs the receiver, and the shadow records the service it starts.
        // That service is then run synchronously with the recorded intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(NotificationIntentService.class.getName(), serviceIntent.getComponent().getClassName());
        Robolectric.buildIntentService(NotificationIntentService.class, serviceIntent).handleIntent();
    }

    private Notification startAndFireTheAlarm() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = startAt(10);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // At 10:00, the 20:30 trigger must fall later on the same day.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));

        deliver(alarm.operation);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    @Test
    public void startingTheAppArmsTheDailyReminderWhichPostsANotificationOpeningTheApp() throws Exception {
        Notification reminder = startAndFireTheAlarm();
        assertEquals("Quaritro - Learn Programming", shadowOf(reminder).getContentTitle().toString());
        assertTrue(shadowOf(reminder).getContentText().toString().contains("chapter"));
        assertEquals(R.drawable.notification_logo, reminder.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dismissingTheReminderPostsNothing() throws Exception {
        Notification reminder = startAndFireTheAlarm();
        // Everything posted is cancelled first, so the count afterwards reflects only what
        // delivering the delete intent posts.
        notifications.cancelAll();
        deliver(reminder.deleteIntent);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void armedInTheEveningTheReminderWaitsForTomorrowsTime() {
        long now = System.currentTimeMillis();
        // At 22:00 today's 20:30 has passed, so the trigger must be tomorrow's, 22 h 30 min ahead:
        // after now and within one day.
        long at = startAt(22).getTriggerAtMs();
        assertTrue(at > now);
        assertTrue(at < now + TimeUnit.DAYS.toMillis(1));
    }
}
