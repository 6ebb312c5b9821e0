package com.belrelia.sdk.core.communications.model

/**
 * One communication channel and whether the user receives it.
 */
data class CommunicationsInfo(val id: String, val name: String?, val subscribed: Boolean)
