/*
 * Describes a region event's place, kind and action, with an integer code for each enum constant.
 */
package com.belrelia.sdk.core.base.models.proximity

/**
 * A region the device entered or left: its id, its kind and, for a geofence, its centre and
 * outline.
 */
data class AXSRegion(val id: String, val type: Type, val geofence: Geofence?) {
    /**
     * value holds each kind's integer code: Geofence is 1 and Beacon is 2.
     */
    enum class Type(val value: Int) { Geofence(1), Beacon(2) }

    data class Coordinate(val latitude: Double, val longitude: Double)

    data class Geofence(val latitude: Double, val longitude: Double, val coordinates: List<Coordinate>?)
}

/** What the device did at a region. */
enum class AXSRegionAction(val value: Int) { Enter(1), Exit(2) }
