/*
 * Small stateless helpers for display: dp-to-pixel conversion, a shared font cache, timestamp
 * text, and formatting of distances, durations and digits.
 */
package com.cyrivio.ybsgo.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class AppUtils {
    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Multiplies by the screen density and truncates, so 5 dp at density 1.5 gives 7.5,
        // returned as 7.
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }

    public static Typeface getTypeface(Context context, String assetPath) {
        // Locking the cache makes the check and the load one step, so each font path is loaded
        // from assets at most once per process.
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(assetPath)) {
                Typeface t = Typeface.createFromAsset(context.getAssets(),
                        String.format("fonts/%s", assetPath));
                typefaceCache.put(assetPath, t);
            }
            return typefaceCache.get(assetPath);
        }
    }

    public static String currentTimestamp() {
        // The zero-padded, fixed-width layout makes these strings sort as text in time order,
        // which the provider's date ORDER BY clauses depend on.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String formatDistance(double distance) {
        DecimalFormat decimalFormat = new DecimalFormat("###.##");
        // Values below 1 are scaled by 1000 and shown in metres, so 0.4567 gives "456.7 m", while
        // 3.14159 gives "3.14 km".
        if (distance < 1) {
            distance = distance * 1000;
            return decimalFormat.format(distance) + " m";
        } else {
            return decimalFormat.format(distance) + " km";
        }
    }

    public static String formatDuration(double duration) {
        // Rounds up to whole minutes first, so 125.2 becomes 126, which is 2 hours and 6 minutes
        // and gives "2 hours 6 minutes". Zero yields an empty string.
        int roundedDuration = (int) Math.ceil(duration);
        String text = "";
        int hour = roundedDuration / 60;
        int minutes = roundedDuration % 60;

        if (hour > 0) {
            text += "" + hour + " hour" + (hour > 1 ? "s" : "");
        }

        if (minutes > 0) {
            if (!text.isEmpty()) {
                text += " ";
            }
            text += minutes + " minutes";
        }

        return text;
    }

    public static String toMyanmarNumerals(int source) {
        int[] myanmarCodes = {0x1040, 0x1041, 0x1042, 0x1043, 0x1044, 0x1045, 0x1046, 0x1047, 0x1048, 0x1049};
        String result = "";
        int divisionQuotient = source;

        // Each pass takes off the last decimal digit and prepends its mapped character. The
        // do-while still emits one digit for 0, and 205 yields the mapped 2, 0, 5.
        do {
            int reminder = divisionQuotient % 10;
            divisionQuotient = divisionQuotient / 10;
            result = new String(Character.toChars(myanmarCodes[reminder])) + result;
        } while (divisionQuotient > 0);

        return result;
    }
}
