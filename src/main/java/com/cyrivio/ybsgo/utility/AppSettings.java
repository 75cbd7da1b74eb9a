/*
 * Wraps the app's default SharedPreferences for two flags, the language choice and the input type.
 * One shared instance is created on the first getInstance call and reused afterwards.
 */
package com.cyrivio.ybsgo.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSettings {
    static AppSettings instance = null;
    SharedPreferences preferences;
    boolean mmLanguage;
    boolean languageCached = false;

    public AppSettings(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public void setLanguage(final Activity activity, boolean isMm) {
        languageCached = false;
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value for the next read.
        preferences.edit().putBoolean("key_language", isMm).apply();
    }

    public void setInputType(boolean unicode) {
        preferences.edit().putBoolean("key_input_type", unicode).apply();
    }

    public boolean getInputType() {
        // Defaults to false when the key was never set.
        return preferences.getBoolean("key_input_type", false);
    }


    public boolean isMmLanguage() {
        if (!languageCached) {
            // A missing key defaults to true. The value is reloaded from preferences whenever
            // languageCached is false, which setLanguage forces.
            mmLanguage = preferences.getBoolean("key_language", true);
        }
        return mmLanguage;
    }


}
