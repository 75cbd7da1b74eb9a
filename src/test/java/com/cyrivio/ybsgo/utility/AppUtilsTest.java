/*
 * Pins the text that AppUtils builds for distances given in kilometres, durations given in
 * minutes, and integers written in Myanmar digits.
 */
package com.cyrivio.ybsgo.utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void formatsDistanceDurationAndMyanmarNumerals() {
        // Below one kilometre the value is shown in metres: 0.4567 becomes 456.7 m. A whole
        // kilometre has no decimals, and 4.7401 keeps two places.
        assertEquals("456.7 m", AppUtils.formatDistance(0.4567));
        assertEquals("1 km", AppUtils.formatDistance(1));
        assertEquals("4.74 km", AppUtils.formatDistance(4.7401));

        // Minutes are rounded up. 61.2 becomes 62, one hour and two minutes. 59.5 becomes 60,
        // shown as just "1 hour". 25.8 becomes 26.
        assertEquals("1 hour 2 minutes", AppUtils.formatDuration(61.2));
        assertEquals("2 hours", AppUtils.formatDuration(120));
        assertEquals("1 hour", AppUtils.formatDuration(59.5));
        assertEquals("26 minutes", AppUtils.formatDuration(25.8));
        // Zero minutes gives no text at all.
        assertEquals("", AppUtils.formatDuration(0));

        assertEquals("၀", AppUtils.toMyanmarNumerals(0));
        // Each decimal digit is swapped for its Myanmar digit, so 305 keeps three digits in the
        // same order.
        assertEquals("၃၀၅", AppUtils.toMyanmarNumerals(305));
    }
}
