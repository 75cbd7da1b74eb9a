/*
 * Checks LocaleManager against the stored "language" preference. loadLanguage turns a stored
 * "null" into "zy", stores that, sets the default Locale and the app configuration, and loads the
 * Zawgyi font. changeLanguage to "uni" switches the font to Noto Sans Myanmar, while "en" changes
 * the stored value and the locale and keeps the font that was already set.
 */
package com.cyrivio.base.font.typeface;

import android.app.Application;
import android.graphics.Typeface;

import com.cyrivio.base.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {

    private static String font() {
        // Robolectric's shadow records the asset path as the family name, which is why the asserts
        // compare against "fonts/..." paths.
        return shadowOf(FontConfig.typeface).getFontDescription().getFamilyName();
    }

    @Test
    public void languageSetsLocaleAndFont() {
        Application app = RuntimeEnvironment.getApplication();
        // LocaleManager is a shared instance, so the calls below change state in sequence and
        // their order matters.
        LocaleManager locales = LocaleManager.getInstance();
        // A stored "null" counts as none: Zawgyi, and that choice is kept.
        PreferenceUtil.putValue(app, "language", "null");
        locales.loadLanguage(app);
        assertEquals("zy", PreferenceUtil.getValue(app, "language", ""));
        assertEquals("zy", Locale.getDefault().getLanguage());
        assertEquals("zy", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals("fonts/zawgyiOne.ttf", font());

        locales.changeLanguage(app, "uni");
        assertEquals("fonts/Noto Sans Myanmar.ttf", font());
        Typeface unicode = FontConfig.typeface;

        locales.changeLanguage(app, "en");
        assertEquals("en", PreferenceUtil.getValue(app, "language", ""));
        assertEquals("en", app.getResources().getConfiguration().locale.getLanguage());
        // assertSame shows that switching to English kept the Unicode Typeface object rather than
        // loading another font.
        assertSame(unicode, FontConfig.typeface);
        locales.loadLanguage(app);
        // The default Locale is checked only after loadLanguage, which applies the stored "en".
        assertEquals("en", Locale.getDefault().getLanguage());
    }
}
