/*
 * Device record carrying id, token, type, status and its provider tokens.
 */
package com.rendarex.data.client.model.v2.response

data class Device(
        val id: Int,
        val token: String,
        val type: String,
        val status: String,
        val deviceTokens: List<DeviceToken>
)
