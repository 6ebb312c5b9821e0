/*
 * Wraps a list of lightshows as a single response object.
 */
package com.rendarex.data.model

data class LightshowResponse(
    val items: List<Lightshow>
)
