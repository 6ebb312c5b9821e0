package com.belrelia.sdk.core.models.flashseats

/**
 * The client's settings as the configurations service returns them.
 */
data class ClientConfigsResponse(val configurations: Map<String, String>? = null)
