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

import com.google.android.gms.common.internal.o;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    /** The availability status: 0 (success). */
    public int a(Context context) {
        return 0;
    }

    /** The Intent that resolves an error: none for success, else the system settings. */
    public Intent b(Context context, int errorCode, String trackingSource) {
        return errorCode == 0 ? null : new Intent(Settings.ACTION_SETTINGS);
    }

    /** A plain dialog telling of the error. */
    public Dialog a(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage(o.c(activity, errorCode))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
