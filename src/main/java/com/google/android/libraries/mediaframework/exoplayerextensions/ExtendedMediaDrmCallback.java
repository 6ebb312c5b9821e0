/*
 * Extends ExoPlayer's MediaDrmCallback so the same object can also hand callers a
 * DrmSessionManager.
 */
package com.google.android.libraries.mediaframework.exoplayerextensions;

import com.google.android.exoplayer.drm.DrmSessionManager;
import com.google.android.exoplayer.drm.MediaDrmCallback;

public interface ExtendedMediaDrmCallback extends MediaDrmCallback {
    DrmSessionManager getSessionManager();
}
