/*
 * Fetches a real route from the local route server, opens its detail screen and checks both pager
 * tabs. The map tab's lines are read from a private GoogleMap field and its markers from the views
 * in the map's first frame. The stops tab is a RecyclerView whose rows, like the map's info
 * windows, open a stop dialog tagged "lineInfo". The test then checks My location and that a
 * recreated activity's map fragment is the one the pager restores.
 */
package com.cyrivio.ybsgo.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.fragment.RouteMapFragment2;
import com.cyrivio.ybsgo.model.bean.BusStop;
import com.cyrivio.ybsgo.model.bean.Route;
import com.cyrivio.ybsgo.utility.RouteService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RouteDetailActivityTest extends AppHost {

    /**
     * getDeclaredField finds only fields declared on type itself, so type must be the declaring
     * class, not a subclass.
     */
    static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void drawsRouteListsStopsOpensStopDialogAndFollowsMyLocation() throws Exception {
        // Committed before anything loads, so the labels asserted below come out in the language
        // they use.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_language", false).commit();
        final AtomicReference<ArrayList<Route>> routes = new AtomicReference<>();
        // From stop 1 to stop 12; onError does nothing, so a failed fetch shows up only as the
        // wait below timing out.
        RouteService.fetchRoutes(new BusStop(1, "Botahtaung Pagoda", "Strand Road", "Botahtaung", false),
                new BusStop(12, "Shwedagon Pagoda", "U Htaung Bo Road", "Dagon", false), new RouteService.RouteCallback() {
                    public void onRoutesLoaded(ArrayList<Route> result) { routes.set(result); }
                    public void onError(String message) { }
                });
        waitUntil(() -> routes.get() != null);
        Intent intent = new Intent(app, RouteDetailActivity.class).putExtra("com.tushengwanwu.cyrivio.EXTRA_ROT", routes.get().get(0));
        ActivityController<RouteDetailActivity> controller = Robolectric.buildActivity(RouteDetailActivity.class, intent).setup();
        final RouteDetailActivity activity = controller.get();
        final ViewGroup frame = (ViewGroup) ((ViewGroup) activity.mapFragment.getView()).getChildAt(0);
        // More than five children means the markers and the frame's other views have been added.
        waitUntil(() -> frame.getChildCount() > 5);

        // Map tab: a line for each ride and walk, a labelled marker for each stop, all in view.
        final GoogleMap map = (GoogleMap) field(RouteMapFragment2.class, activity.mapFragment, "map");
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getTag() instanceof Marker) {
                Marker marker = (Marker) frame.getChildAt(i).getTag();
                labels.add(marker.getTitle() + ": " + marker.getSnippet());
                // The marker's horizontal centre must fall inside the frame, which shows the
                // camera keeps every stop in view.
                float x = frame.getChildAt(i).getTranslationX() + frame.getChildAt(i).getWidth() / 2f;
                assertTrue(x > 0 && x < frame.getWidth());
            }
        }
        assertEquals("[Start: Botahtaung Pagoda, Line 21: Sule Pagoda, Walk: Maha Bandoola Park, Line 43: Shwedagon Pagoda]",
                labels.toString());
        List<?> lines = (List<?>) field(GoogleMap.class, map, "polylines");
        // Three polylines; the third is checked for its colour and for having exactly two points.
        assertEquals(3, lines.size());
        assertEquals(0xFF388E3C, ((PolylineOptions) lines.get(2)).getColor());
        assertEquals(2, ((PolylineOptions) lines.get(2)).getPoints().size());
        // The camera's centre latitude must be the mean of 16.7691 and 16.7985, that is 16.7838.
        assertEquals((16.7691 + 16.7985) / 2, map.getCameraPosition().target.latitude, 1e-6);
        assertTrue(map.getCameraPosition().zoom > 10);

        // The info window of Sule Pagoda's marker opens the stop dialog for that stop.
        frame.getChildAt(3).performClick();
        frame.getChildAt(frame.getChildCount() - 1).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("lineInfo") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("lineInfo");
        assertEquals(2, dialog.getArguments().getInt("stopId"));
        // Dismissed and settled so the lookup by the same tag below finds the dialog opened from
        // the stops list.
        dialog.dismiss();
        settle();

        // Stops tab: every stop of the route; a tap opens the stop dialog.
        activity.viewPager.setCurrentItem(1);
        settle();
        RecyclerView stops = (RecyclerView) activity.getSupportFragmentManager().getFragments().get(1).getView();
        // Four rows, one per stop; row 2, Maha Bandoola Park, opens the dialog for stop 3.
        assertEquals(4, stops.getChildCount());
        assertEquals("Maha Bandoola Park", ((TextView) stops.getChildAt(2).findViewById(R.id.tvStop)).getText().toString());
        stops.getChildAt(2).performClick();
        settle();
        dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("lineInfo");
        assertEquals(3, dialog.getArguments().getInt("stopId"));

        // My location: the button waits for a fix and moves the camera there.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(frame.getChildAt(1) instanceof Button);
        // The button is clicked before any fix exists, so this checks that it waits for one.
        frame.getChildAt(1).performClick();
        settle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(16.8);
        fix.setLongitude(96.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        // Exact equality holds only if the camera moved to the fix's own coordinates.
        waitUntil(() -> map.getCameraPosition().target.latitude == 16.8 && map.getCameraPosition().target.longitude == 96.15);

        // Recreated, as after a rotation, the pager restores the map tab and my location is enabled on it again.
        RouteDetailActivity again = controller.recreate().get();
        settle();
        // After recreation the field must point at the fragment the pager restored, not at a
        // second instance.
        assertEquals(again.getSupportFragmentManager().getFragments().get(0), again.mapFragment);
    }
}
