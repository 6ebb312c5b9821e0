/*
 * The ordinals follow the pager order: STANDARD is 0 and FAVOURITES is 1.
 */
package com.rendarex.data.model

/**
 * Tabs of the events screen, in the order the pager shows them.
 */
enum class EventTabType {
    STANDARD, FAVOURITES
}
