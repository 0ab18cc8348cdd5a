/*
 * Callback taking the open database plus the old and new version numbers for a schema upgrade.
 */
package com.jalviren.db;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseUpgradeListener {

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

}
