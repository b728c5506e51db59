/*
 * Follows a birthday alarm from ReminderScheduler's AlarmManager entry through AlarmReceiver and
 * RingtonePlayingService to the alarm-off screen, whose button cancels the alarm and broadcasts a
 * stop back through the receiver. No test waits for time to pass: each one reads the saved intent
 * of an alarm's PendingIntent from the shadow alarm manager and delivers it by hand. Boot
 * rescheduling is checked against rows written with BirthdayReminderTest.insert, so both classes
 * share birthday_table.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.ReminderScheduler;

/** The scheduler, the alarm through the ringtone service to the alarm-off screen, and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayAlarmTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /**
     * Puts a date a given number of days from today into the year 2000, so the scheduler must move
     * it to its next yearly occurrence, and returns the milliseconds until that alarm.
     * getNextScheduledAlarm also removes the alarm from the shadow's list, so a second call reads
     * the new alarm.
     */
    private long scheduleInBirthYear(int days) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, days);
        when.set(Calendar.YEAR, 2000);
        new ReminderScheduler(app).scheduleReminder(when, 1, "Anna", 0, null, "2000-01-01");
        return alarmManager.getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
    }

    @Test
    public void schedulerFiresAtTheNextOccurrence() {
        long tomorrow = scheduleInBirthYear(1);
        assertTrue(tomorrow > 0 && tomorrow <= DAY);
        // Yesterday's date comes round again 364 days ahead in a common year and 365 across a leap
        // day; the lower bound leaves a day of slack.
        long yesterday = scheduleInBirthYear(-1);
        assertTrue(yesterday > 363 * DAY && yesterday <= 365 * DAY);
    }

    @Test
    public void alarmRingsUntilTurnedOff() {
        // The ringtone is played only with a sound to play and the ringer volume up.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        Calendar when = Calendar.getInstance();
        when.add(Calendar.HOUR_OF_DAY, 1);
        new ReminderScheduler(app).scheduleReminder(when, 107, "Anna", 0, null, "1990-03-05");
        // Peeked rather than taken, so the alarm stays listed and the later check can see the
        // cancel remove it.
        Intent fired = shadowOf(alarmManager.peekNextScheduledAlarm().operation).getSavedIntent();
        new AlarmReceiver().onReceive(app, fired);
        // The service is built from the start the receiver made and given start id 1; the
        // controller is kept so the stop reaches this same instance.
        ServiceController<RingtonePlayingService> controller =
                Robolectric.buildService(RingtonePlayingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        RingtonePlayingService service = controller.get();
        assertTrue(service.ringtone.isPlaying());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its notification under id 257, and a tap on it would start its content
        // intent.
        Notification notification = shadowOf(notifications).getNotification(257);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();

        Activity_AlarmOff_Layout off = Robolectric.buildActivity(Activity_AlarmOff_Layout.class, open).setup().get();
        assertEquals("Anna", ((TextView) off.findViewById(R.id.birthday_title)).getText().toString());
        // Built from the stored 1990-03-05, with an ordinal day and a trailing space.
        assertEquals("5th March, 1990 ", ((TextView) off.findViewById(R.id.birthday)).getText().toString());
        off.findViewById(R.id.alarm_off).performClick();
        // The cancel finds the broadcast the scheduler set.
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The stop is the last broadcast sent; its status extra must be false, and the default of
        // true makes a missing extra fail.
        Intent stop = broadcasts.get(broadcasts.size() - 1);
        assertFalse(stop.getBooleanExtra("status", true));
        new AlarmReceiver().onReceive(app, stop);
        // The receiver starts the service again, and start id 2 goes to the instance that is
        // ringing.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertFalse(service.ringtone.isPlaying());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(notifications).getNotification(257));
    }

    /**
     * Formats a day as 2000-MM-DD with zero padding; Calendar.MONTH counts from 0, hence the +1,
     * so 9 March gives 2000-03-09.
     */
    private static String date(Calendar day) {
        return String.format("2000-%02d-%02d", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void bootSchedulesTodaysAndTomorrowsReminders() {
        // Seeds four rows: today with both reminders, tomorrow at 8:00, the day after, and today
        // with both reminders off.
        Calendar day = Calendar.getInstance();
        long today = BirthdayReminderTest.insert("Today", date(day), 1, 1, "23:59", "23:59");
        day.add(Calendar.DAY_OF_MONTH, 1);
        // On a month's last day this row is in the next month.
        long tomorrow = BirthdayReminderTest.insert("Tomorrow", date(day), 1, 1, "8:00", "8:00");
        day.add(Calendar.DAY_OF_MONTH, 1);
        BirthdayReminderTest.insert("Later", date(day), 1, 1, "8:00", "8:00");
        BirthdayReminderTest.insert("Off", date(Calendar.getInstance()), 0, 0, null, null);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Map<Integer, Integer> types = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            types.put(fired.getIntExtra("id", 0), fired.getIntExtra("type", -1));
        }
        // Expected are today's birthday reminder, type 0 under the row id plus 100, and the
        // day-before reminder of tomorrow's row, type 1 under its own id; the later row and the
        // row with reminders off get none.
        Map<Integer, Integer> expected = new HashMap<>();
        expected.put((int) today + 100, 0);
        expected.put((int) tomorrow, 1);
        assertEquals(expected, types);
    }
}
