/*
 * Stand-in for Google Play services' SettingsApi. It answers from Android's own location settings:
 * success when the GPS or network provider is on, else the location settings screen as the fix,
 * or 8502 when there is no such screen.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                       LocationSettingsRequest request) {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Status status;
        // The request is never read: either provider being on counts as success, unlike Play
        // services, which checks what each request's priority needs against the settings.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            status = new Status(LocationSettingsStatusCodes.SUCCESS);
        } else {
            Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            status = settings.resolveActivity(context.getPackageManager()) != null
                    ? new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, settings)
                    : new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE);
        }
        return new PendingResult<>(new LocationSettingsResult(status));
    }
}
