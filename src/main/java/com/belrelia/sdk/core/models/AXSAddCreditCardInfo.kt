package com.belrelia.sdk.core.models

/** The card details the user entered to add a card. */
data class AXSAddCreditCardInfo(
    val fullName: String,
    val creditCardNumber: String,
    val type: String?,
    val expirationMonth: Int,
    val expirationYear: Int,
    val securityCode: String,
    val billingAddress1: String,
    val billingAddress2: String?,
    val city: String,
    val zipCode: String,
    val countryId: Int?,
    val stateId: Int?
)
