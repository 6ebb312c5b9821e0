/*
 * Describes the local SQLite table of offers, which has three columns, for the BaseDBObject
 * interface. A single instance built at class load is returned by getInstance. onCreate executes
 * the CREATE statement, and onUpgrade drops and recreates the table, losing all stored offers.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class FlashSeatsOfferDB implements BaseDBObject {

    public static final String KEY_OFFER_ID = "offer_id";
    public static final String KEY_SITE_SKIN_ID = "site_skin_id";
    public static final String KEY_EVENT_ID = "event_id";

    // All key
    public static final String PROJECTION_ALL[] = {KEY_OFFER_ID,
                            KEY_SITE_SKIN_ID,
                            KEY_EVENT_ID};

    private static FlashSeatsOfferDB instance = new FlashSeatsOfferDB();

    /**
     * offer_id is a TEXT key, so this descending sort compares ids as strings.
     */
    public final String SORT_ORDER_DEFAULT = KEY_OFFER_ID + " DESC";
    // table name
    public final String TABLE_NAME = "flashseats_offer";

    /**
     * event_id is INTEGER here but TEXT in FlashSeatsEventDB.
     */
    private final String DATABASE_CREATE = "CREATE TABLE " + TABLE_NAME + "("
            + KEY_OFFER_ID + " TEXT PRIMARY KEY,"
            + KEY_SITE_SKIN_ID + " INTEGER,"
            + KEY_EVENT_ID + " INTEGER"+");";

    public static FlashSeatsOfferDB getInstance() {
        return instance;
    }

    private FlashSeatsOfferDB() {

    }

    // Method to create table
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    // Method to upgrade table.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Ignores both version numbers and always rebuilds an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getSortOrderDefault() {
        return SORT_ORDER_DEFAULT;
    }

    @Override
    public String getPrimaryKey() {
        return KEY_OFFER_ID;
    }
}
