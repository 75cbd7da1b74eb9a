/*
 * Extends SwitchCompat with a listener type whose callback receives the SwitchButton itself rather
 * than a plain CompoundButton. The new setter adapts this listener onto the inherited one, so
 * there is still only one listener slot per switch.
 */
package com.cyrivio.ybsgo.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A switch whose listener is told which SwitchButton changed.
 */
public class SwitchButton extends SwitchCompat {

    public interface CheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckedChangeListener(final CheckedChangeListener listener) {
        // Passing null clears the inherited listener; otherwise an adapter is installed that
        // replaces any listener set earlier through either setter.
        super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // SwitchButton.this is passed instead of buttonView, so the callback needs no
                // cast; both refer to the same view.
                listener.onCheckedChanged(SwitchButton.this, isChecked);
            }
        });
    }
}
