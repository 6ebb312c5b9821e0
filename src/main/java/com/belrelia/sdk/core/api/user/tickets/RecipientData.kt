package com.belrelia.sdk.core.api.user.tickets

/** Who a shared ticket goes to. */
data class RecipientData(val firstName: String, val lastName: String, val email: String)
