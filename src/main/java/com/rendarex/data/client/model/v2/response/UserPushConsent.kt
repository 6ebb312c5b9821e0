/*
 * Maps one named push-notification permission key to its granted-or-denied flag, read from JSON.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class UserPushConsent(
    @SerializedName("pushPermissionKey")
    val pushPermissionKey: String,
    @SerializedName("pushPermissionValue")
    val pushPermissionValue: Boolean
)
