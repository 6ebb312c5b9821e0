/*
 * Gson-mapped address reply; false, 0 and null stay when JSON omits a field.
 */
package com.rendarex.data.client.model

import com.google.gson.annotations.SerializedName

data class AddressResponse(
        @SerializedName("success") val isSuccess: Boolean = false,
        @SerializedName("id") val id: Int = 0,
        @SerializedName("short_address") val shortAddress: String? = null)
