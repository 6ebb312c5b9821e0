/*
 * Gson model of one widget item, identified by a type string and an id, whose engagement and
 * params objects may be null.
 */
package com.rendarex.data.model.widget

import com.google.gson.annotations.SerializedName
import com.rendarex.data.deserializer.WidgetParams

data class WidgetContent(
    @SerializedName("type") val type: String,
    @SerializedName("id") val id: Int,
    @SerializedName("engagementParams") val widgetEngagementParams: WidgetEngagementParams?,
    @SerializedName("params") val widgetParams: WidgetParams?
)
