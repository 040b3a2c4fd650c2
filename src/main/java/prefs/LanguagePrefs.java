package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the two spinner positions between launches. Positions index the buildLanguageList order;
 * the first launch starts from English (8) to Spanish (31).
 */
public class LanguagePrefs {
    private static final String PREFS_NAME = "LANGUAGES";
    private static final String INPUT_POSITION = "input_position";
    private static final String OUTPUT_POSITION = "output_position";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInputPosition(Context context) {
        return prefs(context).getInt(INPUT_POSITION, 8);
    }

    public static int getOutputPosition(Context context) {
        return prefs(context).getInt(OUTPUT_POSITION, 31);
    }

    public static void saveInputPosition(Context context, int position) {
        prefs(context).edit().putInt(INPUT_POSITION, position).apply();
    }

    public static void saveOutputPosition(Context context, int position) {
        prefs(context).edit().putInt(OUTPUT_POSITION, position).apply();
    }
}
