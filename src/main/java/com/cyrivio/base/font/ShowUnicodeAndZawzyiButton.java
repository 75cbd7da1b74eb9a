/*
 * Applies the shared FontConfig.typeface to a button in each of its three constructors. The value
 * is read at construction, so a later change to FontConfig.typeface does not restyle buttons
 * already built.
 */
package com.cyrivio.base.font;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.cyrivio.base.font.typeface.FontConfig;

public class ShowUnicodeAndZawzyiButton extends AppCompatButton {

    public ShowUnicodeAndZawzyiButton(Context context) {
        super(context);
        setTypeface(FontConfig.typeface);
    }

    public ShowUnicodeAndZawzyiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontConfig.typeface);
    }

    public ShowUnicodeAndZawzyiButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(FontConfig.typeface);
    }
}
