package belledex.photovideomaker.slideshowvideo.editor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Rings for a reminder alarm. Extra "status" true plays the alarm ringtone and shows notification
 * id + 150, which opens Activity_AlarmOff_Layout; false stops the ringing and the service.
 */
public class RingtonePlayingService extends Service {
    public Ringtone ringtone;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int id = intent.getIntExtra("id", 0);
        String title = intent.getStringExtra("title");
        Intent alarmOff = new Intent(this, Activity_AlarmOff_Layout.class);
        alarmOff.putExtra("id", id);
        alarmOff.putExtra("title", title);
        alarmOff.putExtra("imagePath", intent.getStringExtra("imagePath"));
        alarmOff.putExtra("birthday", intent.getStringExtra("birthday"));
        alarmOff.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("birthday", "Birthday reminders", NotificationManager.IMPORTANCE_HIGH));
        }
        Notification notification = new NotificationCompat.Builder(this, "birthday")
                .setSmallIcon(R.drawable.icon128)
                .setContentTitle(title)
                .setContentText(intent.getIntExtra("type", 0) == 0 ? "Birthday today" : "Birthday tomorrow")
                .setContentIntent(PendingIntent.getActivity(this, id, alarmOff, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        // A service started with startForegroundService must call startForeground, also to stop.
        startForeground(id + 150, notification);
        if (ringtone != null) {
            ringtone.stop();
        }
        if (intent.getBooleanExtra("status", false)) {
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            ringtone.play();
        } else {
            stopForeground(true);
            stopSelf();
        }
        return START_NOT_STICKY;
    }
}
