/*
 * Opens the app-private "MyPrefsFile" preferences once, at construction, and keeps them in a
 * field.
 */
package com.norvavio.admin.Other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's "MyPrefsFile" preferences.
 */
public class PreferenceUtils {
    private final SharedPreferences prefs;

    public PreferenceUtils(Context context) {
        prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }
}
