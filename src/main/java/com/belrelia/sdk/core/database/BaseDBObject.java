/*
 * Defines what each flash seats table supplies: its create and upgrade steps, table name, default
 * sort order and primary key.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * One table of the SDK's flash seats database: its schema and the keys the content provider uses.
 */
public interface BaseDBObject {
    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    String getTableName();

    String getSortOrderDefault();

    String getPrimaryKey();
}
