package com.belrelia.sdk.core.models

/** A card the member pays with. */
data class AXSCreditCard(val id: String, val type: String?, val lastDigits: String?)
