package com.belrelia.sdk.ui.base.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlin.coroutines.CoroutineContext

/**
 * Wraps a value with a loading flag; at most one loader job runs at a time, and a new load cancels
 * the previous one.
 */
@Suppress("UNCHECKED_CAST")
open class LoadableLiveData<T: Any?>(data: T? = null, state: LoadableLiveDataState<T>? = null) : AppLiveData<LoadableLiveDataState<T>>(
    state ?: LoadableLiveDataState(
        data = data as T,
        isLoading = false
    )
) {

    private var task: Job? = null

    fun cancel() {
        task?.cancel()
        task = null
    }

    fun cancel(data: T, isLoading: Boolean = false) {
        cancel()
        postValue(data, isLoading)
    }

    fun getData() : T {
        return value!!.data
    }

    /** The current data, as callers read it: `loader.data`. */
    @get:JvmName("currentData")
    val data: T get() = getData()

    fun isLoading(): Boolean {
        return value!!.isLoading
    }

    @get:JvmName("loading")
    val isLoading: Boolean get() = isLoading()

    fun load(
        scope: CoroutineScope,
        reload: Boolean = true,
        context: CoroutineContext = IO,
        loader: suspend LoadableLiveDataScope.() -> T?
    ) {
        // With reload false, a load already in flight is kept and this call does nothing.
        if (isLoading() && !reload) {
            return
        }

        task?.cancel()
        // Set synchronously so observers see the loading state before the job starts; goes through
        // setValue, which also cancels the old task.
        value = LoadableLiveDataState(
            data = getData(),
            isLoading = true
        )

        // IO here refers to a CoroutineContext value not defined in this file.
        task = scope.launch(context) {
            val res = LoadableLiveDataScope(this).loader()
            // Skip publishing the result if the job was cancelled meanwhile
            yield()
            @Suppress("UNCHECKED_CAST")
            postValue(res as T)
        }
    }

    fun postValue(data: T, isLoading: Boolean = false) {
        postValue(
            LoadableLiveDataState(
                data = data,
                isLoading = isLoading
            )
        )
    }

    override fun setValue(value: LoadableLiveDataState<T>) {
        // Any ordinary state write stops the running loader, so a stale result cannot overwrite
        // it; interim updates opt out.
        if (value.shouldCancelTask) {
            cancel()
        }
        super.setValue(value)
    }

    /** With updateState false, the loading flag stays as it is and a running load goes on. */
    @Suppress("UNCHECKED_CAST")
    fun setValue(data: T?, isLoading: Boolean = false, updateState: Boolean = true) {
        value = if (updateState) LoadableLiveDataState(
            data = data as T,
            isLoading = isLoading
        ) else LoadableLiveDataState(data as T, isLoading(), shouldCancelTask = false)
    }

    inner class LoadableLiveDataScope(scope: CoroutineScope) : CoroutineScope by scope {

        /**
         * Publishes partial data while keeping the loader running and the loading flag on; a load
         * cancelled meanwhile publishes nothing, so its partial data never replaces a newer result.
         */
        fun update(data: T) {
            if (isActive) {
                postValue(LoadableLiveDataState(data = data, isLoading = true, shouldCancelTask = false))
            }
        }

    }
}
