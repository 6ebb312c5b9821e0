/*
 * One countdown image, giving its id, url and day as text.
 */
package com.rendarex.data.client.model.v2.response

data class CountdownImage(
    val id: Int,
    val url: String,
    val day: String
)
