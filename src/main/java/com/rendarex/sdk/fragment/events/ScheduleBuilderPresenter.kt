/*
 * Loads the selected venue's events and the user's favourites together, marks each event that is a
 * favourite, groups the events into days and hands the list to the attached View on the main
 * thread. attachView must come before loadSchedule for the result to be shown, since a result that
 * arrives with no View attached is dropped. destroy clears pending loads and detaches the View;
 * the presenter can load again after a new attachView.
 */
package com.rendarex.sdk.fragment.events

import com.rendarex.data.client.model.event.Event
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.event.EventInteractor
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractor
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl
import com.rendarex.sdk.adapter.ScheduleDateAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

/**
 * The schedule builder's data: the selected venue's events by the day they start (earliest
 * first, events without a date last), each marked when the user has added it to the schedule
 * (stored as a favourite).
 */
class ScheduleBuilderPresenter(
    private val preferences: Preferences,
    private val eventInteractor: EventInteractor = RendaRexData.component.eventInteractor(),
    private val favoriteInteractor: EventFavoriteInteractor = EventFavoriteInteractorImpl()
) {

    interface View {
        fun showSchedule(days: List<ScheduleDateAdapter.ScheduleDay>)
        fun showError()
    }

    private val disposables = CompositeDisposable()
    private var view: View? = null

    fun attachView(view: View) {
        this.view = view
    }

    fun loadSchedule() {
        disposables.add(eventInteractor.getEventsList(preferences.selectedVenueId, null)
            .zipWith(favoriteInteractor.getAllFavoriteEvents(), { events, favourites ->
                val ids = favourites.map { it.id }.toSet()
                groupByDay(events.map { it.copy(isFavorite = it.id in ids) })
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.showSchedule(it) }, { view?.showError() }))
    }

    /**
     * Events are sorted by first start time before grouping because groupBy keeps its keys in
     * first-seen order. Undated events sort as Long.MAX_VALUE, so their null-day group comes last.
     * For example, events at 21:00 and 18:00 on one day plus one undated event give that day with
     * 18:00 then 21:00, followed by a null day holding the undated one.
     */
    private fun groupByDay(events: List<Event>): List<ScheduleDateAdapter.ScheduleDay> =
        events.sortedBy { it.dates?.firstOrNull()?.startAt?.time ?: Long.MAX_VALUE }
            .groupBy { event -> event.dates?.firstOrNull()?.startAt?.let(::startOfDay) }
            .map { (day, dayEvents) -> ScheduleDateAdapter.ScheduleDay(day, dayEvents) }

    /**
     * Truncates to midnight in the device's default time zone, so events fall on the same day by
     * local time.
     */
    private fun startOfDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    fun destroy() {
        disposables.clear()
        view = null
    }
}
