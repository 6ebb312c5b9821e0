// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// The look and controls of a map.
package com.valrorio.meridian.maps;

import java.io.Serializable;

public class MapOptions implements Serializable {

    public int ACCENT_COLOR = 0xFF1976D2;
    public boolean HIDE_LEVELS_CONTROL = false;
    public boolean HIDE_DIRECTIONS_CONTROLS = false;

    public MapOptions() {
    }

    public MapOptions(MapOptions other) {
        set(other);
    }

    public static MapOptions getDefaultOptions() {
        return new MapOptions();
    }

    public void set(MapOptions other) {
        if (other == null) return;
        ACCENT_COLOR = other.ACCENT_COLOR;
        HIDE_LEVELS_CONTROL = other.HIDE_LEVELS_CONTROL;
        HIDE_DIRECTIONS_CONTROLS = other.HIDE_DIRECTIONS_CONTROLS;
    }
}
