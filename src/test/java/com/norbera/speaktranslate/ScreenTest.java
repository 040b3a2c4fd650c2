package com.norbera.speaktranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import prefs.LanguagePrefs;
import translateserver.TranslateServer;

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

    private HttpServer server;

    @Before
    public void startTranslationServer() throws Exception {
        server = TranslateServer.start(0);
        MainActivity.translateUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/translate_a/single";
    }

    @After
    public void stopTranslationServer() {
        server.stop(0);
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

    /** Types the text and sends it: the translate button on MainActivity, the keyboard's Done on Main2Activity. */
    void typeAndTranslate(AppCompatActivity activity, String text) {
        EditText box = activity.findViewById(R.id.ContentText);
        box.setText(text);
        if (screen == MainActivity.class) {
            activity.findViewById(R.id.translate).performClick();
        } else {
            box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
    }

    /** Waits for the background translation until the history shows the given number of rows. */
    static RecyclerView history(AppCompatActivity activity, int rows) throws InterruptedException {
        RecyclerView history = activity.findViewById(R.id.recycleView);
        for (int i = 0; i < 200 && history.getChildCount() != rows; i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals(rows, history.getChildCount());
        return history;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int flagOf(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void typedTextIsTranslatedIntoAHistoryRowAndAnEmptyBoxIsRefused() throws Exception {
        AppCompatActivity activity = launch();
        typeAndTranslate(activity, "");
        assertEquals("First write the text here", ShadowToast.getTextOfLatestToast());

        // Typed text goes from the input language to the output one, with '&', '%', '+' and '#' as typed.
        typeAndTranslate(activity, "Good morning & 100% + #1");
        assertEquals("", ((EditText) activity.findViewById(R.id.ContentText)).getText().toString());
        View row = history(activity, 1).getChildAt(0);
        assertEquals("Good morning & 100% + #1", text(row, R.id.tv_source_text));
        assertTrue(text(row, R.id.tv_translated_text).equalsIgnoreCase("Buenos días & 100% + #1"));
        assertEquals("English", text(row, R.id.tv_input_language));
        assertEquals("Spanish", text(row, R.id.tv_output_language));
        assertEquals(R.drawable.english, flagOf(row, R.id.iv_input_flag));
        assertEquals(R.drawable.spanish, flagOf(row, R.id.iv_output_flag));

        // A failed request adds no row with the earlier reply, and says that it failed.
        server.stop(0);
        typeAndTranslate(activity, "Good night");
        for (int i = 0; i < 200 && !"Translation failed".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals("Translation failed", ShadowToast.getTextOfLatestToast());
        history(activity, 1);
    }

    @Test
    public void spokenTextIsTranslatedFromTheSpeakersLanguage() throws Exception {
        AppCompatActivity activity = launch();
        activity.findViewById(R.id.iv_input_speaker).performClick();
        ShadowActivity.IntentForResult recognizer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());
        assertEquals(100, recognizer.requestCode);
        assertEquals("en", recognizer.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        shadowOf(activity).receiveResult(recognizer.intent, Activity.RESULT_OK, heard(""));
        assertEquals("Input String not found", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).receiveResult(recognizer.intent, Activity.RESULT_OK, heard("Hello world"));
        View row = history(activity, 1).getChildAt(0);
        assertTrue(text(row, R.id.tv_translated_text).equalsIgnoreCase("Hola mundo"));
        assertEquals("English", text(row, R.id.tv_input_language));
        assertEquals("Spanish", text(row, R.id.tv_output_language));
    }

    static Intent heard(String bestMatch) {
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(bestMatch)));
    }

    @Test
    public void historyRowsCopyShareAndDeleteTheTranslation() throws Exception {
        AppCompatActivity activity = launch();
        typeAndTranslate(activity, "Hello world");
        View row = history(activity, 1).getChildAt(0);
        String translation = text(row, R.id.tv_translated_text);

        row.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(translation, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(translation, send.getStringExtra(Intent.EXTRA_TEXT));

        row.findViewById(R.id.btn_delete).performClick();
        history(activity, 0);
    }

    @Test
    public void eachTranslationIsReadAloudInTheOutputLanguage() throws Exception {
        AppCompatActivity activity = launch();
        typeAndTranslate(activity, "Hello world");
        String translation = text(history(activity, 1).getChildAt(0), R.id.tv_translated_text);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.ERROR);
        assertNull(engine.getLastSpokenText());

        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(translation, engine.getLastSpokenText());
        assertEquals(Locale.forLanguageTag("es"), engine.getCurrentLanguage());
    }
}
