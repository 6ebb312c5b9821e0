/*
 * Converts stored event entities back into client event models. Each getAsModel builds one model
 * from an entity's fields, and the list helpers map entities element by element.
 * EventEntity.getAsModel walks down through dates, venues, useful info, artists, social media,
 * stage and activities. A nested list or child is converted only when present, so a null in the
 * entity stays null in the model.
 */
package com.rendarex.data.util.model

import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.event.EventActivityData
import com.rendarex.data.client.model.v2.response.ArtistResponse
import com.rendarex.data.client.model.v2.response.EventDateResponse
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
 * Maps each entity, in order, to one Event, so the result has the input's size. An empty list
 * gives an empty list.
 */
fun List<EventEntity>.getAsEventList(): List<Event> {
    val events = mutableListOf<Event>()
    this.forEach { event ->
        events.add(event.getAsModel())
    }
    return events
}

/**
 * Private helper, reached only from EventEntity.getAsModel.
 */
private fun List<EventDateResponseEntity>.getAsEventDateList(): List<EventDateResponse> {
    val eventDates = mutableListOf<EventDateResponse>()
    this.forEach { dateEntity ->
        eventDates.add(dateEntity.getAsModel())
    }
    return eventDates
}

fun List<VenueEntity>.getAsVenueList(): List<Venue> {
    val venues = mutableListOf<Venue>()
    this.forEach { venueEntity ->
        venues.add(venueEntity.getAsModel())
    }
    return venues
}

/**
 * Private helper, shared by the event-level and venue-level useful info conversion.
 */
private fun List<UsefulInfoEntity>.getAsUsefulInfoList(): List<UsefulInfo> {
    val usefulInfoList = mutableListOf<UsefulInfo>()
    this.forEach { usefulInfo ->
        usefulInfoList.add(usefulInfo.getAsModel())
    }
    return usefulInfoList
}

fun List<ArtistResponseEntity>.getAsArtistList(): List<ArtistResponse> {
    val artists = mutableListOf<ArtistResponse>()
    this.forEach { artist ->
        artists.add(artist.getAsModel())
    }
    return artists
}

fun List<SocialMediaEntity>.getAsSocialMediaList(): List<SocialMediaResponse> {
    val socialMedias = mutableListOf<SocialMediaResponse>()
    this.forEach { socialMedia ->
        socialMedias.add(socialMedia.getAsModel())
    }
    return socialMedias
}

fun List<EventActivityDataEntity>.getAsEventActivityList(): List<EventActivityData> {
    val eventActivityDatum = mutableListOf<EventActivityData>()
    this.forEach { eventActivityData ->
        eventActivityDatum.add(eventActivityData.getAsModel())
    }
    return eventActivityDatum
}

/**
 * Arguments are positional, so their order must match the EventDateResponse constructor. The
 * entity's startingDate fills the slot that EventExtensions reads back as startAt.
 */
fun EventDateResponseEntity.getAsModel() = EventDateResponse(
    id,
    startingDate,
    endingDate,
    doorStartDate,
    doorEndDate,
    timeZone,
    ticketStatus,
    generalTicketUrl,
    premiumTicketUrl,
    suiteTicketUrl,
    alertTicketUrl
)

/**
 * Each nested list or child is converted only when non-null, and an empty list stays empty.
 * userActionList is passed through unconverted. The last argument is the literal true rather than
 * a value read from the entity.
 */
fun EventEntity.getAsModel() = Event(
    id,
    title,
    category,
    description,
    imageUrl,
    promoted,
    shareUrl,
    dateList?.getAsEventDateList(),
    venueList?.getAsVenueList(),
    eventVenue?.getAsModel(),
    usefulInfoList?.getAsUsefulInfoList(),
    artistList?.getAsArtistList(),
    socialMediaList?.getAsSocialMediaList(),
    userActionList,
    stage?.getAsModel(),
    eventActivityList?.getAsEventActivityList(),
    true
)

fun UsefulInfoEntity.getAsModel() = UsefulInfo(
    title,
    subtitle,
    imageUrl,
    iconUrl,
    url
)

/**
 * A venue converts its own nested useful info and social media lists with the same helpers used at
 * event level.
 */
fun VenueEntity.getAsModel() = Venue(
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
    usefulInfo?.getAsUsefulInfoList(),
    socialMedia?.getAsSocialMediaList()
)

/**
 * Artist social media goes through the same list helper used for events and venues.
 */
fun ArtistResponseEntity.getAsModel() = ArtistResponse(
    id,
    title,
    description,
    imageUrl,
    socialMediaResponse?.getAsSocialMediaList()
)

fun SocialMediaEntity.getAsModel() = SocialMediaResponse(
    id,
    title,
    url,
    iconUrl
)

fun EventActivityDataEntity.getAsModel() = EventActivityData(
    id,
    title,
    startDate,
    endDate,
    description,
    url
)

fun StageEntity.getAsModel() = Stage(
    id,
    name,
    description,
    color,
    sortId
)

/**
 * Returns the start of the last date in the list as epoch milliseconds; for dates [d1, d2] it
 * returns d2's start. When the list is null or empty, or that start is null, it falls back to the
 * current time.
 */
fun EventEntity.getDate() = this.dateList?.lastOrNull()?.startingDate?.time ?: System.currentTimeMillis()
