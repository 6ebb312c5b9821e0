/*
 * Request body for an answer, holding its id plus the shown and answered values as strings.
 */
package com.rendarex.data.client.model.v2.request

import com.google.gson.annotations.SerializedName

data class DeviceAnswerRequest(
  @SerializedName("answerId")
  var answerId : Int,
  @SerializedName("shownAt")
  var shownAt : String,
  @SerializedName("answeredAt")
  var answeredAt : String

)
