package com.rendarex.sdk.view.event

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager

import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.event.EventAction
import com.rendarex.data.client.model.event.EventActionType
import com.rendarex.data.helper.Preferences
import com.rendarex.data.shared.RemoteConfig
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.fragment.eventDetail.EventActionsFragment.EventDetailActionListener
import com.rendarex.sdk.util.BookingDialog

/**
 * Image form of the favourite control; it shares its behaviour with FavoriteButton through
 * EventButton.
 */
class FavoriteImage : AppCompatImageView, EventDetailActionListener, EventButton {

    // region Properties

    override var event: Event? = null
    lateinit var preferences: Preferences
    /**
     * Injected here, unlike FavoriteButton, and read by the click listener set in bind().
     */
    lateinit var remoteConfig: RemoteConfig
    override lateinit var presenter: EventPresenter
    override var fragmentManager: FragmentManager? = null
    override var favoriteButtonListener: FavoriteButtonListener? = null

    // endregion

    // region Constructors

    constructor(context: Context) : super(context) {
        injectDependencies()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        injectDependencies()
    }

    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i) {
        injectDependencies()
    }

    // endregion

    // region Overridden

    override fun onEventSaved(savedEvent: Event) {

        isSelected = savedEvent.isFavorite
        // Comparing with a null current event counts as a change, so the first save after an
        // unbound state is always stored.
        val isFavoriteChanged = savedEvent.isFavorite != event?.isFavorite

        // The listener fires only on a real flip of the favourite flag. That avoids redundant
        // refreshes when the same state comes back.
        if (isFavoriteChanged) {
            event = savedEvent
            favoriteButtonListener?.onEventUpdated(savedEvent)
        }
    }

    override fun onEventCheckedIn(event: Event) {
        super<EventButton>.onEventCheckedIn(event)
    }

    override fun onEventCancelled(event: Event) {
        super<EventButton>.onEventCancelled(event)
    }

    override fun onEventScheduled(event: Event) {
        super<EventButton>.onEventScheduled(event)
    }

    override fun onEventTicketed(event: Event) {
        super<EventButton>.onEventTicketed(event)
    }

    override fun onEventAdded(event: Event) {
        // Overrides the shared behaviour: adding an event sends a manual schedule action directly
        // to the backend.
        presenter.sendEventAction(event.id, EventAction.SCHEDULE, EventActionType.MANUAL)
    }

    override fun onEventFollowed(event: Event) {
        super<EventButton>.onEventFollowed(event)
    }

    override fun onGoingRequested(event: Event, index: Long) {
        // Without login the going action is not sent; the listener receives the event and index to
        // start login.
        if (preferences.isUserLoggedIn) {
            presenter.sendEventAction(event.id, EventAction.GOING, EventActionType.E_TICKET)
        } else {
            favoriteButtonListener?.onLoginRequired(event, index)
        }
    }

    override fun onEventActionSelected(type: EventActionType?, name: Int, position: Long,
                                       eventTitle: String) {
        // Ignored until an event is bound.
        event?.let {
            performEventAction(it, type, position)
        }
    }

    override fun refresh() {
        refreshEventButton(this)
    }

    override fun showBookingDialog() {
        BookingDialog(context).create().show()
    }

    // endregion

    // region Public methods

    /**
     * Associate the parameters with the element.
     *
     * @param event (!) data structure which contains information about action which can be made in[component]
     * @param fragmentManager (!) fragment manager for pop-up purposes
     * @param listener (?) callback which allows e.g. to refresh data
     *                   in other components which relies on one state
     */
    override fun bind(event: Event, fragmentManager: FragmentManager?,
                      listener: FavoriteButtonListener?) {
        super<EventButton>.bind(event, fragmentManager, listener)

        // The listener is reinstalled on each bind, replacing the previous one.
        setOnClickListener {
            handleSingleEventAction(remoteConfig.isSingleEventActionEnabled)
        }
    }

    /**
     * Executes action associated with data.
     *
     * @param event (!) data which defines what actions can be made
     * @param type (!) selected type
     * @param position (!) index of selected element in data list
     */
    override fun performEventAction(event: Event,
                                    type: EventActionType?, position: Long) {
        super<EventButton>.performEventAction(event, type, position)
    }


    /**
     * Handle complicated scenarios of singular action
     *
     * @param isSingleEventActionEnabled single event action setting taken from the remote config
     */
    override fun handleSingleEventAction(isSingleEventActionEnabled: String) {
        super<EventButton>.handleSingleEventAction(isSingleEventActionEnabled)
    }

    // endregion

    // region Internal methods

    private fun injectDependencies() {
        // Injects preferences, remoteConfig and presenter; the constructors call it before any
        // other use.
        RendaRex.getComponent().injectFavoriteImage(this)
    }

    override fun reset() {
        super<EventButton>.reset()
    }

    // endregion

}
