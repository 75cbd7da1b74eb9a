/*
 * Stand-in for Google Play services' LocationRequest: how often fixes are wanted.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval = 3600000L;
    long fastestInterval = 600000L;
    int priority = 102;

    /** setInterval, in milliseconds. */
    public LocationRequest a(long millis) {
        interval = millis;
        return this;
    }

    /** setFastestInterval, in milliseconds. */
    public LocationRequest b(long millis) {
        fastestInterval = millis;
        return this;
    }

    /** setPriority. */
    public LocationRequest a(int priority) {
        this.priority = priority;
        return this;
    }
}
