// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// The look of the directions steps.
package com.valrorio.meridian.maps.directions;

import java.io.Serializable;

public class DirectionsOptions implements Serializable {

    public int DIRECTIONS_SLIDE_COLOR = 0xFF2B2B2B;
    public int DIRECTIONS_INSTRUCTIONS_TEXT_COLOR = 0xFFFFFFFF;
    public boolean DIRECTIONS_INSTRUCTIONS_ON_TOP = false;

    public DirectionsOptions() {
    }

    public DirectionsOptions(DirectionsOptions other) {
        set(other);
    }

    public static DirectionsOptions getDefaultOptions() {
        return new DirectionsOptions();
    }

    public void set(DirectionsOptions other) {
        if (other == null) return;
        DIRECTIONS_SLIDE_COLOR = other.DIRECTIONS_SLIDE_COLOR;
        DIRECTIONS_INSTRUCTIONS_TEXT_COLOR = other.DIRECTIONS_INSTRUCTIONS_TEXT_COLOR;
        DIRECTIONS_INSTRUCTIONS_ON_TOP = other.DIRECTIONS_INSTRUCTIONS_ON_TOP;
    }
}
