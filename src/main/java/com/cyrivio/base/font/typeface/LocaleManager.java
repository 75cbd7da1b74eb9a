/*
 * Stores the app's language code in preferences and applies it as the default Locale and a shared
 * Typeface. loadLanguage reads the stored "language" value and writes "zy" when none is valid.
 * changeLanguage writes a new one. Both then run applyLanguage, which calls setLanguage on the
 * singleton and loads the matching font from assets/fonts into FontConfig.typeface. The code lives
 * in a static field, so applyLanguage must run after one of those two methods.
 */
package com.cyrivio.base.font.typeface;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;

import com.cyrivio.base.util.PreferenceUtil;
import com.cyrivio.base.util.TextUtil;

import java.util.Locale;

public class LocaleManager {

	private static LocaleManager instance;

	private String languageCode;

	public String translate(String text) {
		return text;
	}

	public String translateLabel(String text) {
		return text;
	}

	public static LocaleManager getInstance() {
		if (instance == null)
			instance = new LocaleManager();
		return instance;
	}

	private static String language;

	private void applyLanguage(Context context) {
		getInstance().setLanguage(context, language);
		// A code other than "zy" or "uni" still sets the locale, but FontConfig.typeface keeps its
		// previous font.
		if ("zy".equals(language)) {
			FontConfig.typeface = Typeface.createFromAsset(
					context.getAssets(),
					"fonts/" + FontConfig.zawgyiFont);
		} else if ("uni".equals(language)) {
			FontConfig.typeface = Typeface.createFromAsset(
					context.getAssets(),
					"fonts/" + FontConfig.unicodeFont);
		}
	}

	public void loadLanguage(Context context) {
		language = (String) PreferenceUtil
				.getValue(context, "language", "");
		if (!TextUtil.isValidString(language)) {
			language = "zy";
			PreferenceUtil
					.putValue(context, "language", language);
		}
		applyLanguage(context);
	}

	public void changeLanguage(Context context, String lang) {
		language = lang;
		PreferenceUtil.putValue(context, "language", language);
		applyLanguage(context);
	}

	public void setLanguage(Context appContext, String code) {
		languageCode = code;
		Locale locale = new Locale(code);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		// From API 17 on the locale goes through setLocale; older versions write the public locale
		// field directly.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			config.setLocale(locale);
		} else {
			config.locale = locale;
		}
		appContext.getResources().updateConfiguration(config,
				appContext.getResources().getDisplayMetrics());
	}
}
