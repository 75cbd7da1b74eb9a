/*
 * Asks a route server over HTTP for trips between two stops and turns the JSON reply into Route
 * objects. fetchRoutes builds the URL, sends it asynchronously with OkHttp and hands either the
 * parsed list or an error message to a RouteCallback, while the parse helpers map JSON arrays into
 * lists. Callbacks arrive on an OkHttp background thread, not the caller's. isNetworkAvailable
 * offers a connectivity check before calling.
 */
package com.cyrivio.ybsgo.utility;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.cyrivio.ybsgo.BusGoGoAplication;
import com.cyrivio.ybsgo.model.bean.BusStop;
import com.cyrivio.ybsgo.model.bean.Route;
import com.cyrivio.ybsgo.model.bean.RouteStop;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteService {
    static String BASE_URL = "http://203.0.113.10:3000/";

    /**
     * Returns true only when an active network exists and reports itself connected. No active
     * network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public static void fetchRoutes(BusStop start, BusStop end, final RouteCallback callback) {
        // With no callback the request is never sent, since nothing could receive the result.
        if (callback != null) {
            // A new client is built for each request, with a two-minute connect timeout.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(2, TimeUnit.MINUTES).build();
            // The server base comes from the route_server_url preference, falling back to
            // BASE_URL, and must end in a slash because the ids are appended directly. For
            // example, stops 12 and 40 with isMmLng true give base +
            // "12/40?name_mm=<name>&road_mm=<road>&l=1".
            String url = PreferenceManager.getDefaultSharedPreferences(BusGoGoAplication.getInstance()).getString("route_server_url", BASE_URL) + start.stopId + "/" + end.stopId + "?" + "name_mm" + "=" + start.name + "&" + "road_mm" + "=" + start.road + "&l=" + (start.isMmLng ? 1 : 0);
            Request request = new Request.Builder().url(url).build();

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures and timeouts all report this same message.
                    callback.onError("Unable to search routes");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        try {
                            ArrayList<Route> routes = new ArrayList<Route>();
                            // The body must be a JSON array with one object per route, and reading
                            // it as a string consumes the body.
                            JSONArray jsonArray = new JSONArray(response.body().string());
                            for (int x = 0; x < jsonArray.length(); x++) {
                                JSONObject objRoute = jsonArray.getJSONObject(x);
                                // Maps server keys to fields: stops to stopCount, lines to
                                // lineNoList, colors to colorList and stop_list to stopList. A
                                // missing or unconvertible key throws, and the whole list is
                                // dropped in favour of one error.
                                Route route = new Route()
                                        .setChanges(objRoute.getInt("changes"))
                                        .setTime(objRoute.getDouble("time"))
                                        .setDistance(objRoute.getDouble("distance"))
                                        .setStopCount(objRoute.getInt("stops"))
                                        .setColorList(parseStringArray(objRoute.getJSONArray("colors")))
                                        .setLineNoList(parseIntArray(objRoute.getJSONArray("lines")))
                                        .setStopList(parseRouteStops(objRoute.getJSONArray("stop_list")));
                                routes.add(route);
                            }

                            // Called once with every parsed route. An empty array yields an empty
                            // list, not an error.
                            callback.onRoutesLoaded(routes);
                        } catch (JSONException e) {
                            callback.onError("Unable to search routes");
                        }
                    } else {
                        // For a non-2xx status, the response is closed unread and an error is
                        // reported.
                        response.close();
                        callback.onError("Unable to search routes");
                    }
                }
            });
        }
    }

    /**
     * Each helper keeps the JSON order and throws JSONException on an element it cannot convert,
     * which lets fetchRoutes report an error.
     */
    public static ArrayList<String> parseStringArray(JSONArray jsonArray) throws JSONException {
        ArrayList<String> strings = new ArrayList<>();
        for (int x = 0; x < jsonArray.length(); x++) {
            strings.add(jsonArray.getString(x));
        }
        return strings;
    }

    public static ArrayList<Integer> parseIntArray(JSONArray jsonArray) throws JSONException {
        ArrayList<Integer> ints = new ArrayList<>();
        for (int x = 0; x < jsonArray.length(); x++) {
            ints.add(jsonArray.getInt(x));
        }
        return ints;
    }

    /**
     * Every stop object must carry all eight keys from line_no through lng, and the first missing
     * one aborts the whole parse.
     */
    public static ArrayList<RouteStop> parseRouteStops(JSONArray jsonArray) throws JSONException {
        ArrayList<RouteStop> stops = new ArrayList<>();
        for (int x = 0; x < jsonArray.length(); x++) {
            JSONObject objStop = jsonArray.getJSONObject(x);
            RouteStop stop = new RouteStop()
                    .setLineNo(objStop.getInt("line_no"))
                    .setStopNo(objStop.getInt("stop_no"))
                    .setStopEn(objStop.getString("stop_en"))
                    .setStopMm(objStop.getString("stop_mm"))
                    .setRoadEn(objStop.getString("road_en"))
                    .setRoadMm(objStop.getString("road_mm"))
                    .setLat(objStop.getDouble("lat"))
                    .setLng(objStop.getDouble("lng"));
            stops.add(stop);
        }
        return stops;
    }

    /**
     * Receives either the loaded routes or a short error message.
     */
    public interface RouteCallback {
        void onRoutesLoaded(ArrayList<Route> routes);

        void onError(String message);
    }
}
