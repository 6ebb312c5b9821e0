/*
 * State sent for SSO, with Gson mapping the app code, auth type and device token to snake_case
 * keys.
 */
package com.rendarex.data.client.model.v2.request

import com.google.gson.annotations.SerializedName

data class SSOState(
        @SerializedName("app_code")
        var appCode: String,
        @SerializedName("auth_type")
        var authType: String,
        @SerializedName("device_token")
        var deviceToken: String)
