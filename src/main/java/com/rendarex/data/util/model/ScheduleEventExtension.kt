/*
 * Rebuilds an Event from a ScheduleEvent, filling each field a schedule lacks with null or an
 * empty list.
 */
package com.rendarex.data.util.model

import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.v2.response.ScheduleEvent

/**
 * A null artists or socialMedia list becomes empty, while dates and venues pass through unchanged
 * and may be null.
 */
fun ScheduleEvent.getAsEvent() = Event(
    id = id,
    title = title,
    category = category,
    description = description,
    imageUrl = imageUrl,
    promoted = null,
    shareUrl = shareUrl,
    dates = dates,
    venues = venues,
    eventVenue = null,
    usefulInfo = listOf(),
    artists = artists ?: listOf(),
    socialMedia = socialMedia ?: listOf(),
    userActionList = userActionList,
    isFavorite = isFavourite,
    stage = stage,
    eventActivityList = null
)
