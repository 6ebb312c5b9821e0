package com.belrelia.sdk.core.models

/** The card details the user entered to add a card, in the order the add-card screen gives them. */
data class AXSAddCreditCardInfo(
    val countryId: Int?,
    val billingAddress1: String,
    val billingAddress2: String?,
    val zipCode: String,
    val stateId: Int?,
    val city: String,
    val type: String?,
    val fullName: String,
    val creditCardNumber: String,
    val expirationMonth: Int,
    val securityCode: String,
    val expirationYear: Int
)
