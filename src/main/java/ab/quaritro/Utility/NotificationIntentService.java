/*
 * Runs on IntentService's worker thread and posts one reminder notification when it gets the start
 * action built by createStartIntent. Tapping the notification opens MainActivity. Dismissing it
 * sends the delete broadcast through NotificationEventReceiver, which comes back here with the
 * delete action, and onHandleIntent takes no further step for that action. Every intent, whatever
 * its action, ends by releasing the wake lock that the receiver took.
 */
package ab.quaritro.Utility;

import ab.quaritro.R;
import ab.quaritro.activity.MainActivity;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

public class NotificationIntentService extends IntentService{

    public NotificationIntentService() {
        super(NotificationIntentService.class.getSimpleName());
    }

    public static Intent createDeleteIntent(Context context){
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction("ACTION_DELETE");
        return intent;
    }

    private void showNotification(){
        try {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

            mBuilder.setContentTitle("Quaritro - Learn Programming");
            mBuilder.setAutoCancel(true);
            mBuilder.setColor(getResources().getColor(R.color.colorAccent));
            mBuilder.setContentText("Learn a new chapter or take a quiz now.");
            mBuilder.setVibrate(new long[]{500, 1000, 500});
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mBuilder.setSmallIcon(R.drawable.notification_logo);
            mBuilder.setContentIntent(PendingIntent.getActivity(this, 1,
                    new Intent(this, MainActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT));

            mBuilder.setDeleteIntent(NotificationEventReceiver.getDeleteNotificationIntent(this));

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 1 makes a new reminder replace one still showing instead of stacking
            // beside it.
            notificationManager.notify(1, mBuilder.build());
        }catch (Exception ignored){}
    }

    public static Intent createStartIntent(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction("ACTION_START");
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if ("ACTION_START".equals(intent.getAction())) {
                showNotification();
            }
        } finally {
            // Placed in finally so the wake lock from startWakefulService is released even when
            // the action is unknown or handling throws.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

}
