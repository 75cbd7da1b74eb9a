/*
 * Draws one Route on a Google map. onCreate reads the Route and the language setting and requests
 * the map; onMapReady then adds coloured stop markers and a geodesic polyline for each run of
 * consecutive stops sharing a lineNo, and fits the camera around all stops. The hosting activity
 * must implement MapListener, which is told when the map is ready and when the my-location button
 * is tapped. Tapping a marker's info window opens a StopBusLineDialog for the stop number stored
 * as the marker's tag.
 */
package com.cyrivio.ybsgo.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.cyrivio.ybsgo.BusGoGoAplication;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.adapter.InfoWindowAdapter;
import com.cyrivio.ybsgo.model.bean.Route;
import com.cyrivio.ybsgo.model.bean.RouteStop;
import com.cyrivio.ybsgo.utility.AppSettings;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;

public class RouteMapFragment2 extends SupportMapFragment implements GoogleMap.OnInfoWindowClickListener,OnMapReadyCallback{

    public static RouteMapFragment2 newInstance(Route route){
        RouteMapFragment2 mapFragment = new RouteMapFragment2();

        Bundle args = new Bundle();
        args.putParcelable("com.tushengwanwu.cyrivio.EXTRA_ROT",route);
        mapFragment.setArguments(args);

        return mapFragment;
    }

    private Tracker tracker;
    Route route;
    GoogleMap map;
    boolean myanmarLanguage = true;

    /**
     * Finds lineNo in route.lineNoList and returns the colour at the same index in colorList; when
     * the line is absent, indexOf gives -1, get throws, and the default black string is returned.
     * Example: lineNoList [12, 36] and lineNo 36 gives colorList.get(1).
     */
    String getLineColor(int lineNo){
        String lineColor = "#000000";

        try{
            int index = route.lineNoList.indexOf(lineNo);
            lineColor = route.colorList.get(index);
        }catch (Exception e){ }

        return lineColor;
    }

    /**
     * Does nothing before onMapReady has stored the map.
     */
    public void enableMyLocation(){
        if(map != null){
            try { map.setMyLocationEnabled(true);}catch (SecurityException e){ }
        }
    }

    /**
     * Taken from the host activity in onAttach; onMapReady and the location-button handler both
     * call it, so the host must implement MapListener.
     */
    MapListener listener;

    public interface MapListener{
        void onMapReady();
        void onMyLocationClick();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.map.getUiSettings().setMapToolbarEnabled(false);
        this.map.setInfoWindowAdapter(new InfoWindowAdapter(getContext()));
        this.map.setOnInfoWindowClickListener(this);
        this.map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                listener.onMyLocationClick();
                // Returning true consumes the click, so the map does not re-centre by itself and
                // the host handles the location instead.
                return true;
            }
        });

        listener.onMapReady();

        IconGenerator iconGenerator = new IconGenerator(getContext());
        iconGenerator.setStyle(IconGenerator.STYLE_BLUE);
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        RouteStop routeStop,lastStop = null;
        PolylineOptions line = null;
        // Colour used for polylines and markers of stops whose lineNo is 9693.
        int walkColor = Color.parseColor("#795548");
        // True while the latest stop has lineNo 9693; such stops get no marker or polyline point
        // of their own, so the last one of the run is added when the run ends.
        boolean walkLock = false;
        String busLine = "";
        String busLineNo = "";

        for(int i=0 ; i < route.stopList.size() ; i++){
            routeStop = route.stopList.get(i);
            LatLng latLng = new LatLng(routeStop.lat,routeStop.lng);

            // A change of lineNo closes the current polyline and starts a new one at the previous
            // stop, so consecutive segments join. Example: lineNo 0, 12, 12, 36 gives a line-12
            // polyline through the first three stops and a line-36 polyline from the third stop to
            // the fourth; before the first change no polyline exists.
            if(lastStop != null && lastStop.lineNo != routeStop.lineNo){

                if(line != null) {

                    if(walkLock){
                        line.add(new LatLng(lastStop.lat,lastStop.lng));
                        addStopMarker(iconGenerator,lastStop,busLine,busLineNo);
                    }

                    map.addPolyline(line);
                }
                line = new PolylineOptions().geodesic(true).width(10.0F);
                line.add(new LatLng(lastStop.lat,lastStop.lng));
                // A new line whose lineNo is 0 gets no color call.
                if(routeStop.lineNo == 9693){
                    line.color(walkColor);
                }else if (routeStop.lineNo != 0){
                    line.color(Color.parseColor(getLineColor(routeStop.lineNo)));
                }
            }

            if(routeStop.lineNo == 9693){
                walkLock = true;
                busLine = getString(R.string.title_walk_on_map);
                busLineNo = busLine;
                iconGenerator.setColor(walkColor);
            }else {
                walkLock = false;
                // When the first stop's lineNo is not 9693 it is labelled as the start point in
                // the primary colour, whatever its lineNo.
                if (lastStop == null) {
                    busLine = getString(R.string.title_start_point);
                    busLineNo = busLine;
                    iconGenerator.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                } else if (routeStop.lineNo != 0){
                    busLine = String.format(getString(R.string.title_bus_line_on_map), routeStop.lineNo);
                    busLineNo = String.valueOf(routeStop.lineNo);
                    iconGenerator.setColor(Color.parseColor(getLineColor(routeStop.lineNo)));
                }

                if(line != null){
                    line.add(latLng);
                }

                addStopMarker(iconGenerator,routeStop,busLine,busLineNo);
            }

            boundsBuilder.include(latLng);
            lastStop = routeStop;
        }

        // After the loop the open polyline is drawn, first adding the final stop and its marker if
        // the route ends in a 9693 run.
        if(line != null){
            if(walkLock){
                line.add(new LatLng(lastStop.lat,lastStop.lng));
                addStopMarker(iconGenerator,lastStop,busLine,busLineNo);
            }
            map.addPolyline(line);
        }

        // Fits every stop position with 100 px padding; with an empty stopList,
        // LatLngBounds.Builder.build() throws IllegalStateException.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),100));
    }

    public void moveCamera(LatLng position){
        // Keeps the current zoom level and animates only the position; map must already be set by
        // onMapReady.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(position,map.getCameraPosition().zoom));
    }

    /**
     * The stop name comes from stopMm or stopEn according to myanmarLanguage, and the Integer
     * stopNo is set on the returned marker. onInfoWindowClick casts marker.getTag() to Integer as a
     * stop id.
     */
    void addStopMarker(IconGenerator iconGenerator, RouteStop stop, String busLine, String busNo){
        map.addMarker(new MarkerOptions()
                .position(new LatLng(stop.lat,stop.lng))
                .alpha(0.8f)
                .title(busLine)
                .snippet(myanmarLanguage ? stop.stopMm : stop.stopEn)
                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(busNo)))
        ).setTag(Integer.valueOf(stop.stopNo));
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        StopBusLineDialog lineDialog = StopBusLineDialog.newInstance((Integer) marker.getTag());
        lineDialog.show(getFragmentManager(),"lineInfo");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement MapListener leaves listener null.
            listener = (MapListener) activity;
        }catch (ClassCastException e){ }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = BusGoGoAplication.getInstance().getTracker();
        // Read here because onMapReady needs route and myanmarLanguage as soon as the map arrives.
        route = getArguments().getParcelable("com.tushengwanwu.cyrivio.EXTRA_ROT");
        myanmarLanguage = AppSettings.getInstance(getContext()).isMmLanguage();

        getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.setScreenName(getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
