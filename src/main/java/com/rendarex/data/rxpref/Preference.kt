/*
 * A typed value stored under one key, with its default, reads, writes, deletion and a stream of
 * its values.
 */
package com.rendarex.data.rxpref

import io.reactivex.Observable

/**
 * One stored value of a SharedPreferences file, read and written under its key.
 */
interface Preference<T> {
    fun key(): String
    fun defaultValue(): T
    fun get(): T
    fun isSet(): Boolean
    fun set(value: T)
    fun delete()

    /** The current value, then each new value stored under the key. */
    fun asObservable(): Observable<T>
}
