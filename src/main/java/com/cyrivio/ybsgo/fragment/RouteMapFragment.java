/*
 * Draws one route on a map: its path as a polyline and its stops as markers, then fits the camera
 * to the path. onCreate reads the route id and the language setting and requests the map.
 * onMapReady configures the map and only then starts the loader keyed by route id, so
 * onLoadFinished normally finds a non-null googleMap. Each cursor row is one stop, and the first
 * row also supplies the route colour and coordinate list. Tapping a marker's info window opens
 * StopBusLineDialog for the stop id stored as the marker's tag.
 */
package com.cyrivio.ybsgo.fragment;

import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.cyrivio.ybsgo.BusGoGoAplication;
import com.cyrivio.ybsgo.adapter.InfoWindowAdapter;
import com.cyrivio.ybsgo.utility.AppSettings;
import com.cyrivio.ybsgo.utility.DBProvider;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

public class RouteMapFragment extends SupportMapFragment implements LoaderManager.LoaderCallbacks<Cursor>, GoogleMap.OnInfoWindowClickListener,
        OnMapReadyCallback{
    private Tracker analytics;

    public RouteMapFragment(){

    }


    public static RouteMapFragment newInstance(int routeId){
        RouteMapFragment fragment = new RouteMapFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("com.example.yangonbus.EXTRA_BN", routeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    int routeId;
    GoogleMap googleMap;
    /**
     * Chooses the name_mm and road_mm columns over name_en and road_en; onCreate overwrites it
     * from AppSettings.
     */
    boolean useBurmeseNames = true;


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loader id equals the route id, as in BusLineDetailFragment, so both query the same
        // "route/<id>" path.
        return new CursorLoader(getContext(), Uri.withAppendedPath(DBProvider.CONTENT_URI, "route/"+id),null, null, null, null);
    }

    /**
     * The cursor last delivered to onLoadFinished, held so onLoaderReset can close it.
     */
    Cursor cursor;

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        cursor = null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Data that arrives while there is no map is dropped, and the cursor is not stored.
        if(googleMap != null){
            cursor = data;
            // An empty result draws nothing and leaves the camera where it was.
            if(cursor.moveToFirst()){
                // Colour and coordinates are read from the first row only. Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse.
                String color = cursor.getString(cursor.getColumnIndex("color"));
                String coordinates = cursor.getString(cursor.getColumnIndex("coordinates"));

                PolylineOptions options = new PolylineOptions()
                        .color(Color.parseColor(color))
                        .geodesic(true)
                        .width(10.0F);

                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

                // A malformed array ends parsing at the bad entry; points added before it stay in
                // both the polyline and the bounds, and the stop markers are still drawn.
                try {
                    // coordinates are stored as [lng, lat] pairs
                    JSONArray array = new JSONArray(coordinates);
                    for (int j = 0; j < array.length(); j++) {
                        JSONArray point = array.getJSONArray(j);
                        // Index 1 is latitude and index 0 is longitude, so the pair [x, y] becomes
                        // LatLng(y, x).
                        LatLng latLng = new LatLng(point.getDouble(1), point.getDouble(0));
                        options.add(latLng);
                        boundsBuilder.include(latLng);
                    }
                } catch (JSONException ignored) {
                }

                // do-while because moveToFirst has already positioned the cursor on row 0, so the
                // first stop is included.
                do{
                    int stopId = cursor.getInt(cursor.getColumnIndex("_id"));
                    double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                    double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                    String name;
                    String road;

                    if(useBurmeseNames){
                        name = cursor.getString(cursor.getColumnIndex("name_mm"));
                        road = cursor.getString(cursor.getColumnIndex("road_mm"));
                    }
                    else{
                        name = cursor.getString(cursor.getColumnIndex("name_en"));
                        road = cursor.getString(cursor.getColumnIndex("road_en"));
                    }

                    Marker marker = googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(lat, lng))
                            .title(name)
                            .snippet(road)
                            .alpha(.9f)
                            .visible(true));
                    // The tag carries the stop id, which onInfoWindowClick casts back to Integer.
                    marker.setTag(Integer.valueOf(stopId));
                }
                while (cursor.moveToNext());

                googleMap.addPolyline(options);
                // 100 is the pixel padding around the bounds. build() throws IllegalStateException
                // if no point was included, for example when the coordinate array is empty.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100));
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.setInfoWindowAdapter(new InfoWindowAdapter(getContext()));
        this.googleMap.setOnInfoWindowClickListener(this);
        // Uses this fragment's own loader manager and starts only once the map exists.
        getLoaderManager().initLoader(routeId, null, this);


    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        StopBusLineDialog.newInstance((Integer) marker.getTag()).show(getFragmentManager(), "lineInfo");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = BusGoGoAplication.getInstance().getTracker();
        routeId = getArguments().getInt("com.example.yangonbus.EXTRA_BN");

        useBurmeseNames = AppSettings.getInstance(getContext()).isMmLanguage();

        // The map arrives asynchronously, and setup continues in onMapReady.
        getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.setScreenName(getClass().getSimpleName());
        analytics.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

    }
}
