/*
 * Has the same constants as OrderStatus but is a separate type, so one cannot be passed where the
 * other is expected.
 */
package com.rendarex.data.model

/**
 * Status of a v3 order; parcelled by constant name.
 */
enum class OrderStatusV3 {
    PENDING, PROCESSING, READY, COMPLETE, CANCELLED
}
