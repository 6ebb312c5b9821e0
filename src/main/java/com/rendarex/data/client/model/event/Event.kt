/*
 * Describes one event as Gson reads it from JSON, with @SerializedName tying each annotated
 * property to its JSON key. Nested dates, venues, artists, social media links, user actions, stage
 * and activities are parsed into their own types, EventActivityData among them. Every field except
 * id, title and isFavorite is nullable and defaults to null.
 */
package com.rendarex.data.client.model.event

import com.google.gson.annotations.SerializedName
import com.rendarex.data.client.model.v2.response.ArtistResponse
import com.rendarex.data.client.model.v2.response.EventDateResponse
import com.rendarex.data.client.model.v2.response.GenericContent
import com.rendarex.data.client.model.v2.response.SocialMediaResponse
import com.rendarex.data.client.model.v2.response.Stage
import com.rendarex.data.client.model.v2.response.UsefulInfo
import com.rendarex.data.client.model.v2.response.Venue

/**
 * The keys userActions, eventStage and eventActivities fill userActionList, stage and
 * eventActivityList. The unannotated promoted and isFavorite are matched by their own names. Only
 * id and userActionList are var, so they can be reassigned after parsing.
 */
data class Event(
    @SerializedName("id")
    var id: Int,
    @SerializedName("title")
    val title: String = "",

    @SerializedName("category")
    val category: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("imageUrl")
    val imageUrl: String? = null,

    val promoted: Boolean? = null,

    @SerializedName("shareUrl")
    val shareUrl: String? = null,

    @SerializedName("dates")
    val dates: List<EventDateResponse>? = null,

    @SerializedName("venues")
    val venues: List<Venue>? = null,

    @SerializedName("eventVenue")
    val eventVenue: Venue? = null,

    @SerializedName("usefulInfo")
    val usefulInfo: List<UsefulInfo>? = null,

    @SerializedName("artists")
    val artists: List<ArtistResponse>? = null,

    @SerializedName("socialMedia")
    val socialMedia: List<SocialMediaResponse>? = null,

    @SerializedName("userActions")
    var userActionList: List<EventAction>? = null,

    @SerializedName("eventStage")
    val stage: Stage? = null,

    @SerializedName("eventActivities")
    val eventActivityList: List<EventActivityData>? = null,

    val isFavorite: Boolean = false
) : GenericContent()
