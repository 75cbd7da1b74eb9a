/*
 * Checks that YearAndMonthBean reads two ints from a parcel as year then month and writes them
 * back in the same order: 2024 and 11 go in, and 2024 and 11 come out.
 */
package com.cyrivio.base.bean;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class YearAndMonthBeanTest {

    @Test
    public void parcelKeepsYearThenMonth() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(2024);
        parcel.writeInt(11);
        // Rewinds to the start, since reading begins at the current position, which is past the
        // two ints after writing.
        parcel.setDataPosition(0);
        YearAndMonthBean bean = YearAndMonthBean.CREATOR.createFromParcel(parcel);
        Parcel out = Parcel.obtain();
        bean.writeToParcel(out, 0);
        // Rewinds the output parcel too before checking its first two ints.
        out.setDataPosition(0);
        assertEquals(2024, out.readInt());
        assertEquals(11, out.readInt());
    }
}
