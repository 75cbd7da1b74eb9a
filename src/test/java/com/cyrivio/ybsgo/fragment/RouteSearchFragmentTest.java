/*
 * Covers the route search tab of MainActivity: choosing start and end stops through the list
 * picker or the map picker, searching, and the search history behind DBProvider's history URI. The
 * pickers never run; pick only checks the intent the tap started and feeds a BusStop back through
 * receiveResult. A search starts RouteResultActivity with both stops and records a start>end
 * history row, unless both stops are the same. openSearchTab assigns main, so each test calls it
 * before pick or any view lookup.
 */
package com.cyrivio.ybsgo.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.activity.BusStopActivity;
import com.cyrivio.ybsgo.activity.MainActivity;
import com.cyrivio.ybsgo.activity.RouteResultActivity;
import com.cyrivio.ybsgo.activity.SearchStopActivity;
import com.cyrivio.ybsgo.model.bean.BusStop;
import com.cyrivio.ybsgo.utility.DBProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RouteSearchFragmentTest extends AppHost {
    /**
     * Content URI for the history rows, used both to seed searches and to read them back.
     */
    private static final Uri HISTORY = Uri.withAppendedPath(DBProvider.CONTENT_URI, "history");
    /**
     * Stops 2 and 7 with their names, roads and townships; their toString is what the fields and
     * history rows are expected to show.
     */
    private static final BusStop SULE = new BusStop(2, "ဆူးလေဘုရား", "ဆူးလေဘုရားလမ်း", "ကျောက်တံတား", true);
    private static final BusStop UNIVERSITY = new BusStop(7, "ရန်ကုန်တက္ကသိုလ်", "ပြည်လမ်း", "ကမာရွတ်", true);
    private MainActivity main;

    private void openSearchTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    /** Taps a field or map button, checks the picker it opens, and hands the stop back from it. */
    private void pick(int viewId, Class<?> picker, int title, BusStop stop) {
        main.findViewById(viewId).performClick();
        // getNextStartedActivity returns the picker intent without running the picker.
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(picker.getName(), request.getComponent().getClassName());
        // The picker title travels under extra "t" as the start or end hint, the same extra
        // SearchStopActivityTest's open() sends.
        assertEquals(main.getString(title), request.getStringExtra("t"));
        // The stop goes back with RESULT_OK under the same extra key SearchStopActivity sets on
        // its result.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("com.example.yangonbu.EXTRA_SEST", stop));
    }

    /**
     * Joins column 1 and column 2 of each history row as start>end, space separated, in the
     * provider's order; rows 2 to 7 and 1 to 11 give "2>7 1>11", and no rows give an empty string.
     */
    private String history() {
        Cursor cursor = app.getContentResolver().query(HISTORY, null, null, null, null);
        StringBuilder pairs = new StringBuilder();
        while (cursor.moveToNext()) {
            pairs.append(cursor.getInt(1)).append('>').append(cursor.getInt(2)).append(' ');
        }
        cursor.close();
        return pairs.toString().trim();
    }

    /**
     * Checks that the last started activity is RouteResultActivity and that its two BusStop extras
     * carry the expected stop ids.
     */
    private void assertRouteResultsFor(BusStop start, BusStop end) {
        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(start.stopId, ((BusStop) results.getParcelableExtra("com.tushengwanwu.cyrivio.EXTRA_SPOT")).stopId);
        assertEquals(end.stopId, ((BusStop) results.getParcelableExtra("com.tushengwanwu.cyrivio.EXTRA_EPOT")).stopId);
    }

    @Test
    public void stopsChosenFromListAndMapAreSearchedAndRecorded() throws Exception {
        openSearchTab();
        pick(R.id.tvStartPoint, SearchStopActivity.class, R.string.hint_search_start_point, SULE);
        pick(R.id.bnEndPointMap, BusStopActivity.class, R.string.hint_search_end_point, UNIVERSITY);
        assertEquals(SULE.toString(), ((TextView) main.findViewById(R.id.tvStartPoint)).getText().toString());
        assertEquals(UNIVERSITY.toString(), ((TextView) main.findViewById(R.id.tvEndPoint)).getText().toString());

        main.findViewById(R.id.bnSearchRoute).performClick();
        assertRouteResultsFor(SULE, UNIVERSITY);
        // Exactly one history row, start 2 and end 7.
        assertEquals("2>7", history());
    }

    @Test
    public void sameStopTwiceGivesMessageAndSearchesNothing() throws Exception {
        openSearchTab();
        pick(R.id.bnStartPointMap, BusStopActivity.class, R.string.hint_search_start_point, SULE);
        pick(R.id.tvEndPoint, SearchStopActivity.class, R.string.hint_search_end_point, SULE);
        main.findViewById(R.id.bnSearchRoute).performClick();
        // Using the same stop at both ends shows the msg_same_bus_stops toast, starts nothing and
        // records no history.
        assertEquals(main.getString(R.string.msg_same_bus_stops), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("", history());
    }

    @Test
    public void historyListsRecentSearchesAndTappingOneSearchesAgain() throws Exception {
        ContentValues search = new ContentValues();
        search.put("start_id", 2);
        search.put("end_id", 7);
        app.getContentResolver().insert(HISTORY, search);
        // An older search, so that the next one is newer whatever the clock's second.
        ContentValues older = new ContentValues();
        older.put("search_date", "2020-01-01 00:00:00");
        // The provider instance is taken directly so its database can be updated past the content
        // resolver; the update has no where clause, so it stamps every row, which at this point is
        // only the 2>7 search.
        DBProvider provider = (DBProvider) app.getContentResolver().acquireContentProviderClient(HISTORY).getLocalContentProvider();
        provider.getDatabase().update("history", older, null, null);
        search.put("start_id", 1);
        search.put("end_id", 11);
        app.getContentResolver().insert(HISTORY, search);

        openSearchTab();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rvHistory);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        });
        // Row 0 is the newer 1>11 search, so history is listed newest first; row 1 is the 2>7
        // search.
        assertEquals("ဗိုလ်တထောင်ဘုရား (ကမ်းနားလမ်း၊ ဗိုလ်တထောင်)", row(list, 0, R.id.tvStart));
        assertEquals(SULE.toString(), row(list, 1, R.id.tvStart));
        assertEquals(UNIVERSITY.toString(), row(list, 1, R.id.tvEnd));

        // Tapping the older row searches it again; the wait then expects it at the top, so a
        // repeated search moves up the list.
        list.getChildAt(1).performClick();
        assertRouteResultsFor(SULE, UNIVERSITY);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SULE.toString().equals(row(list, 0, R.id.tvStart));
            }
        });
        // There are still two rows, not three, so searching again did not add a duplicate 2>7 row.
        assertEquals("2>7 1>11", history());
    }

    /**
     * Reads a text view from a laid-out row, indexed by its position among the RecyclerView's
     * children.
     */
    private static String row(RecyclerView list, int position, int viewId) {
        return ((TextView) list.getChildAt(position).findViewById(viewId)).getText().toString();
    }
}
