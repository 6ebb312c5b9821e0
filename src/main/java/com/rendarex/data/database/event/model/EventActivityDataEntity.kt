/*
 * Holds an event activity's details, and Gson maps the JSON keys startAt and endAt onto startDate
 * and endDate.
 */
package com.rendarex.data.database.event.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class EventActivityDataEntity(
    val id: Int,
    val title: String?,
    @SerializedName("startAt")
    val startDate: Date?,
    @SerializedName("endAt")
    val endDate: Date?,
    val description: String?,
    val url: String?
)
