/*
 * Shows every bus stop as a clustered marker on a map, inside a pager page that also handles
 * location. createView inflates the map layout, hides its title bar and requests the map from the
 * map fragment found in the activity's fragment manager. onMapReady centres the camera, routes map
 * events to a ClusterManager, starts loader 2 for all stops and checks location permission. Loaded
 * rows become MapStop items, and tapping an item's info window either returns the stop to
 * SearchStopActivity or opens StopBusLineDialog, depending on selectMode.
 */
package com.cyrivio.ybsgo.fragment;

import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.activity.SearchStopActivity;
import com.cyrivio.ybsgo.adapter.InfoWindowAdapter;
import com.cyrivio.ybsgo.model.bean.BusStop;
import com.cyrivio.ybsgo.model.bean.MapStop;
import com.cyrivio.ybsgo.utility.AppSettings;
import com.cyrivio.ybsgo.utility.DBProvider;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

public class StopMapFragment  extends BaseLocationFragment implements LoaderManager.LoaderCallbacks<Cursor>, GoogleMap.OnMyLocationButtonClickListener,
        OnMapReadyCallback, ClusterManager.OnClusterItemInfoWindowClickListener, ClusterManager.OnClusterClickListener {
    public StopMapFragment(){

    }
    private GoogleMap googleMap;
    private ClusterManager<MapStop> clusterManager;
    /**
     * When true, a tapped stop is returned to SearchStopActivity instead of opening the line
     * dialog.
     */
    private boolean selectMode = false;
    private boolean useBurmeseNames = true;
    private View mapView;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getContext(), Uri.withAppendedPath(DBProvider.CONTENT_URI, "stops"),null, null, null, null);
    }
    @Override
    void handleLocation(Location location) {
        // Keeps the current zoom and moves only the centre. Stopping updates right afterwards
        // makes this a one-time recentre.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),location.getLongitude()),
                googleMap.getCameraPosition().zoom));
        stopLocationUpdates();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if(cursor != null && !cursor.isClosed()){
            cursor.close();
        }
        cursor = null;
    }

    private Cursor cursor;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Items are appended to the cluster manager, and cluster() then recomputes the markers
        // shown.
        cursor = data;
        // An empty cursor skips the loop but still calls cluster().
        if(cursor.moveToFirst()){
            do{
                String name;
                String road;
                String township;
                if(useBurmeseNames){
                    name = cursor.getString(cursor.getColumnIndex("name_mm"));
                    road = cursor.getString(cursor.getColumnIndex("road_mm"));
                    township = cursor.getString(cursor.getColumnIndex("township_mm"));
                }
                else{
                    name = cursor.getString(cursor.getColumnIndex("name_en"));
                    road = cursor.getString(cursor.getColumnIndex("road_en"));
                    township = cursor.getString(cursor.getColumnIndex("township_en"));
                }

                double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                int _id = cursor.getInt(cursor.getColumnIndex("_id"));

                clusterManager.addItem(new MapStop(lat, lng, _id, name, road, township));
            }
            while (cursor.moveToNext());
        }
        clusterManager.cluster();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.setInfoWindowAdapter(new InfoWindowAdapter(getContext()));

        // Fixed starting centre at zoom 11, used until a location fix moves the camera.
        LatLng latLng = new LatLng(16.869607, 96.195590);

        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11f));

        // Created here because it needs the map. Loader 2 is started after it, so onLoadFinished
        // finds a non-null clusterManager.
        clusterManager = new ClusterManager<MapStop>(getContext(), this.googleMap);

        // The cluster manager receives camera-idle, marker-click and info-window-click events, so
        // it can recluster and pass item events to the listeners set below.
        this.googleMap.setOnCameraIdleListener(clusterManager);
        this.googleMap.setOnMarkerClickListener(clusterManager);
        this.googleMap.setOnInfoWindowClickListener(clusterManager);

        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterItemInfoWindowClickListener(this);

        this.googleMap.setOnMyLocationButtonClickListener(this);
        getActivity().getSupportLoaderManager().initLoader(2, null, this);

        checkLocationPermission();
    }

    @Override
    public void onClusterItemInfoWindowClick(ClusterItem item) {
        // The cast holds because the manager is typed to MapStop and is filled only in
        // onLoadFinished.
        MapStop mapStop = (MapStop)item;
        if(selectMode){
            // Title and snippet hold the name and road in the language chosen at load time, and
            // useBurmeseNames is passed along with them.
            SearchStopActivity.returnStop((AppCompatActivity) getActivity(),
                    new BusStop(mapStop.getStopId(), mapStop.getTitle(), mapStop.getSnippet(), mapStop.getTownship(), useBurmeseNames));
        }
        else{
            StopBusLineDialog.newInstance(mapStop.getStopId()).show(getActivity().getSupportFragmentManager(), "lineInfo");
        }
    }

    @Override
    public boolean onClusterClick(Cluster cluster) {

        // Returning true marks the tap as handled, so nothing else happens when a cluster is
        // tapped.
        return true;
    }

    @Override
    public View createView() {
        mapView = View.inflate(getContext(), R.layout.activity_maps, null);
        mapView.findViewById(R.id.rl_title).setVisibility(View.GONE);
        // Read before the map is requested, so onLoadFinished uses the current language.
        useBurmeseNames = AppSettings.getInstance(getContext()).isMmLanguage();
        // Looks up the map fragment through the activity's fragment manager, not this fragment's
        // child manager.
        SupportMapFragment mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager()
        .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        return mapView;
    }

    @Override
    public void initData() {

    }

    @Override
    void onPermissionGranted() {
        // Permission can arrive before the map is ready; in that case nothing is enabled here.
        if(googleMap != null){
            try{
                // setMyLocationEnabled throws SecurityException without location permission, and
                // that exception is ignored here.
                googleMap.setMyLocationEnabled(true);
            }
            catch (SecurityException ignored){

            }
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning true stops the map from recentring by itself; the inherited connectApiClient
        // is called instead.
        connectApiClient();
        return true;
    }
}
