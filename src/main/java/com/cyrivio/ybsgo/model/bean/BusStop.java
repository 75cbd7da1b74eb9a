/*
 * Holds one bus stop's id and label texts and passes them between Android components as a
 * Parcelable. toString picks one of two formatted labels using the isMmLng flag.
 */
package com.cyrivio.ybsgo.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BusStop implements Parcelable {
    public int stopId;
    public String name;
    public String road;
    public String townShip;
    /**
     * The true default is overwritten by both constructors. The flag picks the label toString
     * returns and is sent to the route server as the l parameter.
     */
    public boolean isMmLng = true;

    public BusStop(int stopId, String name, String road, String townShip, boolean isMmLng) {
        this.stopId = stopId;
        this.name = name;
        this.road = road;
        this.townShip = townShip;
        this.isMmLng = isMmLng;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other misreads every later field, and the boolean travels as one byte where nonzero means
     * true.
     */
    protected BusStop(Parcel in) {
        stopId = in.readInt();
        name = in.readString();
        road = in.readString();
        townShip = in.readString();
        isMmLng = in.readByte() != 0;
    }

    public static final Creator<BusStop> CREATOR = new Creator<BusStop>() {
        @Override
        public BusStop createFromParcel(Parcel in) {
            return new BusStop(in);
        }

        @Override
        public BusStop[] newArray(int size) {
            return new BusStop[size];
        }
    };

    /**
     * Builds "name (road, township)", so A, B, C gives "A (B, C)". A null part is concatenated as
     * the text null.
     */
    public static String getFormattedRoadNameEn(String name, String road, String townShip) {
        return name + " (" + road + ", " + townShip + ")";
    }

    /**
     * Same layout as getFormattedRoadNameEn, but the comma after road is replaced by a different
     * separator character.
     */
    public static String getFormattedRoadNameMm(String name, String road, String townShip) {
        return name + " (" + road + "၊ " + townShip + ")";
    }


    public String getFormattedRoadNameEn() {
        return getFormattedRoadNameEn(name, road, townShip);
    }

    public String getFormattedRoadNameMm() {
        return getFormattedRoadNameMm(name, road, townShip);
    }

    @Override
    public String toString() {
        return isMmLng ? getFormattedRoadNameMm() : getFormattedRoadNameEn();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stopId);
        dest.writeString(name);
        dest.writeString(road);
        dest.writeString(townShip);
        dest.writeByte((byte) (isMmLng ? 1 : 0));
    }
}
