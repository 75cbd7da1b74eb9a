/*
 * An auto-complete text view that applies FontConfig.typeface in both constructors. Its typed text
 * uses the same shared typeface as the button and text classes here.
 */
package com.cyrivio.base.font;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

import com.cyrivio.base.font.typeface.FontConfig;

public class ShowUnicodeAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public ShowUnicodeAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontConfig.typeface);
    }

    public ShowUnicodeAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(FontConfig.typeface);
    }

}
