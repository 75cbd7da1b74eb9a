/*
 * Checks that BusStop's toString joins the name, road and township in the form its last
 * constructor argument selects, and that both forms come back unchanged from a Parcel.
 */
package com.cyrivio.ybsgo.model.bean;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BusStopTest {

    @Test
    public void textFollowsLanguageAndSurvivesParcel() {
        BusStop mm = new BusStop(7, "ရန်ကုန်တက္ကသိုလ်", "ပြည်လမ်း", "ကမာရွတ်", true);
        // With true, the road and township are joined by the Myanmar separator. With false, as
        // below, they are joined by ", ".
        assertEquals("ရန်ကုန်တက္ကသိုလ် (ပြည်လမ်း၊ ကမာရွတ်)", mm.toString());
        BusStop en = new BusStop(7, "Yangon University", "Pyay Road", "Kamayut", false);
        assertEquals("Yangon University (Pyay Road, Kamayut)", en.toString());

        for (BusStop stop : new BusStop[]{mm, en}) {
            Parcel parcel = Parcel.obtain();
            stop.writeToParcel(parcel, 0);
            // Writing leaves the position at the end, so the parcel is rewound before CREATOR
            // reads from it.
            parcel.setDataPosition(0);
            BusStop copy = BusStop.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            assertEquals(7, copy.stopId);
            // Comparing toString also proves the language flag was parceled, since the flag alone
            // decides the separator.
            assertEquals(stop.toString(), copy.toString());
        }
    }
}
