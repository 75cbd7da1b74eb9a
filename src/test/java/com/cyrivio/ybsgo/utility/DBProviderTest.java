/*
 * Exercises DBProvider through the ContentResolver, with the same uris the app uses. Its SQLite
 * database is touched directly only to backdate timestamps and to count raw rows. The history test
 * inserts sixteen start and end pairs plus one repeat, gives each a distinct time, and checks the
 * list the provider hands back. The stop search test passes its term in selectionArgs to
 * "stop/search" and marks stops as picked with an empty update on "stop/<id>".
 */
package com.cyrivio.ybsgo.utility;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DBProviderTest {
    private static final Uri HISTORY = Uri.withAppendedPath(DBProvider.CONTENT_URI, "history");
    private ContentResolver resolver;
    private DBProvider provider;

    @Before
    public void openProvider() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The provider object itself is taken from the client so the tests can reach
        // getDatabase().
        provider = (DBProvider) resolver.acquireContentProviderClient(HISTORY).getLocalContentProvider();
    }

    private void search(int start, int end) {
        ContentValues values = new ContentValues();
        values.put("start_id", start);
        values.put("end_id", end);
        // Only the two ids are sent. The search time is filled in without them, which backdate
        // then overwrites.
        resolver.insert(HISTORY, values);
    }

    /** Sets a column of the matching rows to a time long past. */
    private void backdate(String table, String column, String time, String where, String... args) {
        ContentValues values = new ContentValues();
        values.put(column, time);
        // This update goes straight to the table, bypassing the provider's uris. For example,
        // where "_id=?" with "7" backdates stop 7 alone.
        provider.getDatabase().update(table, values, where, args);
    }

    /** The stop ids that the stop search gives for this term, in order. */
    private String stopsFor(String term) {
        Cursor cursor = resolver.query(Uri.withAppendedPath(DBProvider.CONTENT_URI, "stop/search"), null, null, new String[]{term}, null);
        StringBuilder ids = new StringBuilder();
        while (cursor.moveToNext()) {
            // A comma is put before every id except the first, so the string reads "6,7" with no
            // leading comma.
            ids.append(ids.length() == 0 ? "" : ",").append(cursor.getInt(cursor.getColumnIndex("_id")));
        }
        cursor.close();
        return ids.toString();
    }

    @Test
    public void historyKeepsEachPairOnceNewestFirstFifteenAtMost() {
        // Pairs run 1→3 to 1→10 for i below 8, then 2→3 to 2→10. Row i+1 gets second i, so a
        // larger i is newer.
        for (int i = 0; i < 16; i++) {
            search(1 + i / 8, 3 + i % 8);
            backdate("history", "search_date", String.format("2020-01-01 00:00:%02d", i), "_id=?", String.valueOf(i + 1));
        }
        // i = 5 gave this pair. The raw count below stays at 16, so the repeat updated the old
        // row's time instead of adding a row.
        search(1, 8); // the sixth pair again
        Cursor all = provider.getDatabase().rawQuery("SELECT * FROM history", null);
        assertEquals(16, all.getCount());
        all.close();

        Cursor cursor = resolver.query(HISTORY, null, null, null, null);
        // Sixteen rows are stored but the provider returns fifteen: the refreshed 1→8 plus rows i
        // = 15 down to 1, without the 1→8 row from i = 5.
        assertEquals(15, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("start_id")));
        assertEquals(8, cursor.getInt(cursor.getColumnIndex("end_id")));
        // The row also carries stop names joined from the stop table: the English name of the
        // start and the Myanmar name of the end.
        assertEquals("Botahtaung Pagoda", cursor.getString(cursor.getColumnIndex("name_en")));
        assertEquals("ရန်ကုန်ဘူတာကြီး", cursor.getString(cursor.getColumnIndex("e_name_mm")));
        cursor.moveToNext();
        assertEquals(2, cursor.getInt(cursor.getColumnIndex("start_id")));
        // The newest backdated row, i = 15, comes next.
        assertEquals(10, cursor.getInt(cursor.getColumnIndex("end_id")));
        cursor.moveToLast(); // the oldest pair, 1 to 3, has dropped off the list
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("start_id")));
        // The last row returned is i = 1, the pair 1→4.
        assertEquals(4, cursor.getInt(cursor.getColumnIndex("end_id")));
        cursor.close();
    }

    @Test
    public void stopSearchMatchesEnglishAndMyanmarColumnsPickedStopsFirst() {
        // This full order, with no stop picked yet, is the base for the last check below.
        assertEquals("10,1,12,6,7,3,2,13,11,9,8,4,5", stopsFor(""));
        // English terms match the road and township as well as the name. "Strand" finds stop 1 by
        // its road, and "kamayut" finds both stops 6 and 7.
        assertEquals("6", stopsFor("hledan"));
        assertEquals("1", stopsFor("Strand"));
        assertEquals("6,7", stopsFor("kamayut"));
        assertEquals("9", stopsFor("ကရဝိက်"));
        assertEquals("8", stopsFor("ပန်းဆိုးတန်း"));
        assertEquals("12", stopsFor("ဒဂုံ"));

        // An update with no values marks stop 7 as picked and reports one row. Picked stops then
        // lead the results, so 7 moves ahead of 6.
        assertEquals(1, resolver.update(Uri.withAppendedPath(DBProvider.CONTENT_URI, "stop/7"), null, null, null));
        assertEquals("7,6", stopsFor("kamayut"));
        backdate("stop", "selected_date", "2020-01-01 00:00:00", "_id=?", "7");
        resolver.update(Uri.withAppendedPath(DBProvider.CONTENT_URI, "stop/12"), null, null, null);
        // Picked stops come newest pick first, so 12 comes before the backdated 7. The rest keep
        // the base order with 12 and 7 taken out.
        assertEquals("12,7,10,1,6,3,2,13,11,9,8,4,5", stopsFor(""));
    }
}
