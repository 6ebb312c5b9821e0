/*
 * The three engagement ids a widget carries, all declared non-null, unlike in
 * WidgetContentBodyParam.
 */
package com.rendarex.data.model.widget

import com.google.gson.annotations.SerializedName

data class WidgetEngagementParams(
    @SerializedName("decisionId") val decisionId: String,
    @SerializedName("variationId") val variationId: String,
    @SerializedName("scopeId") val scopeId: String
)
