/*
 * Because screens pass ordinals, EVENT is 0 and LINEUP is 1. Reordering the constants changes what
 * a stored ordinal means.
 */
package com.rendarex.data.model

/**
 * What an event list widget shows; screens pass it by ordinal.
 */
enum class EventWidgetType {
    EVENT, LINEUP
}
