/*
 * One process-wide PublishSubject: post emits to current subscribers, and earlier posts are not
 * kept.
 */
package com.rendarex.sdk.widget

import io.reactivex.subjects.PublishSubject

/**
 * The bus the sdk's widgets hear screen events on (a back press, ...): each posted event goes to
 * the widgets subscribed at that time.
 */
object WidgetManager {

    private val events = PublishSubject.create<Any>()

    fun post(event: Any) = events.onNext(event)
}
