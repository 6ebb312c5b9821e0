/*
 * Carries one success flag, read from the JSON key success, the property name.
 */
package com.rendarex.data.client.model

data class SyncResponse(
    val success: Boolean
)
