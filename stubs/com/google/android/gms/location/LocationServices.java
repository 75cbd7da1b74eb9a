/*
 * Stand-in for Google Play services' LocationServices: the location service (API), its fused
 * location API (FusedLocationApi) and its settings API (SettingsApi).
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }
}
