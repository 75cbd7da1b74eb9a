/*
 * Stand-in for Google Maps' CameraPosition: where the camera looks (a) and its zoom (b).
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng a;
    public final float b;

    public CameraPosition(LatLng target, float zoom) {
        this.a = target;
        this.b = zoom;
    }
}
