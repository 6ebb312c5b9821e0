/*
 * Countdown content item of a v2 response, typed as GenericContent; its images, heroes, fixture,
 * sponsor image and link fields may be null.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class CountdownClock(
    val id: Int,
    val title: String,
    @SerializedName("images")
    val images: List<CountdownImage>?,
    val heroes: List<Hero>?,
    val fixture: Fixture?,
    val sponsorImage: String?,
    val discoverView: Boolean,
    val fullScreenView: Boolean,
    val link: String? = null,
    val linkTitle: String? = null
) : GenericContent()
