/*
 * Applies FontConfig.typeface to a check box from its two XML-style constructors. There is no
 * Context-only constructor, so code cannot create it from a Context alone.
 */
package com.cyrivio.base.font;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.cyrivio.base.font.typeface.FontConfig;

public class ShowUnicodeAndZawzyiCheckBox extends AppCompatCheckBox {

    public ShowUnicodeAndZawzyiCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontConfig.typeface);
    }

    public ShowUnicodeAndZawzyiCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(FontConfig.typeface);
    }
}
