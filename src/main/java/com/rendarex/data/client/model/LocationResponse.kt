/*
 * Wraps the list of location points carried by one response.
 */
package com.rendarex.data.client.model

data class LocationResponse constructor(
    val items: List<LocationPoint>
)
