/*
 * Shows all bus stops as clustered markers on a map and reacts to taps on their info windows.
 * onMapReady wires the cluster manager into the map's camera, marker and info-window events, and
 * only then starts the loader, because onLoadFinished adds every row to that manager. The language
 * setting read in onCreate decides which name, road and township columns are used. With a "t"
 * extra the activity works as a picker and hands the tapped stop back through SearchStopActivity;
 * otherwise a dialog lists the lines for that stop.
 */
package com.cyrivio.ybsgo.activity;

import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrivio.base.font.ShowUnicodeAndZawzyiTextView;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.adapter.InfoWindowAdapter;
import com.cyrivio.ybsgo.fragment.StopBusLineDialog;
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

public class BusStopActivity extends MapBaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor>, OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener,
        ClusterManager.OnClusterItemInfoWindowClickListener, ClusterManager.OnClusterClickListener {

    private GoogleMap map;
    private boolean searchMode = false;
    private boolean burmeseMode = true;
    private Cursor cursor;

    private ClusterManager<MapStop> clusterManager;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries the "stops" path of the provider with no projection, filter or sort order, so
        // every column of every stop is returned.
        Uri uri = Uri.withAppendedPath(DBProvider.CONTENT_URI, "stops");
        return new CursorLoader(this, uri, null, null, null, null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the reference to the old cursor, closing it first if it is still open.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        cursor = data;
        if (cursor.moveToFirst()) {
            do {
                String name;
                String road;
                String township;
                // burmeseMode is set in onCreate, before the map and loader start, so every row
                // uses the same language. For example, when it is true a stop gets name_mm,
                // road_mm and township_mm.
                if (burmeseMode) {
                    name = cursor.getString(cursor.getColumnIndex("name_mm"));
                    road = cursor.getString(cursor.getColumnIndex("road_mm"));
                    township = cursor.getString(cursor.getColumnIndex("township_mm"));
                } else {
                    name = cursor.getString(cursor.getColumnIndex("name_en"));
                    road = cursor.getString(cursor.getColumnIndex("road_en"));
                    township = cursor.getString(cursor.getColumnIndex("township_en"));
                }
                double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
                // The _id column becomes the stop id used later for the line dialog or for the
                // returned BusStop.
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                clusterManager.addItem(new MapStop(lat, lng, id, name, road, township));
            } while (cursor.moveToNext());
        }
        clusterManager.cluster();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.map.getUiSettings().setMapToolbarEnabled(false);
        this.map.setInfoWindowAdapter(new InfoWindowAdapter(this));
        // Fixed starting view at zoom 11, kept until the user asks for their own location.
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(16.869607, 96.19559), 11));
        clusterManager = new ClusterManager<>(this, map);
        // Camera idle re-clusters the markers after each pan or zoom. Marker and info-window
        // events are routed through the manager so it can call the item and cluster listeners set
        // below.
        map.setOnCameraIdleListener(clusterManager);
        map.setOnMarkerClickListener(clusterManager);
        map.setOnInfoWindowClickListener(clusterManager);
        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterItemInfoWindowClickListener(this);
        map.setOnMyLocationButtonClickListener(this);
        // Loader id 1 is started only here, after clusterManager exists.
        getSupportLoaderManager().initLoader(1, null, this);
        checkLocationPermission();
    }

    @Override
    public void onClusterItemInfoWindowClick(ClusterItem item) {
        MapStop stop = (MapStop)item;
        // In picker mode the chosen stop goes back to the searching screen; otherwise a dialog
        // tagged "lineInfo" lists its lines.
        if (searchMode) {
            SearchStopActivity.returnStop(this,
                    new BusStop(stop.getStopId(), stop.getTitle(), stop.getSnippet(), stop.getTownship(), burmeseMode));
        } else {
            StopBusLineDialog lineDialog = StopBusLineDialog.newInstance(stop.getStopId());
            lineDialog.show(getSupportFragmentManager(), "lineInfo");
        }
    }

    @Override
    public boolean onClusterClick(Cluster cluster) {
        // Returning true consumes the cluster tap, so the map does nothing further with it.
        return true;//We handle this
    }

    @Override
    void handleLocation(Location location) {
        // Centres on the received fix at the current zoom, then stops updates so there is one move
        // per request.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()),
                map.getCameraPosition().zoom));
        stopLocationUpdates();
    }

    @Override
    void onLocationReady() {
        // map is null if this arrives before onMapReady. setMyLocationEnabled throws
        // SecurityException without location permission; the exception is swallowed and the layer
        // stays off.
        if (map != null) {
            try {
                map.setMyLocationEnabled(true);
            } catch (SecurityException ignored) {

            }
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        connectApiClient();
        // Returning true marks the click as handled, so the map skips its own move to the user's
        // location.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        FrameLayout backButton = (FrameLayout) findViewById(R.id.fl_back);
        ShowUnicodeAndZawzyiTextView titleText = (ShowUnicodeAndZawzyiTextView) findViewById(R.id.tv_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The "t" extra both switches on picker mode and supplies the title text.
        if (getIntent().hasExtra("t")) {
            searchMode = true;
            titleText.setText(getIntent().getStringExtra("t"));
        }
        burmeseMode = AppSettings.getInstance(this).isMmLanguage();

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }
}
