/*
 * Holds one page of filters from a paged response, together with the total count and data about
 * the neighbouring pages.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by their serialized names, so JSON "items" becomes filters; nextPage is
 * the only nullable field here.
 */
data class FilterResponse(@SerializedName("total") val total: Int,
                          @SerializedName("next") val next: String,
                          @SerializedName("previous") val previous: String,
                          @SerializedName("nextPage") val nextPage: Int?,
                          @SerializedName("previousPage") val previousPage: String,
                          @SerializedName("items") val filters: List<Filter>)
