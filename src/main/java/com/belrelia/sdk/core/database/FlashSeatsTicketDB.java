/*
 * Describes the local SQLite table of tickets for the BaseDBObject interface. It defines 18
 * column-name constants, a matching projection and the CREATE statement. The table name, default
 * sort and primary key are exposed through the interface getters. getInstance returns a single
 * instance built at class load. onCreate executes the CREATE statement, and onUpgrade drops and
 * recreates the table, so every stored ticket is lost on any version change.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class FlashSeatsTicketDB implements BaseDBObject {

    public static final String KEY_TICKET_ID = "ticket_id";
    /**
     * listing_id is an INTEGER column, the same type as the primary key of FlashSeatsListingDB.
     */
    public static final String KEY_LISTING_ID = "listing_id";
    /**
     * SQLite has no boolean type, so can_sell and can_transfer are stored in INTEGER columns.
     */
    public static final String KEY_TICKET_CAN_SELL = "can_sell";
    public static final String KEY_TICKET_CAN_TRANSFER = "can_transfer";
    public static final String KEY_TICKET_SEAT_ROW = "seat_row";
    public static final String KEY_TICKET_SEAT_SEAT = "seat_seat";
    public static final String KEY_TICKET_SEAT_SECTION = "seat_section";
    /**
     * The column literal "state" is also used by the event table, but here it is an INTEGER column
     * in a different table.
     */
    public static final String KEY_TICKET_STATE = "state";
    public static final String KEY_TICKET_EXTERNAL_SEAT_INFO = "external_seat_info";
    public static final String KEY_TICKET_FORWAREDED_DATE = "forwarded_date";
    public static final String KEY_TICKET_FORWAREDED_EMAIL = "forwarded_email";
    public static final String KEY_TICKET_FORWAREDED_FIRSTNAME = "forwarded_first_name";
    public static final String KEY_TICKET_FORWAREDED_LASTNAME = "forwarded_last_name";
    public static final String KEY_TICKET_FORWARDED_MESSAGE = "forwarded_message";
    /**
     * The stored column name is "action_id", without the forwarded prefix the constant name
     * carries.
     */
    public static final String KEY_TICKET_FORWARDED_ACTION_ID = "action_id";

    /**
     * The price columns are created as REAL. price_code_description is TEXT.
     */
    public static final String KEY_TICKET_MIN_PRICE = "min_price";
    public static final String KEY_TICKET_MAX_PRICE = "max_price";
    public static final String KEY_TICKET_PRICE_CODE_DESCRIPTION = "price_code_description";


    // All key
    public static final String PROJECTION_ALL[] = {KEY_TICKET_ID,
            KEY_LISTING_ID,
            KEY_TICKET_CAN_SELL,
            KEY_TICKET_CAN_TRANSFER,
            KEY_TICKET_SEAT_ROW,
            KEY_TICKET_SEAT_SEAT,
            KEY_TICKET_SEAT_SECTION,
            KEY_TICKET_STATE,
            KEY_TICKET_EXTERNAL_SEAT_INFO,
            KEY_TICKET_FORWAREDED_DATE,
            KEY_TICKET_FORWAREDED_EMAIL,
            KEY_TICKET_FORWAREDED_FIRSTNAME,
            KEY_TICKET_FORWAREDED_LASTNAME,
            KEY_TICKET_FORWARDED_MESSAGE,
            KEY_TICKET_FORWARDED_ACTION_ID,
            KEY_TICKET_MIN_PRICE,
            KEY_TICKET_MAX_PRICE,
            KEY_TICKET_PRICE_CODE_DESCRIPTION};

    /**
     * Created once when the class loads and never reassigned, so getInstance never returns null.
     */
    private static FlashSeatsTicketDB instance = new FlashSeatsTicketDB();

    public final String TABLE_NAME = "flashseats_ticket";
    /**
     * ticket_id is a TEXT key, so the descending sort compares strings, and "9" sorts ahead of
     * "10".
     */
    public final String SORT_ORDER_DEFAULT = KEY_TICKET_ID + " DESC";

    /**
     * Lists the 18 columns in the same order as PROJECTION_ALL. Keep both lists in step when
     * adding a column.
     */
    private final String DATABASE_CREATE = "CREATE TABLE "+ TABLE_NAME + "("
            + KEY_TICKET_ID + " TEXT PRIMARY KEY, "
            + KEY_LISTING_ID + " INTEGER,"
            + KEY_TICKET_CAN_SELL + " INTEGER,"
            + KEY_TICKET_CAN_TRANSFER + " INTEGER,"
            + KEY_TICKET_SEAT_ROW + " TEXT,"
            + KEY_TICKET_SEAT_SEAT + " TEXT,"
            + KEY_TICKET_SEAT_SECTION + " TEXT,"
            + KEY_TICKET_STATE + " INTEGER,"
            + KEY_TICKET_EXTERNAL_SEAT_INFO + " TEXT,"
            + KEY_TICKET_FORWAREDED_DATE + " TEXT,"
            + KEY_TICKET_FORWAREDED_EMAIL + " TEXT,"
            + KEY_TICKET_FORWAREDED_FIRSTNAME + " TEXT,"
            + KEY_TICKET_FORWAREDED_LASTNAME + " TEXT,"
            + KEY_TICKET_FORWARDED_MESSAGE + " TEXT,"
            + KEY_TICKET_FORWARDED_ACTION_ID + " INTEGER,"
            + KEY_TICKET_MIN_PRICE + " REAL,"
            + KEY_TICKET_MAX_PRICE + " REAL,"
            + KEY_TICKET_PRICE_CODE_DESCRIPTION + " TEXT" + ");";

    public static FlashSeatsTicketDB getInstance() {
        return instance;
    }

    private FlashSeatsTicketDB(){}

    // Method to create table
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    // Method to upgrade table.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // IF EXISTS avoids an error when the table is missing. The version arguments do not affect
        // what happens: the table is always dropped and recreated.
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
        return KEY_TICKET_ID;
    }
}
