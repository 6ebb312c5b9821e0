/*
 * Holds one social feed post that Gson reads from JSON, with custom deserializers turning the
 * source, type and URL fields into typed values. The two helpers then classify the post's media
 * from its type alone.
 */
package com.rendarex.data.model.socialpost

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.rendarex.data.client.model.v2.response.GenericContent
import com.rendarex.data.deserializer.SocialPostSourceDeserializer
import com.rendarex.data.deserializer.SocialPostTypeDeserializer
import com.rendarex.data.deserializer.UrlDeserializer
import java.net.URL
import java.util.Date

data class SocialPost(

    @SerializedName("id")
    val id: Int,

    @JsonAdapter(SocialPostSourceDeserializer::class)
    @SerializedName("source")
    val source: SocialPostSource?,

    @JsonAdapter(SocialPostTypeDeserializer::class)
    @SerializedName("type")
    val type: SocialPostType?,

    @SerializedName("text")
    val text: String?,

    @SerializedName("author")
    val author: String,

    @JsonAdapter(UrlDeserializer::class)
    @SerializedName("authorImageUrl")
    val authorImageUrl: URL?,

    @SerializedName("handle")
    val handle: String,

    @JsonAdapter(UrlDeserializer::class)
    @SerializedName("imageUrl")
    val imageURL: URL?,

    @JsonAdapter(UrlDeserializer::class)
    @SerializedName("url")
    val url: URL?,

    @SerializedName("publishedAt")
    val publicationDate: Date,

    @SerializedName("updatedAt")
    val updateDate: Date
) : GenericContent() {

    /**
     * A VIDEO post also counts as having an image, so both VIDEO and PHOTO return true here; any
     * other or null type returns false.
     */
    fun hasImage() = hasVideo() || type == SocialPostType.PHOTO

    /**
     * A null type returns false, like any type other than VIDEO.
     */
    fun hasVideo() = type == SocialPostType.VIDEO
}
