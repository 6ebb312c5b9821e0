// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// Tells whether the user faces the way of the current route step.
package com.valrorio.meridian.location;

import com.valrorio.meridian.maps.directions.RouteStep;

public interface OrientationDetector {

    interface Listener {
        void onOrientationRight();

        void onOrientationWrong();
    }

    void setListener(Listener listener);

    void checkOrientation(MeridianLocation location, MeridianOrientation orientation, RouteStep step);

    void reset();
}
