/*
 * A news media entry with title, thumbnail, URL, player id and partner id; Gson reads its type
 * field through MediaTypeDeserializer, and type is the only nullable field.
 */
package com.rendarex.data.model.news

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.rendarex.data.deserializer.MediaTypeDeserializer

data class Media(
    val id: Int,
    @SerializedName("type")
    @JsonAdapter(MediaTypeDeserializer::class)
    val type: MediaType?,
    val title: String,
    val thumbnailUrl: String,
    val url: String,
    val playerId: String,
    val partnerId: String
)
