/*
 * Calls RouteService.fetchRoutes between two stops and checks both what it parses from the route
 * server and how it reports failure. fetch blocks on an AtomicReference that either callback
 * fills: a route list on success, a message string on failure. isNetworkAvailable is tested
 * against the shadow ConnectivityManager. A local HttpServer, named through the "route_server_url"
 * preference, serves a body that is not a route array.
 */
package com.cyrivio.ybsgo.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.model.bean.BusStop;
import com.cyrivio.ybsgo.model.bean.Route;
import com.cyrivio.ybsgo.model.bean.RouteStop;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RouteServiceTest extends AppHost {

    /** The routes from start to end, or the error message. */
    static Object fetch(int start, int end) throws Exception {
        // The reference carries the first answer out of the anonymous callback, and null means no
        // answer has come yet.
        final AtomicReference<Object> answer = new AtomicReference<>();
        // Only the ids differ between calls. The names, roads and townships passed are the same
        // every time.
        RouteService.fetchRoutes(new BusStop(start, "Botahtaung Pagoda", "Strand Road", "Botahtaung", false),
                new BusStop(end, "Karaweik Palace", "Kan Yeik Tha Road", "Mingalar Taung Nyunt", false),
                new RouteService.RouteCallback() {
                    public void onRoutesLoaded(ArrayList<Route> routes) { answer.set(routes); }
                    public void onError(String message) { answer.set(message); }
                });
        waitUntil(() -> answer.get() != null);
        // The answer is an ArrayList<Route> or a String, so callers cast it to whichever they
        // expect.
        return answer.get();
    }

    @Test
    public void parsesTheRouteArray() throws Exception {
        @SuppressWarnings("unchecked")
        ArrayList<Route> routes = (ArrayList<Route>) fetch(1, 9);
        assertEquals(1, routes.size());
        Route route = routes.get(0);
        assertEquals(1, route.changes);
        assertEquals(18.4, route.time, 0);
        assertEquals(3.35, route.distance, 0);
        assertEquals(3, route.stopCount);
        assertEquals(Arrays.asList("#D32F2F", "#1976D2"), route.colorList);
        assertEquals(Arrays.asList(21, 36), route.lineNoList);
        StringBuilder stops = new StringBuilder();
        for (RouteStop stop : route.stopList) {
            stops.append(stop.lineNo).append(':').append(stop.stopNo).append(' ');
        }
        assertEquals("0:1 21:2 36:8 36:9 ", stops.toString());
        // Index 2 is the stop 36:8 in the string above.
        RouteStop station = route.stopList.get(2);
        assertEquals(Arrays.asList("Yangon Central Railway Station", "ရန်ကုန်ဘူတာကြီး", "Pansodan Street", "ပန်းဆိုးတန်းလမ်း", 16.7818, 96.1612),
                Arrays.asList(station.stopEn, station.stopMm, station.roadEn, station.roadMm, station.lat, station.lng));
    }

    @Test
    public void reportsNoNetworkUnknownStopAndServerError() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(RouteService.isNetworkAvailable(app));
        // This network is available but not connected, and that is reported as no network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        assertFalse(RouteService.isNetworkAvailable(app));
        // No active network at all also gives false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(RouteService.isNetworkAvailable(app));

        // The route server answers 404 for a stop it does not know.
        assertEquals("Unable to search routes", fetch(1, 99));

        // A server whose answer is not the route array.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets status 200 with a JSON object, so only the shape of the body can make
        // the fetch fail.
        server.createContext("/", exchange -> {
            byte[] body = "{\"error\":\"busy\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // commit writes the preference before fetch runs, so the service goes to this server.
            // The message matches the 404 case above.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("route_server_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
            assertEquals("Unable to search routes", fetch(1, 9));
        } finally {
            // stop runs in finally, so the server's port is released even when the assertion
            // fails.
            server.stop(0);
        }
    }
}
