/*
 * Stand-in for Google Maps' UiSettings. The plain map draws no optional controls, so the map
 * toolbar that the app turns off has nothing to hide.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
