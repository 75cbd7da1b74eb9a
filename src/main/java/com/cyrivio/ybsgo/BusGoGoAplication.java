/*
 * Holds the process-wide application object: onCreate stores it in a static field for getInstance
 * and sets up the image loader, while getTracker lazily builds one shared analytics tracker.
 */
package com.cyrivio.ybsgo;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Main application class.
 */
public class BusGoGoAplication extends Application {
    private static BusGoGoAplication instance;
    private Tracker tracker;

    /**
     * @return application singleton instance
     */
    public static BusGoGoAplication getInstance() {
        // This is null until onCreate has run.
        return instance;
    }
    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     * @return tracker
     */
    synchronized public Tracker getTracker() {
        // Synchronized, so concurrent first calls still create only one tracker, and later calls
        // reuse it.
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            tracker = analytics.newTracker(R.xml.prod_global_tracker);
        }
        return tracker;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // ImageLoader must be initialised before any of its display calls are made; here it uses
        // the library defaults.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
