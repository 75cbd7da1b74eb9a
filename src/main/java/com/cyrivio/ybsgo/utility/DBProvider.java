/*
 * Exposes the bundled SQLite database through content URIs: stop search, all stops, the route
 * list, the stops along one route, the routes through one stop, and a search history. URI_MATCHER
 * turns each URI into a code that query, insert, update and delete switch on, and unmatched codes
 * return null or 0. The database is opened lazily by getDatabase, so onCreate must have set
 * dbHelper first. History writes notify the URI, and only the history query registers for it, so
 * history lists refresh after a save or clear.
 */
package com.cyrivio.ybsgo.utility;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DBProvider extends ContentProvider {
    private static final String AUTHORITY = "com.cyrivio.ybsgo.DATA_PROVIDER";
    /**
     * Clients append a path from the matcher table, such as "history" or "route/7", to select an
     * operation.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");
    private static final int STOP = 1;
    private static final int ROUTES = 2;
    private static final int ROUTE_STOP_LIST = 3;
    private static final int STOP_ROUTE_LIST = 4;
    private static final int HISTORY = 5;
    private static final int ALL_STOPS = 6;

    static final UriMatcher URI_MATCHER;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database = null;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "stop/search", STOP);
        URI_MATCHER.addURI(AUTHORITY, "routes", ROUTES);
        // # matches one numeric segment, which the handlers read back with getLastPathSegment, so
        // route/7 queries route 7.
        URI_MATCHER.addURI(AUTHORITY, "route/#", ROUTE_STOP_LIST);
        URI_MATCHER.addURI(AUTHORITY, "stop/#", STOP_ROUTE_LIST);
        URI_MATCHER.addURI(AUTHORITY, "history", HISTORY);
        URI_MATCHER.addURI(AUTHORITY, "stops", ALL_STOPS);
    }

    /**
     * Returns the _id of the history row with this exact start/end pair, or -1 if there is none.
     * insert uses it so a repeated search refreshes one row instead of adding a duplicate.
     */
    int findHistoryId(int start, int end) {
        Cursor cursor = null;
        int historyId = -1;
        try {
            cursor = getDatabase().query("history", new String[]{"_id"}, "start_id=? AND end_id=?", new String[]{String.valueOf(start), String.valueOf(end)}, null, null, null, null);
            if (cursor.moveToFirst()) {
                historyId = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        } catch (Exception e) {
            // a failed lookup is treated as no existing entry
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return historyId;
    }

    /**
     * Opens the writable database on first use and reuses that handle for later calls.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int returnCount = 0;
        switch (URI_MATCHER.match(uri)) {
            case HISTORY:
                // Clears the whole history table regardless of selection. The notification that
                // follows lets any history cursor refresh.
                returnCount = getDatabase().delete("history", null, null);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
        }

        return returnCount;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        switch (URI_MATCHER.match(uri)) {
            case HISTORY:
                // start_id and end_id must both be present, because getAsInteger's result is
                // unboxed to int here.
                int historyId = findHistoryId(values.getAsInteger("start_id"), values.getAsInteger("end_id"));
                if (historyId == -1) {
                    // For a new pair, stamp the time and insert all given values.
                    values.put("search_date", AppUtils.currentTimestamp());
                    getDatabase().insert("history", null, values);
                } else {
                    // For an existing pair, only search_date changes, which moves that entry to
                    // the top of the date-ordered history.
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("search_date", AppUtils.currentTimestamp());
                    getDatabase().update("history", updateValues, "_id=?", new String[]{String.valueOf(historyId)});
                }
                getContext().getContentResolver().notifyChange(uri, null);
                break;

            default:
                // Other URIs insert nothing and return null. HISTORY returns the given URI rather
                // than a row URI.
                uri = null;
                break;
        }

        return uri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        switch (URI_MATCHER.match(uri)) {
            case STOP:
                // The caller's selection is replaced and only selectionArgs[0] is used, wrapped in
                // % so it matches anywhere in any of the six name, road or township columns.
                selection = "name_en LIKE ? OR road_en LIKE ? OR township_en LIKE ? OR name_mm LIKE ? OR road_mm LIKE ? OR township_mm LIKE ?";
                // For example, "park" becomes "%park%" and is bound six times.
                String argsQuery = "%" + selectionArgs[0] + "%";
                selectionArgs = new String[]{argsQuery, argsQuery, argsQuery, argsQuery, argsQuery, argsQuery};

                // Recently selected stops come first. In SQLite NULL sorts lowest, so
                // never-selected stops fall after all dated ones under DESC, then sort by township
                // and name.
                cursor = getDatabase().query("stop", null, selection, selectionArgs, null, null, "selected_date DESC, township_en, name_en");
                break;
            case ROUTES:
                cursor = getDatabase().query("route", new String[]{"_id", "color", "start", "end"}, selection, selectionArgs, null, null, "_id ASC");
                break;

            case ROUTE_STOP_LIST:
                String rawSQL = "SELECT s._id, rs.route_id, s.name_mm, s.road_mm, s.township_mm, s.name_en, s.road_en, s.township_en, s.lat, s.lng, r.color, r.coordinates " +
                        "FROM stop s, route_stop rs, route r " +
                        "WHERE s._id = rs.stop_id AND r._id = rs.route_id AND rs.route_id = ? ORDER BY rs.sequence";
                // The route id comes from the URI, and rs.sequence returns the stops in their
                // order on that route.
                cursor = getDatabase().rawQuery(rawSQL, new String[]{uri.getLastPathSegment()});
                break;

            case ALL_STOPS:
                cursor = getDatabase().query("stop", null, null, null, null, null, null);
                break;

            case STOP_ROUTE_LIST:
                rawSQL = "SELECT r._id, rs.stop_id, r.color, r.start, r.end, s.name_mm, s.road_mm, s.township_mm, s.name_en, s.road_en, s.township_en " +
                        "FROM route_stop rs, route r, stop s " +
                        "WHERE rs.route_id = r._id AND s._id = rs.stop_id AND rs.stop_id = ? ORDER BY rs.route_id";
                // Lists every route passing through the stop id in the URI, ordered by route id.
                cursor = getDatabase().rawQuery(rawSQL, new String[]{uri.getLastPathSegment()});
                break;

            default:
                break;
            case HISTORY:
                // Joins the stop table twice, as s for the start and e for the end, and the e_
                // aliases keep both sets of column names distinct in the cursor. Only the 15
                // newest searches are returned.
                String sql = "SELECT h._id, h.start_id, h.end_id, s.name_mm, s.road_mm, s.township_mm, e.name_mm AS e_name_mm, e.road_mm AS e_road_mm, e.township_mm AS e_township_mm, s.name_en, s.road_en, s.township_en, e.name_en AS e_name_en, e.road_en AS e_road_en, e.township_en AS e_township_en " +
                        "FROM history h, stop s, stop e WHERE h.start_id = s._id AND h.end_id = e._id ORDER BY h.search_date DESC LIMIT 15";
                cursor = getDatabase().rawQuery(sql, null);
                // Registers the cursor for changes on the history URI, which insert and delete
                // notify.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                break;
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int returnCount = 0;
        switch (URI_MATCHER.match(uri)) {
            case STOP_ROUTE_LIST:
                ContentValues updateValues = new ContentValues();
                updateValues.put("selected_date", AppUtils.currentTimestamp());

                // Stamps selected_date on the stop whose id is in the URI, and the STOP search
                // sorts by this so picked stops rise to the top. values and selection are ignored.
                returnCount = getDatabase().update("stop", updateValues, "_id=?", new String[]{uri.getLastPathSegment()});
                break;

        }
        return returnCount;
    }
}
