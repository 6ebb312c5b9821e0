/*
 * Holds an external id and its payment sources, without serialized-name annotations.
 */
package com.rendarex.data.client.model.v2.response

data class MerchantCustomer(
    val externalId: String,
    val paymentSources: List<PaymentSource>
)
