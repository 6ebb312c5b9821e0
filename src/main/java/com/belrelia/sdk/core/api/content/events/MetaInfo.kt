package com.belrelia.sdk.core.api.content.events

import com.google.gson.annotations.SerializedName

/**
 * Metadata for pagination information.
 */
data class MetaInfo(
    @SerializedName("total") val total: Int,
    @SerializedName("rows") val rows: Int,
    @SerializedName("page") val page: Int
)
