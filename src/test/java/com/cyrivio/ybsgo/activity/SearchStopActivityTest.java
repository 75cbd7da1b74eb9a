/*
 * Drives the stop picker screen under Robolectric: it opens the screen with a title extra and
 * checks the full list of 13 stops. It then types queries, letting the main looper's clock run
 * past the input pause, taps a result and reads back the activity's result intent. A Latin query
 * and a Zawgyi-typed Myanmar query both narrow the list, and the picked stop then heads the list
 * the next time the screen opens. The keyboard setting is stored through AppSettings before
 * open(), so the screen is built with it.
 */
package com.cyrivio.ybsgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.model.bean.BusStop;
import com.cyrivio.ybsgo.utility.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchStopActivityTest extends AppHost {

    /** Opens the screen as RouteSearchFragment does, with all stops listed. */
    private SearchStopActivity open() throws Exception {
        Intent intent = new Intent(app, SearchStopActivity.class)
                .putExtra("t", app.getString(R.string.hint_search_start_point));
        SearchStopActivity activity = Robolectric.buildActivity(SearchStopActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.hint_search_start_point),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        showsStops(activity, 13);
        return activity;
    }

    /**
     * The condition needs both the exact item count and a finished layout pass (isLayoutRequested
     * false), because firstStopNumber reads child views that exist only after layout; a count of
     * 13, 2 or 1 tells which filter is in effect.
     */
    private static void showsStops(SearchStopActivity activity, final int count) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvStops);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == count && !list.isLayoutRequested();
            }
        });
    }

    /**
     * Reads the stop number of the first laid-out row, so it means something only after showsStops
     * has seen layout finish.
     */
    private static String firstStopNumber(SearchStopActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvStops);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tvStopNo)).getText().toString();
    }

    /** Types the text and lets the 500 ms pause pass; until then the list stays as it was. */
    private static void type(SearchStopActivity activity, String text) {
        RecyclerView.Adapter stops = ((RecyclerView) activity.findViewById(R.id.rvStops)).getAdapter();
        int before = stops.getItemCount();
        ((EditText) activity.findViewById(R.id.etSearch)).setText(text);
        // Idling 400 ms and then checking the unchanged count shows the filter has not run before
        // the pause ends; the remaining 100 ms brings the clock to 500 ms, so the pending filter
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(before, stops.getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void typingFiltersBothLanguagesAndThePickedStopComesFirstNextTime() throws Exception {
        AppSettings.getInstance(app).setInputType(false); // the keyboard setting: Zawgyi input
        SearchStopActivity activity = open();
        assertEquals("10", firstStopNumber(activity)); // Bahan comes first by township

        // The Latin text leaves 2 stops; the Myanmar query below replaces it and leaves only stop
        // 2.
        type(activity, "kamayut");
        showsStops(activity, 2);
        // "ဆူးလေ" (Sule) as a Zawgyi keyboard types it, the vowel sign before the consonant.
        type(activity, "ဆူးေလ");
        showsStops(activity, 1);
        assertEquals("2", firstStopNumber(activity));

        ((RecyclerView) activity.findViewById(R.id.rvStops)).getChildAt(0).performClick();
        // Tapping the single row finishes the screen with RESULT_OK and the chosen BusStop
        // parcelled under the same extra key that RouteSearchFragmentTest feeds back to
        // MainActivity.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        BusStop picked = shadowOf(activity).getResultIntent().getParcelableExtra("com.example.yangonbu.EXTRA_SEST");
        assertEquals(2, picked.stopId);
        assertEquals("ဆူးလေဘုရား (ဆူးလေဘုရားလမ်း၊ ကျောက်တံတား)", picked.toString());

        // A fresh screen now lists stop 2 first instead of 10, so the pick is remembered across
        // openings.
        assertEquals("2", firstStopNumber(open()));
    }
}
