/*
 * Holds a nullable count and a nullable mutable list of display items.
 */
package com.rendarex.data.model

data class EventVisibilityFieldsRequest(
    val total: Int?,
    val items: MutableList<DisplayResponseItem>?
)
