/*
 * Gson body describing a widget event, whose type defaults to CLICK when a constructing caller
 * omits it.
 */
package com.rendarex.data.model.widget

import com.google.gson.annotations.SerializedName

data class WidgetContentBody(
    @SerializedName("type") val type: String = "CLICK",
    @SerializedName("contentType") val contentType: String?,
    @SerializedName("contentId") val contentId: Int?,
    @SerializedName("params") val WidgetContentBodyParam: WidgetContentBodyParam
)
