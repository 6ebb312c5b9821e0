/*
 * Opens the app's SQLite file through OrmLite, creates five tables on first use and rebuilds them
 * all, empty, when the stored version is older than DATABASE_VERSION. Callers get DAOs through
 * lazy getters that cache them in fields. close() shuts the helper, installs a fresh connection
 * source and clears those fields, so the next getter call builds DAOs on the new source. Tables
 * can be emptied without dropping them, either quietly or with a success flag.
 */
package com.rendarex.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import timber.log.Timber;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.rendarex.data.database.event.SavedEvent;
import com.rendarex.data.database.model.BasketItem;
import com.rendarex.data.database.model.OrderItemDbReference;
import com.rendarex.data.model.Page;
import com.rendarex.data.model.RecordedUserAction;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "alriza.db";
    /**
     * Raising this number makes every installed copy at a lower version run onUpgrade, which drops
     * and recreates all tables, so stored rows are lost. For example, going from 47 to 48 leaves
     * all five tables empty.
     */
    private static final int DATABASE_VERSION = 48;

    private Dao<OrderItemDbReference, Integer> orderItemDao = null;
    private Dao<RecordedUserAction, Integer> recordedActionDao = null;
    private Dao<Page, Integer> pageDao = null;
    private Dao<SavedEvent, Integer> savedEventDao = null;
    private RuntimeExceptionDao<BasketItem, Integer> basketItemDao = null;

    public DatabaseHelper(Context context) {
        // The application context is passed so that this long-lived helper holds no screen's
        // context.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Errors are only logged, so the two wrappers below give callers no sign that a clear failed.
     * Use clearTable when the outcome matters.
     */
    private void clearTableOf(Class<?> table) {
        try {
            TableUtils.clearTable(connectionSource, table);
        } catch (SQLException e) {
            Timber.d("Can't clear table %s", table.getName());
            e.printStackTrace();
        }
    }

    public void clearBasketItem() {
        clearTableOf(BasketItem.class);
    }

    public void clearSavedEvent() {
        clearTableOf(SavedEvent.class);
    }

    /**
     * Deletes all rows for cls but keeps its schema. Returns true on success, or false after
     * logging an SQLException.
     */
    public boolean clearTable(Class cls) {
        try {
            TableUtils.clearTable(getConnectionSource(), cls);
            return true;
        } catch (SQLException e) {
            Timber.e(e);
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void close() {
        super.close();
        // The closed source keeps its closed database; the DAOs fetched again need a fresh one.
        connectionSource = new AndroidConnectionSource(this);
        // With these fields cleared, each getter builds a new DAO bound to the fresh source
        // instead of reusing one tied to the closed database.
        orderItemDao = null;
        recordedActionDao = null;
        pageDao = null;
        savedEventDao = null;
        basketItemDao = null;
    }

    /**
     * The first call builds the DAO and later calls return the cached one until close().
     * RuntimeExceptionDao rethrows SQL errors as unchecked exceptions, so this getter declares no
     * SQLException, unlike the others.
     */
    public RuntimeExceptionDao<BasketItem, Integer> getBasketItemIntegerDao() {
        if (basketItemDao == null) {
            basketItemDao = getRuntimeExceptionDao(BasketItem.class);
        }
        return basketItemDao;
    }

    /**
     * Same lazy caching. If getDao throws, the field stays null and the next call tries again.
     */
    public Dao<OrderItemDbReference, Integer> getOrderItemDao() throws SQLException {
        if (orderItemDao == null) {
            orderItemDao = getDao(OrderItemDbReference.class);
        }
        return orderItemDao;
    }

    public Dao<RecordedUserAction, Integer> getRecordedActionDao() throws SQLException {
        if (recordedActionDao == null) {
            recordedActionDao = getDao(RecordedUserAction.class);
        }
        return recordedActionDao;
    }

    public Dao<SavedEvent, Integer> getSavedEventsDao() throws SQLException {
        if (savedEventDao == null) {
            savedEventDao = getDao(SavedEvent.class);
        }
        return savedEventDao;
    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
        try {
            Timber.i("Tables created in %s", DATABASE_NAME);

            // If any table fails to be created, the error is rethrown as a RuntimeException,
            // because the helper cannot work with tables missing.
            TableUtils.createTable(connectionSource, OrderItemDbReference.class);
            TableUtils.createTable(connectionSource, RecordedUserAction.class);
            TableUtils.createTable(connectionSource, Page.class);
            TableUtils.createTable(connectionSource, SavedEvent.class);
            TableUtils.createTable(connectionSource, BasketItem.class);

        } catch (SQLException e) {
            Timber.e(e, "Can't create database");
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // With ignoreErrors set to true, a table that does not exist does not stop the
            // remaining drops. Tables are dropped in reverse of their creation order.
            TableUtils.dropTable(connectionSource, BasketItem.class, true);
            TableUtils.dropTable(connectionSource, SavedEvent.class, true);
            TableUtils.dropTable(connectionSource, Page.class, true);
            TableUtils.dropTable(connectionSource, RecordedUserAction.class, true);
            TableUtils.dropTable(connectionSource, OrderItemDbReference.class, true);

            // This single-argument onCreate is OrmLite's; it calls the two-argument onCreate above
            // with the helper's connection source, so every table comes back empty.
            onCreate(db);
        } catch (SQLException e) {
            Timber.e(e, "Impossible to drop database");
            throw new RuntimeException(e);
        }
    }
}
