/*
 * Holds one page of fixtures from a paged response, alongside the total count and data about the
 * neighbouring pages.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * Unlike FilterResponse, next, previous and previousPage are nullable here, and previousPage is an
 * Int; JSON "items" maps to fixtures.
 */
data class FixtureResponse(@SerializedName("total") val total: Int,
                           @SerializedName("next") val next: String?,
                           @SerializedName("previous") val previous: String?,
                           @SerializedName("nextPage") val nextPage: Int?,
                           @SerializedName("previousPage") val previousPage: Int?,
                           @SerializedName("items") val fixtures: List<Fixture>)
