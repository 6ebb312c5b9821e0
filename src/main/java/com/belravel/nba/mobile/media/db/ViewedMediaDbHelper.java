/*
 * Opens or creates viewed_media.db through SQLiteOpenHelper, which calls onCreate on first open
 * and onUpgrade when DATABASE_VERSION rises.
 */
package com.belravel.nba.mobile.media.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of media items the user has opened: table "entry" with the item's id (mediaid) and
 * its read flag (isread).
 */
public class ViewedMediaDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "viewed_media.db";
    private static final int DATABASE_VERSION = 1;

    public ViewedMediaDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // mediaid is UNIQUE, so a second row with the same id violates the constraint.
        db.execSQL("CREATE TABLE entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, mediaid TEXT UNIQUE, isread INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and all its rows, then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS entry");
        onCreate(db);
    }
}
