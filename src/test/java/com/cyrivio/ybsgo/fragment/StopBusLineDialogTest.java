/*
 * Opens the stop dialog two ways and reads it back the same way each time. The first way taps a
 * map marker's info window in BusStopActivity, which shows the dialog under the tag "lineInfo".
 * The second way shows the dialog directly with newInstance under a tag of the test's own. texts
 * takes the three header fields and the two bus line rows of whichever dialog sits under a tag.
 * The language preference is changed between the two dialogs, and stop id 99 checks that a stop
 * with no data ends in a toast and no dialog.
 */
package com.cyrivio.ybsgo.fragment;

import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.activity.BusStopActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.cyrivio.ybsgo.activity.BusStopActivityTest.marker;
import static com.cyrivio.ybsgo.activity.BusStopActivityTest.markers;
import static com.cyrivio.ybsgo.activity.BusStopActivityTest.tapInfoWindow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StopBusLineDialogTest extends AppHost {

    @Test
    public void dialogShowsStopInBothLanguagesWithItsLinesAndClosesOnUnknownStop() throws Exception {
        BusStopActivity map = Robolectric.buildActivity(BusStopActivity.class).setup().get();
        // Of the 13 marker views that markers returns, marker picks the one matched by 16.7746,
        // and its info window is tapped.
        tapInfoWindow(marker(markers(map, 13), 16.7746));
        FragmentManager fragments = map.getSupportFragmentManager();
        assertArrayEquals(new String[] {"ဆူးလေဘုရား - Sule Pagoda", "ဆူးလေဘုရားလမ်း - Sule Pagoda Road",
                "ကျောက်တံတား - Kyauktada", "21", "36"}, texts(fragments, "lineInfo"));

        // The chosen language comes first.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_language", false).commit();
        // With key_language false, every field reads English first and Myanmar second, the reverse
        // of the dialog above. Id 2 gives the same stop with the same two lines.
        StopBusLineDialog.newInstance(2).show(fragments, "en");
        assertArrayEquals(new String[] {"Sule Pagoda - ဆူးလေဘုရား", "Sule Pagoda Road - ဆူးလေဘုရားလမ်း",
                "Kyauktada - ကျောက်တံတား", "21", "36"}, texts(fragments, "en"));

        StopBusLineDialog.newInstance(99).show(fragments, "unknown");
        // show only commits a fragment transaction, so settle runs before the toast and the tag
        // are checked.
        settle();
        assertEquals(map.getString(R.string.msg_no_stop_info), ShadowToast.getTextOfLatestToast());
        // The dialog for id 99 has removed itself after showing the toast, so nothing is left
        // under its tag.
        assertNull(fragments.findFragmentByTag("unknown"));
    }

    /** Name, road, township, then the bus number of each line, once the dialog has loaded. */
    private static String[] texts(FragmentManager fragments, String tag) throws Exception {
        // settle lets the show transaction run, so findFragmentByTag finds the dialog and its view
        // exists.
        settle();
        View view = fragments.findFragmentByTag(tag).getView();
        RecyclerView lines = (RecyclerView) view.findViewById(R.id.rvBusLine);
        waitUntil(() -> lines.getChildCount() == 2);
        return new String[] {text(view, R.id.tvStopName), text(view, R.id.tvRoad), text(view, R.id.tvTownship),
                text(lines.getChildAt(0), R.id.tvBusNo), text(lines.getChildAt(1), R.id.tvBusNo)};
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
