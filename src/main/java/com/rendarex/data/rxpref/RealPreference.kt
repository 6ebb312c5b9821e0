/*
 * Binds one key of a SharedPreferences file to a typed value through an Adapter. Its change stream
 * is derived from the file-wide key stream it is given.
 */
package com.rendarex.data.rxpref

import android.content.SharedPreferences
import io.reactivex.Observable

internal class RealPreference<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: T,
    private val adapter: Adapter<T>,
    private val keyChanges: Observable<String>
) : Preference<T> {

    /** Reads and writes one type of value. */
    interface Adapter<T> {
        fun get(key: String, preferences: SharedPreferences): T
        fun set(key: String, value: T, editor: SharedPreferences.Editor)
    }

    override fun key(): String = key

    override fun defaultValue(): T = defaultValue

    /**
     * An unset key returns the default without asking the adapter, so the adapter only ever reads
     * keys that exist.
     */
    override fun get(): T = if (preferences.contains(key)) adapter.get(key, preferences) else defaultValue

    override fun isSet(): Boolean = preferences.contains(key)

    override fun set(value: T) {
        val editor = preferences.edit()
        adapter.set(key, value, editor)
        // apply() changes the in-memory values at once and writes them to disk in the background.
        editor.apply()
    }

    override fun delete() {
        preferences.edit().remove(key).apply()
    }

    /**
     * startWith makes the current value the first item; later items come only for changes to this
     * key.
     */
    override fun asObservable(): Observable<T> =
        keyChanges.filter { it == key }.startWith(key).map { get() }
}
