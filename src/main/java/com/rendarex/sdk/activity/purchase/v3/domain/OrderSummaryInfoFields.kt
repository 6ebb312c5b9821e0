/*
 * OrderDetailsPresenter filters values() in declaration order, so this order is the order in which
 * fields reach the view.
 */
package com.rendarex.sdk.activity.purchase.v3.domain

/** The parts of the order details screen that an order's state shows or hides. */
enum class OrderSummaryInfoFields {
    Status,
    OrderId,
    QrCodes,
    PickupGuide,
    PickupTime,
    FulfillmentInstructions,
    Items,
    Total,
    ContactSupport
}
