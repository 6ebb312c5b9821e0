/*
 * Describes the local SQLite table of orders for the BaseDBObject interface. It supplies the
 * column names, a projection of all seven columns, and the CREATE statement. The table name, sort
 * order and primary key are returned through the interface getters. getInstance returns one
 * instance built when the class loads. onUpgrade drops the table and calls onCreate, so every
 * upgrade leaves the order table empty.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class FlashSeatsOrderDB implements BaseDBObject {

    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_MEMBER_ID = "member_id";
    public static final String KEY_MOBILE_ID = "mobile_id";
    public static final String KEY_EVENT_ID = "event_id";
    /**
     * All ticket ids of an order are held in this single TEXT column as one string.
     */
    public static final String KEY_TICKET_IDS = "ticket_ids";
    public static final String KEY_REGION_ID = "region_id";
    public static final String KEY_CURRENCY_CODE = "currency_code";

    // All key
    public static final String PROJECTION_ALL[] = {KEY_ORDER_ID,
                            KEY_MEMBER_ID,
                            KEY_MOBILE_ID,
                            KEY_EVENT_ID,
                            KEY_TICKET_IDS,
                            KEY_REGION_ID,
                            KEY_CURRENCY_CODE};

    private static FlashSeatsOrderDB instance = new FlashSeatsOrderDB();

    /**
     * Descends on the INTEGER primary key, so order 200 comes before order 150.
     */
    public final String SORT_ORDER_DEFAULT = KEY_ORDER_ID + " DESC";
    // table name
    public final String TABLE_NAME = "flashseats_order";

    /**
     * As an INTEGER PRIMARY KEY, order_id aliases the SQLite rowid. Region and currency are TEXT
     * while the member, mobile and event ids are INTEGER, and the column order matches
     * PROJECTION_ALL.
     */
    private final String DATABASE_CREATE = "CREATE TABLE " + TABLE_NAME + "("
                                                + KEY_ORDER_ID + " INTEGER PRIMARY KEY,"
                                                + KEY_MEMBER_ID + " INTEGER,"
                                                + KEY_MOBILE_ID + " INTEGER,"
                                                + KEY_EVENT_ID + " INTEGER,"
                                                + KEY_TICKET_IDS + " TEXT,"
                                                + KEY_REGION_ID + " TEXT,"
                                                + KEY_CURRENCY_CODE + " TEXT" + ");";

    public static FlashSeatsOrderDB getInstance() {
        return instance;
    }

    private FlashSeatsOrderDB() {

    }

    // Method to create table
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    // Method to upgrade table.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // IF EXISTS lets the drop run on a database where the table was never created. The rebuild
        // then goes through onCreate.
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
        return KEY_ORDER_ID;
    }
}
