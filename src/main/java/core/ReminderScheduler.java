package core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import belledex.photovideomaker.slideshowvideo.editor.AlarmReceiver;

/**
 * Sets the alarm of one birthday reminder: a broadcast to AlarmReceiver with the extras it reads.
 * The reminder screen and the boot receiver both schedule through it.
 */
public class ReminderScheduler {
    public final Context context;

    public ReminderScheduler(Context context) {
        this.context = context;
    }

    /**
     * Fires at the next time, from now on, that has when's month, day, hour and minute; its year
     * (often the birth year) is ignored. The request code is id, so a later call with the same id
     * replaces the alarm.
     */
    public void scheduleReminder(Calendar when, int id, String title, int type, String imagePath, String birthday) {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) when.clone();
        next.set(Calendar.YEAR, now.get(Calendar.YEAR));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.before(now)) {
            next.add(Calendar.YEAR, 1);
        }
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("status", true);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("birthday", birthday);
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), sender);
    }
}
