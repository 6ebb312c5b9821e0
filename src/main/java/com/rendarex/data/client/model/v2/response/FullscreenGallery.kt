/*
 * Pairs a gallery id with an optional countdown clock and hero list.
 */
package com.rendarex.data.client.model.v2.response

/**
 * Both optional parts default to null when omitted.
 */
data class FullscreenGallery(val id: Int,
                             val countdownClock: CountdownClock? = null,
                             val heroes: List<Hero>? = null)
