/*
 * Holds one activity of an event as read from JSON.
 */
package com.rendarex.data.client.model.event

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The startAt and endAt keys fill startDate and endDate; every field except id may be null.
 */
data class EventActivityData(
    val id:Int,
    val title: String?,
    @SerializedName("startAt")
    val startDate: Date?,
    @SerializedName("endAt")
    val endDate: Date?,
    val description: String?,
    val url: String?
)
