/*
 * Adds a disposable to a composite bag. It also reads a BehaviorSubject's current Optional as a
 * nullable value, which is null when the subject is empty or holds None.
 */
@file:JvmName("RxExtensionsKt")

package com.rendarex.data.util

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

fun Disposable.disposedBy(bag: CompositeDisposable) {
    bag.add(this)
}

val <T> BehaviorSubject<Optional<T>>.optionalValue
    get() = value?.value
