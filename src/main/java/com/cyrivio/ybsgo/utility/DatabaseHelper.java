/*
 * Opens the database named yangonbus at version 1 through SQLiteAssetHelper, which supplies it
 * from the app's bundled assets.
 */
package com.cyrivio.ybsgo.utility;

import android.content.Context;

public class DatabaseHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "yangonbus";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
