/*
 * Holds the font asset file names and the one shared Typeface that LocaleManager assigns from
 * them.
 */
package com.cyrivio.base.font.typeface;

import android.graphics.Typeface;

public class FontConfig {

	public static String zawgyiFont = "zawgyiOne.ttf";
	public static String unicodeFont = "Noto Sans Myanmar.ttf";
	public static Typeface typeface = null;
	
}
