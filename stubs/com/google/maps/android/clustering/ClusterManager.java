/*
 * Stand-in for android-maps-utils' ClusterManager. It adds a marker for each item (its position,
 * title and snippet) and, given the map's camera, marker-click and info-window-click events, calls
 * its own listeners with the item behind the marker. Items are not grouped, so no cluster is ever
 * shown or tapped.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.b_2, GoogleMap.d,
        GoogleMap.OnInfoWindowClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    private final GoogleMap map;
    private final Map<Marker, T> items = new HashMap<>();
    private OnClusterItemInfoWindowClickListener<T> itemInfoWindowClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
    }

    /** addItem. */
    public void a(T item) {
        Marker marker = map.addMarker(new MarkerOptions().position(item.getPosition())
                .a(item.getTitle()).b(item.getSnippet()));
        items.put(marker, item);
    }

    /** No cluster is ever made, so this listener is never called. */
    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        itemInfoWindowClickListener = listener;
    }

    /** The markers stay as they are whatever the camera does. */
    @Override
    public void onCameraIdle() {
    }

    /** Returns false, so the map shows the item's info window. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        T item = items.get(marker);
        if (item != null && itemInfoWindowClickListener != null) {
            itemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
        }
    }
}
