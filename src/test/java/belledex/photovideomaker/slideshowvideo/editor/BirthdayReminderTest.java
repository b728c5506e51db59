/*
 * Drives the birthday add and edit screen, the list with its View, Edit and Delete options, and
 * the view screen through Robolectric. Each test then checks the fields shown, the birthday_table
 * row read back by id, and the alarms left in the shadow AlarmManager. Each alarm's saved intent
 * carries an id and a type: type 0 is the reminder on the birthday itself, under the row id plus
 * 100, and type 1 is the day-before reminder, under the row id. The editor opens with is_save "1"
 * and default date extras to add a birthday, or with "0" and a row id to edit one.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import common.DatabaseHelper;

/** Adding and editing a birthday, the list with view, edit and delete, and the birthday view. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a birthday_table row directly, without any screen, and returns its id as
     * SQLiteDatabase.insert gives it, which is -1 on failure. The two flags take 1 or 0, and the
     * times are stored as given, such as 9:05, or as null; BirthdayAlarmTest uses this to seed
     * rows too.
     */
    static long insert(String title, String date, int bday, int oneDay, String bTime, String oTime) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("birthday_date", date);
        values.put("reminder_bday", bday);
        values.put("reminder_1day", oneDay);
        values.put("reminder_bday_time", bTime);
        values.put("reminder_1day_time", oTime);
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        long id = helper.getWritableDatabase().insert("birthday_table", null, values);
        helper.close();
        return id;
    }

    /**
     * Reads the first column of the first row, with the id bound as the query's one parameter;
     * DatabaseUtils.stringForQuery throws when no row comes back, while a count(*) query always
     * returns one, even for a deleted id.
     */
    private static String query(String sql, long id) {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getReadableDatabase();
        String value = DatabaseUtils.stringForQuery(db, sql, new String[]{"" + id});
        helper.close();
        return value;
    }

    /**
     * Read afresh on each call, so sizes reflect the latest save.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static Intent savedIntent(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /**
     * Test intents are built without a component, so one is set here before the activity is built
     * and taken through setup.
     */
    private Activity_Birthday_Reminder open(Intent intent) {
        intent.setClass(app, Activity_Birthday_Reminder.class);
        return Robolectric.buildActivity(Activity_Birthday_Reminder.class, intent).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void addSavesTheRowAndSchedulesOnlyTheCheckedReminder() {
        // Opening with the date extras 1990, 3 and 5 shows the day unpadded.
        Activity_Birthday_Reminder screen = open(new Intent().putExtra("is_save", "1").putExtra("year", "1990").putExtra("month", "3").putExtra("day", "5"));
        assertEquals("5", screen.dayField.getText().toString());
        screen.findViewById(R.id.btn_bd).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 5 is June; the positive click commits the pick as the
        // OK button would, giving day 7 and month 6.
        datePicker.updateDate(1991, 5, 7);
        datePicker.onClick(datePicker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("7", screen.dayField.getText().toString());
        assertEquals("6", screen.monthField.getText().toString());

        screen.titleField.setText("Anna");
        screen.birthdayCheckBox.setChecked(true);
        // The new minute is seven past the one-day calendar's minute, wrapping at 60 (55 gives 2),
        // so the check below can tell whether picking the birthday time touched that calendar.
        int oneDayMinute = screen.oneDayCalendar.get(Calendar.MINUTE);
        int minute = (oneDayMinute + 7) % 60;
        pickTime(screen, R.id.bdayimg, 21, minute);
        // Pads the minute the way the 12-hour label shows it: 21 and 2 read as 9:02 PM.
        String mm = minute < 10 ? "0" + minute : "" + minute;
        assertEquals("9:" + mm + " PM", screen.birthdayTimeField.getText().toString());
        assertEquals(oneDayMinute, screen.oneDayCalendar.get(Calendar.MINUTE));

        screen.findViewById(R.id.btn_save_birthday).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_BirthdayView_Layout.class.getName(), view.getComponent().getClassName());
        // The view screen gets the new row's id as a string extra.
        long id = Long.parseLong(view.getStringExtra("id"));
        // The day is padded, so the boot receiver's strftime reads the date.
        assertEquals("1991-06-07", query("SELECT birthday_date FROM birthday_table WHERE id = ?", id));
        assertEquals("06-07", query("SELECT strftime('%m-%d', birthday_date) FROM birthday_table WHERE id = ?", id));
        // The time is stored in 24-hour H:mm form, while the screen shows it in 12-hour form.
        assertEquals("21:" + mm, query("SELECT reminder_bday_time FROM birthday_table WHERE id = ?", id));
        assertEquals("0", query("SELECT reminder_1day FROM birthday_table WHERE id = ?", id));
        // The unchecked one-day reminder is not scheduled.
        assertEquals(1, alarms().size());
        Intent fired = savedIntent(alarms().get(0));
        // The birthday alarm uses the row id plus 100 and type 0, and it carries the padded date.
        assertEquals(id + 100, fired.getIntExtra("id", 0));
        assertEquals(0, fired.getIntExtra("type", -1));
        assertEquals("1991-06-07", fired.getStringExtra("birthday"));
    }

    /**
     * Opens the time picker behind the given image, sets the time and presses OK, the same steps a
     * user takes.
     */
    private static void pickTime(Activity_Birthday_Reminder screen, int id, int hour, int minute) {
        screen.findViewById(id).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(hour, minute);
        timePicker.onClick(timePicker, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aTypedDateSchedulesBothRemindersOnIt() {
        Activity_Birthday_Reminder screen = open(new Intent().putExtra("is_save", "1").putExtra("year", "1990").putExtra("month", "3").putExtra("day", "5"));
        screen.dayField.setText("25");
        screen.monthField.setText("12");
        screen.yearField.setText("2001");
        screen.titleField.setText("Bo");
        screen.birthdayCheckBox.setChecked(true);
        screen.oneDayCheckBox.setChecked(true);
        pickTime(screen, R.id.bdayimg, 7, 45);
        pickTime(screen, R.id.ondayimg, 20, 0);
        screen.findViewById(R.id.btn_save_birthday).performClick();
        assertEquals(2, alarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            boolean birthday = savedIntent(alarm).getIntExtra("type", -1) == 0;
            assertEquals(Calendar.DECEMBER, at.get(Calendar.MONTH));
            assertEquals(birthday ? 25 : 24, at.get(Calendar.DAY_OF_MONTH));
            assertEquals(birthday ? 7 : 20, at.get(Calendar.HOUR_OF_DAY));
        }
    }

    @Test
    public void editLoadsTheRowAndReschedulesBoth() {
        // Stored with an unpadded hour and a 24-hour evening time, so loading must turn them into
        // 9:05 AM and 8:30 PM.
        long id = insert("Ben", "1990-03-05", 1, 1, "9:05", "20:30");
        Activity_Birthday_Reminder screen = open(new Intent().putExtra("is_save", "0").putExtra("id", "" + id));
        assertEquals("Ben", screen.titleField.getText().toString());
        // The day comes from the stored string, so it keeps its leading zero, unlike the day extra
        // used when adding.
        assertEquals("05", screen.dayField.getText().toString());
        assertEquals("9:05 AM", screen.birthdayTimeField.getText().toString());
        assertEquals("8:30 PM", screen.oneDayTimeField.getText().toString());
        screen.titleField.setText("Ben B");
        screen.findViewById(R.id.btn_save_birthday).performClick();
        // Saving an edit updates the same row, and the view screen gets that row's id.
        assertEquals("" + id, shadowOf(screen).getNextStartedActivity().getStringExtra("id"));
        assertEquals("Ben B", query("SELECT title FROM birthday_table WHERE id = ?", id));
        // Saved again on coming back: the one-day reminder stays on the day before.
        screen.findViewById(R.id.btn_save_birthday).performClick();
        // Two saves still leave two alarms, so a save replaces the alarms that have the same id
        // rather than adding more.
        assertEquals(2, alarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            Intent fired = savedIntent(alarm);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            boolean birthday = fired.getIntExtra("type", -1) == 0;
            assertEquals(birthday ? id + 100 : id, fired.getIntExtra("id", 0));
            // The one-day reminder fires on 4 March at 20:30 and the birthday one on 5 March at
            // 9:05.
            assertEquals(birthday ? 5 : 4, at.get(Calendar.DAY_OF_MONTH));
            assertEquals(birthday ? 9 : 20, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(birthday ? 5 : 30, at.get(Calendar.MINUTE));
        }

        // A reminder turned off in an edit no longer fires.
        screen.oneDayCheckBox.setChecked(false);
        screen.findViewById(R.id.btn_save_birthday).performClick();
        assertEquals(1, alarms().size());
        assertEquals(id + 100, savedIntent(alarms().get(0)).getIntExtra("id", 0));
    }

    /** Taps the first row, then the option (0 View, 1 Edit, 2 Delete) in its dialog. */
    private static Intent choose(Activity_BirthdayList_Layout list, int option, long id) {
        // getView builds the first row's view, which is passed with position 0 and the given row
        // id; the options dialog then opens.
        list.listView.performItemClick(list.listView.getAdapter().getView(0, null, list.listView), 0, id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void listViewsEditsAndDeletes() {
        // Both rows have their reminders off, so only the list itself is checked.
        long first = insert("Cara", "1985-12-01", 0, 0, null, null);
        insert("Dan", "1999-07-20", 0, 0, null, null);
        Activity_BirthdayList_Layout list = Robolectric.buildActivity(Activity_BirthdayList_Layout.class).setup().get();
        ListView listView = list.findViewById(R.id.birthday_list_view);
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.empty_list_text).getVisibility());

        Intent view = choose(list, 0, first);
        assertEquals(Activity_BirthdayView_Layout.class.getName(), view.getComponent().getClassName());
        assertEquals("" + first, view.getStringExtra("id"));
        Intent edit = choose(list, 1, first);
        assertEquals(Activity_Birthday_Reminder.class.getName(), edit.getComponent().getClassName());
        // Edit reopens the add screen in edit mode, with is_save 0 and the row id.
        assertEquals("0", edit.getStringExtra("is_save"));
        assertEquals("" + first, edit.getStringExtra("id"));

        // Delete opens a confirmation dialog rather than a screen.
        choose(list, 2, first);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the list refresh after the delete before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("0", query("SELECT count(*) FROM birthday_table WHERE id = ?", first));
    }

    @Test
    public void aListOpenedEmptyShowsABirthdayAddedLater() {
        // Built while the table is empty, the list shows its empty text.
        ActivityController<Activity_BirthdayList_Layout> controller = Robolectric.buildActivity(Activity_BirthdayList_Layout.class).setup();
        View empty = controller.get().findViewById(R.id.empty_list_text);
        assertEquals(View.VISIBLE, empty.getVisibility());
        insert("Fay", "1995-01-02", 0, 0, null, null);
        // Pausing and resuming reloads the rows, so the list shows and the empty text, the same
        // view found before, is hidden.
        controller.pause().resume();
        assertEquals(View.VISIBLE, controller.get().listView.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void viewShowsTheBirthday() {
        // The one-day flag is 0 with a null time, so the view shows Off; the birthday time 7:45
        // and the date are shown as stored, not reformatted.
        long id = insert("Eve", "2001-09-03", 1, 0, "7:45", null);
        Intent intent = new Intent(app, Activity_BirthdayView_Layout.class).putExtra("id", "" + id);
        Activity_BirthdayView_Layout view = Robolectric.buildActivity(Activity_BirthdayView_Layout.class, intent).setup().get();
        assertEquals("Eve", text(view, R.id.birthday_title));
        assertEquals("2001-09-03", text(view, R.id.birthday));
        assertEquals("7:45", text(view, R.id.reminder_bday_time));
        assertEquals("Off", text(view, R.id.reminder_1day_time));
        // The back button finishes the screen.
        view.findViewById(R.id.lin_back).performClick();
        assertTrue(view.isFinishing());
    }
}
