/*
 * Stand-in for Google Analytics' Tracker: it writes each screen name and hit it is sent to the log
 * (tag "Tracker").
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";
    private final String name;
    private String screenName;

    Tracker(String name) {
        this.name = name;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
        // Logged at once here; Google Analytics only stores the name for later hits.
        Log.i(TAG, name + " screen: " + screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> fields = new HashMap<>(hit);
        if (screenName != null && !fields.containsKey("&cd")) {
            fields.put("&cd", screenName);
        }
        Log.i(TAG, name + " hit: " + fields);
    }
}
