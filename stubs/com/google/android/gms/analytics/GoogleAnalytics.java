/*
 * Stand-in for Google Analytics' GoogleAnalytics: makes the trackers. Nothing is sent anywhere;
 * the trackers write what they are given to the log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /** A tracker configured by the given XML resource; its name is logged with each hit. */
    public Tracker newTracker(int configResId) {
        // Only the resource's entry name is used, unlike Google Analytics, which reads the
        // tracker's settings from that XML.
        return new Tracker(context.getResources().getResourceEntryName(configResId));
    }
}
