/*
 * Gson-mapped page of news articles with paging data; the JSON key "items" fills newsArticleList.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName
import com.rendarex.data.model.news.News

/**
 * next is declared non-null while nextPage and previousPage are nullable, so only the page numbers
 * admit a missing value.
 */
data class NewsListResponse(
        @SerializedName("total")
        val total: Int,
        @SerializedName("next")
        val next: String,
        @SerializedName("nextPage")
        val nextPage: Int?,
        @SerializedName("previousPage")
        val previousPage: Int?,
        @SerializedName("items")
        val newsArticleList: List<News>
)
