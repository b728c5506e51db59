/*
 * Robolectric tests for the age menu, the birthday calculator and the voice switch in Settings.
 * Each test builds its screen with Robolectric, fills fields directly, clicks views and idles the
 * main looper. Results are read back from the started intents, the shown dialogs, the toasts, the
 * scheduled alarms and the shared preferences. The helpers click, fill and text keep the tests
 * short. Robolectric resets preferences and shadows between tests, so each one starts from
 * defaults.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The age menu, the age calculator and the voice setting. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayAgeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Both storage permissions are granted before each test, so no screen's result depends on
        // a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the screen
     * started since the last call, or null when the click started none.
     */
    private static Intent click(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Writing the fields directly skips the date picker, which lets a test enter dates the picker
     * would never produce.
     */
    private static void fill(Activity_Birthday_Calculator calc, String d, String m, String y) {
        calc.birthDay.setText(d);
        calc.birthMonth.setText(m);
        calc.birthYear.setText(y);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void ageMenuOpensItsScreens() {
        Activity_Age_Main_Layout menu = Robolectric.buildActivity(Activity_Age_Main_Layout.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each menu button is checked by the class of the screen its click starts.
        assertEquals(Activity_Birthday_Calculator.class.getName(), click(menu, R.id.lin_age_birthday).getComponent().getClassName());
        Intent add = click(menu, R.id.cv_add_birthday);
        Calendar now = Calendar.getInstance();
        assertEquals(Activity_Birthday_Reminder.class.getName(), add.getComponent().getClassName());
        assertEquals("1", add.getStringExtra("is_save"));
        // The month extra is today's month counted from 1, so in April it is "4".
        assertEquals("" + (now.get(Calendar.MONTH) + 1), add.getStringExtra("month"));
        assertEquals(Activity_BirthdayList_Layout.class.getName(), click(menu, R.id.cv_friend_list).getComponent().getClassName());
        assertEquals(Settings.class.getName(), click(menu, R.id.cv_settings).getComponent().getClassName());
        menu.findViewById(R.id.lin_back).performClick();
        // The back button finishes the menu rather than starting another screen.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void leavingTheMenuBeforeItsAdsLoadClosesTheLoadingDialog() {
        // Not made visible, so the ads' posted loads have not run yet.
        ActivityController<Activity_Age_Main_Layout> menu = Robolectric.buildActivity(Activity_Age_Main_Layout.class).create().start().resume();
        // The latest dialog here is the loading dialog the menu shows while its ads load.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        menu.pause().stop().destroy();
        // Destroying the screen must dismiss the dialog itself, or it would outlive its window.
        assertFalse(loading.isShowing());
    }

    @Test
    public void calculateShowsTheAgeOnceAndWarnsOnce() {
        Activity_Birthday_Calculator calc = Robolectric.buildActivity(Activity_Birthday_Calculator.class).setup().get();
        fill(calc, "5", "3", "1990");
        calc.calculate(calc.findViewById(R.id.btn_calculate));
        // The valid date shows exactly one result dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        fill(calc, "", "", "");
        calc.calculate(calc.findViewById(R.id.btn_calculate));
        // With blank fields only a toast appears; a total of one toast also shows the earlier
        // valid run showed none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void calculatorShowsAgeAndTotalsAndSpeaks() {
        Activity_Birthday_Calculator calc = Robolectric.buildActivity(Activity_Birthday_Calculator.class).setup().get();
        // Opening the calculator schedules a repeating alarm every 12 hours (43,200,000 ms) whose
        // PendingIntent targets BootBroadcastReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(12 * 60 * 60 * 1000L, alarm.getIntervalMs());
        assertEquals(BootBroadcastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        fill(calc, "5", "3", "1990");
        // Fixing today's date at 20/4/2024 makes the totals exact: 5 Mar 1990 to 5 Mar 2024 is
        // 12,419 days (nine 29 Februaries), plus 46 days to 20 April, giving 12,465.
        calc.currentDay.setText("20");
        calc.currentMonth.setText("4");
        calc.currentYear.setText("2024");
        calc.findViewById(R.id.btn_calculate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Whole weeks stay in the days: 15 days, not 1 day and 2 weeks.
        assertEquals("34 years ,1 month ,15 days", text(dialog, R.id.agetext));
        // 34 years and 1 month is 34 x 12 + 1 = 409 months; 12,465 / 7 = 1,780.7 gives 1,780 whole
        // weeks.
        assertEquals("409", text(dialog, R.id.monthtext));
        assertEquals("1780", text(dialog, R.id.weektext));
        assertEquals("12465", text(dialog, R.id.daystext));
        // Only the start of the spoken text is checked, so anything the calculator speaks after
        // the age does not affect the test.
        assertTrue(shadowOf(calc.speech).getLastSpokenText().startsWith("You age is 34 years ,1 month ,15 days"));
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());

        // Save passes the birth fields as string extras to the reminder screen, marked is_save
        // "1".
        Intent save = click(calc, R.id.btn_save);
        assertEquals(Activity_Birthday_Reminder.class.getName(), save.getComponent().getClassName());
        assertEquals("1990", save.getStringExtra("year"));
        assertEquals("3", save.getStringExtra("month"));
        assertEquals("5", save.getStringExtra("day"));
        assertEquals("1", save.getStringExtra("is_save"));

        fill(calc, "30", "2", "2023");
        // 30 February 2023 does not exist, so save starts no screen and the intent is null.
        assertNull(click(calc, R.id.btn_save));
        assertEquals("Please select a Valid birthday date by Datepicker.", ShadowToast.getTextOfLatestToast());

        calc.findViewById(R.id.btn_clear).performClick();
        assertEquals("", calc.birthDay.getText().toString());
        // Clear empties the birth fields and confirms with a toast.
        assertEquals("Successfully Clear! ", ShadowToast.getTextOfLatestToast());
        calc.findViewById(R.id.btn_calculate).performClick();
        // Calculating with empty fields gives a different message from the one save gives for an
        // invalid date.
        assertEquals("Please select a date by Date Picker.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBirthdayOnTheTwentyNinthOfFebruaryHasANextBirthday() {
        Activity_Birthday_Calculator calc = Robolectric.buildActivity(Activity_Birthday_Calculator.class).setup().get();
        // 29 February falls only in leap years, so the next birthday needs its own handling; since
        // today's date is not fixed here, only the shape of the text is checked.
        fill(calc, "29", "2", "2000");
        calc.findViewById(R.id.btn_calculate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The pattern allows singular or plural units and requires the trailing space.
        assertTrue(text(dialog, R.id.nextbday).matches("\\d+ months? ,\\d+ days? "));
    }

    @Test
    public void voiceSwitchSilencesTheCalculator() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        Switch voice = settings.findViewById(R.id.voice_switch);
        // The voice switch starts on because voice_enable defaults to true.
        assertTrue(voice.isChecked());
        voice.performClick();
        // One click writes voice_enable as false to the "BirthdayVideoMaker" preferences.
        assertFalse(app.getSharedPreferences("BirthdayVideoMaker", 0).getBoolean("voice_enable", true));

        Activity_Birthday_Calculator calc = Robolectric.buildActivity(Activity_Birthday_Calculator.class).setup().get();
        // With voice off the calculator creates no text-to-speech engine, so speech stays null.
        assertNull(calc.speech);
        fill(calc, "1", "1", "2000");
        calc.findViewById(R.id.btn_calculate).performClick();
        // The result dialog still shows, so calculating without speech does not fail.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settings.findViewById(R.id.lin_back).performClick();
        assertTrue(settings.isFinishing());
    }
}
