package core;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Birthday_Reminder;

/**
 * Date picked on the reminder screen: both reminder calendars move to that date (keeping their
 * times) and the day, month and year fields show it.
 */
public class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Activity_Birthday_Reminder activity;

    public DateSetListener(Activity_Birthday_Reminder activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.birthdayCalendar.set(year, month, dayOfMonth);
        activity.oneDayCalendar.set(year, month, dayOfMonth);
        // DatePicker months are zero-based; the field shows 1 to 12.
        activity.dayField.setText(Integer.toString(dayOfMonth));
        activity.monthField.setText(Integer.toString(month + 1));
        activity.yearField.setText(Integer.toString(year));
    }
}
