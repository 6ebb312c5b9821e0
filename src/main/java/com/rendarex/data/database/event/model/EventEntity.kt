/*
 * Holds one event as a plain data value; id, title, addDate, userAction, userActionType and
 * isFavorite are required, while every other property, including each nested list of dates,
 * venues, artists and activities, may be null.
 */
package com.rendarex.data.database.event.model

import com.rendarex.data.client.model.event.EventAction
import com.rendarex.data.client.model.event.EventActionType
import com.rendarex.data.database.root.entities.EventDateResponseEntity

/**
 * userActionList is the only var, so it can be reassigned after construction.
 */
data class EventEntity(

    val id: Int,

    val title: String,

    val category: String?,

    val description: String?,

    val imageUrl: String?,

    val promoted: Boolean?,

    val shareUrl: String?,

    val dateList: List<EventDateResponseEntity>?,

    val venueList: List<VenueEntity>?,

    val eventVenue: VenueEntity?,

    val usefulInfoList: List<UsefulInfoEntity>?,

    val artistList: List<ArtistResponseEntity>?,

    val socialMediaList: List<SocialMediaEntity>?,

    var userActionList: List<EventAction>?,

    val stage: StageEntity?,

    val eventActivityList: List<EventActivityDataEntity>?,

    val addDate: Long,

    val userAction: EventAction,

    val userActionType: EventActionType,

    val isFavorite: Boolean
)
