/*
 * Ties each API number to a constant's position.
 */
package com.belrelia.sdk.core.event.models;

/**
 * An event's or artist's major category. The API numbers the categories by their order here, both
 * in the "majorCategoryId1" it sends and in the "majorCat" filter it is sent.
 */
public enum EventCategory {
    /**
     * Reordering or inserting constants renumbers every category after that point.
     */
    Sport,
    Music,
    Art;

    /**
     * The category with the given API number, or null when the number is missing or unknown.
     */
    public static EventCategory fromValue(Integer value) {
        if (value == null || value < 0 || value >= values().length) {
            return null;
        }
        // Reached only for values from 0 to 2. For example, 1 gives Music, while 3 or -1 gives
        // null.
        return values()[value];
    }
}
