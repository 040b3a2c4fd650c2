/*
 * Lets a user pick two languages, type or speak a phrase, and see and hear its translation in a
 * growing list. The spinner listeners turn each chosen name into a language code and a flag, both
 * kept in static fields. The translate button and the keyboard action set textToTranslate and
 * useInputLanguage. A speaker tap sets only the direction, and the speech result supplies the
 * text; each path then starts a TranslateTask. The task fetches and parses the reply off the main
 * thread, then appends a TranslationItem, rebinds the list and creates a TextToSpeech whose onInit
 * reads the result aloud. onCreate binds the views, installs each listener and schedules a daily
 * reminder alarm.
 */
package com.norbera.speaktranslate;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import adapter.HistoryAdapter;
import logging.ErrorLogger;
import model.TranslationItem;
import prefs.LanguagePrefs;
import com.norbera.speaktranslate.utils.NotificationPrefs;
import com.norbera.speaktranslate.utils.WeeklyNotificationReciever;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Steps pass data through fields rather than parameters: textToTranslate and useInputLanguage are
 * written before a task starts, the background parse writes translatedText, and the result handler
 * and onInit read all three afterwards.
 */
public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    // Address of the translation service; tests point it at a local server.
    public static String translateUrl = "https://translate.googleapis.com/translate_a/single";

    // Language codes for input and output
    public static String sourceLanguageCode;
    /**
     * Static, so both codes are shared by every instance of this activity; each is null until its
     * spinner first reports a selection through the listeners, and is "" when resolveLanguage
     * finds no matching name.
     */
    public static String targetLanguageCode;
    /**
     * Replaced by a new engine after each shown result; onInit speaks through whichever engine
     * this field holds when it runs.
     */
    TextToSpeech tts;

    SharedPreferences notificationPrefs;

    // True when typed text or the input-side speaker started the translation; decides its direction
    boolean useInputLanguage = false;

    // Holds the current selected language name
    private String selectedLanguageName;

    // Names of the input and output languages
    String inputLanguageName = "";

    String outputLanguageName = "";

    // Flag icons for input and output
    public static Drawable inputFlag;
    /**
     * Static like the codes; setFlagDrawable replaces them on each selection, while
     * TranslationItems already built keep the Drawable they were given.
     */
    public static Drawable outputFlag;

    // Holds the translation results
    ArrayList<TranslationItem> translations = new ArrayList<>();

    // Counter for speech translations, cycles from 1 to 3
    private static int translationCount = 1;

    /**
     * Rebuilt by translate for each request and read only within that call.
     */
    StringBuffer responseBuffer;

    // Current translated text (can be used for TTS)
    public String translatedText;

    // Current input text to be translated
    public String textToTranslate;

    // Index of selected languages in spinner
    int inputLanguagePosition;
    /**
     * Loaded from LanguagePrefs in onCreate and used only to restore the spinner selections; later
     * choices are saved by the selection listeners, not kept in these fields.
     */
    int outputLanguagePosition;

    // UI Elements
    Spinner inputLanguageSpinner;
    Spinner outputLanguageSpinner;
    /**
     * Reassigned to a fresh list on each buildLanguageList call; the order of that list defines
     * what a spinner position means.
     */
    List<String> languageNames;
    ImageView translateButton;
    ImageView backButton;
    EditText inputText;
    TextView languageLabel;
    ImageView inputSpeakerIcon;
    ImageView outputSpeakerIcon;
    private android.widget.Button swapButton;

    // Notification preferences
    NotificationPrefs notificationPrefsHelper;

    // Adapter for displaying translation results
    HistoryAdapter resultAdapter;
    RecyclerView resultsView;

    // Layout to show ad progress
    RelativeLayout adProgressLayout;

    // AsyncTask for translating text
    public class TranslateTask extends AsyncTask<String, Integer, String> {


        /**
         * Perform background translation using the helper
         */
        protected String translateInBackground(String... inputParams) {
            // The translation arrives through the translatedText field, not through this return
            // value. The return is an empty string, or null when the translation failed.
            try {
                // The execute arguments are ignored; translate reads the shared field, and any
                // exception from the request, the cast or the JSON parse is logged here and turned
                // into a null result.
                translate(textToTranslate);
            } catch (Exception exception) {
                ErrorLogger.log(exception);
                // null is the only failure signal showResult checks; it then shows a toast and
                // adds no item.
                return null;
            }
            return "";
        }

        /**
         * Called when translation is complete - adds the result to the list
         */
        protected void showResult(String resultText) {
            super.onPostExecute(resultText);
            if (resultText == null) {
                Toast.makeText(MainActivity.this, "Translation failed", Toast.LENGTH_SHORT).show();
                return;
            }

            // Both branches store the same source and translated text; only the language names and
            // flags trade sides.
            TranslationItem item = new TranslationItem();
            // This flag is read when the result is shown, not when the task started. Typed text
            // always goes from source to target; speech goes the way its speaker tap set.
            if (useInputLanguage) {
                // Translate from input to output
                item.setSourceText(textToTranslate);
                item.setTranslatedText(translatedText);
                item.setInputLanguage(inputLanguageName);
                item.setOutputLanguage(outputLanguageName);
                item.setInputFlag(inputFlag);
                item.setOutputFlag(outputFlag);
            } else {
                // Translate from output to input (reversed)
                item.setSourceText(textToTranslate);
                item.setTranslatedText(translatedText);
                item.setInputLanguage(outputLanguageName);
                item.setOutputLanguage(inputLanguageName);
                item.setInputFlag(outputFlag);
                item.setOutputFlag(inputFlag);
            }

            item.setExpanded(false);
            // Appended at the end, so the list keeps the order in which results arrived, not the
            // order in which requests were made.
            translations.add(item);

            // The layout manager and adapter are rebuilt on every result, each time wrapping the
            // same translations list with a fresh action listener.
            resultsView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            resultAdapter = new HistoryAdapter(getApplicationContext(), translations, new ResultItemActionListener());
            resultsView.setAdapter(resultAdapter);

            // Scrolls to the newest item; with three results getItemCount is 3 and the target
            // index is 2.
            resultsView.scrollToPosition(resultAdapter.getItemCount() - 1);
            // Each result creates a new engine with this activity as listener; speech starts only
            // once onInit runs, using translatedText as it stands then.
            tts = new TextToSpeech(MainActivity.this, MainActivity.this);
        }

        /**
         * Show progress (optional)
         */
        protected void reportProgress(Integer... values) {
            // Forwards to the base class; values reach here only through publishProgress.
            super.onProgressUpdate(values);
        }

        // AsyncTask methods (auto handled by Android)
        @Override
        protected String doInBackground(String... arrayParams) {
            // Runs on a worker thread; the varargs given to execute, empty at each call site in
            // this class, are passed on unchanged.
            return translateInBackground(arrayParams);
        }

        @Override
        protected void onPostExecute(String resultText) {
            // Runs on the main thread after doInBackground returns, which is what lets showResult
            // touch views.
            showResult(resultText);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }

        /**
         * Handles actions like copy, delete, or share for each result item
         */
        class ResultItemActionListener implements HistoryAdapter.ResultItemActionCallback {

            @Override
            @SuppressLint("WrongConstant")
            public void copyItem(View itemView, int position) {
                // position is used as an index into translations, the same list the adapter was
                // built on.
                copyToClipboard(getApplicationContext(), String.valueOf(translations.get(position).getTranslatedText()));
                Toast.makeText(MainActivity.this, "Text copied", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void deleteItem(View itemView, int position) {
                // Removes from the shared list, then has the adapter redraw everything, so later
                // items shift down by one; deleting index 0 of three items moves the old index 1
                // to 0.
                translations.remove(position);
                resultAdapter.notifyDataSetChanged();
            }

            @Override
            public void shareItem(View itemView, int position) {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(translations.get(position).getTranslatedText()));
                    sendIntent.setType("text/plain");
                    // The chooser lets the user pick an app to receive the plain text; any
                    // exception while building or starting it is logged and swallowed.
                    startActivity(Intent.createChooser(sendIntent, "Share text to.."));
                } catch (Exception exception) {
                    ErrorLogger.log(exception);
                }
            }
        }
    }

    // Handles the actual translation by connecting to Google's API
    private String translate(String text) throws JSONException {

        // With useInputLanguage true the request goes from the source to the target language,
        // otherwise the two codes are swapped, so one pair of codes serves both speakers. The
        // text is percent-encoded, so '&', '#', '+', '%' and line breaks reach q as typed.
        String url = useInputLanguage
                ? translateUrl + "?client=gtx&sl=" + sourceLanguageCode + "&tl=" + targetLanguageCode + "&dt=t&q=" + Uri.encode(text.trim()) + "&ie=UTF-8&oe=UTF-8"
                : translateUrl + "?client=gtx&sl=" + targetLanguageCode + "&tl=" + sourceLanguageCode + "&dt=t&q=" + Uri.encode(text.trim()) + "&ie=UTF-8&oe=UTF-8";

        // The buffer is new for each request, so a failed request leaves it empty and the parse
        // below fails rather than showing an earlier reply. Lines are joined without separators,
        // which does not matter because the reply is parsed as JSON, not as lines.
        responseBuffer = new StringBuffer();
        // A network or read failure is logged and swallowed here, so control still reaches the
        // parse with whatever was read, possibly nothing.
        try {
            URL urlForGetRequest = new URL(url);
            HttpURLConnection con = (HttpURLConnection) urlForGetRequest.openConnection();
            // The request carries a browser-style User-Agent header; no other request headers are
            // set.
            con.setRequestProperty("User-Agent", "Mozilla/5.0");
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));

            String line;
            // readLine drops line terminators, so a reply spread over several lines is rejoined
            // into one JSON string.
            while ((line = in.readLine()) != null) {
                responseBuffer.append(line);
            }

            in.close();
        } catch (Exception exception) {
            ErrorLogger.log(exception);
        }
        Log.i("ContentValues", "Response: " + responseBuffer.toString());
        // A JSONException from parseTranslation is not caught here; it propagates to
        // translateInBackground, which maps it to a null result and so to the "Translation failed"
        // toast.
        return parseTranslation(responseBuffer.toString());
    }

    // Helper method to set flag images based on selected language
    private void setFlagDrawable(int selectorId, int flagResId) {
        // Selector 1 means the input side; any other value, including the 2 passed by the output
        // listener, sets the output flag.
        if (selectorId == 1) {
            inputFlag = getResources().getDrawable(flagResId);
        } else {
            outputFlag = getResources().getDrawable(flagResId);
        }
    }

    // Copies text to clipboard
    @SuppressLint("WrongConstant")
    private void copyToClipboard(Context context, String textToCopy) {
        // Below API 11 only the older text clipboard exists; from API 11 on, a ClipData labelled
        // "Copied Text" becomes the primary clip.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
            clipboardManager.setText(textToCopy);
        } else {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", textToCopy);
            clipboardManager.setPrimaryClip(clip);
        }
    }

    // Parses the Google API JSON response and gets translated text
    @SuppressLint("WrongConstant")
    private String parseTranslation(String response) throws JSONException {
        // Only the first element of the top-level array is read, and it must itself be an array;
        // otherwise the cast throws a ClassCastException, which translateInBackground also turns
        // into a null result. The remaining top-level elements are ignored.
        JSONArray translatedArray = (JSONArray) new JSONArray(response).get(0);
        String translated = "";
        // Each entry is an array whose element 0 is one translated piece, and the pieces are
        // joined in order with nothing between them. For [[["Hola. ","Hello. "],["Adiós","Bye"]]]
        // the result is "Hola. Adiós".
        for (int i = 0; i < translatedArray.length(); i++) {
            translated += ((JSONArray) translatedArray.get(i)).get(0).toString();
        }
        // Stored on the activity because showResult and onInit read translatedText. This runs
        // inside doInBackground, so the field is set before onPostExecute, and the toast is
        // posted to the main thread.
        translatedText = translated;
        Log.e("ContentValues", "data: " + translated);
        final String shownText = translated;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, shownText, Toast.LENGTH_SHORT).show();
            }
        });
        Log.i("ContentValues", translated);
        return translated;
    }

    // Sets up daily notification reminder at 7 PM
    @SuppressLint("WrongConstant")
    private void scheduleDailyReminder() {
        // The first trigger is today at 19:00:00 in the device's time zone, with milliseconds left
        // from the current time. If that moment has already passed, AlarmManager fires at once and
        // then daily.
        Calendar reminderTime = new GregorianCalendar();
        reminderTime.setTimeInMillis(System.currentTimeMillis());
        reminderTime.set(Calendar.HOUR_OF_DAY, 19);
        reminderTime.set(Calendar.MINUTE, 0);
        reminderTime.set(Calendar.SECOND, 0);
        // Once the helper reports a reminder as scheduled, this method only builds the calendar
        // and returns.
        if (!notificationPrefsHelper.isReminderScheduled()) {
            AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this, WeeklyNotificationReciever.class);
            // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equal intent gets
            // the same PendingIntent, so setRepeating replaces that alarm instead of adding
            // another.
            PendingIntent reminderIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC_WAKEUP wakes the device for the broadcast and INTERVAL_DAY repeats it daily; on
            // newer platform levels setRepeating deliveries may be inexact.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, reminderTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, reminderIntent);
            notificationPrefsHelper.setReminderScheduled(true);
        }
    }

    // Converts display language names into language codes for translation
    public String resolveLanguage(String langName, int i) {
        // Matching is by the displayed string, compared with the same resources buildLanguageList
        // reads, so branch order need not follow list order; every name the list adds has a
        // branch. The first equal name wins, and the flag for side i is set as a side effect.
        String languageCode;
        // Each branch reads the code from a string resource and sets the flag for side i; several
        // languages share one flag drawable.
        if (langName.equals(getResources().getString(R.string.amharic_name))) {
            languageCode = getResources().getString(R.string.Amharic);
            setFlagDrawable(i, R.drawable.amharic);
        } else if (langName.equals(getResources().getString(R.string.arabic))) {
            languageCode = getResources().getString(R.string.Arabic);
            setFlagDrawable(i, R.drawable.arabic);
        } else if (langName.equals(getResources().getString(R.string.Belarusian_name))) {
            languageCode = getResources().getString(R.string.Belarusian);
            setFlagDrawable(i, R.drawable.belarusian);
        } else if (langName.equals(getResources().getString(R.string.Bangali_name))) {
            languageCode = getResources().getString(R.string.Bengali);
            setFlagDrawable(i, R.drawable.bengali);
        } else if (langName.equals(getResources().getString(R.string.Bulgarian_name))) {
            languageCode = getResources().getString(R.string.Bulgarian);
            setFlagDrawable(i, R.drawable.belgurian);
        } else if (langName.equals(getResources().getString(R.string.English_name))) {
            languageCode = getResources().getString(R.string.English);
            setFlagDrawable(i, R.drawable.english);
        } else if (langName.equals(getResources().getString(R.string.Greek_name))) {
            languageCode = getResources().getString(R.string.Greek);
            setFlagDrawable(i, R.drawable.greek);
        } else if (langName.equals(getResources().getString(R.string.Gujrati_name))) {
            languageCode = getResources().getString(R.string.Gujrati);
            setFlagDrawable(i, R.drawable.india);
        } else if (langName.equals(getResources().getString(R.string.Hebrew_name))) {
            languageCode = getResources().getString(R.string.Hebrew);
            setFlagDrawable(i, R.drawable.hebrew);
        } else if (langName.equals(getResources().getString(R.string.Hindi_name))) {
            languageCode = getResources().getString(R.string.Hindi);
            setFlagDrawable(i, R.drawable.india);
        } else if (langName.equals(getResources().getString(R.string.Kannada_name))) {
            languageCode = getResources().getString(R.string.Kannada);
            setFlagDrawable(i, R.drawable.india);
        } else if (langName.equals(getResources().getString(R.string.Malayalam_name))) {
            languageCode = getResources().getString(R.string.Malayalam);
            setFlagDrawable(i, R.drawable.india);
        } else if (langName.equals(getResources().getString(R.string.Marathi_name))) {
            languageCode = getResources().getString(R.string.Marathi);
            setFlagDrawable(i, R.drawable.india);
        } else if (langName.equals(getResources().getString(R.string.Nepali_name))) {
            languageCode = getResources().getString(R.string.Nepali);
            setFlagDrawable(i, R.drawable.nepali);
        } else if (langName.equals(getResources().getString(R.string.Persian_name))) {
            languageCode = getResources().getString(R.string.Persian);
            setFlagDrawable(i, R.drawable.french);
        } else if (langName.equals(getResources().getString(R.string.punjabi_name))) {
            languageCode = getResources().getString(R.string.Punjabi);
            setFlagDrawable(i, R.drawable.india);
        } else if (langName.equals(getResources().getString(R.string.Russian_name))) {
            languageCode = getResources().getString(R.string.Russian);
            setFlagDrawable(i, R.drawable.russian);
        } else if (langName.equals(getResources().getString(R.string.Sankrit_name))) {
            languageCode = getResources().getString(R.string.Sanskrit);
            setFlagDrawable(i, R.drawable.srilanka);
        } else if (langName.equals(getResources().getString(R.string.Serbian_name))) {
            languageCode = getResources().getString(R.string.Serbian);
            setFlagDrawable(i, R.drawable.serbian);
        } else if (langName.equals(getResources().getString(R.string.Sinhala_name))) {
            languageCode = getResources().getString(R.string.Sinhala);
            setFlagDrawable(i, R.drawable.srilanka);
        } else if (langName.equals(getResources().getString(R.string.Tamil_name))) {
            languageCode = getResources().getString(R.string.Tamil);
            setFlagDrawable(i, R.drawable.india);
        } else if (langName.equals(getResources().getString(R.string.Turkey_name))) {
            languageCode = getResources().getString(R.string.Turkey);
            setFlagDrawable(i, R.drawable.turkish);
        } else if (langName.equals(getResources().getString(R.string.Chinese_name))) {
            languageCode = getResources().getString(R.string.Chinese);
            setFlagDrawable(i, R.drawable.china);
        } else if (langName.equals(getResources().getString(R.string.German_name))) {
            languageCode = getResources().getString(R.string.German);
            setFlagDrawable(i, R.drawable.german);
        } else if (langName.equals(getResources().getString(R.string.Croatian_name))) {
            languageCode = getResources().getString(R.string.Croatian);
            setFlagDrawable(i, R.drawable.croataia);
        } else if (langName.equals(getResources().getString(R.string.Romanian_name))) {
            languageCode = getResources().getString(R.string.Romanian);
            setFlagDrawable(i, R.drawable.romanian);
        } else if (langName.equals(getResources().getString(R.string.Thai_name))) {
            languageCode = getResources().getString(R.string.Thai);
            setFlagDrawable(i, R.drawable.thai);
        } else if (langName.equals(getResources().getString(R.string.Slovenian_name))) {
            languageCode = getResources().getString(R.string.Slovenian);
            setFlagDrawable(i, R.drawable.solvanian);
        } else if (langName.equals(getResources().getString(R.string.Spanish_name))) {
            languageCode = getResources().getString(R.string.Spanish);
            setFlagDrawable(i, R.drawable.spanish);
        } else if (langName.equals(getResources().getString(R.string.Swedish_name))) {
            languageCode = getResources().getString(R.string.Swedish);
            setFlagDrawable(i, R.drawable.swedish);
        } else if (langName.equals(getResources().getString(R.string.Italian_name))) {
            languageCode = getResources().getString(R.string.Italian);
            setFlagDrawable(i, R.drawable.italian);
        } else if (langName.equals(getResources().getString(R.string.Indonesian_name))) {
            languageCode = getResources().getString(R.string.Indonesian);
            setFlagDrawable(i, R.drawable.indonesian);
        } else if (langName.equals(getResources().getString(R.string.French_name))) {
            languageCode = getResources().getString(R.string.French);
            setFlagDrawable(i, R.drawable.french);
        } else if (langName.equals(getResources().getString(R.string.Dutch_name))) {
            languageCode = getResources().getString(R.string.Dutch);
            setFlagDrawable(i, R.drawable.dutch);
        } else if (langName.equals(getResources().getString(R.string.Telugu_name))) {
            languageCode = getResources().getString(R.string.Telugu);
            setFlagDrawable(i, R.drawable.india);
        } else if (langName.equals(getResources().getString(R.string.Tigrinya_name))) {
            languageCode = getResources().getString(R.string.Tigrinya);
            setFlagDrawable(i, R.drawable.amharic);
        } else if (langName.equals(getResources().getString(R.string.Ukranian_name))) {
            languageCode = getResources().getString(R.string.Ukranian);
            setFlagDrawable(i, R.drawable.ukranian);
        } else if (langName.equals(getResources().getString(R.string.Urdu_name))) {
            languageCode = getResources().getString(R.string.Urdu);
            setFlagDrawable(i, R.drawable.pakistan);
        } else if (langName.equals(getResources().getString(R.string.japanesename))) {
            languageCode = getResources().getString(R.string.japanese);
            setFlagDrawable(i, R.drawable.japanese);
        } else if (langName.equals(getResources().getString(R.string.koreanname))) {
            languageCode = getResources().getString(R.string.korean);
            setFlagDrawable(i, R.drawable.korean);
        } else {
            // An unknown name returns before any flag call, so the previous flag for that side
            // stays while the code becomes "".
            return "";
        }
        return languageCode;
    }

    @SuppressLint("ResourceType")
    public void startSourceSpeech() {
        // Free-form recognition in the source language. Both speakers use request code 100, so
        // onActivityResult cannot tell them apart and relies on the useInputLanguage value set by
        // the tapped icon.
        Intent sourceSpeechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        sourceSpeechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        sourceSpeechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, sourceLanguageCode);
        sourceSpeechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            // If no activity handles speech recognition, startActivityForResult throws and the tap
            // does nothing visible.
            startActivityForResult(sourceSpeechIntent, 100);
        } catch (Exception exception) {
            // ignored
        }
    }

    @SuppressLint("ResourceType")
    public void startTargetSpeech() {
        Intent targetSpeechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        targetSpeechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Same as startSourceSpeech except that the recognizer expects the target language;
        // results arrive under the same code 100.
        targetSpeechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, targetLanguageCode);
        targetSpeechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(targetSpeechIntent, 100);
        } catch (Exception exception) {
            // ignored
        }
    }

    public ArrayList buildLanguageList() {
        // Rebuilt from resources on each call. This order fixes the spinner positions that
        // LanguagePrefs stores as integers, so reordering or inserting entries changes which
        // language a saved position restores.
        languageNames = new ArrayList<>();
        languageNames.add(getResources().getString(R.string.amharic_name));
        languageNames.add(getResources().getString(R.string.arabic));
        languageNames.add(getResources().getString(R.string.Belarusian_name));
        languageNames.add(getResources().getString(R.string.Bangali_name));
        languageNames.add(getResources().getString(R.string.Bulgarian_name));
        languageNames.add(getResources().getString(R.string.Chinese_name));
        languageNames.add(getResources().getString(R.string.Croatian_name));
        languageNames.add(getResources().getString(R.string.Dutch_name));
        languageNames.add(getResources().getString(R.string.English_name));
        languageNames.add(getResources().getString(R.string.French_name));
        languageNames.add(getResources().getString(R.string.German_name));
        languageNames.add(getResources().getString(R.string.Gujrati_name));
        languageNames.add(getResources().getString(R.string.Greek_name));
        languageNames.add(getResources().getString(R.string.Hebrew_name));
        languageNames.add(getResources().getString(R.string.Hindi_name));
        languageNames.add(getResources().getString(R.string.Indonesian_name));
        languageNames.add(getResources().getString(R.string.Italian_name));
        languageNames.add(getResources().getString(R.string.japanesename));
        languageNames.add(getResources().getString(R.string.Kannada_name));
        languageNames.add(getResources().getString(R.string.koreanname));
        languageNames.add(getResources().getString(R.string.Malayalam_name));
        languageNames.add(getResources().getString(R.string.Marathi_name));
        languageNames.add(getResources().getString(R.string.Nepali_name));
        languageNames.add(getResources().getString(R.string.Persian_name));
        languageNames.add(getResources().getString(R.string.punjabi_name));
        languageNames.add(getResources().getString(R.string.Romanian_name));
        languageNames.add(getResources().getString(R.string.Russian_name));
        languageNames.add(getResources().getString(R.string.Sankrit_name));
        languageNames.add(getResources().getString(R.string.Serbian_name));
        languageNames.add(getResources().getString(R.string.Sinhala_name));
        languageNames.add(getResources().getString(R.string.Slovenian_name));
        languageNames.add(getResources().getString(R.string.Spanish_name));
        languageNames.add(getResources().getString(R.string.Swedish_name));
        languageNames.add(getResources().getString(R.string.Tamil_name));
        languageNames.add(getResources().getString(R.string.Telugu_name));
        languageNames.add(getResources().getString(R.string.Thai_name));
        languageNames.add(getResources().getString(R.string.Tigrinya_name));
        languageNames.add(getResources().getString(R.string.Turkey_name));
        languageNames.add(getResources().getString(R.string.Ukranian_name));
        languageNames.add(getResources().getString(R.string.Urdu_name));
        // Returns the field's list, so the caller and the field hold the same object until the
        // next call replaces the field.
        return (ArrayList) languageNames;
    }

    @SuppressLint("WrongConstant")
    public void translateInput() {
        // Empty input shows a toast and starts nothing; whitespace-only text passes this check and
        // is trimmed away inside translate.
        if (inputText.getText().toString().equals("")) {
            Toast.makeText(this, "First write the text here", Toast.LENGTH_SHORT).show();
            return;
        }
        // The task reads the textToTranslate field, not an execute parameter, so the field must be
        // set first. Clearing the box afterwards does not affect a running task. A second request
        // started before the first finishes replaces the shared field. Typed text goes from
        // source to target.
        textToTranslate = inputText.getText().toString();
        useInputLanguage = true;
        // execute() gets no arguments, because the task reads all it needs from fields.
        new TranslateTask().execute();

        // getCurrentFocus returns null when no view has focus, making this call throw; the
        // exception is swallowed so the box is still cleared.
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(MainActivity.this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception exception) {
            // ignored
        }
        inputText.setText("");
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only when it carries the speech request code, a success result code and
        // a non-null intent; cancelled recognition is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // Takes the first of the recognizer's candidate phrases and discards the rest.
            textToTranslate = (data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)).get(0);
            // The speech path leaves useInputLanguage alone; the direction is the one set by the
            // speaker tap before launch.
            if (!textToTranslate.isEmpty()) {
                new TranslateTask().execute();
                // Cycles the static count 1, 2, 3, then back to 1, so after a third speech
                // translation it reads 1 again; being static, it is shared across activity
                // instances.
                if (translationCount == 3) {
                    translationCount = 1;
                } else {
                    translationCount++;
                }
            } else {
                Toast.makeText(this, "Input String not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Plain delegation; the back icon in the layout routes its clicks here.
        super.onBackPressed();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views can be looked up only after setContentView; the listeners installed below use
        // these fields.
        setContentView(R.layout.activity_main);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        languageNames = new ArrayList<>();
        inputLanguageSpinner = findViewById(R.id.sp_input_language);
        outputLanguageSpinner = findViewById(R.id.sp_output_language);
        inputText = findViewById(R.id.ContentText);
        languageLabel = findViewById(R.id.tvspinner);
        swapButton = findViewById(R.id.ButtonSwapLanguages);
        notificationPrefsHelper = new NotificationPrefs(this);
        notificationPrefs = getSharedPreferences("NOTIFICATION", MODE_PRIVATE);
        inputSpeakerIcon = findViewById(R.id.iv_input_speaker);
        translateButton = findViewById(R.id.translate);
        outputSpeakerIcon = findViewById(R.id.iv_output_speaker);
        resultsView = findViewById(R.id.recycleView);
        // Saved positions restore the last chosen languages and are applied before the listeners
        // are attached below.
        inputLanguagePosition = LanguagePrefs.getInputPosition(getApplicationContext());
        outputLanguagePosition = LanguagePrefs.getOutputPosition(getApplicationContext());

        // Two distinct adapters over separately built lists with equal content; the swap button
        // trades these two objects between the spinners.
        ArrayAdapter inputAdapter = new ArrayAdapter(this, R.layout.spinner_item, buildLanguageList());
        inputAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        inputLanguageSpinner.setAdapter(inputAdapter);
        ArrayAdapter outputAdapter = new ArrayAdapter(this, R.layout.spinner_item, buildLanguageList());
        outputAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        outputLanguageSpinner.setAdapter(outputAdapter);
        // Selections are set before the listeners exist; codes, names and flags stay unset until
        // each spinner reports a selection through them.
        inputLanguageSpinner.setSelection(inputLanguagePosition);
        outputLanguageSpinner.setSelection(outputLanguagePosition);
        inputLanguageSpinner.setOnItemSelectedListener(new InputLanguageSelectedListener());
        outputLanguageSpinner.setOnItemSelectedListener(new OutputLanguageSelectedListener());
        inputSpeakerIcon.setOnClickListener(new InputSpeakerClickListener());
        outputSpeakerIcon.setOnClickListener(new OutputSpeakerClickListener());
        inputText.setOnEditorActionListener(new EditorActionHandler());
        // Repeats the steps of translateInput for the button.
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputText.getText().toString().equals("")) {
                    Toast.makeText(MainActivity.this, "First write the text here", Toast.LENGTH_SHORT).show();
                    return;
                }
                textToTranslate = inputText.getText().toString();
                useInputLanguage = true;
                new TranslateTask().execute();

                try {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(MainActivity.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception exception) {
                    // ignored
                }
                inputText.setText("");
            }
        });

        // Called on every creation; the flag check inside keeps it from scheduling again.
        scheduleDailyReminder();
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures both indices before the adapters change, then crosses them. With
                // English at 8 on the input side and French at 9 on the output side, a tap leaves
                // input at 9 and output at 8.
                int sourceIndex = inputLanguageSpinner.getSelectedItemPosition();
                int targetIndex = outputLanguageSpinner.getSelectedItemPosition();
                // ArrayAdapter does not override equals, so this is an identity check that finds
                // which adapter the input spinner holds before trading them.
                if (inputLanguageSpinner.getAdapter().equals(inputAdapter)) {
                    inputLanguageSpinner.setAdapter(outputAdapter);
                    outputLanguageSpinner.setAdapter(inputAdapter);
                } else {
                    inputLanguageSpinner.setAdapter(inputAdapter);
                    outputLanguageSpinner.setAdapter(outputAdapter);
                }
                // The selection listeners, not this handler, update the saved positions, codes and
                // flags for the new choices.
                inputLanguageSpinner.setSelection(targetIndex);
                outputLanguageSpinner.setSelection(sourceIndex);
            }
        });
        adProgressLayout = findViewById(R.id.ll_Ad_Progress);
    }

    class EditorActionHandler implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Done, Go, Next and Search keyboard actions all translate; other action ids do
            // nothing here.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEARCH) {
                translateInput();
            }
            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // still runs after translateInput.
            return false;
        }
    }

    @Override
    public void onInit(int status) {
        // Speech always uses the target language code, and QUEUE_ADD plays after anything already
        // queued.
        if (status != TextToSpeech.ERROR) {
            tts.setLanguage(Locale.forLanguageTag(targetLanguageCode));
            tts.speak(translatedText, TextToSpeech.QUEUE_ADD, null);
        }
    }

    class OutputSpeakerClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Sets the reverse direction before launching, so the recognized speech is translated
            // from the target language back into the source language.
            useInputLanguage = false;
            startTargetSpeech();
        }
    }

    class InputSpeakerClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Forward direction: speech in the source language is translated into the target
            // language.
            useInputLanguage = true;
            startSourceSpeech();
        }
    }

    class OutputLanguageSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Saves the position first, then looks the name up in a freshly built list and
            // resolves it; passing 2 makes setFlagDrawable update the output flag.
            LanguagePrefs.saveOutputPosition(getApplicationContext(), position);
            // selectedLanguageName is a scratch field shared with the input listener and carries
            // the name only between these statements.
            selectedLanguageName = buildLanguageList().get(position).toString();
            outputLanguageName = selectedLanguageName;
            targetLanguageCode = resolveLanguage(selectedLanguageName, 2);
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    class InputLanguageSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Mirrors the output listener with selector 1, so it sets the input name, the source
            // code and the input flag.
            LanguagePrefs.saveInputPosition(getApplicationContext(), position);
            selectedLanguageName = buildLanguageList().get(position).toString();
            inputLanguageName = selectedLanguageName;
            sourceLanguageCode = resolveLanguage(selectedLanguageName, 1);
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
