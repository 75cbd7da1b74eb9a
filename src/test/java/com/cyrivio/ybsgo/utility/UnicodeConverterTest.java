/*
 * Checks that UnicodeConverter reorders and maps Zawgyi-typed Myanmar text into Unicode order, and
 * that Latin letters, digits and spaces pass through unchanged.
 */
package com.cyrivio.ybsgo.utility;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UnicodeConverterTest {

    @Test
    public void zawgyiBecomesUnicodeAndLatinStays() {
        assertEquals("ဆူးလေ", UnicodeConverter.convert("ဆူးေလ")); // vowel sign typed first
        assertEquals("မြန်မာ", UnicodeConverter.convert("ျမန္မာ")); // medial ra and asat
        assertEquals("Sule 12", UnicodeConverter.convert("Sule 12"));
    }
}
