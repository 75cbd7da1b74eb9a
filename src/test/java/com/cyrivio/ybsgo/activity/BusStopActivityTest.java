/*
 * Drives the bus-stop map screen through the views its map builds. Marker labels are found by
 * walking the window for views tagged with a Marker. Their parent frame also holds the My location
 * Button and, after a marker tap, its info window as the last child. Location is simulated through
 * the shadow LocationManager. Camera checks fetch the GoogleMap asynchronously. The static helpers
 * are public so other tests can reuse them.
 */
package com.cyrivio.ybsgo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.model.bean.BusStop;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BusStopActivityTest extends AppHost {

    @Test
    public void pickerFromRouteSearchReturnsTappedStopAndFollowsMyLocation() throws Exception {
        // The picker is opened from the main screen's start-point map button, so it gets the same
        // intent that MainActivity starts for a result.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.bnStartPointMap).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        BusStopActivity picker = Robolectric.buildActivity(BusStopActivity.class, started.intent).setup().get();
        // Waits until the map shows 13 markers; any one marker view serves only to reach the frame
        // holding the map's buttons.
        List<View> markers = markers(picker, 13);
        assertEquals(main.getString(R.string.hint_search_start_point),
                ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());

        // The fix is fed before the tap, so My location can move the camera to it at once.
        feedFix(16.80, 96.15);
        tapMyLocation(markers.get(0));
        assertCamera(picker.getSupportFragmentManager().findFragmentById(R.id.map), 16.80, 96.15);

        // Found by its latitude; the result must carry that stop's id 2 and the same name as its
        // label.
        View sule = marker(markers, 16.7746);
        tapInfoWindow(sule);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        BusStop stop = result.getParcelableExtra("com.example.yangonbu.EXTRA_SEST");
        assertEquals(2, stop.stopId);
        assertEquals(((TextView) sule).getText().toString(), stop.name);
        // Hands the picker's result back to the main screen, which must show the stop's toString
        // as the start point.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(stop.toString(), ((TextView) main.findViewById(R.id.tvStartPoint)).getText().toString());
    }

    @Test
    public void myLocationWithLocationOffAsksForItsSettingsOrSaysItCannot() throws Exception {
        // With GPS and network providers both off and no settings screen registered, the first tap
        // can only show the toast.
        turnLocationOff();
        BusStopActivity map = Robolectric.buildActivity(BusStopActivity.class).setup().get();
        View marker = markers(map, 13).get(0);
        tapMyLocation(marker);
        assertEquals("Location settings are inadequate, and cannot be fixed here. Fix in Settings.",
                ShadowToast.getTextOfLatestToast());

        // A second tap, once a settings screen resolves, opens it; returning RESULT_OK with a fix
        // now available moves the camera to that fix.
        IntentForResult settings = openLocationSettings(map, marker);
        feedFix(16.83, 96.13);
        shadowOf(map).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertCamera(map.getSupportFragmentManager().findFragmentById(R.id.map), 16.83, 96.13);
    }

    public static void turnLocationOff() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /** With location off and a settings screen on the device, taps My location: the settings open. */
    public static IntentForResult openLocationSettings(Activity activity, View marker) throws Exception {
        // Registers a resolvable activity for ACTION_LOCATION_SOURCE_SETTINGS; without it the tap
        // shows the toast above instead of starting anything.
        ResolveInfo screen = new ResolveInfo();
        screen.activityInfo = new ActivityInfo();
        screen.activityInfo.packageName = "com.android.settings";
        screen.activityInfo.name = "LocationSettings";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), screen);
        tapMyLocation(marker);
        IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        return settings;
    }

    /** Waits for the count of marker labels that the map under this activity shows. */
    public static List<View> markers(final Activity activity, final int count) throws Exception {
        final List<View> found = new ArrayList<>();
        // The list is cleared on every check so each call counts only the current markers; it is
        // returned only when exactly count are found.
        waitUntil(() -> {
            found.clear();
            collect(activity.getWindow().getDecorView(), found);
            return found.size() == count;
        });
        return found;
    }

    private static void collect(View view, List<View> found) {
        if (view.getTag() instanceof Marker) {
            found.add(view);
        }
        // The instanceof test in the loop condition stops the walk at leaf views; children of a
        // marker-tagged view are still searched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    public static View marker(List<View> markers, double lat) {
        for (View marker : markers) {
            // Compares latitudes exactly, so the argument must be the same decimal as the stop's
            // stored latitude; throws AssertionError when none matches.
            if (((Marker) marker.getTag()).getPosition().latitude == lat) {
                return marker;
            }
        }
        throw new AssertionError("no marker at " + lat);
    }

    /** Taps a marker, then the info window that it opens (the newest view on the map). */
    public static void tapInfoWindow(View marker) throws Exception {
        marker.performClick();
        ViewGroup frame = (ViewGroup) marker.getParent();
        // The info window is taken to be the newest child, added to the marker's frame by the
        // click above.
        frame.getChildAt(frame.getChildCount() - 1).performClick();
        settle();
    }

    public static void tapMyLocation(View marker) throws Exception {
        ViewGroup frame = (ViewGroup) marker.getParent();
        // Clicks every Button in the marker's frame; the My location button is found by its type.
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof Button) {
                frame.getChildAt(i).performClick();
            }
        }
        settle();
    }

    public static void feedFix(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the fix is simulated, and the fix gets the current time rather
        // than zero.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    public static void assertCamera(Fragment mapFragment, double lat, double lng) throws Exception {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapFragment).getMapAsync(ready -> map[0] = ready);
        waitUntil(() -> map[0] != null);
        LatLng target = map[0].getCameraPosition().target;
        assertEquals(lat, target.latitude, 1e-6);
        assertEquals(lng, target.longitude, 1e-6);
    }
}
