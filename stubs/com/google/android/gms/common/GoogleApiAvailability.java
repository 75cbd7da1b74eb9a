/*
 * Stand-in for Google Play services' GoogleApiAvailability. The services here are the plain
 * stand-ins in stubs/, which are always there, so the status is always success (0).
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.common.internal.ConnectionErrorMessages;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** The availability status: 0 (success). */
    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    /** The Intent that resolves an error: none for success, else the system settings. */
    public Intent getErrorResolutionIntent(Context context, int errorCode, String trackingSource) {
        return errorCode == 0 ? null : new Intent(Settings.ACTION_SETTINGS);
    }

    /** A plain dialog telling of the error. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        // requestCode is ignored and OK only closes the dialog, unlike Play services, whose dialog
        // button starts the resolution for that request code.
        return new AlertDialog.Builder(activity)
                .setMessage(ConnectionErrorMessages.getErrorMessage(activity, errorCode))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
