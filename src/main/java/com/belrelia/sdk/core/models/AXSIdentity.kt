package com.belrelia.sdk.core.models

/**
 * This device's identity as the identity service knows it, linked to the signed-in user if any.
 */
data class AXSIdentity(
    val axsAppId: String,
    val deviceName: String,
    val operatingSystem: String,
    val type: String,
    var userId: String? = null
)
