/*
 * Opens the SQLite database at version 1 and passes the open helper's create and upgrade callbacks
 * on to every table object in TABLES.
 */
package com.belrelia.sdk.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the flash seats database and creates or upgrades each of its tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "axs_flashseats.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Tables are created and upgraded in this order. A table that is not listed here is never
     * created.
     */
    private static final BaseDBObject[] TABLES = {
            FlashSeatsOrderDB.getInstance(),
            FlashSeatsTicketDB.getInstance(),
            FlashSeatsEventDB.getInstance(),
            FlashSeatsListingDB.getInstance(),
            FlashSeatsOfferDB.getInstance()
    };

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns the writable database. SQLiteOpenHelper opens it on first use and calls onCreate or
     * onUpgrade at that point.
     */
    public SQLiteDatabase getDb() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (BaseDBObject table : TABLES) {
            table.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table receives the same old and new version numbers and chooses its own upgrade
        // steps.
        for (BaseDBObject table : TABLES) {
            table.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
