/*
 * Associates an integer id with an Android ImageView instance.
 */
package com.rendarex.data.client.model.v2

import android.widget.ImageView

data class EventImage(
    val id: Int,
    val image: ImageView
)
