/*
 * Request body carrying one action string, which Gson writes under the "action" key.
 */
package com.rendarex.data.client.model.v2.request

import com.google.gson.annotations.SerializedName

data class UserAction(
        @SerializedName("action")
        var action: String
)
