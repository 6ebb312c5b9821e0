/*
 * One Gson-read page of social posts, with a total count, nullable next and previous links and
 * page numbers, and the JSON items list exposed as socialEvents.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName
import com.rendarex.data.model.socialpost.SocialPost

data class SocialPostResponse(
    @SerializedName("total") val total: Int,
    @SerializedName("next") val next: String?,
    @SerializedName("previous") val previous: String?,
    @SerializedName("nextPage") val nextPage: Int?,
    @SerializedName("previousPage") val previousPage: Int?,
    @SerializedName("items") val socialEvents: List<SocialPost>
)
