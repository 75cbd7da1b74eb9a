/*
 * Formats and parses price strings, shows a single reused custom toast, and holds validation
 * patterns. formatPrice chains a two-decimal DecimalFormat, trimTrailingZeros and
 * addThousandsSeparator; removeCommas undoes the grouping.
 */
package com.cyrivio.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.cyrivio.base.AppResources;
import com.cyrivio.base.font.ShowUnicodeAndZawzyiTextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TextUtil {
    private static Toast toast = null;
    private static long lastToastTime = 0;
    private static String lastMessage;
    private static long currentTime = 0;

    /**
     * Needs letters, digits, "_" or "-" before and after "@", and at least one dot-separated label
     * after the domain.
     */
    public static String emailRegex = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
    /**
     * An optional sign, digits, then optionally a dot and more digits; "1." and ".5" do not match.
     */
    public static String numberRegex = "^[+-]?\\d+(\\.\\d+)?$";
    /**
     * At least eight characters including an uppercase letter, a lowercase letter and a digit.
     */
    public static String passwordRegex = "^(?=.*?[A-Z])(?=.*?[0-9])(?=.*?[a-z]).{8,}$";
    public static String letterRegex = "^[A-Za-z]+$";

    /**
     * English symbols keep "." as the decimal point whatever the device locale. For example,
     * 1234.5 becomes "1234.50", then "1234.5", then "1,234.5", and 3.0 ends as "3".
     */
    public static String formatPrice(Double amount) {
        if (amount == null) return "";
        DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));
        String output = decimalFormat.format(amount);
        output = TextUtil.trimTrailingZeros(output);
        return addThousandsSeparator(output);
    }


    /**
     * One Toast instance is shared across calls, and a fresh view is inflated and attached on
     * every call. Both use the application context, so the static toast keeps no Activity.
     */
    public static void showToast(Context context, String message) {
        View toastView = View.inflate(context.getApplicationContext(),
                AppResources.Layout.toast_my_layout, null);
        ShowUnicodeAndZawzyiTextView messageView = toastView.findViewById(AppResources.Id.message);

        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
            lastToastTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            // A repeated message is dropped only when the current time does not exceed
            // lastToastTime; a different message is remembered for the next comparison.
            if (message.equals(lastMessage)) {
                if (currentTime - lastToastTime <= 0) {
                    return;
                }
            } else {
                lastMessage = message;
            }
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);

        messageView.setText(message);
        toast.setView(toastView);
        toast.show();
        lastToastTime = currentTime;
    }

    /**
     * Treats the literal text "null" like an empty or null string.
     */
    public static boolean isValidString(String str) {
        return !TextUtils.isEmpty(str) && !"null".equals(str);
    }

    /**
     * Rounds to a long and compares: "12.00" equals 12 and becomes "12", while "12.50" drops one
     * zero to become "12.5". "12.05" is kept, and unparsable input is returned unchanged.
     */
    public static String trimTrailingZeros(String number) {
        try {
            BigDecimal num = new BigDecimal(number);
            Long roundedNumber = Math.round(num.doubleValue());

            if (num.compareTo(new BigDecimal(roundedNumber)) == 0)
                number = String.valueOf(roundedNumber);
            else if (number.endsWith("0") == true)
                number = number.substring(0, number.length() - 1);
        } catch (Exception e) {

        }
        return number;
    }

    /**
     * Groups only the digits before the dot and reattaches the fraction as is, so "1234567.5"
     * becomes "1,234,567.5". Input BigDecimal cannot parse is returned as given.
     */
    public static String addThousandsSeparator(String amount) {
        DecimalFormat decimalFormat = new DecimalFormat(",###,##0", new DecimalFormatSymbols(Locale.ENGLISH));
        String integer;
        String decimal;
        int indexOfDot = amount.indexOf(".");
        String output = amount;
        try {
            if (indexOfDot != -1) {
                integer = amount.substring(0, indexOfDot);
                decimal = amount.substring(amount.indexOf("."));
                output = decimalFormat.format(new BigDecimal(integer));
                // "-0" parses to zero, which drops the sign of an amount between -1 and 0.
                if (integer.startsWith("-") && !output.startsWith("-")) output = "-" + output;
                output += decimal;
            } else {
                output = decimalFormat.format(new BigDecimal(amount));
            }
        } catch (Exception e) {

        }
        return output;
    }

    /**
     * amount must not be null, since replace is called on it directly.
     */
    public static String removeCommas(String amount) {
        return amount.replace(",", "");
    }
}
