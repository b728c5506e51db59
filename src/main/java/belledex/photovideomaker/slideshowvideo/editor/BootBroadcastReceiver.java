/*
 * Schedules birthday reminders whenever the broadcast is received, without checking its action. It
 * looks up birthday_table rows whose month and day match today or tomorrow. For each row it picks
 * the same-day or day-before time stored in that row and passes it to ReminderScheduler with a
 * reminder type. The cursor, the database and the helper are closed at the end.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import core.ReminderScheduler;
import common.DatabaseHelper;
import common.DateUtils;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar calendar = Calendar.getInstance();
        int month, date, month2, date2;

        // Calendar.MONTH is zero-based, so January gives 0 and the +1 makes it 1.
        month = (calendar.get(Calendar.MONTH) + 1);
        date = calendar.get(Calendar.DAY_OF_MONTH);

        // add rolls the month and year over, so Dec 31 becomes Jan 1.
        calendar.add(Calendar.DAY_OF_MONTH, +1);
        date2 = calendar.get(Calendar.DAY_OF_MONTH);
        // Tomorrow may fall in the next month, e.g. Jan 31 gives "02-01".
        month2 = calendar.get(Calendar.MONTH) + 1;

        String monthstring, datestring, month2string, date2string;

        monthstring = String.valueOf(month);
        // Zero padding matches strftime '%m-%d' output: March 5 gives "03" and "05".
        if (month < 10) {
            monthstring = "0" + monthstring;
        }
        month2string = month2 < 10 ? "0" + month2 : String.valueOf(month2);
        datestring = String.valueOf(date);
        if (date < 10) {
            datestring = "0" + datestring;
        }
        date2string = String.valueOf(date2);
        if (date2 < 10) {
            date2string = "0" + date2string;
        }
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        // Parameters avoid building SQL from strings. Each argument must come out in the "MM-DD"
        // form that strftime produces for the stored date.
        Cursor cursor = db.rawQuery("SELECT * FROM birthday_table WHERE strftime('%m-%d',birthday_date) = ? OR strftime('%m-%d',birthday_date) = ? ",
                new String[]{DateUtils.join(monthstring, "-", datestring), DateUtils.join(month2string, "-", date2string)});

        if (cursor.moveToFirst()) {
            do {
                int noti, notinextday;
                String birthdaystring;

                // Columns are read by position (0 id, 1 and 2 passed through, 3 date, 4 same-day
                // flag, 5 day-before flag, 6 and 7 times), so a change in table column order
                // breaks this loop.
                birthdaystring = cursor.getString(3);
                noti = cursor.getInt(4);
                notinextday = cursor.getInt(5);
                String[] dateParts = birthdaystring.split("-", -1);
                // The date is expected as "yyyy-mm-dd". The third part is the day, and parseInt
                // throws if it is not numeric.
                int day = Integer.parseInt(dateParts[2]);

                // Starts at the current moment, and only hour and minute are changed below.
                // Seconds and milliseconds stay as they are, and the date stays today in both
                // branches.
                Calendar myCalendar = Calendar.getInstance();

                // Birthday today with its flag on schedules type 0 (id + 100, as the reminder screen
                // does). A match on tomorrow with the day-before flag on schedules type 1.
                if (date == day && noti == 1) {
                    // Example: a time "09:30" sets today at 09:30.
                    String time1 = cursor.getString(6);
                    String[] time = time1.split(":", -1);
                    myCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    myCalendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));

                    ReminderScheduler alarmScheduler = new ReminderScheduler(context);
                    alarmScheduler.scheduleReminder(myCalendar, cursor.getInt(0) + 100, cursor.getString(1), 0, cursor.getString(2), birthdaystring);
                } else if (date != day && notinextday == 1) {
                    String time1 = cursor.getString(7);
                    String[] time = time1.split(":", -1);
                    myCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                    myCalendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));

                    ReminderScheduler alarmScheduler = new ReminderScheduler(context);
                    alarmScheduler.scheduleReminder(myCalendar, cursor.getInt(0), cursor.getString(1), 1, cursor.getString(2), birthdaystring);
                }
            } while (cursor.moveToNext());
        }
        // All three are closed after the loop, including when no rows matched.
        cursor.close();
        db.close();
        databaseHelper.close();

    }
}
