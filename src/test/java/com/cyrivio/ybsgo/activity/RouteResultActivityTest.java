/*
 * Opens the route result screen for stop 1 to stop 12 and reads its first row as one string
 * through row. It covers swapping the stops with no network, where a snackbar's retry performs the
 * swap once online. It also checks that a row click passes the reversed route to the detail
 * screen. Last, a second screen whose route server URL points at the app server must show the
 * error message in an empty list and allow pulling to refresh.
 */
package com.cyrivio.ybsgo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.model.bean.BusStop;
import com.cyrivio.ybsgo.model.bean.Route;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RouteResultActivityTest extends AppHost {

    /** The texts of a route row: time, stop count, then each ride or walk. */
    static String row(RouteResultActivity activity) {
        // Only the first row is read; each step's text is taken as the last child of its step
        // view.
        View item = activity.routeList.getChildAt(0);
        StringBuilder text = new StringBuilder(((TextView) item.findViewById(R.id.tvTime)).getText()
                + " | " + ((TextView) item.findViewById(R.id.tvStopCount)).getText());
        ViewGroup details = (ViewGroup) item.findViewById(R.id.llRouteDetail);
        for (int i = 0; i < details.getChildCount(); i++) {
            ViewGroup step = (ViewGroup) details.getChildAt(i);
            text.append(" | ").append(((TextView) step.getChildAt(step.getChildCount() - 1)).getText());
        }
        return text.toString();
    }

    @Test
    public void showsRoutesRetriesSwapOfflineShowsServerErrorAndOpensDetails() throws Exception {
        // Stored before the activity is built, as it reads the preference when it loads.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_language", false).commit();
        Intent intent = new Intent(app, RouteResultActivity.class)
                .putExtra("com.tushengwanwu.cyrivio.EXTRA_SPOT", new BusStop(1, "Botahtaung Pagoda", "Strand Road", "Botahtaung", false))
                .putExtra("com.tushengwanwu.cyrivio.EXTRA_EPOT", new BusStop(12, "Shwedagon Pagoda", "U Htaung Bo Road", "Dagon", false));
        final RouteResultActivity activity = Robolectric.buildActivity(RouteResultActivity.class, intent).setup().get();
        waitUntil(() -> activity.routeList.getChildCount() == 1);
        assertEquals("26 minutes | 2 stops / 4.74 km | Take bus 21 from Botahtaung Pagoda to Sule Pagoda"
                + " | Walk to Maha Bandoola Park | Take bus 43 from Maha Bandoola Park to Shwedagon Pagoda", row(activity));

        // Offline, swap gives a snackbar and keeps the stops; its retry swaps once back online.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network info can be restored after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.llSwapStop).performClick();
        assertTrue(activity.snackbar.isShownOrQueued());
        View bar = activity.snackbar.getView();
        assertEquals(activity.getString(R.string.msg_no_internet_access),
                ((TextView) bar.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // The start stop is unchanged, so the swap was not applied while offline.
        assertEquals("Botahtaung Pagoda", activity.startPointView.getText().toString());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The snackbar's action retries the swap, now online, which reloads the routes for the
        // reversed trip.
        bar.findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitUntil(() -> row(activity).contains("Take bus 43 from Shwedagon Pagoda to Maha Bandoola Park"));
        assertEquals("Shwedagon Pagoda", activity.startPointView.getText().toString());
        assertEquals("Botahtaung Pagoda", activity.endPointView.getText().toString());

        activity.routeList.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteDetailActivity.class.getName(), details.getComponent().getClassName());
        Route route = details.getParcelableExtra("com.tushengwanwu.cyrivio.EXTRA_ROT");
        // The passed route runs from stop 12 to stop 1, as the swap reversed it.
        assertEquals(12, route.stopList.get(0).stopNo);
        assertEquals(1, route.stopList.get(3).stopNo);

        // A route server that answers with an error: its message shows in place of the list.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("route_server_url", appServer.url()).commit();
        final RouteResultActivity failed = Robolectric.buildActivity(RouteResultActivity.class, intent).setup().get();
        waitUntil(() -> "Unable to search routes".equals(failed.emptyText.getText().toString()));
        assertEquals(0, failed.routeAdapter.getItemCount());
        assertTrue(failed.findViewById(R.id.emptyView).isShown());
        // Pull to refresh is enabled on the failed screen but disabled on the one that loaded
        // routes.
        assertTrue(failed.refreshLayout.isEnabled());
        assertFalse(activity.refreshLayout.isEnabled());
    }
}
