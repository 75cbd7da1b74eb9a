/*
 * Robolectric tests that pin down the utility helpers by exact outputs: price formatting, string
 * checks and the toast, typed preferences, the log tag and prefix, and hiding the soft keyboard.
 * Each test stands alone apart from the shared application preferences.
 */
package com.cyrivio.base.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrivio.ybsgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * TextUtil, PreferenceUtil, DebugLog and KeyboardHelper. ImageLoaderHelper is exercised where the
 * app uses it, by AlbumView (NormalWidgetsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void pricesKeepTwoDecimalsAtMostWithoutTrailingZerosAndGroupThousands() {
        assertEquals("", TextUtil.formatPrice(null));
        assertEquals("1,234", TextUtil.formatPrice(1234.0));
        assertEquals("1,234.5", TextUtil.formatPrice(1234.5));
        assertEquals("1,234,567.05", TextUtil.formatPrice(1234567.05));
        // At most two decimals, rounded: 0.994 gives "0.99", and 99.999 rounds up to "100" with
        // the trailing zeros dropped.
        assertEquals("0.99", TextUtil.formatPrice(0.994));
        assertEquals("-1,500.25", TextUtil.formatPrice(-1500.25));
        assertEquals("100", TextUtil.formatPrice(99.999));
        Locale locale = Locale.getDefault();
        // Under the German locale the default format would use dots for grouping and a comma for
        // decimals; "1,234.5" shows the format ignores the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1,234.5", TextUtil.formatPrice(1234.5));
        } finally {
            Locale.setDefault(locale);
        }

        // These exact outputs are the contract: "12.00" loses its fraction, while "12.500" becomes
        // "12.50".
        assertEquals("12", TextUtil.trimTrailingZeros("12.00"));
        assertEquals("12.50", TextUtil.trimTrailingZeros("12.500"));
        assertEquals("abc", TextUtil.trimTrailingZeros("abc"));
        assertEquals("1,234,567.5", TextUtil.addThousandsSeparator("1234567.5"));
        // Input that is not a plain number comes back unchanged.
        assertEquals("12a", TextUtil.addThousandsSeparator("12a"));
    }

    @Test
    public void validStringsAndToastMessage() {
        assertFalse(TextUtil.isValidString(null));
        assertFalse(TextUtil.isValidString(""));
        // The literal string "null" counts as invalid, while a lone space is valid because nothing
        // is trimmed.
        assertFalse(TextUtil.isValidString("null"));
        assertTrue(TextUtil.isValidString(" "));

        TextUtil.showToast(RuntimeEnvironment.getApplication(), "Bus stop saved");
        // The toast uses a custom view, so the text is found through its R.id.message TextView
        // rather than the toast's own text.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("Bus stop saved", message.getText().toString());
    }

    @Test
    public void preferencesKeepEachTypeAndAMissingKeyGivesNull() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtil.putValue(context, "s", "zy");
        PreferenceUtil.putValue(context, "i", 7);
        PreferenceUtil.putValue(context, "b", true);
        PreferenceUtil.putValue(context, "f", 2.5f);
        PreferenceUtil.putValue(context, "l", 1L << 40);
        PreferenceUtil.putValue(context, "d", 1.5d);
        // Putting null for an existing key leaves "zy" in place, as the read below shows.
        PreferenceUtil.putValue(context, "s", null);

        assertEquals("zy", PreferenceUtil.getValue(context, "s", ""));
        assertEquals(7, PreferenceUtil.getValue(context, "i", 0));
        assertEquals(true, PreferenceUtil.getValue(context, "b", false));
        assertEquals(2.5f, PreferenceUtil.getValue(context, "f", 0f));
        assertEquals(1L << 40, PreferenceUtil.getValue(context, "l", 0L));
        // The type of the default decides how a value is read: the double stored under "d" reads
        // back as "1.5" with a String default and as null with a double default.
        assertEquals("1.5", PreferenceUtil.getValue(context, "d", ""));
        assertNull(PreferenceUtil.getValue(context, "d", 0d));
        // A missing key gives null, not the supplied default.
        assertNull(PreferenceUtil.getValue(context, "missing", "default"));
    }

    @Test
    public void debugLogTagsWithTheCallersFileAndPrefixesMethodAndLine() {
        DebugLog.info("hello");
        DebugLog.error("oops");
        // The tag is the caller's source file name, so logs are looked up under "UtilTest.java".
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UtilTest.java");
        assertEquals(Log.INFO, logs.get(0).type);
        // The message starts with the calling method and "(File:line)" and has no space before the
        // text.
        assertTrue(logs.get(0).msg, logs.get(0).msg.matches(
                "debugLogTagsWithTheCallersFileAndPrefixesMethodAndLine\\(UtilTest\\.java:\\d+\\)hello"));
        assertEquals(Log.ERROR, logs.get(1).type);
        assertTrue(logs.get(1).msg.endsWith(")oops"));
    }

    @Test
    public void keyboardHelperHidesTheKeyboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        // The keyboard is forced visible first, so the final assert proves hideKeyboard changed
        // it.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        KeyboardHelper.hideKeyboard(edit, activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
