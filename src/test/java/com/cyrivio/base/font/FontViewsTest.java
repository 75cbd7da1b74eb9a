/*
 * Robolectric tests for the font-aware widgets in com.cyrivio.base.font. The first test sets
 * FontConfig.typeface and checks that six widget types pick it up when built, then checks the
 * price and Unicode text helpers. The second test follows the fill colour of RequiredEditText and
 * RequiredTextView as their text empties and fills and as the required flag is cleared.
 */
package com.cyrivio.base.font;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.cyrivio.base.font.typeface.FontConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class FontViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void viewsTakeTheConfiguredFontAndConvertPricesAndText() {
        // Set before the views are built, since the assertions below expect each view to hold
        // exactly this object.
        FontConfig.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/zawgyiOne.ttf");
        TextView[] views = {new ShowUnicodeAndZawzyiTextView(activity), new ShowUnicodeAndZawzyiButton(activity),
                new ShowUnicodeAndZawzyiEditText(activity),
                new ShowUnicodeAndZawzyiCheckBox(activity, Robolectric.buildAttributeSet().build()),
                new ShowUnicodeAndZawzyiRadioButton(activity, Robolectric.buildAttributeSet().build()),
                new ShowUnicodeAutoCompleteTextView(activity, Robolectric.buildAttributeSet().build())};
        for (TextView view : views) {
            // assertSame checks that each view holds the very same Typeface object, not an equal
            // copy.
            assertSame(FontConfig.typeface, view.getTypeface());
        }

        ShowUnicodeAndZawzyiTextView text = (ShowUnicodeAndZawzyiTextView) views[0];
        text.setTextToPrice(1234567.5);
        // The price setter groups thousands and keeps the half: 1234567.5 becomes "1,234,567.5",
        // and the getter strips the commas again.
        assertEquals("1,234,567.5", text.getText().toString());
        assertEquals("1234567.5", text.getTextFromPrice());

        ShowUnicodeAndZawzyiEditText edit = (ShowUnicodeAndZawzyiEditText) views[2];
        edit.setText(" 12,345.05 ");
        // Surrounding spaces and thousands separators are both dropped: " 12,345.05 " reads back
        // as "12345.05".
        assertEquals("12345.05", edit.getTextFromPrice());
        edit.setTextFromUnicode(" ရန်ကုန် ");
        edit.setTextFromUnicode(null);
        // The null call leaves the earlier text in place, and the Myanmar-script word comes back
        // without its surrounding spaces.
        assertEquals("ရန်ကုန်", edit.getTextFromUnicode());
    }

    private static int fill(View view) {
        // Reads the solid fill colour and fails with ClassCastException if the background is not a
        // GradientDrawable.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void requiredFieldsShowTheRequiredBackgroundWhileEmpty() {
        // Pale red while a required field is empty and white otherwise; both are fully opaque ARGB
        // values.
        int required = 0xFFFFEBEE;
        int normal = 0xFFFFFFFF;
        RequiredEditText edit = new RequiredEditText(activity, Robolectric.buildAttributeSet().build());
        assertEquals(required, fill(edit));
        edit.setText("Sule");
        assertEquals(normal, fill(edit));
        edit.setText("");
        assertEquals(required, fill(edit));
        // After clearing the flag, the text is set and cleared again, so the check comes after
        // fresh text changes and the empty field now stays white.
        edit.setIsResuired(false);
        edit.setText("x");
        edit.setText("");
        assertEquals(normal, fill(edit));

        RequiredTextView text = new RequiredTextView(activity, Robolectric.buildAttributeSet().build());
        assertEquals(required, fill(text));
        text.setText("Sule");
        assertEquals(normal, fill(text));
        text.setText("");
        assertEquals(required, fill(text));
        // On the text view the colour is checked right after the flag is cleared, with no text
        // change in between.
        text.setIsResuired(false);
        assertEquals(normal, fill(text));
    }
}
