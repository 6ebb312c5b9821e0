/*
 * Keeps a growing list of paged results plus loading, error and page-count flags, published as
 * PaginationLiveDataState values. load marks the state as loading, runs the supplied loader in a
 * coroutine on the given scope, and then appends or replaces data with the result before posting
 * it. A null result counts as an error and doesn't advance the page. Only one load job is held at
 * a time, and cancelLoading and reset cancel it.
 */
package com.belrelia.sdk.ui.base.utils

import com.belrelia.sdk.core.utils.isNullOrEmpty
import com.belrelia.sdk.core.utils.toArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

open class PaginationLiveData<T>(initialValue: List<T>) : AppLiveData<PaginationLiveDataState<T>>(PaginationLiveDataState(initialValue.toArrayList(), false, false, false, 0, 0, true)) {

    var totalResults = 0
    var hasMorePagesMatcher: ((PaginationLiveDataState<T>) -> Boolean)? = null

    private var task: Job? = null

    fun cancelLoading() {
        task?.cancel()
        task = null
        // Clears the loading flag and sets pendingPage back to loadedPages, so the next load asks
        // for the same page again.
        if (value.isLoading) value = PaginationLiveDataState(value.data, false, false, false, value.loadedPages,
                value.loadedPages, value.hasMorePages)
    }

    val data get() = value.data
    val isLoading get() = value.isLoading

    // force: restart even if a load is already running; reset: replace the loaded data instead of appending
    fun load(scope: CoroutineScope, force: Boolean = true, reset: Boolean = false, context: CoroutineContext = IO, loader: suspend CoroutineScope.(PaginationLiveDataState<T>) -> List<T>?) {
        if (value.isLoading && !force) return
        task?.cancel()
        value = PaginationLiveDataState(value.data, true, false, reset, value.loadedPages,
                if (reset) 0 else value.pendingPage, value.hasMorePages)

        task = scope.launch(context) {
            // The loader sees the loading state set above, with pendingPage 0 on a reset.
            val state = loader(value)
            val newData = ArrayList<T>()
            if (!reset) newData.addAll(data)
            if (state != null) newData.addAll(state)

            // Example: with two pages loaded, a normal result gives 3, a reset result gives 1, and
            // a null result keeps 2.
            val page =
                    if (state == null) value.loadedPages
                    else if (reset) 1
                    else value.loadedPages.inc()

            // Without a matcher, more pages are expected only while the loader returns a non-empty
            // list.
            val hasMorePages = hasMorePagesMatcher?.invoke(PaginationLiveDataState(newData, false, state == null, false,
                    page, page, value.hasMorePages)) ?: (!state.isNullOrEmpty())

            postValue(PaginationLiveDataState(newData,
                    false,
                    state == null,
                    false,
                    page,
                    page,
                    hasMorePages))
        }
    }

    fun reset() {
        cancelLoading()
        value = PaginationLiveDataState(ArrayList(), false, false, false, 0, 0, true)
    }
}
