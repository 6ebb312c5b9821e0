/*
 * Describes one scheduled event decoded by Gson, with its dates, venues, artists, social links and
 * user actions as lists that may be null.
 */
package com.rendarex.data.client.model.v2.response

import android.widget.ImageView
import com.google.gson.annotations.SerializedName
import com.rendarex.data.client.model.event.EventAction

data class ScheduleEvent(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("category") val category: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("shareUrl") val shareUrl: String?,
    @SerializedName("dates") val dates: List<EventDateResponse>?,
    @SerializedName("venues") val venues: List<Venue>?,
    @SerializedName("artists") val artists: List<ArtistResponse>?,
    @SerializedName("socialMedia") val socialMedia: List<SocialMediaResponse>?,
    @SerializedName("userAction") val userActionList: List<EventAction>?,
    @SerializedName("isFavourite") var isFavourite: Boolean,
    @SerializedName("imageView") var imageView: ImageView?,
    @SerializedName("stage") val stage: Stage?
)
