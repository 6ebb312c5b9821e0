/*
 * A news article, typed as GenericContent, with headline, author, a publish time kept as a string
 * and an optional Media item.
 */
package com.rendarex.data.model.news

import com.rendarex.data.client.model.v2.response.GenericContent

data class News(
    val id: Int,
    val url: String,
    val imageUrl: String,
    val headline: String,
    val title: String,
    val subTitle: String,
    val author: String,
    val publishedAt: String,
    val media: Media?
) : GenericContent()
