/*
 * Stand-in for Google Play services' LocationServices: the location service (a), its fused
 * location API (b) and its settings API (d).
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api a = new Api();
    public static final FusedLocationProviderApi b = new FusedLocationProviderApi();
    public static final SettingsApi d = new SettingsApi();

    private LocationServices() {
    }
}
