/*
 * Presenter behind the events list. loadEvents fetches the list and the stored favourites on the
 * io scheduler and hands both to the attached View on the main thread. toggleFavourite changes one
 * favourite, then calls loadEvents again so the hearts follow storage. The view must be attached
 * before results arrive; destroy drops pending work and detaches it.
 */
package com.rendarex.sdk.fragment.events

import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.event.EventAction
import com.rendarex.data.client.model.event.EventActionType
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.event.EventInteractor
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractor
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl
import com.rendarex.data.util.model.getAsEventList
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the events list: the events of the selected venue (each marked when it is a stored
 * favourite), or only the favourites; a favourite is stored or removed on the device.
 */
class EventPresenter(private val preferences: Preferences, private val favouritesOnly: Boolean) {

    interface View {
        fun showEvents(events: List<Event>, favouriteIds: Set<Int>)
        fun showError()
    }

    private val eventInteractor: EventInteractor = RendaRexData.component.eventInteractor()
    private val favoriteInteractor: EventFavoriteInteractor = EventFavoriteInteractorImpl()
    private val disposables = CompositeDisposable()
    private var view: View? = null

    fun attachView(view: View) {
        this.view = view
    }

    fun loadEvents() {
        // Favourites are read as events. In favourites-only mode this Single is subscribed twice,
        // once as the list and once for the ids.
        val favourites = favoriteInteractor.getAllFavoriteEvents().map { it.getAsEventList() }
        val events: Single<List<Event>> =
            if (favouritesOnly) favourites
            else eventInteractor.getEventsList(preferences.selectedVenueId, null)
        // The ids become a set; for example, favourites with ids 3 and 7 give {3, 7}, and the view
        // marks rows whose id is in it.
        disposables.add(events.zipWith(favourites, { list, favs -> list to favs.map { it.id }.toSet() })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (list, ids) -> view?.showEvents(list, ids) }, { view?.showError() }))
    }

    /** Stores the event as a favourite, or removes it when it is one, then reloads the list. */
    fun toggleFavourite(event: Event, isFavourite: Boolean) {
        // Single<*> lets both branches share one chain. For the add, only the first item is
        // awaited, and a stream ending with no item fails.
        val change: Single<*> =
            if (isFavourite) favoriteInteractor.removeEventFromFavorite(event.id)
            else favoriteInteractor.addEventToFavorite(
                event, System.currentTimeMillis(), EventAction.INTERESTED, EventActionType.MANUAL
            ).firstOrError()
        disposables.add(change
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loadEvents() }, { view?.showError() }))
    }

    fun destroy() {
        disposables.clear()
        view = null
    }
}
