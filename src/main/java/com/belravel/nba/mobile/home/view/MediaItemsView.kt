/*
 * Fetches a media feed and lays its items out as text cells in a GridLayout, with a column count
 * fixed by each subclass. loadMediaItems cancels any earlier request, reads and parses the feed on
 * an IO thread, flattens its groups and passes the items to showItems on the main thread, where an
 * error becomes an empty list. showItems rebuilds the cells, adds a full-width "more" row when a
 * url is set, and hides the whole view when there are no items. setYCURL must come before a load
 * completes for that load's "more" row to appear.
 */
package com.belravel.nba.mobile.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.YCUrl
import com.belravel.common.android.util.config.BaseConfig
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.media.data.MediaData
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The media of a table or grid card: the items of the media feed at its path, in [columns]
 * columns, each opening its link, and a "more" row opening the card's link (setYCURL).
 */
abstract class MediaItemsView(context: Context, attrs: AttributeSet?, private val columns: Int) :
    GridLayout(context, attrs) {

    /**
     * Read only when items are shown, so a later setYCURL takes effect on the next load.
     */
    private var moreUrl: String? = null
    private var subscription: Subscription? = null

    init {
        // Set once from the constructor; the spans in showItems rely on this count.
        columnCount = columns
    }

    fun setYCURL(url: String?) {
        moreUrl = url
    }

    fun loadMediaItems(path: String?) {
        // Cancelling the previous subscription keeps only the newest path's items; a null or empty
        // path leaves the shown cells as they are.
        subscription?.unsubscribe()
        if (path.isNullOrEmpty()) return
        subscription = Observable.fromCallable {
            val connection = ConnectionFactory.getConnection(
                BaseConfig.getBaseUrl() + path.removePrefix("/"), ConnectionFactory.RequestMethod.GET,
                null, null, null, true, true, ConnectionFactory.USE_OS_PARAM
            )
            val items = ArrayList<MediaItem>()
            if (connection.successfulResponse() && connection.data != null) {
                // The feed's groups are flattened into one list in feed order; a failed response
                // leaves the list empty.
                MediaData(NodeFactory.nodeFromBytes(connection.data)).forEach { group -> items.addAll(group) }
            }
            items
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showItems(it) }, { showItems(emptyList()) })
    }

    private fun showItems(items: List<MediaItem>) {
        removeAllViews()
        for (item in items) {
            addView(TextView(context).apply {
                text = item.title
                setPadding(16, 16, 16, 16)
                // A width of 0 with column weight 1 makes cells share a row equally, so with two
                // columns each cell takes half the width.
                layoutParams = LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f)).apply { width = 0 }
                setOnClickListener { YCUrlResolver.get()?.resolveUrl(item.url, context) }
            })
        }
        val more = moreUrl
        if (!more.isNullOrEmpty()) {
            addView(TextView(context).apply {
                setText(com.belravel.nba.mobileapp.R.string.card_media_more)
                setPadding(16, 16, 16, 16)
                // The "more" row spans all columns with a weight equal to the column count, so it
                // fills a whole row after the items; with 2 columns it spans 2.
                layoutParams = LayoutParams(spec(UNDEFINED), spec(UNDEFINED, columns, columns.toFloat()))
                setOnClickListener { YCUrlResolver.get()?.resolveUrl(YCUrl(more), context) }
            })
        }
        // An empty list hides the view even when a "more" url is set, so the "more" row never
        // shows alone.
        visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        // Unsubscribing drops a load still in flight, so its result cannot rebuild a detached
        // view.
        subscription?.unsubscribe()
        super.onDetachedFromWindow()
    }
}
