/*
 * Page of payment sources where all paging fields and meta may be null; total is non-null.
 */
package com.rendarex.data.client.model.v2.response

data class PaymentSourceResponse(
    val total: Int,
    val next: String?,
    val previous: String?,
    val nextPage: Int?,
    val previousPage: Int?,
    val meta: String?,
    val items: List<PaymentSource>
)
