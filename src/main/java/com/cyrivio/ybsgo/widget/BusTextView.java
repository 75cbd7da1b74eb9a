/*
 * TextView that applies the typeface AppUtils.getTypeface returns for "w11.ttf". Every constructor
 * applies it, so both XML-inflated and code-created instances get the font.
 */
package com.cyrivio.ybsgo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.cyrivio.ybsgo.utility.AppUtils;

public class BusTextView extends AppCompatTextView {
    public BusTextView(Context context) {
        super(context);
        applyFont();
    }

    public BusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public BusTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    /**
     * Runs after the superclass constructor, so it replaces any typeface set through XML
     * attributes.
     */
    void applyFont() {
        setTypeface(AppUtils.getTypeface(getContext(), "w11.ttf"));
    }
}
