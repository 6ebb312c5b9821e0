/*
 * Records whether the given PushConsent type is granted, under its own id.
 */
package com.rendarex.data.client.model.v2.response

data class PushConsentItem(
    val id: Int,
    val pushConsent: PushConsent,
    val consent: Boolean
)
