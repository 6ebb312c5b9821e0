// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
package com.valrorio.meridian.maps.directions;

public enum TransportType {
    WALKING("walking"), ACCESSIBLE("accessible");

    private final String value;

    TransportType(String value) {
        this.value = value;
    }

    /** The name the directions server takes. */
    public String getValue() {
        return value;
    }
}
