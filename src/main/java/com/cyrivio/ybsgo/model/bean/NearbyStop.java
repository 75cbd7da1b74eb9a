/*
 * Plain holder for a stop's number, paired En and Mm name and road texts, coordinates and an
 * integer distance. Every setter returns this so an instance can be filled in one chained
 * expression.
 */
package com.cyrivio.ybsgo.model.bean;

public class NearbyStop {
    public int stopNo;
    public String stopEn;
    public String stopMm;
    public String roadEn;
    public String roadMm;
    public double lat;
    public double lng;
    public int distance;

    /**
     * For example, new NearbyStop().setStopNo(5).setLat(16.8).setDistance(300) creates and fills
     * one object without a temporary variable.
     */
    public NearbyStop setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public NearbyStop setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public NearbyStop setLng(double lng) {
        this.lng = lng;
        return this;
    }

    public NearbyStop setRoadEn(String roadEn) {
        this.roadEn = roadEn;
        return this;
    }

    public NearbyStop setRoadMm(String roadMm) {
        this.roadMm = roadMm;
        return this;
    }

    public NearbyStop setStopEn(String stopEn) {
        this.stopEn = stopEn;
        return this;
    }

    public NearbyStop setStopMm(String stopMm) {
        this.stopMm = stopMm;
        return this;
    }

    public NearbyStop setStopNo(int stopNo) {
        this.stopNo = stopNo;
        return this;
    }
}
