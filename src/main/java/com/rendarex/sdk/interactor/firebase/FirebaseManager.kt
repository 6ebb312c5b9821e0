/*
 * Every public method builds an optional Bundle of custom parameters and funnels through log,
 * which checks the stopped flag before passing the event's type string to FirebaseAnalytics. stop
 * is one-way, because no method clears the flag, so a stopped manager must be replaced to log
 * again. The three ticket events share the parameter shape built by ticketParams.
 */
package com.rendarex.sdk.interactor.firebase

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.rendarex.common.firebase.FirebaseInfo.FirebaseAnalyticsCustomParameter
import com.rendarex.common.firebase.FirebaseInfo.FirebaseAnalyticsEvent
import com.rendarex.data.client.model.OrderV3

/**
 * Logs the shop, order and seat delivery events of the SDK's screens to Firebase Analytics.
 * After stop() nothing more is logged by this instance.
 */
class FirebaseManager(private val firebaseAnalytics: FirebaseAnalytics) {

    private var stopped = false

    private fun log(event: FirebaseAnalyticsEvent, params: Bundle? = null) {
        // The flag is checked at log time, so an event requested after stop is dropped even if its
        // Bundle was already built.
        if (!stopped) firebaseAnalytics.logEvent(event.type, params)
    }

    fun stop() {
        stopped = true
    }

    fun trackBasketOpened() = log(FirebaseAnalyticsEvent.BASKET_VIEW)

    // One ticket's seat map, pass and full legal text.
    private fun ticketParams(ticketId: Int, title: String) = Bundle().apply {
        putInt(FirebaseAnalyticsCustomParameter.TICKET_ID.type, ticketId)
        putString(FirebaseAnalyticsCustomParameter.TICKET_TITLE.type, title)
    }

    fun logTicketMapEvent(ticketId: Int, title: String) = log(FirebaseAnalyticsEvent.TICKET_TICKET_IMAGE_VIEW, ticketParams(ticketId, title))

    fun logGooglePassEvent(ticketId: Int, title: String) = log(FirebaseAnalyticsEvent.TICKET_ADD_TO_WALLET, ticketParams(ticketId, title))

    fun logReadMoreEvent(ticketId: Int, title: String) = log(FirebaseAnalyticsEvent.TICKET_FULL_TEXT_VIEW, ticketParams(ticketId, title))

    /**
     * title may be null; the id always goes in as an int.
     */
    fun trackFulfilmentPointViewed(title: String?, id: Int) = log(FirebaseAnalyticsEvent.PRODUCT_FULFILMENT, Bundle().apply {
        putString(FirebaseAnalyticsCustomParameter.FULFILMENT_POINT_NAME.type, title)
        putInt(FirebaseAnalyticsCustomParameter.FULFILMENT_POINT_ID.type, id)
    })

    fun trackSeatDeliveryOpened() = log(FirebaseAnalyticsEvent.SEAT_DELIVERY_FULFILMENT_POINT_SELECT)

    fun logRefresh() = log(FirebaseAnalyticsEvent.ORDER_CONFIRMATION_REFRESH)

    fun logContactClick() = log(FirebaseAnalyticsEvent.ORDER_CONFIRMATION_SUPPORT_LAUNCH)

    /**
     * Order ids are sent as strings: order id 1234 is logged as 1234 in text form, beside the
     * caller's product id list unchanged, which may be null.
     */
    fun trackJustOrdered(order: OrderV3, productIdsList: String?) = log(FirebaseAnalyticsEvent.ORDER_COMPLETE, Bundle().apply {
        putString(FirebaseAnalyticsCustomParameter.ORDER_ID.type, order.id.toString())
        putString(FirebaseAnalyticsCustomParameter.PRODUCT_ID.type, productIdsList)
    })

    /**
     * Logs only the order id, in the same string form as trackJustOrdered.
     */
    fun trackSeatDelivery(order: OrderV3) = log(FirebaseAnalyticsEvent.SEAT_DELIVERY_ORDER_STATUS_VIEW, Bundle().apply {
        putString(FirebaseAnalyticsCustomParameter.ORDER_ID.type, order.id.toString())
    })

    /**
     * The form id goes in as an int and the name as a string, under the dynamic form parameters.
     */
    fun trackDynamicFormUpdate(formId: Int, formName: String) = log(FirebaseAnalyticsEvent.DYNAMIC_FORM_UPDATE, Bundle().apply {
        putInt(FirebaseAnalyticsCustomParameter.FORM_ID.type, formId)
        putString(FirebaseAnalyticsCustomParameter.FORM_NAME.type, formName)
    })
}
