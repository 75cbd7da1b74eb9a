/*
 * Builds a Route through its chained setters, with two colours, two line numbers and two
 * RouteStops, and round-trips it through one Parcel with writeParcelable and readParcelable. The
 * numbers are compared exactly, the two lists by equals, and each stop field by field. Each stop's
 * eight fields are gathered into one list, so a single assertEquals covers a whole stop.
 */
package com.cyrivio.ybsgo.model.bean;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    @Test
    public void routeWithItsStopsSurvivesAParcel() {
        // Every setter returns the Route, so one expression builds it. The stops carry lineNo 0
        // and 36, and both have Myanmar and English texts and coordinates.
        Route route = new Route().setDistance(3.35).setTime(18.4).setChanges(1).setStopCount(3)
                .setColorList(new ArrayList<>(Arrays.asList("#D32F2F", "#1976D2")))
                .setLineNoList(new ArrayList<>(Arrays.asList(21, 36)))
                .setStopList(new ArrayList<>(Arrays.asList(
                        new RouteStop().setLineNo(0).setStopNo(1).setStopEn("Botahtaung Pagoda").setStopMm("ဗိုလ်တထောင်ဘုရား")
                                .setRoadEn("Strand Road").setRoadMm("ကမ်းနားလမ်း").setLat(16.7691).setLng(96.1718),
                        new RouteStop().setLineNo(36).setStopNo(9).setStopEn("Karaweik Palace").setStopMm("ကရဝိက်နန်းတော်")
                                .setRoadEn("Kan Yeik Tha Road").setRoadMm("ကန်ရိပ်သာလမ်း").setLat(16.7905).setLng(96.1635))));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(route, 0);
        parcel.setDataPosition(0);
        // readParcelable loads the class it finds in the parcel through the given loader, so it
        // gets Route's own.
        Route copy = parcel.readParcelable(Route.class.getClassLoader());
        parcel.recycle();

        // A delta of 0 means the doubles must come back exactly.
        assertEquals(3.35, copy.distance, 0);
        assertEquals(18.4, copy.time, 0);
        assertEquals(1, copy.changes);
        assertEquals(3, copy.stopCount);
        assertEquals(route.colorList, copy.colorList);
        assertEquals(route.lineNoList, copy.lineNoList);
        assertEquals(2, copy.stopList.size());
        for (int i = 0; i < 2; i++) {
            RouteStop a = route.stopList.get(i), b = copy.stopList.get(i);
            // Arrays.asList boxes the ints and doubles, so mixed field types compare in one call,
            // and a failure shows both whole lists.
            assertEquals(Arrays.asList(a.lineNo, a.stopNo, a.stopEn, a.stopMm, a.roadEn, a.roadMm, a.lat, a.lng),
                    Arrays.asList(b.lineNo, b.stopNo, b.stopEn, b.stopMm, b.roadEn, b.roadMm, b.lat, b.lng));
        }
    }
}
