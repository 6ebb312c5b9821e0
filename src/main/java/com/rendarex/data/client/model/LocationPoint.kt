/*
 * Titled point with float coordinates, a level string and its group.
 */
package com.rendarex.data.client.model

data class LocationPoint(
        val id: Int,
        val title: String,
        val lat: Float,
        val lon: Float,
        val level: String,
        val locationGroup: LocationGroup
)
