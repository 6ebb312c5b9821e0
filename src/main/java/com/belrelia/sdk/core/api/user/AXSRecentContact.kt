package com.belrelia.sdk.core.api.user

/**
 * Someone the user transferred tickets to before.
 */
data class AXSRecentContact(
    val firstName: String?,
    val lastName: String?,
    val email: String
)
