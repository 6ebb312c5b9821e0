package com.rendarex.sdk.view.event

import android.content.Context
import android.util.AttributeSet

import androidx.fragment.app.FragmentManager

import com.rendarex.common.view.ParameterizableButton
import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.event.EventAction
import com.rendarex.data.client.model.event.EventActionType
import com.rendarex.data.helper.Preferences
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.fragment.eventDetail.EventActionsFragment.EventDetailActionListener
import com.rendarex.sdk.util.BookingDialog

/**
 * A component which displays a favorite action.
 *
 *  @property[event] event data which provide insights what pop-up should be presented.
 *  @property[preferences] preferences login state information
 *  @property[fragmentManager] fragment manager for pop-up presentation
 *  @property[presenter] presenter which allows to make actions in the backend side.
 *  @property[favoriteButtonListener] (optional) callback which inform about
 *                            actions in the component
 **/
class FavoriteButton : ParameterizableButton, EventDetailActionListener, EventButton {

    // region Properties

    override var event: Event? = null
    /**
     * Filled by injectDependencies() in every constructor; read only in onGoingRequested.
     */
    lateinit var preferences: Preferences
    override lateinit var presenter: EventPresenter
    override var fragmentManager: FragmentManager? = null
    override var favoriteButtonListener: FavoriteButtonListener? = null

    // endregion

    // region Constructors

    constructor(context: Context?) : super(context) {
        // Injection runs in each constructor so preferences and presenter exist before bind() or
        // any callback uses them.
        injectDependencies()
    }

    constructor(context: Context?, set: AttributeSet?) : super(context, set) {
        injectDependencies()
    }

    constructor(context: Context?, set: AttributeSet?, i: Int) : super(context, set, i) {
        injectDependencies()
    }

    // endregion

    // region Overridden

    override fun refresh() {
        refreshEventButton(this)
    }

    override fun showBookingDialog() {
        BookingDialog(context).create().show()
    }

    /**
     * Unlike FavoriteImage, this always stores the saved event and notifies the listener, even
     * when the favourite flag did not change.
     */
    override fun onEventSaved(savedEvent: Event) {

        // The selected state mirrors the favourite flag, so the drawable state follows the backend
        // result.
        isSelected = savedEvent.isFavorite
        event = savedEvent

        favoriteButtonListener?.onEventUpdated(savedEvent)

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
        super<EventButton>.onEventAdded(event)
    }

    override fun onEventFollowed(event: Event) {
        super<EventButton>.onEventFollowed(event)
    }

    /**
     * A logged-in user sends the going action straight away; otherwise the listener is asked to
     * handle login, with the list index passed along so the caller can resume.
     */
    override fun onGoingRequested(event: Event, index: Long) {
        if (preferences.isUserLoggedIn) {
            presenter.sendEventAction(event.id, EventAction.GOING, EventActionType.E_TICKET)
        } else {
            favoriteButtonListener?.onLoginRequired(event, index)
        }
    }

    override fun onEventActionSelected(type: EventActionType?, name: Int, position: Long,
                                       eventTitle: String) {
        // If nothing has been bound yet the selection is dropped without any action.
        event?.let {
            performEventAction(it, type, position)
        }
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
        // The shared bind must run first so event, fragment manager and listener are set before a
        // click can arrive.
        super<EventButton>.bind(event, fragmentManager, listener)
        setOnClickListener {
            // remoteConfig is not declared in this class; it comes from the EventButton side. The
            // click is routed through the single-action handler, which uses that remote setting.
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
        // Explicit super<EventButton> calls are required because the class inherits from both a
        // button and the interface; they pick the interface defaults.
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
        // The component must be ready before any of these views is inflated, or the lateinit
        // fields stay unset.
        RendaRex.getComponent().injectFavoriteButton(this)
    }

    // endregion

    override fun reset() {
        super<EventButton>.reset()
    }
}
