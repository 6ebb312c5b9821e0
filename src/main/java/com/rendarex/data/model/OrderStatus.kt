/*
 * Because parcels store the name, renaming a constant means parcels holding the old name can no
 * longer be read back.
 */
package com.rendarex.data.model

/**
 * Status of a v1 order; parcelled by constant name.
 */
enum class OrderStatus {
    PENDING, PROCESSING, READY, COMPLETE, CANCELLED
}
