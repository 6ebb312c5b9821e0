/*
 * Holds a safety icon as a required id, with a url and label that may be null.
 */
package com.belrelia.sdk.core.event.models

class SafetyIcon(
    val id: String,
    val url: String?,
    val label: String?
)
