/*
 * Stand-in for Google Play services' FusedLocationProviderApi. It hands on to Android's
 * LocationManager: the newest last known fix of the enabled providers comes first (on the main
 * thread), then the updates of the GPS provider (else the network one) at the request's interval.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> forwards = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        final LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager = manager(client);
        final android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        forwards.put(listener, forward);
        Location last = null;
        String provider = null;
        for (String name : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (manager.isProviderEnabled(name)) {
                provider = name;
                Location fix = manager.getLastKnownLocation(name);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
            }
        }
        if (provider != null) {
            // Only the interval reaches LocationManager, with a minimum distance of 0. The fastest
            // interval and the priority are ignored, unlike the fused provider, which picks its
            // sources by priority and limits how often fixes arrive by the fastest interval.
            manager.requestLocationUpdates(provider, request.interval, 0f, forward, Looper.getMainLooper());
        }
        if (last != null) {
            final Location fix = last;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped when the updates were removed before the fix came through.
                    if (forwards.get(listener) == forward) {
                        listener.onLocationChanged(fix);
                    }
                }
            });
        }
        return new PendingResult<>(new Status(0));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = forwards.remove(listener);
        if (forward != null) {
            manager(client).removeUpdates(forward);
        }
        return new PendingResult<>(new Status(0));
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
