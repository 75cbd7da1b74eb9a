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

    public boolean hasResolution() {
        // Always false here, unlike Play services, where it is true when the error carries a
        // resolution.
        return false;
    }

    /** There is no resolution to start. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("No resolution for error " + errorCode);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
