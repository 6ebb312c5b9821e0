/*
 * Default behaviour for a favourite control. bind stores the event, fragment manager and listener
 * and attaches the presenter, and a tap goes through handleSingleEventAction. The presenter's
 * answers come back through the onEvent methods, which all lead into onEventSaved. The
 * implementing control supplies the state, refresh, the booking dialog and the saved and going
 * handlers.
 */
package com.rendarex.sdk.view.event

import android.view.View
import androidx.fragment.app.FragmentManager
import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.event.EventActionType
import com.rendarex.sdk.fragment.eventDetail.EventActionsFragment

/**
 * What the event controls (FavoriteButton, FavoriteImage) share: the bound event, its presenter,
 * the actions dialog and the answers of the presenter. A control shows as selected while its
 * event is a favourite.
 */
interface EventButton {
    var event: Event?
    var presenter: EventPresenter
    var fragmentManager: FragmentManager?
    var favoriteButtonListener: FavoriteButtonListener?

    fun refresh()

    fun showBookingDialog()

    fun onEventSaved(savedEvent: Event)

    fun onGoingRequested(event: Event, index: Long)

    /**
     * The fields are set before the presenter is attached and refresh runs, so both see the new
     * event.
     */
    fun bind(event: Event, fragmentManager: FragmentManager?, listener: FavoriteButtonListener?) {
        this.event = event
        this.fragmentManager = fragmentManager
        this.favoriteButtonListener = listener
        presenter.attachView(this)
        refresh()
    }

    fun refreshEventButton(view: View) {
        view.isSelected = event?.isFavorite == true
    }

    /**
     * Detaching first clears the presenter's pending requests, so no late answer reaches a control
     * that has been reset.
     */
    fun reset() {
        presenter.detachView()
        event = null
        favoriteButtonListener = null
    }

    /**
     * A favourite is removed at once; otherwise, with the single event action setting on, the
     * event is added straight away, else the actions dialog lets the user pick one.
     */
    fun handleSingleEventAction(isSingleEventActionEnabled: String) {
        val event = event ?: return
        when {
            event.isFavorite -> presenter.removeEventAction(event)
            // Only "true", in any letter case, turns the setting on; values such as "1" or "yes"
            // take the dialog path.
            isSingleEventActionEnabled.toBoolean() -> performEventAction(event, EventActionType.MANUAL, 0)
            else -> fragmentManager?.let { manager ->
                EventActionsFragment.newInstance(event.title, 0).also {
                    // The control must also implement EventDetailActionListener, or this cast
                    // throws.
                    it.setListener(this as EventActionsFragment.EventDetailActionListener)
                    it.show(manager, EventActionsFragment.TAG)
                }
            }
        }
    }

    fun performEventAction(event: Event, type: EventActionType?, position: Long) {
        when (type) {
            EventActionType.MANUAL -> onEventAdded(event)
            EventActionType.E_TICKET -> onGoingRequested(event, position)
            EventActionType.PAPER_TICKET -> showBookingDialog()
            null -> Unit
        }
    }

    /**
     * INTERESTED with MANUAL matches none of the presenter's GOING or SCHEDULE cases, so the
     * answer arrives as onEventFollowed.
     */
    fun onEventAdded(event: Event) {
        presenter.sendEventAction(event.id, com.rendarex.data.client.model.event.EventAction.INTERESTED, EventActionType.MANUAL)
    }

    fun onEventCheckedIn(event: Event) = onEventSaved(event)

    fun onEventCancelled(event: Event) = onEventSaved(event)

    fun onEventScheduled(event: Event) = onEventSaved(event)

    fun onEventTicketed(event: Event) = onEventSaved(event)

    fun onEventFollowed(event: Event) = onEventSaved(event)
}
