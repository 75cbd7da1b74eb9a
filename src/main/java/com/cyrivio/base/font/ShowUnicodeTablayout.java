/*
 * A tab layout whose two-argument constructor delegates with a default style attribute of 0; it
 * sets no typeface.
 */
package com.cyrivio.base.font;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class ShowUnicodeTablayout extends TabLayout {


    public ShowUnicodeTablayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowUnicodeTablayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
