// Stand-in for ExoPlayer 1's com.google.android.exoplayer.drm.DrmSessionManager: ExoPlayer 1 is
// not served by the registry. Called members only (none are called).
package com.google.android.exoplayer.drm;

/** Manages the DRM session of a player. */
public interface DrmSessionManager {
}
