/*
 * Lets an ads media source factory accept a DRM session manager without storing or using it.
 */
package com.telrorix.shield.downloads.source;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.MediaSourceFactory;

public interface AdsMediaSourceFactory extends MediaSourceFactory {

    /** Does nothing. */
    @Override
    default MediaSourceFactory setDrmSessionManager(DrmSessionManager drmSessionManager) {
        // Returns this factory and ignores the argument.
        return this;
    }
}
