package com.alletec.doris;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * What a Doris player passes on to its Mux reporting besides the source.
 */
public interface DorisPlayerMuxIntegration {

    /**
     * The view (e.g. a SurfaceView or TextureView) where the video is displayed.
     */
    void setVideoSurfaceView(@Nullable View videoSurfaceView);

    /**
     * The device orientation, one of the Configuration.ORIENTATION_* values.
     */
    void setDeviceOrientation(int orientation);
}
