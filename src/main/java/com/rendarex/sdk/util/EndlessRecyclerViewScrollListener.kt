package com.rendarex.sdk.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onLoadMore when the list scrolls within visibleThreshold items of its end, once per load.
 */
abstract class EndlessRecyclerViewScrollListener(private val gridLayoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    private var visibleThreshold = 5 // The minimum amount of items to have below your current scroll position before loading more.
    private var currentPage = 0 // The current offset index of data you have loaded
    private var previousTotalItemCount = 0 // The total number of items in the dataset after the last load
    private var loading = true // True if we are still waiting for the last set of data to load.
    private var startingPageIndex = 0 // Sets the starting page index
    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition()
        val visibleItemCount = view.childCount
        val totalItemCount = gridLayoutManager.itemCount
        // If the total item count has dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            // A shrunken list restarts paging, and a non-empty one turns loading off.
            currentPage = startingPageIndex + 1
            this.previousTotalItemCount = totalItemCount
            if (totalItemCount == 0) {
                // An empty list waits for its first data before any further page can be requested.
                this.loading = true
            } else {
                this.loading = false
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && totalItemCount - visibleItemCount <= (firstVisibleItemPosition + visibleThreshold)) {
            currentPage++
            onLoadMore(currentPage, totalItemCount)
            // Blocks further requests until the item count grows past previousTotalItemCount.
            loading = true
        }
    }

    // Defines the process for actually loading more data based on page
    abstract fun onLoadMore(page: Int, totalItemsCount: Int)
}
