/*
 * attachView must come before start.
 */
package com.rendarex.sdk.view.event

import io.reactivex.disposables.Disposable

/** Opens the ticket kinds on each click of the ticket button, once started. */
class TicketPresenter {

    private var view: TicketButtonContract? = null
    private var clicks: Disposable? = null

    fun attachView(view: TicketButtonContract) {
        this.view = view
    }

    fun start() {
        // The earlier subscription is dropped first, so a second start never makes one click open
        // the selection twice.
        clicks?.dispose()
        clicks = view?.init()?.subscribe { view?.showTicketSelection() }
    }
}
