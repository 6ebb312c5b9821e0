/*
 * Request body sending only a Google user id under the google_uid key.
 */
package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

class GoogleAccessTokenBody(
    @SerializedName("google_uid")
    val uid: String
)
