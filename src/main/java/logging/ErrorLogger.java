package logging;

import android.util.Log;

/**
 * Writes caught exceptions to Logcat.
 */
public class ErrorLogger {
    private static final String TAG = "SpeakTranslate";

    public static void log(Exception exception) {
        Log.e(TAG, String.valueOf(exception.getMessage()), exception);
    }
}
