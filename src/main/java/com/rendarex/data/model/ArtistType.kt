/*
 * valueOf on any name other than these four constants throws IllegalArgumentException.
 */
package com.rendarex.data.model

/**
 * Role of an artist in an event line-up.
 */
enum class ArtistType {
    HEADLINER, SUPPORT, DJ, OTHER
}
