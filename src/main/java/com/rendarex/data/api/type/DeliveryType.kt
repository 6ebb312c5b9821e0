/*
 * Holds the two ways an ordered item can be delivered.
 */
package com.rendarex.data.api.type

/**
 * How an order item reaches its owner; read from the order item response by name.
 */
enum class DeliveryType {
    POST, COLLECT
}
