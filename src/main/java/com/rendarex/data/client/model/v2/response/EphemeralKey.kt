/*
 * Gson-mapped ephemeral key with its linked objects, created and expires values, live-mode flag
 * and secret.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class EphemeralKey(
        val id: String,
        @SerializedName("object") val objectType: String,
        @SerializedName("associated_objects") val associatedObjects: List<EphemeralKeyObject>,
        val created: Int,
        val expires: Int,
        val livemode: Boolean,
        val secret: String)
