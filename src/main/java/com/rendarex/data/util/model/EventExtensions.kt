/*
 * Converts client event models into database entities, the reverse of the mapping in
 * EventEntityExtension. It also turns an Event into a ScheduleEvent or a new action list.
 * Event.asEntity is the entry point: it maps each nested list through the element-wise helpers and
 * each single child through its getAsEntity, leaving null children null. The date and user action
 * values are not held by the model, so the caller must supply them.
 */
package com.rendarex.data.util.model

import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.event.EventAction
import com.rendarex.data.client.model.event.EventActionType
import com.rendarex.data.client.model.event.EventActivityData
import com.rendarex.data.client.model.v2.response.ArtistResponse
import com.rendarex.data.client.model.v2.response.EventDateResponse
import com.rendarex.data.client.model.v2.response.ScheduleEvent
import com.rendarex.data.client.model.v2.response.SocialMediaResponse
import com.rendarex.data.client.model.v2.response.Stage
import com.rendarex.data.client.model.v2.response.UsefulInfo
import com.rendarex.data.client.model.v2.response.Venue
import com.rendarex.data.database.event.model.ArtistResponseEntity
import com.rendarex.data.database.event.model.EventActivityDataEntity
import com.rendarex.data.database.event.model.EventEntity
import com.rendarex.data.database.event.model.SocialMediaEntity
import com.rendarex.data.database.event.model.StageEntity
import com.rendarex.data.database.event.model.UsefulInfoEntity
import com.rendarex.data.database.event.model.VenueEntity
import com.rendarex.data.database.root.entities.EventDateResponseEntity

/**
 * Keeps input order and size; an empty list yields an empty list.
 */
fun List<Venue>.getAsVenueEntityList(): List<VenueEntity> {
    val venueEntities = mutableListOf<VenueEntity>()
    this.forEach { venue ->
        venueEntities.add(venue.getAsEntity())
    }
    return venueEntities
}

fun List<ArtistResponse>.getAsArtistEntityList(): List<ArtistResponseEntity> {
    val artistResponseEntities = mutableListOf<ArtistResponseEntity>()
    this.forEach { artistResponse ->
        artistResponseEntities.add(artistResponse.getAsEntity())
    }
    return artistResponseEntities
}

private fun List<UsefulInfo>.getAsUsefulInfoEntityList(): List<UsefulInfoEntity> {
    val usefulInfoEntities = mutableListOf<UsefulInfoEntity>()
    this.forEach { usefulInfo ->
        usefulInfoEntities.add(usefulInfo.getAsEntity())
    }
    return usefulInfoEntities
}

/**
 * Private helper, reached only from Event.asEntity.
 */
private fun List<EventDateResponse>.getAsEventDateEntityList(): List<EventDateResponseEntity> {
    val dateEntities = mutableListOf<EventDateResponseEntity>()
    this.forEach { date ->
        dateEntities.add(date.getAsEntity())
    }
    return dateEntities
}

fun List<SocialMediaResponse>.getAsSocialMediaEntityList(): List<SocialMediaEntity> {
    val entities = mutableListOf<SocialMediaEntity>()
    this.forEach { socialMediaResponse ->
        entities.add(socialMediaResponse.getAsEntity())
    }
    return entities
}

fun List<EventActivityData>.getAsActivityEntityList(): List<EventActivityDataEntity> {
    val entities = mutableListOf<EventActivityDataEntity>()
    this.forEach { eventActivityData ->
        entities.add(eventActivityData.getAsEntity())
    }
    return entities
}

/**
 * The date, userAction and userActionType arguments are stored as given and are not derived from
 * the event; a caller can compute date with Event.getDate. isFavorite is copied from the model.
 */
fun Event.asEntity(
    date: Long,
    userAction: EventAction,
    userActionType: EventActionType
) = EventEntity(
    id,
    title,
    category,
    description,
    imageUrl,
    promoted,
    shareUrl,
    dates?.getAsEventDateEntityList(),
    venues?.getAsVenueEntityList(),
    eventVenue?.getAsEntity(),
    usefulInfo?.getAsUsefulInfoEntityList(),
    artists?.getAsArtistEntityList(),
    socialMedia?.getAsSocialMediaEntityList(),
    userActionList,
    stage?.getAsEntity(),
    eventActivityList?.getAsActivityEntityList(),
    date,
    userAction,
    userActionType,
    isFavorite
)

/**
 * Arguments are positional, so their order must match the VenueEntity constructor, including the
 * four corner coordinates.
 */
fun Venue.getAsEntity() = VenueEntity(
    id,
    isDefault,
    name,
    label,
    description,
    imageUrl,
    cornerIconUrl,
    mapImageUrl,
    geoLat,
    geoLong,
    geoLatNorthWest,
    geoLongNorthWest,
    geoLatSouthEast,
    geoLongSouthEast,
    city,
    usefulInfo?.getAsUsefulInfoEntityList(),
    socialMedia?.getAsSocialMediaEntityList()
)

fun UsefulInfo.getAsEntity() = UsefulInfoEntity(
    title,
    subtitle,
    imageUrl,
    iconUrl,
    url
)

/**
 * The model's startAt and endAt fill the entity's first two date slots, which EventEntityExtension
 * reads back as startingDate and endingDate.
 */
fun EventDateResponse.getAsEntity() = EventDateResponseEntity(
    id,
    startAt,
    endAt,
    doorStartAt,
    doorEndAt,
    timeZone,
    ticketStatus,
    generalTicketUrl,
    premiumTicketUrl,
    suiteTicketUrl,
    alertTicketUrl
)

fun ArtistResponse.getAsEntity() = ArtistResponseEntity(
    id,
    title,
    description,
    imageUrl,
    socialMediaResponse?.getAsSocialMediaEntityList()
)

fun SocialMediaResponse.getAsEntity() = SocialMediaEntity(
    id,
    title,
    url,
    iconUrl
)

fun EventActivityData.getAsEntity() = EventActivityDataEntity(
    id,
    title,
    startDate,
    endDate,
    description,
    url
)

fun Stage.getAsEntity() = StageEntity(id, name, description, color, sortId)

/**
 * This is a positional constructor call. promoted, eventVenue, usefulInfo and eventActivityList
 * are not carried over, and the thirteenth argument is always null.
 */
fun Event.getAsScheduleEvent() = ScheduleEvent(
    id, title, category, description, imageUrl, shareUrl, dates, venues,
    artists, socialMedia, userActionList, isFavorite, null, stage
)

/**
 * Builds a new mutable list holding the same EventAction references, so adding or removing entries
 * leaves the event's own list untouched. A null userActionList yields an empty list.
 */
fun Event.getUserActionList() = mutableListOf<EventAction>().apply {
    userActionList?.forEach { eventAction ->
        add(eventAction)
    }
}

/**
 * Follows the same rule as EventEntity.getDate: the start of the last date in epoch milliseconds,
 * or the current time when there is no such start.
 */
fun Event.getDate() = this.dates?.lastOrNull()?.startAt?.time ?: System.currentTimeMillis()
