/*
 * Runs a two-way translation screen: two spinners pick a pair of languages, typed or spoken text
 * is sent to a translation web endpoint, and each result is added to a history list and spoken
 * through text-to-speech. Spinner selections resolve to language codes and flag drawables held in
 * static fields, and the shared useInputLanguage flag decides which way a request goes. The
 * translate button and the keyboard's submit actions both go through translateInputText, while the
 * speaker buttons launch the speech recognizer and onActivityResult starts the same TranslateTask.
 * The task fetches and parses the reply off the main thread, then onPostExecute builds a
 * TranslationItem, rebinds the history list and creates a TextToSpeech whose onInit speaks the
 * result. onCreate also arms a daily reminder alarm once and loads a native ad when a network is
 * up.
 */
package com.norbera.speaktranslate;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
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

import adapter.HistoryAdapter;
import logging.ErrorLogger;
import model.TranslationItem;
import prefs.LanguagePrefs;

public class Main2Activity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    Spinner inputLanguageSpinner, outputLanguageSpinner;
    EditText inputEditText;
    /**
     * Language codes sent to the web endpoint and to the recognizer. Only the spinner listeners
     * set them, through resolveLanguageName, which yields an empty string for a name it does not
     * match. They are static, so every instance of this activity shares them.
     */
    public static String inputLangCode, outputLangCode;
    TextView spinnerLabel;
    private String selectedLanguageName;
    List<String> languageNames;
    /**
     * Spinner indexes restored from LanguagePrefs in onCreate. They index the list built by
     * getLanguageNames, so that list's order fixes what a saved position means.
     */
    int inputLanguagePosition, outputLanguagePosition;
    public String inputText;
    /**
     * Filled by parseTranslation on the task's worker thread, then read on the main thread by
     * onPostExecute and by onInit.
     */
    public String translatedText;
    /**
     * Holds the raw reply of the latest request; translate replaces it with a new buffer before
     * each one.
     */
    StringBuffer response;
    private Button swapButton;
    private static int resultCounter = 1;
    boolean useInputLanguage = false;
    private String logTag;
    private NativeAd nativeAd;
    private LinearLayout adUnitView;
    NotificationPrefs reminderManager;
    SharedPreferences notificationPrefs;
    TextToSpeech tts;
    ImageView backButton, translateButton, inputSpeakerButton;
    /**
     * Flags of the current pair, set by setFlagDrawable and copied into each TranslationItem;
     * static like the codes.
     */
    public static Drawable inputFlagDrawable, outputFlagDrawable;
    /**
     * Display names of the current pair as the spinners show them, stored with each history row.
     */
    String inputLanguageName = "", outputLanguageName = "";
    LinearLayout outputSpeakerButton;
    RecyclerView historyRecyclerView;
    /**
     * Backing list of the history view: onPostExecute appends rows and the delete callback removes
     * them.
     */
    ArrayList<TranslationItem> translationHistory = new ArrayList<>();
    HistoryAdapter historyAdapter;
    LinearLayout nativeAdContainer;
    RelativeLayout adProgressLayout;

    /**
     * Wires the views and listeners, restores the saved language pair, then arms the reminder and
     * requests the ad. The history list starts empty on each creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        languageNames = new ArrayList<String>();
        inputLanguageSpinner = findViewById(R.id.sp_input_language);
        outputLanguageSpinner = findViewById(R.id.sp_output_language);
        inputEditText = findViewById(R.id.ContentText);
        spinnerLabel = findViewById(R.id.tvspinner);
        swapButton = findViewById(R.id.ButtonSwapLanguages);
        reminderManager = new NotificationPrefs(Main2Activity.this);
        notificationPrefs = getSharedPreferences("NOTIFICATION", MODE_PRIVATE);
        inputSpeakerButton = findViewById(R.id.iv_input_speaker);
        translateButton = findViewById(R.id.translate);
        outputSpeakerButton = findViewById(R.id.iv_output_speaker);
        historyRecyclerView = findViewById(R.id.recycleView);
        // The saved pair is selected before the listeners are attached. The listeners then receive
        // the restored rows when the spinners first lay out, and that is what first sets the
        // codes, names and flags.
        inputLanguagePosition = LanguagePrefs.getInputPosition(getApplicationContext());
        outputLanguagePosition = LanguagePrefs.getOutputPosition(getApplicationContext());
        // Two separate adapters over equal lists, so the swap button can exchange them between the
        // spinners.
        final ArrayAdapter<String> inputAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, getLanguageNames());
        inputAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        inputLanguageSpinner.setAdapter(inputAdapter);
        final ArrayAdapter<String> outputAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, getLanguageNames());
        outputAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        outputLanguageSpinner.setAdapter(outputAdapter);
        inputLanguageSpinner.setSelection(inputLanguagePosition);
        outputLanguageSpinner.setSelection(outputLanguagePosition);
        inputLanguageSpinner.setOnItemSelectedListener(new InputLanguageSelectedListener());
        outputLanguageSpinner.setOnItemSelectedListener(new OutputLanguageSelectedListener());
        inputSpeakerButton.setOnClickListener(new InputSpeakerClickListener());
        outputSpeakerButton.setOnClickListener(new OutputSpeakerClickListener());
        inputEditText.setOnEditorActionListener(new InputEditorActionListener());
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                translateInputText();
            }
        });
        // Runs on every creation, but the alarm is armed only once, guarded by a flag in
        // NotificationPrefs.
        scheduleDailyReminder();
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both positions are read before the adapters change, because setAdapter resets a
                // spinner's selection.
                int inputPosition = inputLanguageSpinner.getSelectedItemPosition();
                int outputPosition = outputLanguageSpinner.getSelectedItemPosition();
                // Both adapters hold the same names in the same order, so exchanging them changes
                // no row. Which branch runs depends on the adapter the upper spinner holds now, so
                // repeated swaps alternate.
                if (inputLanguageSpinner.getAdapter().equals(inputAdapter)) {
                    inputLanguageSpinner.setAdapter(outputAdapter);
                    outputLanguageSpinner.setAdapter(inputAdapter);
                } else {
                    inputLanguageSpinner.setAdapter(inputAdapter);
                    outputLanguageSpinner.setAdapter(outputAdapter);
                }
                // The saved positions are crossed over: with English above and French below, a
                // swap leaves French above and English below. The selection listeners then save
                // the new positions and recompute the codes, names and flags.
                inputLanguageSpinner.setSelection(outputPosition);
                outputLanguageSpinner.setSelection(inputPosition);
            }
        });
        loadNativeAd();
        adProgressLayout = findViewById(R.id.ll_Ad_Progress);
    }

    /**
     * lang 1 writes the input flag and any other value writes the output flag. The input listener
     * passes 1 and the output listener passes 2, by way of resolveLanguageName.
     */
    private void setFlagDrawable(int lang, int drawable) {
        if (lang == 1) {
            inputFlagDrawable = getResources().getDrawable(drawable);
        } else {
            outputFlagDrawable = getResources().getDrawable(drawable);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void copyToClipboard(Context context, String text) {
        // Below Honeycomb only the older text clipboard exists. From Honeycomb on, a ClipData with
        // a plain-text label replaces the primary clip.
        final int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    //Translation api

    public class TranslateTask extends AsyncTask<String, Integer, String> {

        /**
         * Ignores its parameters and reads the inputText field, so that field must be set before
         * execute. The translation lands in translatedText as a side effect of translate, and the
         * returned string is empty. Any exception is logged rather than rethrown, and null is
         * returned, so onPostExecute reports the failure instead of adding a row.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                translate(inputText);
            } catch (Exception e) {
                ErrorLogger.log(e);
                return null;
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the history list and the views can be changed here.
            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(Main2Activity.this, "Translation failed", Toast.LENGTH_SHORT).show();
                return;
            }
            TranslationItem item = new TranslationItem();
            // When the text was spoken in the output language, the labels and flags are swapped so
            // the row shows the direction that was translated. For example, with English above and
            // French below, a phrase spoken in French is saved as French to English.
            if (useInputLanguage) {
                item.setSourceText(inputText);
                item.setTranslatedText(translatedText);
                item.setInputLanguage(inputLanguageName);
                item.setOutputLanguage(outputLanguageName);
                item.setInputFlag(inputFlagDrawable);
                item.setOutputFlag(outputFlagDrawable);
            } else {
                item.setSourceText(inputText);
                item.setTranslatedText(translatedText);
                item.setInputLanguage(outputLanguageName);
                item.setOutputLanguage(inputLanguageName);
                item.setInputFlag(outputFlagDrawable);
                item.setOutputFlag(inputFlagDrawable);
            }
            item.setExpanded(false);
            translationHistory.add(item);
            // A fresh layout manager and adapter are bound after every result. The row callbacks
            // reach the list through historyAdapter, which this line reassigns.
            historyRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            historyAdapter = new HistoryAdapter(getApplicationContext(), translationHistory, new HistoryItemListener());
            historyRecyclerView.setAdapter(historyAdapter);
            // Scrolls to the last index, where the new row was appended.
            historyRecyclerView.scrollToPosition(historyAdapter.getItemCount() - 1);
            // A new engine is created for each result. Once it is ready, onInit on this activity
            // speaks translatedText, so the speech follows the new row.
            tts = new TextToSpeech(Main2Activity.this, Main2Activity.this);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Row actions from the history adapter. Each position is used directly as an index into
         * translationHistory, so it must match the adapter's current order.
         */
        class HistoryItemListener implements HistoryAdapter.ResultItemActionCallback {

            @SuppressLint("WrongConstant")
            @Override
            public void copyItem(View view, int position) {
                // Only the translated text is copied, not the source text.
                copyToClipboard(getApplicationContext(), String.valueOf(translationHistory.get(position).getTranslatedText()));
                Toast.makeText(Main2Activity.this, "Text copied", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void deleteItem(View view, int position) {
                // Removing a row shifts the later rows down by one. Notifying the whole set
                // rebinds them, so their positions stay in step with the list.
                translationHistory.remove(position);
                historyAdapter.notifyDataSetChanged();
            }

            @Override
            public void shareItem(View view, int position) {

                try {
                    // A plain-text ACTION_SEND wrapped in a chooser. If starting it throws, the
                    // exception is logged rather than crashing the screen.
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(translationHistory.get(position).getTranslatedText()));
                    sharingIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sharingIntent, "Share text to.."));
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }


    }

    /**
     * Builds the request for the current direction, reads the whole reply and hands it to
     * parseTranslation. The task reads the result from translatedText rather than from this return
     * value.
     */
    private String translate(String text) throws JSONException {
        String url;
        // True sends the input language to the output language, and false sends the reverse.
        // Typed text sets it to true; each speaker button sets it before recognition.
        if (useInputLanguage) {
            // The text is percent-encoded, so '&', '#', '+', '%' and line breaks reach the query
            // as they stand.
            url = MainActivity.translateUrl + "?client=gtx&sl=" + inputLangCode + "&tl=" + outputLangCode + "&dt=t&q=" + Uri.encode(text.trim()) + "&ie=UTF-8&oe=UTF-8";
        } else {
            // Reverse direction: text spoken in the output language is translated back into the
            // input language.
            url = MainActivity.translateUrl + "?client=gtx&sl=" + outputLangCode + "&tl=" + inputLangCode + "&dt=t&q=" + Uri.encode(text.trim()) + "&ie=UTF-8&oe=UTF-8";
        }
        // A new, empty buffer for each request: a failed request makes the parse below fail
        // instead of showing an earlier reply.
        response = new StringBuffer();
        try {
            URL obj = new URL(url);
            // The caller is doInBackground, so this blocking connection and read stay off the main
            // thread.
            HttpURLConnection conn = (HttpURLConnection) obj.openConnection();


            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine;

            // Lines are joined without separators. The reply is parsed as JSON, where line breaks
            // between tokens carry no meaning.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
        } catch (Exception e) {
            // A connection or read error is only logged, and the code carries on to the parse with
            // whatever was read.
            ErrorLogger.log(e);
        }
        Log.i("ContentValues", "Response: " + response.toString());
        return parseTranslation(response.toString());
    }

    /**
     * Expects a top-level array whose first element lists segments, each segment being an array
     * whose first element is a piece of translated text. For [[["Hola ","Hello
     * "],["mundo","world"]]] the pieces are "Hola " and "mundo", which gives "Hola mundo". A reply
     * of another shape throws JSONException or ClassCastException, and doInBackground catches
     * both.
     */
    @SuppressLint("WrongConstant")
    private String parseTranslation(String data) throws JSONException {
        JSONArray jsonArray;
        jsonArray = new JSONArray(data);

        JSONArray segments = (JSONArray) jsonArray.get(0);

        String text = "";

        // Pieces are joined in the order given, with no separator added between them.
        for (int i = 0; i < segments.length(); i++) {
            JSONArray segment = (JSONArray) segments.get(i);
            text += segment.get(0).toString();
        }
        // Stored in the field before the toast and the return, because onPostExecute and onInit
        // read the field, not the return value.
        translatedText = text;

        Log.e("ContentValues", "data: " + text);
        // This runs in doInBackground, so the toast is posted to the main thread.
        final String shownText = text;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Main2Activity.this, shownText, Toast.LENGTH_SHORT).show();
            }
        });
        Log.i("ContentValues", text);
        return text;
    }


    //speech to text
    @SuppressLint("ResourceType")
    public void startInputSpeech() {
        // Asks the recognizer for free-form speech in the input spinner's language. The result
        // comes back to onActivityResult under request code 100.
        Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, inputLangCode);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            // If no recognizer activity can be started, the exception is swallowed and the tap
            // does nothing further; useInputLanguage has already been set by the button.
            startActivityForResult(voiceIntent, 100);
        } catch (Exception error) {
            // ignored
        }
    }

    /**
     * Same as startInputSpeech, but in the output spinner's language and under the same request
     * code.
     */
    @SuppressLint("ResourceType")
    public void startOutputSpeech() {
        Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, outputLangCode);
        voiceIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(voiceIntent, 100);
        } catch (Exception error) {
            // ignored
        }
    }

    /**
     * Builds a fresh list of the 40 display names on each call and also stores it in
     * languageNames. Each name's index is its spinner position and the value LanguagePrefs saves,
     * so inserting or reordering entries changes which language a saved position restores. Each
     * name also needs a matching branch in resolveLanguageName, or its code resolves to an empty
     * string.
     */
    public ArrayList getLanguageNames() {
        languageNames = new ArrayList<String>();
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
        return (ArrayList) languageNames;
    }


    /**
     * Saves the row index, keeps the display name for history rows, and resolves the code and
     * input flag. It runs on each change of the upper spinner, including changes made by the swap
     * button.
     */
    class InputLanguageSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            LanguagePrefs.saveInputPosition(getApplicationContext(), pos);
            // The name is looked up in a freshly built list rather than in the adapter. Both
            // follow the order of getLanguageNames, so pos picks the same name.
            selectedLanguageName = getLanguageNames().get(pos).toString();
            inputLanguageName = selectedLanguageName;
            inputLangCode = resolveLanguageName(selectedLanguageName, 1);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Mirror of InputLanguageSelectedListener for the lower spinner; it writes the output prefs,
     * name, code and flag, passing lang 2.
     */
    class OutputLanguageSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            LanguagePrefs.saveOutputPosition(getApplicationContext(), pos);
            selectedLanguageName = getLanguageNames().get(pos).toString();
            outputLanguageName = selectedLanguageName;
            outputLangCode = resolveLanguageName(selectedLanguageName, 2);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Only an exactly empty field is refused. Whitespace-only text passes here and is trimmed when
     * the URL is built. The text is copied into inputText before the field is cleared, and the
     * task later reads that copy on its worker thread.
     */
    @SuppressLint("WrongConstant")
    public void translateInputText() {
        if (inputEditText.getText().toString().equals("")) {
            Toast.makeText(this, "First write the text here", Toast.LENGTH_SHORT).show();
        } else {
            inputText = inputEditText.getText().toString();
            // Typed text always goes from the input language to the output language.
            useInputLanguage = true;
            new TranslateTask().execute();
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus can return null when nothing holds focus. The resulting
                // exception, like any other failure here, is swallowed, so the field is still
                // cleared.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }catch (Exception error){
                // ignored
            }
            inputEditText.setText("");
        }
    }

    /**
     * Speaking into the upper side: recognition uses the input language, and the result is later
     * translated into the output language.
     */
    class InputSpeakerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            useInputLanguage = true;
            startInputSpeech();
        }
    }

    /**
     * Maps a display name to its code string resource and, as a side effect, sets the input or
     * output flag through setFlagDrawable, with lang as there. Names are compared by exact
     * equality with the localized strings, checked in order. An unmatched name returns an empty
     * string and leaves the flag unchanged. For example, the English display name with lang 2
     * returns the English code resource and sets outputFlagDrawable to the english drawable.
     * Several names share one drawable, such as the india image.
     */
    public String resolveLanguageName(String selectedLanguage, int lang) {
        if (selectedLanguage.equals(getResources().getString(R.string.amharic_name))) {
            selectedLanguage = getResources().getString(R.string.Amharic);
            setFlagDrawable(lang, R.drawable.amharic);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.arabic))) {
            selectedLanguage = getResources().getString(R.string.Arabic);
            setFlagDrawable(lang, R.drawable.arabic);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Belarusian_name))) {
            selectedLanguage = getResources().getString(R.string.Belarusian);
            setFlagDrawable(lang, R.drawable.belarusian);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Bangali_name))) {
            selectedLanguage = getResources().getString(R.string.Bengali);
            setFlagDrawable(lang, R.drawable.bengali);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Bulgarian_name))) {
            selectedLanguage = getResources().getString(R.string.Bulgarian);
            setFlagDrawable(lang, R.drawable.belgurian);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.English_name))) {
            selectedLanguage = getResources().getString(R.string.English);
            setFlagDrawable(lang, R.drawable.english);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Greek_name))) {
            selectedLanguage = getResources().getString(R.string.Greek);
            setFlagDrawable(lang, R.drawable.greek);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Gujrati_name))) {
            selectedLanguage = getResources().getString(R.string.Gujrati);
            setFlagDrawable(lang, R.drawable.india);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Hebrew_name))) {
            selectedLanguage = getResources().getString(R.string.Hebrew);
            setFlagDrawable(lang, R.drawable.hebrew);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Hindi_name))) {
            selectedLanguage = getResources().getString(R.string.Hindi);
            setFlagDrawable(lang, R.drawable.india);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Kannada_name))) {
            selectedLanguage = getResources().getString(R.string.Kannada);
            setFlagDrawable(lang, R.drawable.india);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Malayalam_name))) {
            selectedLanguage = getResources().getString(R.string.Malayalam);
            setFlagDrawable(lang, R.drawable.india);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Marathi_name))) {
            selectedLanguage = getResources().getString(R.string.Marathi);
            setFlagDrawable(lang, R.drawable.india);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Nepali_name))) {
            selectedLanguage = getResources().getString(R.string.Nepali);
            setFlagDrawable(lang, R.drawable.nepali);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Persian_name))) {
            selectedLanguage = getResources().getString(R.string.Persian);
            setFlagDrawable(lang, R.drawable.french);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.punjabi_name))) {
            selectedLanguage = getResources().getString(R.string.Punjabi);
            setFlagDrawable(lang, R.drawable.india);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Russian_name))) {
            selectedLanguage = getResources().getString(R.string.Russian);
            setFlagDrawable(lang, R.drawable.russian);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Sankrit_name))) {
            selectedLanguage = getResources().getString(R.string.Sanskrit);
            setFlagDrawable(lang, R.drawable.srilanka);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Serbian_name))) {
            selectedLanguage = getResources().getString(R.string.Serbian);
            setFlagDrawable(lang, R.drawable.serbian);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Sinhala_name))) {
            selectedLanguage = getResources().getString(R.string.Sinhala);
            setFlagDrawable(lang, R.drawable.srilanka);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Tamil_name))) {
            selectedLanguage = getResources().getString(R.string.Tamil);
            setFlagDrawable(lang, R.drawable.india);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Turkey_name))) {
            selectedLanguage = getResources().getString(R.string.Turkey);
            setFlagDrawable(lang, R.drawable.turkish);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Chinese_name))) {
            selectedLanguage = getResources().getString(R.string.Chinese);
            setFlagDrawable(lang, R.drawable.china);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.German_name))) {
            selectedLanguage = getResources().getString(R.string.German);
            setFlagDrawable(lang, R.drawable.german);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Croatian_name))) {
            selectedLanguage = getResources().getString(R.string.Croatian);
            setFlagDrawable(lang, R.drawable.croataia);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Romanian_name))) {
            selectedLanguage = getResources().getString(R.string.Romanian);
            setFlagDrawable(lang, R.drawable.romanian);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Thai_name))) {
            selectedLanguage = getResources().getString(R.string.Thai);
            setFlagDrawable(lang, R.drawable.thai);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Slovenian_name))) {
            selectedLanguage = getResources().getString(R.string.Slovenian);
            setFlagDrawable(lang, R.drawable.solvanian);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Spanish_name))) {
            selectedLanguage = getResources().getString(R.string.Spanish);
            setFlagDrawable(lang, R.drawable.spanish);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Swedish_name))) {
            selectedLanguage = getResources().getString(R.string.Swedish);
            setFlagDrawable(lang, R.drawable.swedish);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Italian_name))) {
            selectedLanguage = getResources().getString(R.string.Italian);
            setFlagDrawable(lang, R.drawable.italian);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Indonesian_name))) {
            selectedLanguage = getResources().getString(R.string.Indonesian);
            setFlagDrawable(lang, R.drawable.indonesian);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.French_name))) {
            selectedLanguage = getResources().getString(R.string.French);
            setFlagDrawable(lang, R.drawable.french);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Dutch_name))) {
            selectedLanguage = getResources().getString(R.string.Dutch);
            setFlagDrawable(lang, R.drawable.dutch);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Telugu_name))) {
            selectedLanguage = getResources().getString(R.string.Telugu);
            setFlagDrawable(lang, R.drawable.india);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Tigrinya_name))) {
            selectedLanguage = getResources().getString(R.string.Tigrinya);
            setFlagDrawable(lang, R.drawable.amharic);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Ukranian_name))) {
            selectedLanguage = getResources().getString(R.string.Ukranian);
            setFlagDrawable(lang, R.drawable.ukranian);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.Urdu_name))) {
            selectedLanguage = getResources().getString(R.string.Urdu);
            setFlagDrawable(lang, R.drawable.pakistan);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.japanesename))) {
            selectedLanguage = getResources().getString(R.string.japanese);
            setFlagDrawable(lang, R.drawable.japanese);
            return selectedLanguage;
        } else if (selectedLanguage.equals(getResources().getString(R.string.koreanname))) {
            selectedLanguage = getResources().getString(R.string.korean);
            setFlagDrawable(lang, R.drawable.korean);
            return selectedLanguage;
        } else {
            return "";
        }
    }

    /**
     * Speaking into the lower side: recognition uses the output language, and the result is
     * translated back into the input language.
     */
    class OutputSpeakerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            useInputLanguage = false;
            startOutputSpeech();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both recognizer launches use request code 100, so the result cannot tell which button
        // started it. The direction comes from useInputLanguage, which each speaker button sets
        // before launching.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The first entry is the recognizer's best match. It becomes the source text that
            // TranslateTask reads.
            inputText = result.get(0);
            if (!inputText.isEmpty()) {
                new TranslateTask().execute();
                if (resultCounter == 3) {
                    resultCounter = 1;
                } else {
                    resultCounter++;
                }
            } else {
                Toast.makeText(this, "Input String not found", Toast.LENGTH_SHORT).show();
            }
        }
    }


    class InputEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Any of the four submit-style keyboard actions translates the field.
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    actionId == EditorInfo.IME_ACTION_SEARCH) {
                translateInputText();

            }

            // Returning false leaves the action unconsumed, so the keyboard still carries out its
            // default handling.
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onInit(int status) {
        // Called for the engine created in onPostExecute. The speech language is taken from
        // outputLangCode when the engine initializes, and QUEUE_ADD appends the text to that
        // engine's queue.
        if (status != TextToSpeech.ERROR) {
            tts.setLanguage(Locale.forLanguageTag(outputLangCode));
            tts.speak(translatedText, TextToSpeech.QUEUE_ADD, null);
        }
    }

    @SuppressLint("WrongConstant")
    private void scheduleDailyReminder() {
        // Today at 19:00:00 local time. If that moment has already passed, AlarmManager fires the
        // first alarm at once and then repeats every day.
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // The NotificationPrefs flag stops later launches from arming the alarm again. The
        // PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so arming it again would
        // replace the existing alarm rather than add a second one.
        if (!reminderManager.isReminderScheduled()) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(this, 0,
                            new Intent(this, WeeklyNotificationReciever.class),
                            PendingIntent.FLAG_UPDATE_CURRENT));
            reminderManager.setReminderScheduled(true);
        }
    }

    private void loadNativeAd() {
        nativeAdContainer = findViewById(R.id.native_ad_container);
        // When offline, the container is hidden and no ad is requested. When online, the container
        // is shown and then filled once onAdLoaded calls showNativeAd.
        if (isNetworkAvailable()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            nativeAd = new NativeAd(this, getString(R.string.native_fb));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e(logTag, "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e(logTag, "Fail" + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores a callback for any ad other than the one this activity currently
                    // holds.
                    if ((nativeAd == null) || (nativeAd != ad)) {
                        return;
                    }
                    showNativeAd(nativeAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d(logTag, "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d(logTag, "Native ad impression logged!");
                }
            });


            nativeAd.loadAd();
        } else {
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * True when an active network is connected or connecting. getActiveNetworkInfo returns null
     * when there is no active network, which gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void showNativeAd(NativeAd ad) {
        // Drops any earlier view registration before the ad is bound to new views.
        ad.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(Main2Activity.this);
        // Add the Ad view into the ad container.
        adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit_native, nativeAdContainer, false);
        // The unit was inflated without attaching, so this addView is the one place it enters the
        // container.
        nativeAdContainer.addView(adUnitView);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(Main2Activity.this, ad, true);
        // The AdChoices view is inserted first in its own container, at index 0.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adUnitView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adUnitView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adUnitView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adUnitView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adUnitView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adUnitView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adUnitView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Only the title and the call-to-action button respond to taps. The media and icon views
        // are passed separately to registerViewForInteraction.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        ad.registerViewForInteraction(
                adUnitView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

}
