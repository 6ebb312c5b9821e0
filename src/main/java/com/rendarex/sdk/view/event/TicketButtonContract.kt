/*
 * TicketPresenter subscribes to init and calls showTicketSelection on each emitted click.
 */
package com.rendarex.sdk.view.event

import io.reactivex.Observable

/** The ticket button as its presenter sees it: its clicks, and the ticket kinds to pick from. */
interface TicketButtonContract {
    fun init(): Observable<Any>

    fun showTicketSelection()
}
