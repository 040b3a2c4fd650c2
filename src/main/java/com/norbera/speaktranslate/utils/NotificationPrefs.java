package com.norbera.speaktranslate.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the daily reminder alarm has been armed, in the "NOTIFICATION" preferences.
 */
public class NotificationPrefs {
    private static final String REMINDER_SCHEDULED = "reminder_scheduled";

    private final SharedPreferences prefs;

    public NotificationPrefs(Context context) {
        prefs = context.getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE);
    }

    public boolean isReminderScheduled() {
        return prefs.getBoolean(REMINDER_SCHEDULED, false);
    }

    public void setReminderScheduled(boolean scheduled) {
        prefs.edit().putBoolean(REMINDER_SCHEDULED, scheduled).apply();
    }
}
