/*
 * Checks one media id against the viewed-media database on a background thread, then sets the
 * overlay's visibility on the main thread.
 */
package com.belravel.nba.mobile.home.recycler

import android.content.Context
import android.os.AsyncTask
import android.view.View
import com.belravel.nba.mobile.media.db.ViewedMediaDbHelper

/**
 * Looks up whether a media item was read (MediaActivity.markItemAsRead records it) and shows the
 * card's read overlay (if it has one) if so, hiding it otherwise.
 */
class IsItemReadTask(private val readOverlay: View?, context: Context) : AsyncTask<String, Void, Boolean>() {

    private val context: Context = context.applicationContext

    /**
     * Only ids[0] is read, so at least one id must be passed, and any matching row counts as read.
     * use closes the cursor and finally closes the database, even if the query throws.
     */
    override fun doInBackground(vararg ids: String): Boolean {
        val db = ViewedMediaDbHelper(context).readableDatabase
        try {
            db.rawQuery("Select * from entry where mediaid = ?", arrayOf(ids[0])).use { return it.count > 0 }
        } finally {
            db.close()
        }
    }

    override fun onPostExecute(isRead: Boolean) {
        readOverlay?.visibility = if (isRead) View.VISIBLE else View.GONE
    }
}
