/*
 * hide hands observers a plain Observable, so they cannot cast it back to the subject and emit on
 * it.
 */
package com.rendarex.sdk.widget

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The bus the event widgets hear their screens' events on (the favourites closed, ...): each
 * posted event goes to the widgets subscribed at that time.
 */
object WidgetEventBus {

    private val events = PublishSubject.create<Any>()

    fun post(event: Any) = events.onNext(event)

    fun observe(): Observable<Any> = events.hide()
}
