// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// Compares the heading with the bearing of the step's path (map y grows downwards): more than
// 90 degrees off is wrong, back within 45 degrees is right again. Only changes are reported.
package com.valrorio.meridian.location;

import android.graphics.PointF;

import com.valrorio.meridian.maps.directions.RouteStep;

public class DefaultOrientationDetector implements OrientationDetector {

    private Listener listener;
    private boolean wrong;

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void checkOrientation(MeridianLocation location, MeridianOrientation orientation, RouteStep step) {
        if (location == null || orientation == null || step == null || step.getPoints().size() < 2) return;
        PointF from = step.getPoints().get(0);
        PointF to = step.getPoints().get(step.getPoints().size() - 1);
        double bearing = Math.toDegrees(Math.atan2(to.x - from.x, from.y - to.y));
        double off = Math.abs(((orientation.getHeading() - bearing) % 360 + 540) % 360 - 180);
        if (!wrong && off > 90) {
            wrong = true;
            if (listener != null) listener.onOrientationWrong();
        } else if (wrong && off < 45) {
            wrong = false;
            if (listener != null) listener.onOrientationRight();
        }
    }

    @Override
    public void reset() {
        wrong = false;
    }
}
