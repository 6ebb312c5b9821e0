/*
 * Drives the android.hardware.Camera API for a preview inside frame. startCamera opens the camera
 * at cameraId if none is open and creates the SurfaceView once. It then starts the preview now or,
 * through the SurfaceHolder callback, when the surface appears. Preview and picture rotation come
 * from the display rotation and the camera's mount orientation. switchCamera releases the open
 * camera before reopening the other one.
 */
package com.alriza.core.util

import android.app.Activity
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import timber.log.Timber

/**
 * Opens a camera (the back one first) and shows its preview in a surface put at the bottom of
 * the given frame; switchCamera moves to the other camera.
 */
class CameraHelper(private val activity: Activity, private val frame: FrameLayout) : SurfaceHolder.Callback {

    var camera: Camera? = null
    /**
     * A facing constant used directly as the camera index passed to Camera.open.
     */
    private var cameraId = Camera.CameraInfo.CAMERA_FACING_BACK
    private var surface: SurfaceView? = null

    companion object {
        /** The preview's height over its width. */
        fun getAspectRatio(): Double = 4.0 / 3.0

        /**
         * On the camera's 1 to 100 JPEG quality scale.
         */
        fun getJpegQuality(): Int = 90
    }

    fun isCameraAvailable(): Boolean = Camera.getNumberOfCameras() > 0

    fun isFrontCamera(): Boolean = info().facing == Camera.CameraInfo.CAMERA_FACING_FRONT

    /** The rotation that turns a captured picture upright for the screen's orientation. */
    fun getRotationDegrees(): Int {
        val degrees = when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        val info = info()
        // Example: a back camera mounted at 90 with the display at 90 gives (90-90+360)%360 = 0. A
        // front camera at 270 with the display at 90 gives (270+90)%360 = 0. Adding 360 keeps the
        // back-camera result non-negative.
        return if (isFrontCamera()) (info.orientation + degrees) % 360 else (info.orientation - degrees + 360) % 360
    }

    fun startCamera() {
        if (camera == null) {
            val count = Camera.getNumberOfCameras()
            if (count == 0) return
            // For example, a front index of 1 on a one-camera device falls back to camera 0.
            if (cameraId >= count) cameraId = 0
            camera = try {
                Camera.open(cameraId)
            } catch (e: RuntimeException) {
                Timber.e(e, "Camera %d cannot be opened", cameraId)
                return
            }
        }
        val view = surface ?: SurfaceView(activity).also {
            it.holder.addCallback(this)
            // Index 0 puts the preview beneath the frame's other children.
            frame.addView(it, 0)
            surface = it
        }
        // A new surface is not valid yet; surfaceCreated starts the preview once it is.
        if (view.holder.surface?.isValid == true) {
            startPreview(view.holder)
        }
    }

    fun switchCamera() {
        // With one camera, the current one stays open and previewing.
        if (Camera.getNumberOfCameras() < 2) return
        camera?.stopPreview()
        camera?.release()
        camera = null
        cameraId = if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) Camera.CameraInfo.CAMERA_FACING_FRONT
        else Camera.CameraInfo.CAMERA_FACING_BACK
        startCamera()
    }

    private fun info() = Camera.CameraInfo().also { Camera.getCameraInfo(cameraId, it) }

    private fun startPreview(holder: SurfaceHolder) {
        val camera = camera ?: return
        try {
            camera.setPreviewDisplay(holder)
            // Front previews are mirrored, so the rotation is turned the other way: 90 becomes
            // 270.
            camera.setDisplayOrientation(if (isFrontCamera()) (360 - getRotationDegrees()) % 360 else getRotationDegrees())
            camera.startPreview()
        } catch (e: Exception) {
            Timber.e(e, "Camera preview cannot start")
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) = startPreview(holder)

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The camera stays open; the next startCamera reuses it and restarts the preview.
        camera?.stopPreview()
    }
}
