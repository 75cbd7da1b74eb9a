/*
 * Stand-in for Google Play services' Status: a status code and, where the user can fix it, the
 * screen that does so.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class Status {

    private final int code;
    private final Intent resolution;

    public Status(int code) {
        this(code, null);
    }

    public Status(int code, Intent resolution) {
        this.code = code;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return code;
    }

    /** Opens the screen that fixes the status. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) {
            throw new IntentSender.SendIntentException("No resolution for status " + code);
        }
        // Starts a plain Intent with startActivityForResult; Play services sends a PendingIntent
        // through startIntentSenderForResult.
        activity.startActivityForResult(resolution, requestCode);
    }
}
