// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// A compass heading in degrees.
package com.valrorio.meridian.location;

import java.io.Serializable;

public class MeridianOrientation implements Serializable {

    private final float heading;

    public MeridianOrientation(float heading) {
        this.heading = heading;
    }

    public float getHeading() {
        return heading;
    }
}
