/*
 * Fetches one v3 order off the main thread and hands it, section by section, to the attached
 * OrderDetailsView on the main thread. The expected call order is attachView, then loadOrder, then
 * detachView. Every view call goes through the nullable view field, so a result that arrives after
 * detaching is ignored. The redeemed flag and the estimated time decide which summary fields are
 * hidden, and the same hidden list goes to the contact options.
 */
package com.rendarex.sdk.activity.purchase.v3

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.error.getBackendErrorMessage
import com.rendarex.data.interactor.order.OrderInteractor
import com.rendarex.data.util.fulfilmentPoint
import com.rendarex.data.util.isRedeemed
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.purchase.v3.domain.OrderSummaryInfoFields
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Loads an order (v3) and shows it: its state, whether it was collected, its codes, items, total,
 * where and when to collect it. A redeemed order no longer shows its QR codes or pick-up time;
 * an order without an estimated time shows none.
 */
class OrderDetailsPresenter(
    private val orderInteractor: OrderInteractor,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val context: Context
) {
    private var view: OrderDetailsView? = null
    /**
     * Holds every pending fetch. Each loadOrder call adds one, and detachView clears them all at
     * once.
     */
    private val disposables = CompositeDisposable()

    fun attachView(view: OrderDetailsView) {
        this.view = view
    }

    fun detachView() {
        disposables.clear()
        view = null
    }

    fun loadOrder(orderId: Int) {
        // The spinner is turned off by showOrder on success, or by the error branch on failure.
        view?.setRefreshing(true)
        disposables.add(orderInteractor.getOrderByIdV3(orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showOrder(it) }, {
                view?.setRefreshing(false)
                // An order neither served nor kept on the device has no message of the service's.
                view?.showError((it as? HttpException)?.getBackendErrorMessage() ?: context.getString(R.string.error_unknown))
            }))
    }

    fun onMapRequested() {
        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsEvent.ORDER_LOCATION_VIEW.type, Bundle())
    }

    private fun showOrder(order: OrderV3) {
        val view = view ?: return
        val type = order.fulfilmentPoint?.type
        view.setRefreshing(false)
        view.showOrderState(order)
        view.showCollectionStatus(order.isRedeemed, type)
        view.showOrderQrCodes(order.qrCodeUrl, order.orderNumber)
        parseDate(order.createdAt)?.let { view.showOrderDate(it) }
        view.showItems(order)
        view.showTotal(order.netAmount)
        view.showPickUpInfo(order)
        view.showBottomNote(type)
        // Shown only when estimatedAt is present and parses. The clock text uses the default
        // locale read when the companion was created, for example 14:05.
        order.estimatedAt?.let { estimated -> parseDate(estimated)?.let { view.showEstimatedTime(TIME.format(it)) } }

        val hidden = mutableListOf<OrderSummaryInfoFields>()
        // Example: a redeemed order with no estimatedAt gives hidden = [QrCodes, PickupTime,
        // PickupTime]. The filter below then keeps the other seven fields in declaration order,
        // and the duplicate makes no difference to it.
        if (order.isRedeemed) hidden += listOf(OrderSummaryInfoFields.QrCodes, OrderSummaryInfoFields.PickupTime)
        if (order.estimatedAt == null) hidden += OrderSummaryInfoFields.PickupTime
        view.showSummaryFields(OrderSummaryInfoFields.values().filter { it !in hidden })
        view.showContactOptions(hidden)
        view.trackOrder(order)
    }

    /**
     * Text that does not match the pattern makes parse throw; returning null lets callers skip
     * that date instead of failing the whole screen.
     */
    private fun parseDate(value: String) = try {
        ISO.parse(value)
    } catch (e: java.text.ParseException) {
        null
    }

    companion object {
        private val ISO = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        private val TIME = SimpleDateFormat("HH:mm", Locale.getDefault())
    }
}
