/*
 * Describes the local SQLite table of listings for the BaseDBObject interface. It defines the
 * column-name constants, the projection, the CREATE statement, and the table name, default sort
 * and primary key that the getters return. getInstance hands out one instance built when the class
 * loads. onCreate executes the CREATE statement, while onUpgrade drops and recreates the table, so
 * an upgrade discards every stored listing regardless of the old and new versions.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class FlashSeatsListingDB implements BaseDBObject {

    public static final String KEY_LISTING_ID = "listing_id";
    public static final String KEY_ADMISSION_TAX = "admission_tax";
    public static final String KEY_CONNECTION_FEE = "connection_fee";
    public static final String KEY_EXPIRATION_DATE = "expiration_date";
    public static final String KEY_ALERTS_FOR_NEW_BID = "alerts_for_new_bid";
    /**
     * This literal and the one in KEY_SPLIT_FORMAT are spelled as the columns are stored
     * ("fee_Wavied", "split_foramt"). Always use the constants so queries match the table.
     */
    public static final String KEY_IS_FEE_WAVIED = "fee_Wavied";
    public static final String KEY_PRICE_PER_TICKET = "price_per_ticket";
    public static final String KEY_QUANTITY = "quantity";
    public static final String KEY_SALES_TAX_ON_FEE = "sales_tax_on_fee";
    public static final String KEY_SELLER_NOTES = "seller_notes";
    public static final String KEY_EXPIRATION_FORMAT = "expiration_format";
    public static final String KEY_SPLIT_FORMAT = "split_foramt";
    public static final String KEY_PURCHASE_PRICE = "purchase_price";
    public static final String KEY_TOTAL_PRICE = "total_price";
    public static final String KEY_CREATED_DATE = "created_date";

    // All key
    public static final String PROJECTION_ALL[] = {KEY_LISTING_ID,
                            KEY_ADMISSION_TAX,
                            KEY_CONNECTION_FEE,
                            KEY_EXPIRATION_DATE,
                            KEY_ALERTS_FOR_NEW_BID,
                            KEY_IS_FEE_WAVIED,
                            KEY_PRICE_PER_TICKET,
                            KEY_QUANTITY,
                            KEY_SALES_TAX_ON_FEE,
                            KEY_SELLER_NOTES,
                            KEY_EXPIRATION_FORMAT,
                            KEY_SPLIT_FORMAT,
                            KEY_PURCHASE_PRICE,
                            KEY_TOTAL_PRICE,
                            KEY_CREATED_DATE
                            };

    /**
     * Created once at class load and never reassigned, so getInstance never returns null.
     */
    private static FlashSeatsListingDB instance = new FlashSeatsListingDB();

    /**
     * Descends on the INTEGER primary key, so the highest listing id comes first, for example 42
     * before 7.
     */
    public final String SORT_ORDER_DEFAULT = KEY_LISTING_ID + " DESC";
    // table name
    public final String TABLE_NAME = "flashseats_listing";

    /**
     * In SQLite an INTEGER PRIMARY KEY aliases the rowid, so a row inserted without listing_id is
     * given one. FLOAT columns take REAL affinity, while connection_fee is TEXT and reads back as
     * a string. The 15 columns are created in the same order as PROJECTION_ALL.
     */
    private final String DATABASE_CREATE = "CREATE TABLE " + TABLE_NAME + "("
            + KEY_LISTING_ID + " INTEGER PRIMARY KEY,"
            + KEY_ADMISSION_TAX + " FLOAT,"
            + KEY_CONNECTION_FEE + " TEXT,"
            + KEY_EXPIRATION_DATE + " TEXT,"
            + KEY_ALERTS_FOR_NEW_BID + " INTEGER,"
            + KEY_IS_FEE_WAVIED + " INTEGER,"
            + KEY_PRICE_PER_TICKET + " FLOAT,"
            + KEY_QUANTITY + " FLOAT,"
            + KEY_SALES_TAX_ON_FEE + " FLOAT,"
            + KEY_SELLER_NOTES + " TEXT,"
            + KEY_EXPIRATION_FORMAT + " INTEGER,"
            + KEY_SPLIT_FORMAT + " INTEGER,"
            + KEY_PURCHASE_PRICE + " FLOAT,"
            + KEY_TOTAL_PRICE + " FLOAT,"
            + KEY_CREATED_DATE + " TEXT);";

    public static FlashSeatsListingDB getInstance() {
        return instance;
    }

    private FlashSeatsListingDB() {

    }

    // Method to create table
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    // Method to upgrade table.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // IF EXISTS keeps the drop from failing when the table is absent. onCreate is then called
        // directly to rebuild the table empty.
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
        return KEY_LISTING_ID;
    }
}
