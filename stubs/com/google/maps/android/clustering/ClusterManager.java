/*
 * Stand-in for android-maps-utils' ClusterManager. Like the library, it shows the items added
 * since the last cluster() call, which the map's camera becoming idle also makes: a marker for
 * each item (its position, title and snippet). Given the map's marker-click and info-window-click
 * events, it calls its own listeners with the item behind the marker. Items are not grouped, so
 * no cluster is ever shown or tapped.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    private final GoogleMap map;
    private final List<T> added = new ArrayList<>();
    private final Map<Marker, T> items = new HashMap<>();
    private OnClusterItemInfoWindowClickListener<T> itemInfoWindowClickListener;

    /**
     * The context is ignored; the library's default renderer uses it to draw markers.
     */
    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
    }

    /** The item shows at the next cluster(). */
    public void addItem(T item) {
        added.add(item);
    }

    /** Shows the items added since the last call. */
    public void cluster() {
        // Adds the markers at once, on the calling thread; the library's cluster() computes
        // clusters on a background task and renders them later.
        for (T item : added) {
            Marker marker = map.addMarker(new MarkerOptions().position(item.getPosition())
                    .title(item.getTitle()).snippet(item.getSnippet()));
            items.put(marker, item);
        }
        added.clear();
    }

    /** No cluster is ever made, so this listener is never called. */
    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        itemInfoWindowClickListener = listener;
    }

    @Override
    public void onCameraIdle() {
        cluster();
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
