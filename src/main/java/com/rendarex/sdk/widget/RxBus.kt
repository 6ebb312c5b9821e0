/*
 * One shared PublishSubject: nothing is replayed, and listen filters by class, so a listener for
 * EventWidgetTapped also hears its subclasses.
 */
package com.rendarex.sdk.widget

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The bus the sdk's widgets post their events on (a tapped event widget, ...): a screen listens
 * for one event class and hears each such event posted while it listens.
 */
object RxBus {

    private val publisher = PublishSubject.create<Any>()

    @JvmStatic
    fun publish(event: Any) = publisher.onNext(event)

    @JvmStatic
    fun <T> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)
}
