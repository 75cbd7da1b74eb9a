/*
 * Stand-in for Google Play services' error texts: the message and the button text shown for an
 * availability status code.
 */
package com.google.android.gms.common.internal;

import android.content.Context;

public final class ConnectionErrorMessages {

    private ConnectionErrorMessages() {
    }

    public static String getErrorMessage(Context context, int errorCode) {
        // Fixed English texts, unlike Play services' localized resource strings.
        return errorCode == 0 ? "The map is loading."
                : "Map services are not available (error " + errorCode + ").";
    }

    public static String getErrorDialogButtonMessage(Context context, int errorCode) {
        return errorCode == 0 ? "OK" : "Open settings";
    }
}
