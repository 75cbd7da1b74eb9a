/*
 * Stand-in for Google Play services' LocationRequest: how often fixes are wanted.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval = 3600000L;
    long fastestInterval = 600000L;
    int priority = 102;

    /** In milliseconds. */
    public LocationRequest setInterval(long millis) {
        // Negative values are accepted here, unlike Play services, which throws
        // IllegalArgumentException.
        interval = millis;
        return this;
    }

    /** In milliseconds. */
    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
