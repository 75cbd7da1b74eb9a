/*
 * Stand-in for Google Maps' Marker. The map shows it as a plain label (its title, under its icon
 * if it has one), which this class fills from the marker's options.
 */
package com.google.android.gms.maps.model;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class Marker {

    private final MarkerOptions options;
    private final TextView label;
    private Object tag;

    public Marker(MarkerOptions options, TextView label) {
        this.options = options;
        this.label = label;
        int padding = Math.round(4 * label.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        label.setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
        label.setTextColor(Color.WHITE);
        // Only the title is drawn. The snippet, which Google Maps shows in the info window under
        // the title, is kept here but never shown.
        label.setText(options.title);
        label.setAlpha(options.alpha);
        label.setVisibility(options.visible ? View.VISIBLE : View.GONE);
        if (options.icon != null) {
            label.setCompoundDrawablesWithIntrinsicBounds(null,
                    new BitmapDrawable(label.getResources(), options.icon.bitmap), null, null);
        }
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Takes the marker off the map. */
    public void remove() {
        ViewGroup parent = (ViewGroup) label.getParent();
        if (parent != null) {
            parent.removeView(label);
        }
    }
}
