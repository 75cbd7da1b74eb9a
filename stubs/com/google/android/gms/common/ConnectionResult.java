/*
 * Stand-in for Google Play services' ConnectionResult: why a connection failed. The plain
 * GoogleApiClient never fails, so it has no resolution to start.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /** hasResolution. */
    public boolean a() {
        return false;
    }

    /** startResolutionForResult: there is no resolution to start. */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("No resolution for error " + errorCode);
    }

    /** getErrorCode. */
    public int c() {
        return errorCode;
    }
}
