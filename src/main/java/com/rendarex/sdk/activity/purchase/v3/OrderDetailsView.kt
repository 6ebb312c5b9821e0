/*
 * Implementations receive an order in pieces, one call per screen section. setRefreshing(false)
 * comes before them and trackOrder after. showSummaryFields gets the visible fields and
 * showContactOptions the hidden ones.
 */
package com.rendarex.sdk.activity.purchase.v3

import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.client.model.product.FulfilmentPointType
import com.rendarex.sdk.activity.purchase.v3.domain.OrderSummaryInfoFields
import io.reactivex.Observable
import java.util.Date

/** What OrderDetailsPresenter shows of an order. */
interface OrderDetailsView {
    /**
     * The price is an Int, as the order's netAmount is passed straight in.
     */
    fun showTotal(price: Int)
    fun showPickUpInfo(order: OrderV3?)
    fun showBottomNote(type: FulfilmentPointType?)
    fun showEstimatedTime(value: String)
    /**
     * Called for redeemed orders too; hiding the codes is left to the QrCodes summary field.
     */
    fun showOrderQrCodes(qrcodeUrl: String, orderNumber: Int)
    fun showOrderDate(date: Date)
    fun showSummaryFields(fields: List<OrderSummaryInfoFields>)
    fun setRefreshing(refreshing: Boolean)
    fun showCollectionStatus(isRedeemed: Boolean, fulfilmentPointType: FulfilmentPointType?)
    fun showItems(orderV3: OrderV3)
    fun showError(errorMessage: String)
    fun showContactOptions(fields: List<OrderSummaryInfoFields>)
    fun showOrderState(order: OrderV3)
    fun doneClicks(): Observable<Any>
    fun trackOrder(order: OrderV3)
}
