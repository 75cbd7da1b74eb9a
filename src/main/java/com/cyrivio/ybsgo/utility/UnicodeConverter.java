/*
 * Converts Zawgyi-encoded Myanmar text to Unicode with one myanmar-tools transliterator that is
 * built when the class loads and shared by every call.
 */
package com.cyrivio.ybsgo.utility;

import com.google.myanmartools.TransliterateZ2U;

/**
 * Zawgyi to Unicode, through myanmar-tools.
 */
public class UnicodeConverter {

    private static final TransliterateZ2U z2u = new TransliterateZ2U("Zawgyi to Unicode");

    public static String convert(String zawgyi) {
        return z2u.convert(zawgyi);
    }
}
