/*
 * Holds one attached view and a set of running requests. sendEventAction and removeEventAction
 * each chain a server call with a device store on a background thread and report back on the main
 * thread. detachView cancels all of them.
 */
package com.rendarex.sdk.view.event

import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.event.EventAction
import com.rendarex.data.client.model.event.EventActionType
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.interactor.event.EventInteractor
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractor
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Sends an event control's actions: the action is booked on the server for the device, then the
 * event is stored on the device as a favourite with that action; removing cancels both. The view
 * is told of the saved event by the kind of action.
 */
class EventPresenter @JvmOverloads constructor(
    private val eventInteractor: EventInteractor = RendaRexData.component.eventInteractor(),
    private val favoriteInteractor: EventFavoriteInteractor = EventFavoriteInteractorImpl()
) {

    /**
     * Answers are dropped while no view is attached.
     */
    private var view: EventButton? = null
    private val disposables = CompositeDisposable()

    fun attachView(view: EventButton) {
        this.view = view
    }

    fun detachView() {
        disposables.clear()
        view = null
    }

    fun sendEventAction(eventId: Int, action: EventAction, type: EventActionType) {
        // Nothing is sent unless the attached view holds the event with this id, because that
        // event is what gets stored.
        val event = view?.event?.takeIf { it.id == eventId } ?: return
        // The favourite is stored only after the booking succeeds; a failure at either step is
        // logged and the view hears nothing.
        disposables.add(eventInteractor.postBooking(eventId, action, type)
            .flatMap { favoriteInteractor.addEventToFavorite(event, System.currentTimeMillis(), action, type).firstOrError() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val saved = event.copy(isFavorite = true, userActionList = listOf(action))
                view?.let { view ->
                    when {
                        // E_TICKET is tested before plain GOING so that tickets are reported
                        // apart. GOING with MANUAL gives onEventCheckedIn, SCHEDULE gives
                        // onEventScheduled, and anything else gives onEventFollowed.
                        action == EventAction.GOING && type == EventActionType.E_TICKET -> view.onEventTicketed(saved)
                        action == EventAction.GOING -> view.onEventCheckedIn(saved)
                        action == EventAction.SCHEDULE -> view.onEventScheduled(saved)
                        else -> view.onEventFollowed(saved)
                    }
                }
            }, { Timber.e(it) }))
    }

    fun removeEventAction(event: Event) {
        // The first stored action decides which booking is deleted; without one, INTERESTED is
        // assumed.
        val action = event.userActionList?.firstOrNull() ?: EventAction.INTERESTED
        disposables.add(eventInteractor.deleteBooking(event.id, action)
            .flatMap { favoriteInteractor.removeEventFromFavorite(event.id) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The view gets a copy with no favourite flag and no actions.
                view?.onEventCancelled(event.copy(isFavorite = false, userActionList = null))
            }, { Timber.e(it) }))
    }
}
