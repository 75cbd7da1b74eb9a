/*
 * One stop along a route: the line serving it, its stop number, paired En and Mm stop and road
 * texts, and its coordinates. RouteService fills it through chained setters, and Route carries
 * lists of it across Parcels.
 */
package com.cyrivio.ybsgo.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteStop implements Parcelable {
    /**
     * Line number for the leg this stop belongs to, filled from the server field line_no.
     */
    public int lineNo;
    public int stopNo;
    public String stopEn;
    public String stopMm;
    public String roadEn;
    public String roadMm;
    public double lat;
    public double lng;

    public RouteStop() {
    }

    /**
     * Reads two ints, then four strings, then two doubles, which is exactly the order
     * writeToParcel uses. Route's typed list relies on this symmetry.
     */
    protected RouteStop(Parcel in) {
        lineNo = in.readInt();
        stopNo = in.readInt();
        stopEn = in.readString();
        stopMm = in.readString();
        roadEn = in.readString();
        roadMm = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public static final Creator<RouteStop> CREATOR = new Creator<RouteStop>() {
        @Override
        public RouteStop createFromParcel(Parcel in) {
            return new RouteStop(in);
        }

        @Override
        public RouteStop[] newArray(int size) {
            return new RouteStop[size];
        }
    };

    /**
     * Each setter returns this, so a stop is built in one chained expression, as parseRouteStops
     * does.
     */
    public RouteStop setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public RouteStop setLineNo(int lineNo) {
        this.lineNo = lineNo;
        return this;
    }

    public RouteStop setLng(double lng) {
        this.lng = lng;
        return this;
    }

    public RouteStop setRoadEn(String roadEn) {
        this.roadEn = roadEn;
        return this;
    }

    public RouteStop setRoadMm(String roadMm) {
        this.roadMm = roadMm;
        return this;
    }

    public RouteStop setStopEn(String stopEn) {
        this.stopEn = stopEn;
        return this;
    }

    public RouteStop setStopMm(String stopMm) {
        this.stopMm = stopMm;
        return this;
    }

    public RouteStop setStopNo(int stopNo) {
        this.stopNo = stopNo;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change here must be mirrored in the Parcel constructor, or every following field is read
     * from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lineNo);
        dest.writeInt(stopNo);
        dest.writeString(stopEn);
        dest.writeString(stopMm);
        dest.writeString(roadEn);
        dest.writeString(roadMm);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }
}
