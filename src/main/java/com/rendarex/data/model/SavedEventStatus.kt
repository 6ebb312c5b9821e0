package com.rendarex.data.model

/**
 * Whether a locally saved event is kept or removed.
 */
enum class SavedEventStatus {
    /**
     * Has two states only, and valueOf on any other name throws IllegalArgumentException.
     */
    SAVED, REMOVED
}
