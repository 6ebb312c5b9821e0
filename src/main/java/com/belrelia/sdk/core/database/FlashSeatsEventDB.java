/*
 * Describes the local SQLite table of events for the BaseDBObject interface. It defines the column
 * names, the full projection, the CREATE statement, and the table name, default sort and primary
 * key that the interface getters return. A single eagerly built instance is exposed through
 * getInstance. onCreate runs the CREATE statement, and onUpgrade drops the table and creates it
 * again, so every upgrade discards all stored events whatever the version numbers.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class FlashSeatsEventDB implements BaseDBObject {

    public static final String KEY_EVENT_ID = "event_id";
    public static final String KEY_EVENT_NAME = "name";

    /**
     * The stored column name is the literal "vanue_name". Refer to it only through this constant
     * so queries match the created table.
     */
    public static final String KEY_EVENT_VENUE_NAME = "vanue_name";

    public static final String KEY_EVENT_START_DATE = "start_date";
    public static final String KEY_EVENT_END_DATE = "end_date";
    public static final String KEY_EVENT_LOCAL_START_DATE = "local_start_date";

    public static final String KEY_EVENT_CITY = "city";
    public static final String KEY_EVENT_STATE = "state";
    public static final String KEY_EVENT_TIMEZONE = "timezone";
    public static final String KEY_EVENT_CATEGORIES = "event_categories";
    public static final String KEY_EVENT_OWNERID = "event_owner_id";
    public static final String KEY_EVENT_IS_DATE_ONLY = "is_date_only";

    // All key
    public static final String PROJECTION_ALL[] = {KEY_EVENT_ID,
            KEY_EVENT_NAME,
            KEY_EVENT_LOCAL_START_DATE,
            KEY_EVENT_START_DATE,
            KEY_EVENT_END_DATE,
            KEY_EVENT_TIMEZONE,
            KEY_EVENT_VENUE_NAME,
            KEY_EVENT_CITY,
            KEY_EVENT_STATE,
            KEY_EVENT_OWNERID,
            KEY_EVENT_CATEGORIES,
            KEY_EVENT_IS_DATE_ONLY
            };

    /**
     * The instance is built at class load and never reassigned, so getInstance never returns null.
     */
    private static FlashSeatsEventDB instance = new FlashSeatsEventDB();

    public final String TABLE_NAME = "flashseats_event";
    /**
     * Sorts on a TEXT key, so ids compare as strings, and in descending order "9" comes before
     * "10".
     */
    public final String SORT_ORDER_DEFAULT = KEY_EVENT_ID + " DESC";

    /**
     * Every column except is_date_only is TEXT, so dates and owner ids are stored as strings. The
     * column order matches PROJECTION_ALL.
     */
    private final String DATABASE_CREATE = "CREATE TABLE "+ TABLE_NAME + "("
            // id
            + KEY_EVENT_ID	+ " TEXT PRIMARY KEY,"
            + KEY_EVENT_NAME	+ " TEXT,"
            // date + time
            + KEY_EVENT_LOCAL_START_DATE	+ " TEXT,"
            + KEY_EVENT_START_DATE	+ " TEXT,"
            + KEY_EVENT_END_DATE	+ " TEXT,"
            // time zone
            + KEY_EVENT_TIMEZONE	+ " TEXT,"
            // venue
            + KEY_EVENT_VENUE_NAME	+ " TEXT,"
            // location
            + KEY_EVENT_CITY	+ " TEXT,"
            + KEY_EVENT_STATE	+ " TEXT,"
            // owner id
            + KEY_EVENT_OWNERID	+ " TEXT,"
            // category
            + KEY_EVENT_CATEGORIES	+ " TEXT,"
            + KEY_EVENT_IS_DATE_ONLY+ " INTEGER"
            + ")";

    public static FlashSeatsEventDB getInstance() {
        return instance;
    }

    private FlashSeatsEventDB() {}

    // Method to create table
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    // Method to upgrade table.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // IF EXISTS lets the drop succeed on a database where the table was never created. Both
        // version arguments are ignored.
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
        return KEY_EVENT_ID;
    }
}
