// Stand-in for ExoPlayer 1's com.google.android.exoplayer.drm.MediaDrmCallback: ExoPlayer 1 is not
// served by the registry. Called members only (none are called).
package com.google.android.exoplayer.drm;

/** Performs the provisioning and key requests of a DRM session. */
public interface MediaDrmCallback {
}
