/*
 * Checks that PrefsStore.read returns each value that PreferenceUtil.putValue stored, for String,
 * Integer, Boolean, Float and Long, and returns null for a key that was never written even when a
 * default is given.
 */
package com.cyrivio.ybsgo.utils;

import android.content.Context;

import com.cyrivio.base.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void readsWhatPreferenceUtilStoredByTypeAndNullWhenMissing() {
        Context c = RuntimeEnvironment.getApplication();
        Object[] values = {"uni", 3, true, 0.5f, 9L};
        Object[] defaults = {"", 0, false, 0f, 0L};
        for (int i = 0; i < values.length; i++) {
            PreferenceUtil.putValue(c, "k" + i, values[i]);
            // assertEquals on boxed values also checks the type, so 3 must come back as an Integer
            // and 9L as a Long.
            assertEquals(values[i], PrefsStore.read(c, "k" + i, defaults[i]));
        }
        // A missing key yields null, not the default "zy".
        assertNull(PrefsStore.read(c, "missing", "zy"));
    }
}
