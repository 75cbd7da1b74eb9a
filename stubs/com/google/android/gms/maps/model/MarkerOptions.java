/*
 * Stand-in for Google Maps' MarkerOptions: what a new marker shows and where.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;
    String snippet;
    float alpha = 1f;
    boolean visible = true;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** title. */
    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    /** snippet. */
    public MarkerOptions b(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** alpha. */
    public MarkerOptions a(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /** visible. */
    public MarkerOptions a(boolean visible) {
        this.visible = visible;
        return this;
    }

    /** icon. */
    public MarkerOptions a(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
