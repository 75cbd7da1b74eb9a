/*
 * Carries a year and a month as two ints across Android Parcels, writing and reading them
 * positionally in the same order.
 */
package com.cyrivio.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class YearAndMonthBean implements Parcelable {

    private int year;
    private int month;

    public static final Creator<YearAndMonthBean> CREATOR = new Creator<YearAndMonthBean>() {
        @Override
        public YearAndMonthBean createFromParcel(Parcel in) {
            return new YearAndMonthBean(in);
        }

        @Override
        public YearAndMonthBean[] newArray(int size) {
            return new YearAndMonthBean[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes, year then month; changing the order on one side
     * only would silently swap the two values.
     */
    protected YearAndMonthBean(Parcel in) {
        this.year = in.readInt();
        this.month = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
    }
}
