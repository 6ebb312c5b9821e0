// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// A position on a map: the map's key, a point in map coordinates, its accuracy and age.
package com.valrorio.meridian.location;

import android.graphics.PointF;
import android.os.SystemClock;

import com.valrorio.meridian.editor.EditorKey;

import java.io.Serializable;

public class MeridianLocation implements Serializable {

    private EditorKey mapKey;
    private float x;
    private float y;
    private float accuracy;
    private long timestamp = SystemClock.elapsedRealtime();

    public void setMap(EditorKey mapKey) {
        this.mapKey = mapKey;
    }

    public EditorKey getMapKey() {
        return mapKey;
    }

    public void setPoint(PointF point) {
        x = point.x;
        y = point.y;
    }

    public PointF getPoint() {
        return new PointF(x, y);
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = (float) accuracy;
    }

    public float getAccuracy() {
        return accuracy;
    }

    /** Makes the fix ageMillis old. */
    public void setAgeMillis(long ageMillis) {
        timestamp = SystemClock.elapsedRealtime() - ageMillis;
    }

    public long getAgeMillis() {
        return SystemClock.elapsedRealtime() - timestamp;
    }
}
