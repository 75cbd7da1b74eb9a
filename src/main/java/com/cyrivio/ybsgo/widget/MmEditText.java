/*
 * EditText that applies the typeface AppUtils.getTypeface returns for "ayarOo.ttf". Every
 * constructor applies it, so XML-inflated and code-created instances match.
 */
package com.cyrivio.ybsgo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.cyrivio.ybsgo.utility.AppUtils;

public class MmEditText extends AppCompatEditText {
    public MmEditText(Context context) {
        super(context);
        applyFont();
    }

    public MmEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public MmEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Runs after the superclass constructor, so it replaces any typeface set through XML
     * attributes.
     */
    void applyFont() {
        setTypeface(AppUtils.getTypeface(getContext(), "ayarOo.ttf"));
    }
}
