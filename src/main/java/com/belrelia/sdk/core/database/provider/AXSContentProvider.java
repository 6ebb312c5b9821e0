/*
 * Exposes five SQLite tables through the Android content-provider interface, each addressed by a
 * content URI made of an authority plus the table name returned by that table's singleton DB
 * object. setProviderAuthority must run before any request: it fills the public URI fields and
 * registers each path in the shared static UriMatcher, and until then every match yields -1 and
 * each operation falls to its default. onCreate opens one writable database kept in db, which
 * every operation then uses directly. Insert, bulk insert, update and delete each map the URI to a
 * table, run the write, and notify observers of that URI only when a row changed; query attaches
 * the same URI to its cursor so those notifications reach readers.
 */
package com.belrelia.sdk.core.database.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.belrelia.sdk.core.database.BaseDBObject;
import com.belrelia.sdk.core.database.DatabaseHelper;
import com.belrelia.sdk.core.database.FlashSeatsEventDB;
import com.belrelia.sdk.core.database.FlashSeatsListingDB;
import com.belrelia.sdk.core.database.FlashSeatsOfferDB;
import com.belrelia.sdk.core.database.FlashSeatsOrderDB;
import com.belrelia.sdk.core.database.FlashSeatsTicketDB;

@Deprecated
public class AXSContentProvider extends ContentProvider {

    /**
     * Match codes returned by URI_MATCHER, one per table path; they only need to differ from each
     * other and from the -1 no-match code set in the static block.
     */
    private static final int FLASHSEATS_ORDERS_LIST = 5;
    private static final int FLASHSEATS_TICKETS_LIST = 6;
    private static final int FLASHSEATS_EVENTS_LIST = 7;
    private static final int FLASHSEATS_LISTINGS_LIST = 8;
    private static final int FLASHSEATS_OFFERS_LIST = 9;

    /**
     * Null until setProviderAuthority runs; it is read only there, to build the URIs and matcher
     * paths.
     */
    private static String baseAuthority;

    /**
     * URIs that clients pass to the resolver; each is null until setProviderAuthority runs and is
     * replaced on every later call.
     */
    public static Uri FLASHSEATS_ORDER_URI;
    public static Uri FLASHSEATS_TICKET_URI;
    public static Uri FLASHSEATS_EVENTS_URI;
    public static Uri FLASHSEATS_LISTING_URI;
    public static Uri FLASHSEATS_OFFER_URI;

    private String TAG = AXSContentProvider.class.getSimpleName();

    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;

    private static final UriMatcher URI_MATCHER;

    static {
        // -1 is what match returns for a URI that fits no registered path, which sends each switch
        // below to its default branch.
        URI_MATCHER = new UriMatcher(-1);
    }

    public static void setProviderAuthority(String providerAuthority) {
        baseAuthority = providerAuthority;

        FLASHSEATS_ORDER_URI = Uri.parse("content://" + baseAuthority + "/" + FlashSeatsOrderDB.getInstance().getTableName());
        FLASHSEATS_TICKET_URI = Uri.parse("content://" + baseAuthority + "/" + FlashSeatsTicketDB.getInstance().getTableName());
        FLASHSEATS_EVENTS_URI = Uri.parse("content://" + baseAuthority + "/" + FlashSeatsEventDB.getInstance().getTableName());
        FLASHSEATS_LISTING_URI = Uri.parse("content://" + baseAuthority + "/" + FlashSeatsListingDB.getInstance().getTableName());
        FLASHSEATS_OFFER_URI = Uri.parse("content://" + baseAuthority + "/" + FlashSeatsOfferDB.getInstance().getTableName());

        URI_MATCHER.addURI(baseAuthority, FlashSeatsOrderDB.getInstance().getTableName(), FLASHSEATS_ORDERS_LIST);
        URI_MATCHER.addURI(baseAuthority, FlashSeatsTicketDB.getInstance().getTableName(), FLASHSEATS_TICKETS_LIST);
        URI_MATCHER.addURI(baseAuthority, FlashSeatsEventDB.getInstance().getTableName(), FLASHSEATS_EVENTS_LIST);
        URI_MATCHER.addURI(baseAuthority, FlashSeatsListingDB.getInstance().getTableName(), FLASHSEATS_LISTINGS_LIST);
        URI_MATCHER.addURI(baseAuthority, FlashSeatsOfferDB.getInstance().getTableName(), FLASHSEATS_OFFERS_LIST);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] initialValues) {

        BaseDBObject DBObject = null;

        switch (URI_MATCHER.match(uri)) {
            case FLASHSEATS_ORDERS_LIST:
                DBObject = FlashSeatsOrderDB.getInstance();
                break;
            case FLASHSEATS_TICKETS_LIST:
                DBObject = FlashSeatsTicketDB.getInstance();
                break;
            case FLASHSEATS_EVENTS_LIST:
                DBObject = FlashSeatsEventDB.getInstance();
                break;
            case FLASHSEATS_LISTINGS_LIST:
                DBObject = FlashSeatsListingDB.getInstance();
                break;
            case FLASHSEATS_OFFERS_LIST:
                DBObject = FlashSeatsOfferDB.getInstance();
                break;
            default:
                return 0;
        }

        int inserted = bulkInsertInternal(DBObject, initialValues);
        if (inserted > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return inserted;
    }

    /**
     * Writes the whole batch in one transaction: if any insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every row of the batch. CONFLICT_REPLACE makes a row
     * whose key already exists replace the old row, and that replace still counts as inserted; a
     * row for which the insert reports -1 is not counted. When the table object has no primary
     * key, nothing is written and 0 is returned. Example: three values, one of them replacing an
     * existing row, all get row ids >= 0, so 3 is returned.
     */
    public int bulkInsertInternal(BaseDBObject DBObject, ContentValues[] initialValues) {
        db.beginTransaction();
        int inserted = 0;
        try {
            String idKey = DBObject.getPrimaryKey();
            String tableName = DBObject.getTableName();

            for (ContentValues value : initialValues) {
                if (idKey != null) {
                    long rowId = db.insertWithOnConflict(tableName, null, value, SQLiteDatabase.CONFLICT_REPLACE);
                    inserted += rowId >= 0 ? 1 : 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return inserted;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        String tableName = "";

        switch (URI_MATCHER.match(uri)) {
            case FLASHSEATS_ORDERS_LIST:
                tableName = FlashSeatsOrderDB.getInstance().getTableName();
                break;
            case FLASHSEATS_TICKETS_LIST:
                tableName = FlashSeatsTicketDB.getInstance().getTableName();
                break;
            case FLASHSEATS_EVENTS_LIST:
                tableName = FlashSeatsEventDB.getInstance().getTableName();
                break;
            case FLASHSEATS_LISTINGS_LIST:
                tableName = FlashSeatsListingDB.getInstance().getTableName();
                break;
            case FLASHSEATS_OFFERS_LIST:
                tableName = FlashSeatsOfferDB.getInstance().getTableName();
                break;
            default:
                return 0;
        }

        return deleteRow(uri, tableName, where, whereArgs);
    }

    /**
     * Returns the number of rows deleted, or 0 when an exception occurred.
     */
    private int deleteRow(Uri uri, String tableName, String where, String[] whereArgs) {
        try {
            long res = db.delete(tableName, where, whereArgs);
            // A delete that matches nothing triggers no notification, so observers refresh only
            // after a row is actually removed.
            if (res > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return (int) res;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reports no MIME type for any URI.
     */
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Unlike the other writes, an unknown URI or a failed insertRow is reported by throwing
     * SQLException rather than by a zero or null result. On success the returned URI is the table
     * URI passed in, not one naming the new row.
     */
    public Uri insert(Uri uri, ContentValues values) throws SQLException {

        Uri resultUri = null;
        BaseDBObject DBObj = null;

        switch (URI_MATCHER.match(uri)) {
            case FLASHSEATS_ORDERS_LIST:
                DBObj = FlashSeatsOrderDB.getInstance();
                resultUri = insertRow(uri, DBObj, values);
                break;
            case FLASHSEATS_TICKETS_LIST:
                DBObj = FlashSeatsTicketDB.getInstance();
                resultUri = insertRow(uri, DBObj, values);
                break;
            case FLASHSEATS_EVENTS_LIST:
                DBObj = FlashSeatsEventDB.getInstance();
                resultUri = insertRow(uri, DBObj, values);
                break;
            case FLASHSEATS_LISTINGS_LIST:
                DBObj = FlashSeatsListingDB.getInstance();
                resultUri = insertRow(uri, DBObj, values);
                break;
            case FLASHSEATS_OFFERS_LIST:
                DBObj = FlashSeatsOfferDB.getInstance();
                resultUri = insertRow(uri, DBObj, values);
                break;
        }

        if (resultUri == null) {
            throw new SQLException("Problem while inserting into uri: " + uri);
        }

        return resultUri;
    }

    /**
     * Performs an upsert by hand: it looks for a row holding the primary-key value taken from
     * values, inserts when none exists and updates that row otherwise. rowID holds either the new
     * row id from insert or the row count from update, so any value above 0 counts as success.
     * Exceptions are logged and swallowed, leaving rowID at 0 so the caller receives null; a table
     * object with no primary key also yields null.
     */
    private Uri insertRow(Uri uri, BaseDBObject DBObj, ContentValues values) {

        long rowID = 0;
        Cursor c = null;

        try {

            String idKey = DBObj.getPrimaryKey();

            if (idKey != null) {
                c = db.query(DBObj.getTableName(), //tableName
                        null, // columns
                        String.format("%s=?", idKey), // selection
                        new String[]{values.getAsString(idKey)}, // selectionArgs
                        null, // groupBy
                        null, // having
                        null);  // sortOrder
                // Example: for key value 42 with no row holding 42, the count is 0 and insert
                // runs; if a row holds 42, update rewrites it and returns 1, which also passes the
                // rowID > 0 check.
                if (c.getCount() == 0) {
                    Log.i(TAG, String.format("%s:%s not found in the '%s' table, inserting new record", idKey, values.get(idKey), DBObj.getTableName()));
                    rowID = db.insert(DBObj.getTableName(), null, values);
                } else {
                    Log.i(TAG, String.format("%s:%s is already in the '%s' table, updating existing record", idKey, values.get(idKey), DBObj.getTableName()));
                    rowID = db.update(DBObj.getTableName(), values, idKey + "=?", new String[]{values.getAsString(idKey)});
                }
            }

        } catch (Exception e) {
            Log.e("DB_ERROR", e.toString());
        } finally {
            // Closed in finally so the cursor is released even when the query or the write throws.
            if (c != null) c.close();
        }

        if (rowID > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        return null;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        db = dbHelper.getDb();

        if (db == null)
            return false;
        else if (db.isReadOnly()) {
            db.close();
            db = null;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each known URI selects its table and, when the caller gives no sort order, sorts by that
     * table's id column descending. Example: a query on the ticket URI with a null or empty
     * sortOrder runs with ticket_id DESC. The table names here are literal strings, so they must
     * equal the names the DB objects return for query to read the same tables the writes use.
     */
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        switch (URI_MATCHER.match(uri)) {
            case FLASHSEATS_ORDERS_LIST:
                sqLiteQueryBuilder.setTables("flashseats_order");
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "order_id DESC";
                }
                break;
            case FLASHSEATS_TICKETS_LIST:
                sqLiteQueryBuilder.setTables("flashseats_ticket");
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "ticket_id DESC";
                }
                break;
            case FLASHSEATS_EVENTS_LIST:
                sqLiteQueryBuilder.setTables("flashseats_event");
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "event_id DESC";
                }
                break;
            case FLASHSEATS_LISTINGS_LIST:
                sqLiteQueryBuilder.setTables("flashseats_listing");
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "listing_id DESC";
                }
                break;
            case FLASHSEATS_OFFERS_LIST:
                sqLiteQueryBuilder.setTables("flashseats_offer");
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "offer_id DESC";
                }
                break;
        }

        Cursor c = sqLiteQueryBuilder.query(
                db,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);

        // Registering the request URI lets observers of this cursor hear the notifyChange calls
        // that insert, update and delete send for the same URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * Same table lookup as delete: an unknown URI returns 0, a null where updates every row,
     * failures are swallowed as 0, and observers are notified only when at least one row changed.
     */
    public int update(Uri uri, ContentValues values, String where,
                      String[] whereArgs) {

        String tableName = "";
        switch (URI_MATCHER.match(uri)) {
            case FLASHSEATS_ORDERS_LIST:
                tableName = FlashSeatsOrderDB.getInstance().getTableName();
                break;
            case FLASHSEATS_TICKETS_LIST:
                tableName = FlashSeatsTicketDB.getInstance().getTableName();
                break;
            case FLASHSEATS_EVENTS_LIST:
                tableName = FlashSeatsEventDB.getInstance().getTableName();
                break;
            case FLASHSEATS_LISTINGS_LIST:
                tableName = FlashSeatsListingDB.getInstance().getTableName();
                break;
            case FLASHSEATS_OFFERS_LIST:
                tableName = FlashSeatsOfferDB.getInstance().getTableName();
                break;
            default:
                return 0;
        }

        try {
            int updated = db.update(tableName, values, where, whereArgs);
            if (updated > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return updated;
        } catch (Exception e) {
            return 0;
        }
    }

}
