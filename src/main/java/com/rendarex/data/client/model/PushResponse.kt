/*
 * Push registration result; only playerId has an explicit JSON key.
 */
package com.rendarex.data.client.model

import com.google.gson.annotations.SerializedName

data class PushResponse(
        val isSuccess: Boolean = false,
        @SerializedName("player_id") val playerId: String? = null
)
