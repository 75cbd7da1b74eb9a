/*
 * Wraps a fixed map position with an optional stop id, title, snippet and township so the Maps
 * clustering library can group stops as ClusterItems. The position is final, while title and
 * snippet can be replaced later through the setters.
 */
package com.cyrivio.ybsgo.model.bean;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MapStop implements ClusterItem {
    private final LatLng mPosition;
    /**
     * Stays 0 unless the six-argument constructor is used.
     */
    private int mStopId;
    private String mSnippet;
    private String mTitle;
    private String mTownship;


    /**
     * Leaves title, snippet and township null and the stop id at 0, so only the position is
     * meaningful.
     */
    public MapStop(double lat, double lng) {
        mPosition = new LatLng(lat, lng);
        mTitle = null;
        mSnippet = null;
    }

    public MapStop(double lat, double lng, String title, String snippet) {
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
    }

    public MapStop(double lat, double lng, int mStopId, String title, String snippet, String township) {
        mPosition = new LatLng(lat, lng);
        this.mStopId = mStopId;
        mTitle = title;
        mSnippet = snippet;
        mTownship = township;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    public int getStopId() {
        return mStopId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public String getTownship() {
        return mTownship;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

}
