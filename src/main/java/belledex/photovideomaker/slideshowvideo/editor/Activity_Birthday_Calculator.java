/*
 * Works out a person's age from a birth date and a "current" date typed into six day, month and
 * year fields or filled by date pickers. It shows the result in a dialog and can read it aloud,
 * and it passes a valid birthday on to the reminder screen. calculate and showAgeDialog both read
 * the fields through DateUtils.readInt and check them with isValidDate before handing them to
 * Joda-Time. The years, months and days come from a Period, and the totals in months, weeks and
 * other units come from the single-unit between helpers. The next-birthday text is measured from
 * the device's date, not from the entered current date. onCreate must run first, because it
 * assigns the preferences, the speech engine, the views and the calendars that every handler uses.
 * It also asks for storage permissions and schedules a repeating alarm.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDate;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.Seconds;
import org.joda.time.Weeks;

import common.DateUtils;

public class Activity_Birthday_Calculator extends AppCompatActivity {
    public AdView adView;
    /**
     * Created in onCreate only if voice_enable is true at that moment. Every speak call in this
     * class checks the same preference again, and onDestroy shuts the engine down.
     */
    public TextToSpeech speech;
    public Context context;
    public ImageView currentDayButton;
    public ImageView birthDayButton;
    /**
     * Both calendars start at the device's current date and time, and they give each date picker
     * its starting date. When a date is picked it is written back here, so reopening a picker
     * starts from the last choice.
     */
    public Calendar currentCalendar;
    public Calendar birthCalendar;
    /**
     * Day, month and year are held as text, with the month counting from 1, and are read back with
     * DateUtils.readInt. They hold whatever the user types or what a picker writes.
     */
    public EditText currentDay;
    public EditText currentMonth;
    public EditText currentYear;
    public EditText birthDay;
    public EditText birthMonth;
    public EditText birthYear;
    /**
     * clearFields hides these two layouts.
     */
    public LinearLayout resultLayout;
    public LinearLayout extraLayout;
    public SharedPreferences preferences;
    public LinearLayout calculateButton;
    public LinearLayout clearButton;
    public LinearLayout saveButton;
    public LinearLayout backLayout;
    /**
     * The alarm's PendingIntent is built in onCreate from bootIntent and handed to alarmManager.
     */
    public PendingIntent alarmIntent;
    public AlarmManager alarmManager;
    public Intent bootIntent;
    /**
     * Holds the storage permissions that are still not granted. onCreate clears and rebuilds the
     * list each time.
     */
    public List<String> pendingPermissions = new ArrayList<>();

    public Activity_Birthday_Calculator() {
        new ArrayList<>();
    }

    /**
     * A strict yyyy-MM-dd check. The callers build strings without zero padding, such as
     * "2024-2-29", which still parse because the fields are split by dashes. Since lenient mode is
     * off, "2023-2-29" or a month of 13 throws ParseException and gives false instead of rolling
     * over into the next month.
     */
    public static boolean isValidDate(String inDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setLenient(false);
        try {
            dateFormat.parse(inDate);
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    /**
     * Gives false for empty or all-space text, so "  " counts as unfilled.
     */
    public static boolean isFilled(EditText editText) {
        if (!editText.getText().toString().trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Takes a View as a click handler does, and uses its window token to hide the keyboard. It
     * runs the same checks as showAgeDialog and speaks a summary without commas, then opens
     * showAgeDialog, which reads the fields again and builds its own texts for display.
     */
    public void calculate(View view) {
        String st;
        // All six fields must be non-blank, or control drops to the "select a date" message at the
        // end.
        if (isFilled(currentDay) && isFilled(currentMonth) && isFilled(currentYear) && isFilled(birthDay) && isFilled(birthMonth) && isFilled(birthYear)) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            int cd, cm, cy, bd, bm, by;
            cd = DateUtils.readInt(currentDay);
            cm = DateUtils.readInt(currentMonth);
            cy = DateUtils.readInt(currentYear);
            bd = DateUtils.readInt(birthDay);
            bm = DateUtils.readInt(birthMonth);
            by = DateUtils.readInt(birthYear);
            // Both dates must pass the strict check, or the "valid date" message is shown instead.
            if (isValidDate(cy + "-" + cm + "-" + cd) && isValidDate(by + "-" + bm + "-" + bd)) {
                String ageText, nextBirthdayText;
                int day, month, year;
                // Counts whole years, then months, then the days left over, from birth to the
                // entered current date. For example, 2000-03-15 to 2024-01-10 gives 23 years, 9
                // months and 26 days. If the birth date is later than the current date, the parts
                // come out negative.
                Period obj = new Period(new LocalDate(by, bm, bd), new LocalDate(cy, cm, cd), PeriodType.yearMonthDay());
                year = obj.getYears();
                day = obj.getDays();
                month = obj.getMonths();
                // The plural is used only for values above 1, so both 0 and 1 read as "year",
                // "month" or "day".
                ageText = (new StringBuilder().append(year > 1 ? year + " years " : year + " year ").toString()) +
                        (month > 1 ? month + " months " : month + " month ") + (day > 1 ? day + " days." : day + " day.");
                Calendar calendar = Calendar.getInstance();

                // This branch compares the birth year with the device clock, not with the entered
                // current date. The target is the birth month and day in the device's current year,
                // or in the next year once that day has passed (29 February falls on the 28th in a
                // year without it).
                if (calendar.get(Calendar.YEAR) >= by) {
                    // The years part of this period is ignored and only months and days are read.
                    // With today as 2024-01-10 and a birthday of 15 March, this gives 2 months and
                    // 5 days, spoken as "After 2 months 5 days later."
                    obj = (new Period(new LocalDate(), nextBirthday(by, bm, bd, calendar.get(Calendar.YEAR)), PeriodType.yearMonthDay()));
                    day = obj.getDays();
                    month = obj.getMonths();

                    nextBirthdayText = ("After " + (month > 1 ? month + " months " : month + " month ")) + (day > 1 ? day + " days " : day + " day ");
                    nextBirthdayText = nextBirthdayText + "later.";
                } else {
                    nextBirthdayText = "Invalid Birthday for Next Birthday Calculation.";
                }


                DateTime dh1 = new DateTime().withDate(cy, cm, cd);
                DateTime dh2 = new DateTime().withDate(by, bm, bd);
                Months.monthsBetween(dh2, dh1);
                Weeks.weeksBetween(dh2, dh1);
                Days.daysBetween(dh2, dh1);
                Hours.hoursBetween(dh2, dh1);
                Minutes.minutesBetween(dh2, dh1);
                Seconds.secondsBetween(dh2, dh1);

                // The spoken text joins the two strings built above. QUEUE_FLUSH drops any speech
                // that is still queued.
                if (preferences.getBoolean("voice_enable", true)) {
                    speech.speak("You age is " + ageText + " Your next birthday will come " + nextBirthdayText + " Thanks.", TextToSpeech.QUEUE_FLUSH, null);
                }
                // The dialog checks and parses the six fields itself, so it shows whatever they
                // hold at this point.
                showAgeDialog();
                return;
            }

            if (preferences.getBoolean("voice_enable", true)) {
                speech.speak("Please select a Valid date by Date Picker.", TextToSpeech.QUEUE_FLUSH, null);
            }
            st = "Please select a Valid date by Date Picker.";
            Toast.makeText(getApplicationContext(), st, Toast.LENGTH_SHORT).show();

            return;
        }

        if (preferences.getBoolean("voice_enable", true)) {
            speech.speak("Please select a date by Date Picker.", TextToSpeech.QUEUE_FLUSH, null);
        }
        st = "Please select a date by Date Picker.";
        Toast.makeText(getApplicationContext(), st, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Hands the back press to AppSession first, then closes this screen.
        AppSession.handleBack();
        finish();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_birthday_calculator);
        pendingPermissions.clear();
        // PERMISSION_GRANTED is 0, so any non-zero result means the permission is still missing.
        int a1 = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int a2 = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        if (a1 != 0) {
            pendingPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (a2 != 0) {
            pendingPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (!pendingPermissions.isEmpty()) {
            // Request code 23 is the only code that onRequestPermissionsResult acts on.
            ActivityCompat.requestPermissions(
                    this, pendingPermissions.toArray(new String[pendingPermissions.size()])
                    , 23);
        }




        // Any exception while building or loading the banner is caught and ignored, so the rest of
        // the screen is still set up.
        try {

            adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        } catch (Exception e) {
        }

        calculateButton = findViewById(R.id.btn_calculate);
        clearButton = findViewById(R.id.btn_clear);
        saveButton = findViewById(R.id.btn_save);
        backLayout = findViewById(R.id.lin_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // The voice_enable key in this file switches every spoken message.
        preferences = getSharedPreferences("BirthdayVideoMaker", MODE_PRIVATE);

        // showAgeDialog uses this context to build its Dialog.
        context = this;
        this.currentCalendar = Calendar.getInstance();
        this.birthCalendar = Calendar.getInstance();
        resultLayout = (LinearLayout) findViewById(R.id.lo_op);
        extraLayout = (LinearLayout) findViewById(R.id.lo_extra);
        TextView agetext = (TextView) findViewById(R.id.age);
        TextView nextbday = (TextView) findViewById(R.id.birth_day_come);
        TextView extra = (TextView) findViewById(R.id.extra);
        this.currentDay = (EditText) findViewById(R.id.et_cd_d);
        this.currentMonth = (EditText) findViewById(R.id.et_cd_m);
        this.currentYear = (EditText) findViewById(R.id.et_cd_y);
        this.birthDay = (EditText) findViewById(R.id.et_bd_d);
        this.birthMonth = (EditText) findViewById(R.id.et_bd_m);
        this.birthYear = (EditText) findViewById(R.id.et_bd_y);
        this.currentDayButton = (ImageView) findViewById(R.id.btn_cd);
        this.birthDayButton = (ImageView) findViewById(R.id.btn_bd);
        // MONTH is zero-based, so in March it is 2 and the field shows 3.
        this.currentDay.setText(Integer.toString(this.currentCalendar.get(Calendar.DAY_OF_MONTH)));
        // Since the current date starts filled in with today, the user only has to supply a
        // birthday.
        this.currentMonth.setText(Integer.toString(this.currentCalendar.get(Calendar.MONTH) + 1));
        this.currentYear.setText(Integer.toString(this.currentCalendar.get(Calendar.YEAR)));
        this.birthDayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Target 2 sends the picked date to the birthday fields.
                Activity_Birthday_Calculator.this.showDatePicker(Activity_Birthday_Calculator.this.birthCalendar, 2);
            }
        });
        this.currentDayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Activity_Birthday_Calculator.this.showDatePicker(Activity_Birthday_Calculator.this.currentCalendar, 1);
            }
        });
        if (preferences.getBoolean("voice_enable", true)) {
            // The engine starts up asynchronously, and the language is set to English only once
            // onInit reports a status other than ERROR.
            speech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                public void onInit(int status) {
                    if (status != TextToSpeech.ERROR) {
                        speech.setLanguage(Locale.ENGLISH);
                    }
                }
            });
        }
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        bootIntent = new Intent(this, BootBroadcastReceiver.class);
        // FLAG_UPDATE_CURRENT reuses any matching PendingIntent with the same request code and
        // intent and updates it. FLAG_IMMUTABLE is required on newer Android versions. Because the
        // PendingIntent matches, calling setRepeating again on each onCreate replaces the earlier
        // alarm rather than adding a second one.
        alarmIntent = PendingIntent.getBroadcast(this, -1, bootIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Fires the boot receiver every 12 hours
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 43200000, alarmIntent);
        // This button goes straight to showAgeDialog, which does its own checks, rather than
        // through calculate.
        calculateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Activity_Birthday_Calculator.this.showAgeDialog();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Activity_Birthday_Calculator.this.clearFields();
            }
        });
        // Has the same flow as save_birthday.
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the birthday fields are needed here; the current date fields are not read.
                if (Activity_Birthday_Calculator.isFilled(Activity_Birthday_Calculator.this.birthDay) && Activity_Birthday_Calculator.isFilled(Activity_Birthday_Calculator.this.birthMonth) && Activity_Birthday_Calculator.isFilled(Activity_Birthday_Calculator.this.birthYear)) {
                    int bd = DateUtils.readInt(Activity_Birthday_Calculator.this.birthDay);
                    int bm = DateUtils.readInt(Activity_Birthday_Calculator.this.birthMonth);
                    int by = DateUtils.readInt(Activity_Birthday_Calculator.this.birthYear);
                    if (Activity_Birthday_Calculator.isValidDate(by + "-" + bm + "-" + bd)) {
                        Activity_Birthday_Calculator.this.openReminder(by, bm, bd);
                        return;
                    }
                    if (Activity_Birthday_Calculator.this.preferences.getBoolean("voice_enable", true)) {
                        Activity_Birthday_Calculator.this.speech.speak("Please select a Valid birthday date by Datepicker.", TextToSpeech.QUEUE_FLUSH, null);
                    }
                    Toast.makeText(Activity_Birthday_Calculator.this.getApplicationContext(), "Please select a Valid birthday date by Datepicker.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Activity_Birthday_Calculator.this.preferences.getBoolean("voice_enable", true)) {
                    Activity_Birthday_Calculator.this.speech.speak("Please select birthday date by Date Picker.", TextToSpeech.QUEUE_FLUSH, null);
                }
                Toast.makeText(Activity_Birthday_Calculator.this.getApplicationContext(), "Please select birthday date by Date Picker.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The birthday in the given year while it is still ahead, else in the year after (29 February falls on the 28th in a year without it). */
    private static LocalDate nextBirthday(int by, int bm, int bd, int year) {
        LocalDate next = new LocalDate(by, bm, bd).withYear(year);
        // The date is compared with today's date, so a birthday that falls today counts as still
        // ahead and gives 0 months and 0 days. For example, a birthday of 15 March checked on 20
        // March 2024 moves to 2025-03-15.
        return next.isBefore(new LocalDate()) ? new LocalDate(by, bm, bd).withYear(year + 1) : next;
    }

    @Override
    public void onDestroy() {
        // The engine was only created when voice was enabled in onCreate.
        if (speech != null) {
            speech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 23) {
            return;
        }
        // If both storage permissions are now granted, nothing more is done.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Before API 23 there is no rationale to ask about. When the system would still show a
        // rationale for write access, this method returns quietly.
        if (Build.VERSION.SDK_INT >= 23 && shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        }
        // In the remaining case, where the system will not show a rationale, a dialog that cannot
        // be cancelled offers to open the settings. The positive button, labelled "Cancel", does
        // nothing, and the negative button, labelled "Ok", opens the settings.
        if (Build.VERSION.SDK_INT < 23 || !shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
            new AlertDialog.Builder(this).setTitle("Permissions Required").setMessage("Please allow permission for storage").setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            }).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Opens the system app-details page for this package, where the user can grant
                    // storage access by hand.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", Activity_Birthday_Calculator.this.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Activity_Birthday_Calculator.this.startActivity(intent);
                }
            }).setCancelable(false).create().show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A view handler for saving a birthday. It needs only the three birthday fields, and a valid
     * date goes to openReminder. Each failure path sets its own message and falls through to one
     * shared toast.
     */
    public void save_birthday(View view) {
        String s;
        if (isFilled(this.birthDay) && isFilled(this.birthMonth) && isFilled(this.birthYear)) {
            int iBd = DateUtils.readInt(this.birthDay);
            int iBm = DateUtils.readInt(this.birthMonth);
            int iBy = DateUtils.readInt(this.birthYear);
            if (isValidDate(iBy + "-" + iBm + "-" + iBd)) {
                openReminder(iBy, iBm, iBd);
                return;
            }
            if (this.preferences.getBoolean("voice_enable", true)) {
                this.speech.speak("Please select a Valid birthday date by Datepicker.", TextToSpeech.QUEUE_FLUSH, null);
            }
            s = "Please select a Valid birthday date by Datepicker.";
        } else {
            if (this.preferences.getBoolean("voice_enable", true)) {
                this.speech.speak("Please select birthday date by Date Picker.", TextToSpeech.QUEUE_FLUSH, null);
            }
            s = "Please select birthday date by Date Picker.";
        }
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }

    /**
     * All three numbers are sent as strings, along with is_save set to "1", for the reminder
     * screen to read.
     */
    public void openReminder(int iBy, int iBm, int iBd) {
        Intent intent = new Intent(this, Activity_Birthday_Reminder.class);
        intent.putExtra("year", iBy + "");
        intent.putExtra("month", iBm + "");
        intent.putExtra("day", iBd + "");
        intent.putExtra("is_save", "1");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * A view handler that only calls clearFields.
     */
    public void clear(View view) {
        clearFields();
    }

    /**
     * Clears only the birthday fields and keeps the current date, then hides the result layouts.
     */
    public void clearFields() {
        this.birthDay.setText("");
        this.birthMonth.setText("");
        this.birthYear.setText("");
        resultLayout.setVisibility(View.GONE);
        extraLayout.setVisibility(View.GONE);
        if (this.preferences.getBoolean("voice_enable", true)) {
            this.speech.speak("Successfully clear.", TextToSpeech.QUEUE_FLUSH, null);
        }
        Toast.makeText(this, "Successfully Clear! ", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a new untitled dialog each time it is called. It shows the dialog only when all six
     * fields hold valid dates. Otherwise it speaks or shows the same messages as calculate.
     */
    public void showAgeDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_birthday_calculator_dialog);
        TextView txt_nextbday = (TextView) dialog.findViewById(R.id.nextbday);
        TextView txt_age = (TextView) dialog.findViewById(R.id.agetext);
        TextView txt_month = (TextView) dialog.findViewById(R.id.monthtext);
        TextView txt_week = (TextView) dialog.findViewById(R.id.weektext);
        TextView txt_day = (TextView) dialog.findViewById(R.id.daystext);
        TextView txt_hour = (TextView) dialog.findViewById(R.id.hourtext);
        TextView txt_mint = (TextView) dialog.findViewById(R.id.minuttext);
        TextView txt_second = (TextView) dialog.findViewById(R.id.secondtext);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.close);
        String txtnbday;
        if (isFilled(this.currentDay) && isFilled(this.currentMonth) && isFilled(this.currentYear) && isFilled(this.birthDay) && isFilled(this.birthMonth) && isFilled(this.birthYear)) {
            int cd = DateUtils.readInt(this.currentDay);
            int cm = DateUtils.readInt(this.currentMonth);
            int cy = DateUtils.readInt(this.currentYear);
            int bd = DateUtils.readInt(this.birthDay);
            int bm = DateUtils.readInt(this.birthMonth);
            int by = DateUtils.readInt(this.birthYear);
            if (isValidDate(cy + "-" + cm + "-" + cd) && isValidDate(by + "-" + bm + "-" + bd)) {
                String ageText;
                String nextBirthdayText;
                int day, month, year;
                Period obj = new Period(new LocalDate(by, bm, bd), new LocalDate(cy, cm, cd), PeriodType.yearMonthDay());
                year = obj.getYears();
                day = obj.getDays();
                month = obj.getMonths();
                // Here commas separate the parts, for example "23 years ,9 months ,26 days". The
                // same text is spoken and shown.
                ageText = (new StringBuilder().append(year > 1 ? DateUtils.builderOf(year).append(" years ,").toString() : DateUtils.builderOf(year).append(" year ,").toString())).append(month > 1 ? DateUtils.builderOf(month).append(" months ,").toString() : DateUtils.builderOf(month).append(" month ,").toString()).append(day > 1 ? DateUtils.builderOf(day).append(" days").toString() : DateUtils.builderOf(day).append(" day").toString()).toString();
                Calendar calendar = Calendar.getInstance();
                if (calendar.get(Calendar.YEAR) >= by) {
                    obj = (new Period(new LocalDate(), nextBirthday(by, bm, bd, calendar.get(Calendar.YEAR)), PeriodType.yearMonthDay()));
                    day = obj.getDays();
                    month = obj.getMonths();

                    // For example, this gives "2 months ,5 days " for a birthday 2 months and 5
                    // days ahead of today.
                    nextBirthdayText = (new StringBuilder()).append(month > 1 ? DateUtils.builderOf(month).append(" months ,").toString() : DateUtils.builderOf(month).append(" month ,").toString()) +
                            (day > 1 ? DateUtils.builderOf(day).append(" days ").toString() : DateUtils.builderOf(day).append(" day ").toString()).toString();
                } else {
                    nextBirthdayText = "Invalid Birthday for Next Birthday Calculation.";
                }

                // Both at the start of their day: clocks read a moment apart would lose a day.
                DateTime dh1 = new DateTime().withDate(cy, cm, cd).withTimeAtStartOfDay();
                DateTime dh2 = new DateTime().withDate(by, bm, bd).withTimeAtStartOfDay();
                Months.monthsBetween(dh2, dh1);
                Weeks.weeksBetween(dh2, dh1);
                Days.daysBetween(dh2, dh1);
                Hours.hoursBetween(dh2, dh1);
                Minutes.minutesBetween(dh2, dh1);
                Seconds.secondsBetween(dh2, dh1);

                if (this.preferences.getBoolean("voice_enable", true)) {
                    this.speech.speak("You age is " + ageText + " Your next birthday will come " + nextBirthdayText + " Thanks.", TextToSpeech.QUEUE_FLUSH, null);
                }


                // Each count is an independent whole total, not a share of the others. From
                // 2024-01-01 to 2024-03-01 the counts are 2 months, 8 weeks, 60 days and 1440
                // hours, 86400 minutes and 5184000 seconds, as long as no clock change falls
                // between the two dates in the default zone.
                String months = String.valueOf(Months.monthsBetween(dh2, dh1).getMonths());
                String weeks = String.valueOf(Weeks.weeksBetween(dh2, dh1).getWeeks());
                String days = String.valueOf(Days.daysBetween(dh2, dh1).getDays());
                String hours = String.valueOf(Hours.hoursBetween(dh2, dh1).getHours());
                String minutes = String.valueOf(Minutes.minutesBetween(dh2, dh1).getMinutes());
                String seconds = String.valueOf(Seconds.secondsBetween(dh2, dh1).getSeconds());


                txt_nextbday.setText(nextBirthdayText);
                txt_age.setText(ageText);
                txt_month.setText(months);
                txt_week.setText(weeks);
                txt_day.setText(days);
                txt_hour.setText(hours);
                txt_mint.setText(minutes);
                txt_second.setText(seconds);
                // The close icon only dismisses this dialog. Each dialog gets its own listener.
                imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            }

            // The fields are filled but at least one date failed the strict check.
            if (this.preferences.getBoolean("voice_enable", true)) {
                this.speech.speak("Please select a Valid date by Date Picker.", TextToSpeech.QUEUE_FLUSH, null);
            }
            txtnbday = "Please select a Valid date by Date Picker.";
            Toast.makeText(getApplicationContext(), txtnbday, Toast.LENGTH_SHORT).show();
            return;
        }


        // Reached when any of the six fields is blank.
        if (this.preferences.getBoolean("voice_enable", true)) {
            this.speech.speak("Please select a date by Date Picker.", TextToSpeech.QUEUE_FLUSH, null);
        }
        txtnbday = "Please select a date by Date Picker.";
        Toast.makeText(getApplicationContext(), txtnbday, Toast.LENGTH_SHORT).show();
    }

    // target 2 fills the birthday fields, any other value the current date fields
    public void showDatePicker(Calendar calendar, final int target) {
        Context context = this;
        // DatePickerDialog reports months counting from 0, so the fields show month + 1 while the
        // calendar stores the raw value. The dialog opens on the date held in the calendar that
        // was passed in.
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                if (target == 2) {
                    Activity_Birthday_Calculator.this.birthCalendar.set(year, month, dayOfMonth);
                    Activity_Birthday_Calculator.this.birthDay.setText(Integer.toString(dayOfMonth));
                    Activity_Birthday_Calculator.this.birthMonth.setText(Integer.toString(month + 1));
                    Activity_Birthday_Calculator.this.birthYear.setText(Integer.toString(year));
                    return;
                }
                // Any target other than 2 updates currentCalendar and the current date fields.
                Activity_Birthday_Calculator.this.currentCalendar.set(year, month, dayOfMonth);
                Activity_Birthday_Calculator.this.currentDay.setText(Integer.toString(dayOfMonth));
                Activity_Birthday_Calculator.this.currentMonth.setText(Integer.toString(month + 1));
                Activity_Birthday_Calculator.this.currentYear.setText(Integer.toString(year));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
