/*
 * One candidate trip between two stops: totals for distance, time, transfers and stop count, the
 * colors and line numbers used, and the ordered stops. Chainable setters fill it from parsed JSON,
 * and Parcelable lets it travel between components.
 */
package com.cyrivio.ybsgo.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Route implements Parcelable {
    public double distance;
    public double time;
    public int changes;
    public int stopCount;
    public ArrayList<String> colorList;
    public ArrayList<Integer> lineNoList;
    public ArrayList<RouteStop> stopList;

    public Route() {
    }

    /**
     * Field order must mirror writeToParcel: two doubles, two ints, the color strings, the stop
     * list, then the line numbers.
     */
    protected Route(Parcel in) {
        distance = in.readDouble();
        time = in.readDouble();
        changes = in.readInt();
        stopCount = in.readInt();
        colorList = in.createStringArrayList();
        // Rebuilds each RouteStop through its CREATOR, so RouteStop's own read and write order
        // must also match.
        stopList = in.createTypedArrayList(RouteStop.CREATOR);
        // Parcel has no call for a list of Integer, so the line numbers come back as an int array
        // and are boxed one by one into a new list. An empty array gives an empty list.
        int[] inputLineNo = in.createIntArray();
        lineNoList = new ArrayList<>();
        for (int i = 0; i < inputLineNo.length; i++) {
            lineNoList.add(inputLineNo[i]);
        }
    }

    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel in) {
            return new Route(in);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    public Route setChanges(int changes) {
        this.changes = changes;
        return this;
    }

    public Route setColorList(ArrayList<String> colorList) {
        this.colorList = colorList;
        return this;
    }

    public Route setDistance(double distance) {
        this.distance = distance;
        return this;
    }

    public Route setLineNoList(ArrayList<Integer> lineNoList) {
        this.lineNoList = lineNoList;
        return this;
    }

    public Route setStopCount(int stopCount) {
        this.stopCount = stopCount;
        return this;
    }

    public Route setStopList(ArrayList<RouteStop> stopList) {
        this.stopList = stopList;
        return this;
    }

    public Route setTime(double time) {
        this.time = time;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(distance);
        dest.writeDouble(time);
        dest.writeInt(changes);
        dest.writeInt(stopCount);
        dest.writeStringList(colorList);
        dest.writeTypedList(stopList);

        // Unboxes into an int array to pair with createIntArray when reading. lineNoList must be
        // non-null at this point.
        int[] outputLineNo = new int[lineNoList.size()];
        for (int i = 0; i < lineNoList.size(); i++) {
            outputLineNo[i] = lineNoList.get(i);
        }

        dest.writeIntArray(outputLineNo);
    }
}
