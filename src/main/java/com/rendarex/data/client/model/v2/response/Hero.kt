/*
 * Hero content whose data-class equality and toString cover only its own six fields, not the
 * inherited GenericContent ones.
 */
package com.rendarex.data.client.model.v2.response

data class Hero(
    val id: Int,
    val title: String,
    val imageUrl: String,
    val url: String? = null,
    val link: String? = null,
    val linkTitle: String? = null
) : GenericContent()
