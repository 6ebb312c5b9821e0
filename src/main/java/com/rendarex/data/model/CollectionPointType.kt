/*
 * valueOf is case-sensitive, and any name other than these four throws IllegalArgumentException.
 */
package com.rendarex.data.model

/**
 * How an order is collected at its fulfilment point.
 */
enum class CollectionPointType {
    INTERVAL, SEAT_DELIVERY, ASAP, PRE_ORDER
}
