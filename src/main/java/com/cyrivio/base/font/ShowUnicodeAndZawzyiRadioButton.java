/*
 * Applies FontConfig.typeface to a radio button from both of its XML-style constructors. The
 * typeface is read once, when the button is built.
 */
package com.cyrivio.base.font;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.cyrivio.base.font.typeface.FontConfig;

public class ShowUnicodeAndZawzyiRadioButton extends AppCompatRadioButton {

    public ShowUnicodeAndZawzyiRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontConfig.typeface);
    }

    public ShowUnicodeAndZawzyiRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(FontConfig.typeface);
    }
}
