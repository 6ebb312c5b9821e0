package com.belrelia.sdk.core.models

/**
 * A message of the user's notification inbox; read once its details have been opened.
 */
data class AXSInboxNotification(
    val id: String,
    val title: String? = null,
    val message: String? = null,
    val imageUrl: String? = null,
    val read: Boolean = false,
    val createdAt: AXSTime = AXSTime(null as java.util.Date?)
)
