/*
 * Lets the user add or edit one birthday record: a title, a date typed or picked, an optional
 * photo, and two optional reminders, one on the day and one the day before. onCreate reads the
 * "is_save" extra to choose add or edit mode, fills the form from the intent or from the stored
 * row, and keeps two Calendar fields plus the "H:mm" time strings that the time picker and save()
 * share. save() checks the input, writes the row to birthday_table through DatabaseHelper, passes
 * each checked reminder to ReminderScheduler and cancels unchecked ones when editing, then opens
 * the detail view. Photos come back through onActivityResult and are shrunk and stored in internal
 * storage by saveBitmap.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import core.DateSetListener;
import core.ReminderScheduler;
import common.DatabaseHelper;
import androidx.appcompat.app.AppCompatActivity;
import common.DateUtils;

public class Activity_Birthday_Reminder extends AppCompatActivity {
    public EditText dayField;
    public EditText monthField;
    public EditText yearField;
    public EditText titleField;
    public EditText oneDayTimeField;
    public EditText birthdayTimeField;
    public CheckBox oneDayCheckBox;
    public CheckBox birthdayCheckBox;
    public ImageView birthdayDateButton;
    public LinearLayout saveButton;
    public ImageView oneDayImage;
    public ImageView birthdayImage;
    public ImageView selectPhotoButton;
    public LinearLayout oneDayLayout;
    public LinearLayout birthdayLayout;
    public TextView oneDayText;
    public TextView birthdayText;
    public ImageView photoView;
    public LinearLayout backLayout;
    public AdView adView;
    /**
     * Default date strings. onCreate replaces them from the intent extras in add mode, or from the
     * stored row in edit mode when one is found, and parses them into both calendars.
     */
    public String day = "16";
    /**
     * The hour and minute strings start at the current time and are replaced by a stored reminder
     * time in edit mode; they seed the calendars' time of day.
     */
    public String oneDayMinute;
    public String oneDayHour;
    /**
     * 24-hour "H:mm" text, with the hour unpadded and the minute padded, for example "9:05". It is
     * null until the picker sets it or an edited row loads it; save() stores it as is.
     */
    public String oneDayTime;
    public String birthdayHour;
    public String birthdayMinute;
    public String birthdayTime;
    /**
     * Set only after saveBitmap writes a file. In edit mode it stays null unless a new photo is
     * chosen, which is why the update leaves the stored photo untouched then.
     */
    public String photoPath = null;
    public String month = "03";
    public String year = "2017";
    /**
     * The one-day calendar shares the birthday's date and time-of-day setup, but save() moves it
     * back one day before scheduling.
     */
    public Calendar oneDayCalendar;
    public Calendar birthdayCalendar;
    /**
     * addMode is 1 for a new record and any other value for editing. birthdayId is the edited
     * row's id, also used to build the alarm request codes.
     */
    public int addMode, birthdayId;
    /**
     * The application context, used by ReminderScheduler and by the PendingIntents that cancel
     * alarms.
     */
    public Context context;

    @Override
    public void onBackPressed() {
        // System back calls AppSession.exitApp, while the lin_back button only finishes this
        // screen; onSupportNavigateUp also goes through here.
        AppSession.exitApp();
    }

    /**
     * Checks run in this order: all date fields are filled, then the date is a real calendar date,
     * then the title has at least 2 characters and every checked reminder has a time. Each failed
     * check shows a toast and writes nothing. When all pass, the row is inserted or updated, each
     * checked reminder is scheduled, and the detail view opens.
     */
    @SuppressLint("WrongConstant")
    public void save(View v) {

        // Whitespace-only fields count as empty (see isFilled), so this branch needs real text in
        // all three date fields.
        if (isFilled(dayField) && isFilled(monthField) && isFilled(yearField)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            int days = DateUtils.readInt(dayField);
            int months = DateUtils.readInt(monthField);
            int years = DateUtils.readInt(yearField);
            // The string has no zero padding: for example 1990, 3 and 5 give "1990-3-5".
            // SimpleDateFormat's numeric fields still parse that, and with lenient mode off,
            // impossible dates such as "2017-2-30" or month 13 throw ParseException and set valid
            // to false.
            String date = "" + years + "-" + months + "-" + days;
            String dateMask = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(dateMask);
            sdf.setLenient(false);
            boolean valid = true;
            try {
                sdf.parse(date);
            } catch (ParseException e) {
                valid = false;
            }
            if (valid) {
                String title = titleField.getText().toString();
                boolean titleOK = false;
                if (title.length() >= 2) {
                    titleOK = true;
                }
                boolean bReminderOk = false;
                boolean oReminderOk = false;
                Boolean allInputProvided;
                // Works as a multiplied flag. It stays 1 only if every checked reminder has a
                // time, and any failing check zeroes it for good.
                int taskDone = 1;
                if (birthdayCheckBox.isChecked()) {
                    bReminderOk = true;
                }
                if (oneDayCheckBox.isChecked()) {
                    oReminderOk = true;
                }
                if (bReminderOk) {
                    // Null means no time was ever picked for this reminder. Picker output is at
                    // least four characters (for example "0:00"), so a picked time always passes
                    // the length test.
                    if (birthdayTime == null || birthdayTime.trim().length() < 3) {
                        taskDone *= 0;
                    }
                }

                if (oReminderOk) {
                    if (oneDayTime == null || oneDayTime.length() < 3) {
                        taskDone *= 0;
                    }
                }
                if (titleOK && taskDone == 1) {
                    allInputProvided = true;
                } else {
                    allInputProvided = false;
                }
                if (allInputProvided) {
                    // Both reminders start from the typed date; the one-day calendar moves back below.
                    birthdayCalendar.set(years, months - 1, days);
                    // set(y, m, d) replaces year, month and day but keeps the hour and minute from
                    // onCreate or the picker. Because the date is reset on every call, the one-day
                    // shift below does not pile up if save runs more than once.
                    oneDayCalendar.set(years, months - 1, days);
                    int bdayReminderSelected = 0;
                    int oDayReminderSelected = 0;
                    int rowEffected = -1;
                    int tempMonth = months;
                    String mm = Integer.toString(tempMonth);
                    // Pads single-digit months, for example 3 becomes "03"; 10 to 12 keep
                    // Integer.toString.
                    if (months < 10) mm = DateUtils.concat("0", tempMonth);
                    // finalBD is year, zero-padded month and zero-padded day. For example, 1990, 3
                    // and 5 give "1990-03-05", which SQLite's strftime can read.
                    String finalBD = years + "-" + mm + "-" + DateUtils.concat(days < 10 ? "0" : "", days);
                    DatabaseHelper dbHelper1 = new DatabaseHelper(getApplicationContext());
                    // The database is closed right after the insert or update, before any reminder
                    // is scheduled.
                    SQLiteDatabase db = dbHelper1.getWritableDatabase();
                    if (addMode == 1) {
                        if (bReminderOk) {
                            bdayReminderSelected = 1;
                        }
                        if (oReminderOk) {
                            oDayReminderSelected = 1;
                        }
                        // A null photoPath is stored as SQL NULL when no photo was chosen.
                        String photo = photoPath;
                        String bTime = birthdayTime;
                        String oTime = oneDayTime;
                        ContentValues values = new ContentValues();
                        values.put("title", title);
                        values.put("birthday_date", finalBD);
                        values.put("photo", photo);
                        values.put("reminder_bday", bdayReminderSelected);
                        values.put("reminder_1day", oDayReminderSelected);
                        values.put("reminder_bday_time", bTime);
                        values.put("reminder_1day_time", oTime);
                        // SQLiteDatabase.insert returns the new row id, or -1 on failure; every
                        // later step checks for -1.
                        long id = db.insert("birthday_table", null, values);
                        db.close();
                        dbHelper1.close();
                        ReminderScheduler reminder = new ReminderScheduler(context);
                        // Request codes separate the two reminders of one row: for row 7 the
                        // day-of reminder uses 107 with type 0 and the day-before one uses 7 with
                        // type 1. The long id is turned into an int through its string form.
                        if (bReminderOk && id != -1) reminder.scheduleReminder(birthdayCalendar, (Integer.parseInt("" + id) + 100), title, 0, photoPath, finalBD);
                        // the one-day reminder fires the day before the birthday
                        oneDayCalendar.add(Calendar.DAY_OF_MONTH, -1);
                        if (oReminderOk && id != -1) reminder.scheduleReminder(oneDayCalendar, Integer.parseInt("" + id), title, 1, photoPath, finalBD);
                        // The detail screen receives the new id as a string extra; on failure only
                        // a toast is shown and the user stays on the form.
                        if (id != -1) {
                            Intent intent = new Intent(this, Activity_BirthdayView_Layout.class);
                            intent.putExtra("id", "" + id);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (bReminderOk) {
                            bdayReminderSelected = 1;
                        }
                        if (oReminderOk) {
                            oDayReminderSelected = 1;
                        }
                        // In edit mode, onCreate sets birthdayId from the "id" extra.
                        int id = birthdayId;
                        String photo = photoPath;
                        String bTime = birthdayTime;
                        String oTime = oneDayTime;
                        ContentValues values = new ContentValues();
                        values.put("title", title);
                        values.put("birthday_date", finalBD);
                        // Leaving "photo" out of ContentValues keeps the stored path when no new
                        // image was saved this session.
                        if (photo != null) {
                            values.put("photo", photo);
                        }
                        values.put("reminder_bday", bdayReminderSelected);
                        values.put("reminder_1day", oDayReminderSelected);
                        values.put("reminder_bday_time", bTime);
                        values.put("reminder_1day_time", oTime);
                        // update returns the number of rows matched by id; 0 means the row is gone
                        // and leads to the error toast below.
                        rowEffected = db.update("birthday_table", values, "id = ?", new String[]{Integer.toString(id)});
                        db.close();
                        dbHelper1.close();
                        ReminderScheduler reminder = new ReminderScheduler(context);
                        // Uses the same id scheme as the add branch (birthdayId + 100 and
                        // birthdayId), so the reminders for an edited row match those scheduled
                        // when it was added; an unchecked one has the alarm set for it before
                        // cancelled.
                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        if (bReminderOk) reminder.scheduleReminder(birthdayCalendar, (birthdayId + 100), title, 0, photoPath, finalBD);
                        else alarmManager.cancel(PendingIntent.getBroadcast(context, birthdayId + 100, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE));
                        // the one-day reminder fires the day before the birthday
                        oneDayCalendar.add(Calendar.DAY_OF_MONTH, -1);
                        if (oReminderOk) reminder.scheduleReminder(oneDayCalendar, birthdayId, title, 1, photoPath, finalBD);
                        else alarmManager.cancel(PendingIntent.getBroadcast(context, birthdayId, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE));
                        // The detail screen opens only if a row was updated, although the alarms
                        // above are already scheduled or cancelled either way.
                        if (rowEffected > 0) {
                            Intent intent = new Intent(this, Activity_BirthdayView_Layout.class);
                            intent.putExtra("id", "" + birthdayId);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please provide all info.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please select a Valid date by Date Picker.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please select a date by Date Picker.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Trims before comparing, so "  " counts as not filled.
     */
    public static boolean isFilled(EditText editTxt) {
        return !editTxt.getText().toString().trim().equals("");
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Request code 1 reads a Bitmap from the result's "data" extra and shows it at
                // once, then saveBitmap stores a scaled copy.
                Bitmap image = (Bitmap) data.getExtras().get("data");
                photoView.setImageBitmap(image);
                saveBitmap(image);
            } else {
                // Any other request code, such as 2 from the photo button, loads the picked image
                // Uri through the content resolver; an IOException is printed and nothing is
                // saved.
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                            data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) saveBitmap(bitmap);
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout setup and view lookups must finish before the intent is read, because edit mode
        // writes straight into these views.
        setContentView(belledex.photovideomaker.slideshowvideo.editor.R.layout.activity_birthday_reminder);
        //Banner Ad
        adView = new AdView(this, "FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        backLayout = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.lin_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        context = getApplicationContext();
        oneDayText = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.onedaytext);
        birthdayText = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.bdaytext);
        oneDayImage = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.ondayimg);
        birthdayImage = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.bdayimg);
        dayField = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.et_bd_d);
        monthField = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.et_bd_m);
        yearField = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.et_bd_y);
        titleField = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.title);
        oneDayTimeField = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.reminder_1day_time);
        birthdayTimeField = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.reminder_bday_time);
        oneDayCheckBox = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.reminder_1day);
        birthdayCheckBox = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.reminder_bday);
        birthdayDateButton = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.btn_bd);
        saveButton = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.btn_save_birthday);
        selectPhotoButton = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.select_photo);
        oneDayLayout = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.reminder_1day_layout);
        birthdayLayout = findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.reminder_bday_layout);
        photoView = (ImageView) findViewById(belledex.photovideomaker.slideshowvideo.editor.R.id.photo_view);


        Intent intent = getIntent();
        // The "is_save" extra must be a numeric string; a missing or non-numeric value throws
        // here.
        addMode = Integer.parseInt(intent.getStringExtra("is_save"));
        // Both calendars start at now, so a reminder with no stored time opens the picker at the
        // current hour and minute.
        birthdayCalendar = Calendar.getInstance();
        oneDayCalendar = Calendar.getInstance();
        birthdayHour = Integer.toString(birthdayCalendar.get(Calendar.HOUR_OF_DAY));
        birthdayMinute = Integer.toString(birthdayCalendar.get(Calendar.MINUTE));
        oneDayHour = Integer.toString(oneDayCalendar.get(Calendar.HOUR_OF_DAY));
        oneDayMinute = Integer.toString(oneDayCalendar.get(Calendar.MINUTE));

        if (addMode == 1) {
            setTitle("Add Birthday");

            // In add mode the date comes from string extras, which must parse as integers at the
            // calendar setup below.
            year = intent.getStringExtra("year");
            month = intent.getStringExtra("month");
            day = intent.getStringExtra("day");
        } else {
            setTitle("Edit Birthday");
            birthdayId = Integer.parseInt(intent.getStringExtra("id"));
            DatabaseHelper dbHelper = new DatabaseHelper(this);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The cursor's columns are read by position: 1 title, 2 photo path, 3 date, 4 and 5
            // the reminder flags, 6 and 7 the reminder times.
            Cursor c = dbHelper.getBirthday(db, birthdayId);
            if (c.moveToFirst()) {
                String db_title = c.getString(1);
                String db_photoPath = c.getString(2);
                String db_date = c.getString(3);
                int db_bReminder = c.getInt(4);
                int db_oReminder = c.getInt(5);
                birthdayTime = c.getString(6);
                oneDayTime = c.getString(7);
                titleField.setText(db_title);
                // A stored path is decoded from the file and shown; otherwise the default profile
                // drawable is shown.
                if (db_photoPath != "" && db_photoPath != null) {
                    Bitmap bmp = BitmapFactory.decodeFile(db_photoPath);
                    photoView.setImageBitmap(bmp);
                } else {
                    photoView.setImageResource(belledex.photovideomaker.slideshowvideo.editor.R.drawable.profile);
                }
                // The stored date is split on "-" into year, month and day, matching the
                // "yyyy-MM-dd" form written by save().
                String[] temp = db_date.split("-", -1);
                year = temp[0];
                month = temp[1];
                day = temp[2];
                // A flag value of 1 means the reminder was on; any other value leaves it off.
                boolean isBdayTOBCheck = false;
                boolean isOneDayTOBCheck = false;
                if (db_bReminder == 1) {
                    isBdayTOBCheck = true;
                }
                if (db_oReminder == 1) {
                    isOneDayTOBCheck = true;
                }

                birthdayCheckBox.setChecked(isBdayTOBCheck);
                if (isBdayTOBCheck) {
                    // Splits the stored "H:mm" time and turns it into a 12-hour label: hour 0
                    // becomes 12 AM, 12 stays 12 PM, and 13 to 23 lose 12, so "18:5" or "18:05"
                    // shows as "6:05 PM". showTimePicker uses the same rule.
                    String[] t = birthdayTime.split(":", -1);
                    birthdayHour = t[0];
                    birthdayMinute = t[1];
                    int fineHour = Integer.parseInt(birthdayHour);
                    int minutes = Integer.parseInt(birthdayMinute);
                    String mm = DateUtils.concat("", minutes);
                    if (minutes < 10) mm = DateUtils.concat("0", minutes);
                    String fineTime = "";
                    if (fineHour == 0) {
                        fineTime = "12" + ":" + mm + " " + "AM";
                    } else {
                        String str = "";
                        String AMPM = "";
                        if (fineHour >= 12) {
                            int temphour;
                            if (fineHour == 12) {
                                temphour = fineHour;
                            } else {
                                temphour = fineHour - 12;
                            }
                            str = Integer.toString(temphour);
                            AMPM = "PM";
                        } else {
                            str = Integer.toString(fineHour);
                            AMPM = "AM";
                        }
                        fineTime = str + ":" + mm + " " + AMPM;
                    }
                    birthdayTimeField.setText(fineTime);
                } else {
                    // setChecked runs before the checkbox listeners are registered below, so this
                    // branch greys out and disables the off reminder by hand, as the listener's
                    // unchecked branch would.
                    birthdayText.setTextColor(getResources().getColor(R.color.greycolor));
                    birthdayImage.setClickable(false);
                    birthdayImage.setEnabled(false);
                    birthdayTimeField.setClickable(false);
                    birthdayTimeField.setFocusable(false);
                    birthdayTimeField.setEnabled(false);
                }
                oneDayCheckBox.setChecked(isOneDayTOBCheck);
                // Same conversion as the birthday reminder above, applied to the day-before time.
                if (isOneDayTOBCheck) {
                    String[] t = oneDayTime.split(":", -1);
                    oneDayHour = t[0];
                    oneDayMinute = t[1];
                    int fineHour = Integer.parseInt(oneDayHour);
                    int minutes = Integer.parseInt(oneDayMinute);
                    String mm = DateUtils.concat("", minutes);
                    if (minutes < 10) mm = DateUtils.concat("0", minutes);
                    String fineTime = "";
                    if (fineHour == 0) {
                        fineTime = "12" + ":" + mm + " " + "AM";
                    } else {
                        String str = "";
                        String AMPM = "";
                        if (fineHour >= 12) {
                            int temphour;
                            if (fineHour == 12) {
                                temphour = fineHour;
                            } else {
                                temphour = fineHour - 12;
                            }
                            str = Integer.toString(temphour);
                            AMPM = "PM";
                        } else {
                            str = Integer.toString(fineHour);
                            AMPM = "AM";
                        }
                        fineTime = str + ":" + mm + " " + AMPM;
                    }
                    oneDayTimeField.setText(fineTime);
                } else {
                    oneDayText.setTextColor(getResources().getColor(R.color.greycolor));
                    oneDayImage.setClickable(false);
                    oneDayImage.setEnabled(false);
                    oneDayTimeField.setClickable(false);
                    oneDayTimeField.setFocusable(false);
                    oneDayTimeField.setEnabled(false);
                }
            }
            c.close();
            db.close();
            dbHelper.close();
        }
        // Month is 0-based in Calendar, so stored "03" becomes 2. Hour and minute come from the
        // stored reminder times when those were checked, otherwise from the current time.
        birthdayCalendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), Integer.parseInt(birthdayHour), Integer.parseInt(birthdayMinute));
        oneDayCalendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), Integer.parseInt(oneDayHour), Integer.parseInt(oneDayMinute));
        // The fields show the strings as given, so an edited row shows zero-padded values such as
        // "03", while add mode shows whatever the extras held.
        dayField.setText(day);
        monthField.setText(month);
        yearField.setText(year);
        birthdayDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens at birthdayCalendar's date; the picked date is handled by
                // DateSetListener, which is given this activity.
                showDatePicker(birthdayCalendar);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(v);
            }
        });
        oneDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                // Operation 1 sends the picked time to the day-before fields and any other value
                // to the birthday fields; the calendar argument only sets the dialog's starting
                // time. The row layout and its icon open the same picker.
                showTimePicker(Activity_Birthday_Reminder.this.oneDayCalendar, 1);
            }
        });
        oneDayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                showTimePicker(Activity_Birthday_Reminder.this.oneDayCalendar, 1);
            }
        });
        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                showTimePicker(Activity_Birthday_Reminder.this.birthdayCalendar, 2);
            }
        });
        birthdayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                showTimePicker(Activity_Birthday_Reminder.this.birthdayCalendar, 2);
            }
        });
        selectPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the gallery picker with request code 2, which onActivityResult handles
                // through its content-Uri branch.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2);
            }
        });
        // TYPE_NULL blocks the soft keyboard, so time text changes only through showTimePicker and
        // the edit-mode load.
        oneDayTimeField.setInputType(InputType.TYPE_NULL);
        birthdayTimeField.setInputType(InputType.TYPE_NULL);
        // Toggling a reminder only greys out or enables its label, icon and time field. The stored
        // time string is kept, and save() reads the checkbox state itself.
        oneDayCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    oneDayText.setTextColor(getResources().getColor(R.color.black));
                    oneDayImage.setClickable(true);
                    oneDayImage.setEnabled(true);
                    oneDayTimeField.setClickable(true);
                    oneDayTimeField.setFocusable(true);
                    oneDayTimeField.setEnabled(true);
                } else {
                    oneDayText.setTextColor(getResources().getColor(R.color.greycolor));
                    oneDayImage.setClickable(false);
                    oneDayImage.setEnabled(false);
                    oneDayTimeField.setClickable(false);
                    oneDayTimeField.setFocusable(false);
                    oneDayTimeField.setEnabled(false);
                }
            }
        });
        birthdayCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    birthdayText.setTextColor(getResources().getColor(R.color.black));
                    birthdayImage.setClickable(true);
                    birthdayImage.setEnabled(true);
                    birthdayTimeField.setClickable(true);
                    birthdayTimeField.setFocusable(true);
                    birthdayTimeField.setEnabled(true);
                } else {
                    birthdayText.setTextColor(getResources().getColor(R.color.greycolor));
                    birthdayImage.setClickable(false);
                    birthdayImage.setEnabled(false);
                    birthdayTimeField.setClickable(false);
                    birthdayTimeField.setFocusable(false);
                    birthdayTimeField.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad view is created in onCreate; destroying it here releases it with the activity.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar Up action to onBackPressed, so it behaves like system back rather than
        // finish().
        onBackPressed();
        return true;
    }

    /**
     * Scales the image to 100 px high and keeps its aspect ratio: a 400x300 source gives a ratio
     * of about 1.333 and a width of 133. The JPEG is named by the current time to the second in
     * internal storage, so two saves in the same second write the same file.
     */
    public void saveBitmap(Bitmap image) {
        float aspectRatio = (float) image.getWidth() / (float) image.getHeight();
        int h = 100;
        int w = (int) (aspectRatio * h);
        Bitmap newImg = Bitmap.createScaledBitmap(image, w, h, true);
        FileOutputStream fout = null;
        File dir = getApplicationContext().getFilesDir(); //directory
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String strDate = sdf.format(new Date()); //date
        File file = new File(dir, strDate + ".jpeg"); //path
        try {
            fout = new FileOutputStream(file);
            newImg.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
            // Both bitmaps are recycled once the file is written, so the preview is decoded again
            // from disk instead of reusing them.
            if (!image.isRecycled()) image.recycle();
            if (!newImg.isRecycled()) newImg.recycle();
            // photoPath changes only when the whole write succeeds; any exception is printed and
            // leaves the earlier path and preview as they were.
            photoPath = file.getAbsolutePath(); //photo path to set in the data base
            Bitmap bmp = BitmapFactory.decodeFile(photoPath);
            photoView.setImageBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDatePicker(Calendar calendar) {
        DatePickerDialog dateDialog = new DatePickerDialog(this, new DateSetListener(this),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.show();
    }

    public void showTimePicker(final Calendar calendar, final int operation) {
        // The false argument below makes the dialog use 12-hour mode; the chosen time is still
        // delivered as a 24-hour hourOfDay.
        TimePickerDialog timer = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Minutes under 10 get a leading zero, so 7 becomes "07".
                String time = minute + "";
                if (minute < 10)
                    time = DateUtils.concat("0", minute);
                String str = "";
                String AMPM = "";
                // Builds the 12-hour label: 0 becomes 12 AM, 12 becomes 12 PM, 21 becomes 9 PM,
                // and 1 to 11 stay AM.
                if (hourOfDay == 0) {
                    str = "12";
                    AMPM = "AM";
                } else {
                    if (hourOfDay >= 12) {
                        int temphour;
                        if (hourOfDay == 12) {
                            temphour = hourOfDay;
                        } else {
                            temphour = hourOfDay - 12;
                        }
                        str = Integer.toString(temphour);
                        AMPM = "PM";
                    } else {
                        str = Integer.toString(hourOfDay);
                        AMPM = "AM";
                    }
                }
                // Each branch updates one calendar's time of day, stores the 24-hour string that
                // save() checks and writes (for example 21 and 7 give "21:07"), and shows the
                // label ("9:07 PM").
                if (operation == 1) {
                    oneDayCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    oneDayCalendar.set(Calendar.MINUTE, minute);
                    oneDayTime = hourOfDay + ":" + time;
                    oneDayTimeField.setText(str + ":" + time + " " + AMPM);
                } else {
                    birthdayCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    birthdayCalendar.set(Calendar.MINUTE, minute);
                    birthdayTime = hourOfDay + ":" + time;
                    birthdayTimeField.setText(str + ":" + time + " " + AMPM);
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        timer.show();
    }
}
