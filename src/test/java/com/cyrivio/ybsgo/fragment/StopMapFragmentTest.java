/*
 * Runs the stop map as page index 2 of MainActivity's ViewPager and drives it with the same
 * helpers that BusStopActivityTest uses. The first test feeds a fix, taps my-location, then opens
 * a stop's dialog from its marker. The other two cover my-location becoming possible after
 * start-up: through a location permission granted later, and through location turned on in the
 * system settings screen. Each test builds a fresh activity, switches to the page, and gets the 13
 * marker views before tapping anything. The first marker view is the handle the helpers are given
 * to reach the map's controls.
 */
package com.cyrivio.ybsgo.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.List;

import static com.cyrivio.ybsgo.activity.BusStopActivityTest.assertCamera;
import static com.cyrivio.ybsgo.activity.BusStopActivityTest.feedFix;
import static com.cyrivio.ybsgo.activity.BusStopActivityTest.marker;
import static com.cyrivio.ybsgo.activity.BusStopActivityTest.markers;
import static com.cyrivio.ybsgo.activity.BusStopActivityTest.openLocationSettings;
import static com.cyrivio.ybsgo.activity.BusStopActivityTest.tapInfoWindow;
import static com.cyrivio.ybsgo.activity.BusStopActivityTest.tapMyLocation;
import static com.cyrivio.ybsgo.activity.BusStopActivityTest.turnLocationOff;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StopMapFragmentTest extends AppHost {

    @Test
    public void stopMapTabShowsAllStopsOpensTheirDialogAndFollowsMyLocation() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Thirteen markers, one per stop. The same count is asked for in every test on this page.
        List<View> markers = markers(main, 13);

        // The fix is fed before the tap, so my-location has a position to go to. assertCamera then
        // expects the map fragment's camera at exactly 16.81, 96.14.
        feedFix(16.81, 96.14);
        tapMyLocation(markers.get(0));
        assertCamera(main.getSupportFragmentManager().findFragmentById(R.id.map), 16.81, 96.14);

        // This is the same marker that StopBusLineDialogTest uses, and its dialog again opens
        // under "lineInfo".
        tapInfoWindow(marker(markers, 16.7746));
        final StopBusLineDialog dialog = (StopBusLineDialog) main.getSupportFragmentManager()
                .findFragmentByTag("lineInfo");
        final TextView name = (TextView) dialog.getView().findViewById(R.id.tvStopName);
        // The name field fills in after the dialog shows, so the test waits on it. With the
        // default language, Myanmar comes first, hence the check on the English ending.
        waitUntil(() -> name.getText().toString().endsWith(" - Sule Pagoda"));
    }

    @Test
    public void locationPermissionGrantedOnStopMapTabTurnsOnMyLocation() throws Exception {
        // The permission is denied before the activity is built, so the map starts without a
        // my-location button and asks for the permission.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        ViewGroup map = (ViewGroup) markers(main, 13).get(0).getParent();
        // The child count is taken before the grant, so the new control can be found at exactly
        // this index afterwards.
        int views = map.getChildCount();
        // This is the request made at start-up. The shadow application is granted the permissions
        // before the result is delivered, so any later permission check sees them.
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // The result goes to the activity, not to the fragment. The map page still has to react by
        // adding exactly one child, and that child is a Button.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(views + 1, map.getChildCount());
        assertTrue(map.getChildAt(views) instanceof Button);
    }

    @Test
    public void locationTurnedOnFromSettingsOnStopMapTabMovesTheCameraToTheNextFix() throws Exception {
        // Location is off before the activity is built, so the page offers the settings screen,
        // which openLocationSettings opens and returns as the started intent.
        turnLocationOff();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        IntentForResult settings = openLocationSettings(main, markers(main, 13).get(0));
        // GPS is enabled before the result comes back, as it would be after the user switched it
        // on in settings.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // After RESULT_OK the camera moves only on the next fix, so feedFix comes after the
        // result, and the camera must end on 16.8111, 96.1222.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        feedFix(16.8111, 96.1222);
        assertCamera(main.getSupportFragmentManager().findFragmentById(R.id.map), 16.8111, 96.1222);
    }
}
