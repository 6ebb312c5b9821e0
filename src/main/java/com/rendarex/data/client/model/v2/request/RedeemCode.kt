/*
 * Request body carrying one code string, which Gson writes under the "code" key.
 */
package com.rendarex.data.client.model.v2.request

import com.google.gson.annotations.SerializedName

data class RedeemCode(
  @SerializedName("code")
  var code: String
)
