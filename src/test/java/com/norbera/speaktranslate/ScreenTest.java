package com.norbera.speaktranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import prefs.LanguagePrefs;

/** The jobs that both screens share, run on each screen's own code. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreenTest {
    private static final List<String> LANGUAGES = Arrays.asList("Amharic", "Arabic", "Belarusian", "Bengali",
            "Bulgarian", "Chinese", "Croatian", "Dutch", "English", "French", "German", "Gujarati", "Greek", "Hebrew",
            "Hindi", "Indonesian", "Italian", "Japanese", "Kannada", "Korean", "Malayalam", "Marathi", "Nepali",
            "Persian", "Punjabi", "Romanian", "Russian", "Sanskrit", "Serbian", "Sinhala", "Slovenian", "Spanish",
            "Swedish", "Tamil", "Telugu", "Thai", "Tigrinya", "Turkish", "Ukrainian", "Urdu");

    private final Class<? extends AppCompatActivity> screen;
    private final String[] fields;

    /** The screen and the names of its static input code, output code, input flag and output flag. */
    public ScreenTest(Class<? extends AppCompatActivity> screen, String[] fields) {
        this.screen = screen;
        this.fields = fields;
    }

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(
                new Object[] {MainActivity.class, new String[] {"sourceLanguageCode", "targetLanguageCode", "inputFlag", "outputFlag"}},
                new Object[] {Main2Activity.class, new String[] {"inputLangCode", "outputLangCode", "inputFlagDrawable", "outputFlagDrawable"}});
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    AppCompatActivity launch() {
        AppCompatActivity activity = Robolectric.buildActivity(screen).setup().visible().get();
        idle();
        return activity;
    }

    Object field(int index) throws Exception {
        return screen.getField(fields[index]).get(null);
    }

    int flag(int index) throws Exception {
        return shadowOf((Drawable) field(index)).getCreatedFromResId();
    }

    static Spinner spinner(AppCompatActivity activity, int id) {
        return activity.findViewById(id);
    }

    static List<Object> items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void firstLaunchListsLanguagesRestoresEnglishToSpanishAndArmsTheReminderOnce() throws Exception {
        AppCompatActivity activity = launch();
        Spinner input = spinner(activity, R.id.sp_input_language);
        Spinner output = spinner(activity, R.id.sp_output_language);
        assertEquals(LANGUAGES, items(input));
        assertEquals(LANGUAGES, items(output));
        assertEquals("English", input.getSelectedItem());
        assertEquals("Spanish", output.getSelectedItem());
        assertEquals("en", field(0));
        assertEquals("es", field(1));
        assertEquals(R.drawable.english, flag(2));
        assertEquals(R.drawable.spanish, flag(3));

        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals("com.norbera.speaktranslate.utils.WeeklyNotificationReciever",
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Once armed, a later launch leaves the alarms alone even when they were cleared.
        alarmManager.cancel(alarm.operation);
        launch();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void chosenLanguageIsSavedAndComesBackOnTheNextLaunch() throws Exception {
        spinner(launch(), R.id.sp_output_language).setSelection(9);
        idle();
        assertEquals("fr", field(1));
        assertEquals(R.drawable.french, flag(3));
        assertEquals(9, LanguagePrefs.getOutputPosition(RuntimeEnvironment.getApplication()));

        assertEquals("French", spinner(launch(), R.id.sp_output_language).getSelectedItem());
    }

    @Test
    public void swapExchangesTheLanguages() throws Exception {
        AppCompatActivity activity = launch();
        activity.findViewById(R.id.ButtonSwapLanguages).performClick();
        idle();
        assertEquals("Spanish", spinner(activity, R.id.sp_input_language).getSelectedItem());
        assertEquals("English", spinner(activity, R.id.sp_output_language).getSelectedItem());
        assertEquals("es", field(0));
        assertEquals("en", field(1));
        assertEquals(R.drawable.spanish, flag(2));
        assertEquals(31, LanguagePrefs.getInputPosition(RuntimeEnvironment.getApplication()));
        assertEquals(8, LanguagePrefs.getOutputPosition(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void backClosesTheScreen() {
        AppCompatActivity activity = launch();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
