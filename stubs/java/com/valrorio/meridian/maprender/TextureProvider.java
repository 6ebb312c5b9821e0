// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// Something the map renderer draws from a bitmap.
package com.valrorio.meridian.maprender;

import android.graphics.Bitmap;

public abstract class TextureProvider {

    private boolean stale = true;

    public abstract Bitmap getBitmap();

    /** Marks the bitmap for redrawing. */
    public void invalidate(boolean redraw) {
        stale = redraw || stale;
    }

    public boolean isStale() {
        return stale;
    }
}
