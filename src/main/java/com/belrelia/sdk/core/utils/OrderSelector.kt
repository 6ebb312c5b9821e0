package com.belrelia.sdk.core.utils

import com.belrelia.sdk.core.entities.network.responses.GsonOrder

/** Chooses which orders a query returns. */
fun interface OrderSelector {
    fun select(order: GsonOrder): Boolean
}
