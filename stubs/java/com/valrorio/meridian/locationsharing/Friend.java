// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// A friend sharing a location.
package com.valrorio.meridian.locationsharing;

import java.io.Serializable;

public class Friend implements Serializable {

    private Location location;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
