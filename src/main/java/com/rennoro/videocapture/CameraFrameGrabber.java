/*
 * Opens an Android camera and streams NV21 preview frames through one reused callback buffer.
 * Native code converts each frame to RGBA into a ring of direct buffers, and the newest converted
 * frame is handed out on request. startPreview must run first: it configures the camera, sizes the
 * buffers and registers the callback. The preview callback writes curByteBuffer and
 * curByteBufferRead, and grabVideoFrame reads curByteBufferRead, so both the camera callback and
 * callers use that field. stopPreview sets mIsStopping before it tears down the camera and the
 * native converter.
 */
package com.rennoro.videocapture;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CameraFrameGrabber {
    private static final String LOGTAG = CameraFrameGrabber.class.getName();

    protected int capWidth;
    protected int capHeight;
    protected Camera mCamera;
    protected ByteBuffer[] mByteBufferCameraFrame;
    /**
     * Index of the ring slot written last. It starts at 0, but the callback advances it before
     * writing, so the first frame lands in slot 1 and writes cycle through 1, 2, 3, 4, 0 with
     * maxByteBuffer at 5.
     */
    protected int curByteBuffer = 0;
    /**
     * Slot holding the newest converted frame, or -1 when no frame has arrived yet or the grabber
     * is stopping.
     */
    protected int curByteBufferRead = -1;
    protected int maxByteBuffer = 5;

    private SurfaceTexture mSurfaceTexture;

    private boolean mIsStopping = false;

    byte[] buffer1 = null;
    /**
     * Counts the frames delivered to the callback. It is never reset, so the autofocus at frame 30
     * happens only once per grabber object.
     */
    int currentFrame  =0;
    public long prevTime = 0 ;

    /**
     * Uses camera id 1 when the flag is true and 0 otherwise. Returns null instead of throwing
     * when Camera.open fails.
     */
    public static Camera getCameraInstance(boolean isfrontCamera) {
        Trace.d(LOGTAG, "Opening Camera");
        Camera c = null;

        int cameraId = 0;
        if (isfrontCamera) {
            cameraId = 1;
        } else {
            cameraId = 0;
        }

        try {
            c = Camera.open(cameraId);// attempt to get a Camera instance
            Trace.i(LOGTAG, "Camera opened");

        } catch (Exception e) {
            Trace.e(LOGTAG, "failed to open Camera");
        }
        return c; // returns null if camera is unavailable
    }

    // Buffer Callback, with variable for reusing buffer and last timestamp called
    Camera.PreviewCallback bufPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {

            // The index advances before conversion, so the slot being overwritten is never the one
            // curByteBufferRead names.
            curByteBuffer = ((curByteBuffer + 1) % maxByteBuffer);
            CameraHelperAPI.ConvertYUVtoRGBA(data, mByteBufferCameraFrame[curByteBuffer], capWidth, capHeight);

            curByteBufferRead = curByteBuffer;

            if (!mIsStopping) {
                // Only one callback buffer is ever queued, so handing the same array back to the
                // camera lets the next frame arrive. While stopping, the buffer is not returned,
                // and the read index becomes -1 so no frame is reported.
                camera.addCallbackBuffer(data);
            } else {
                curByteBufferRead = -1;
            }

            currentFrame++ ;
            if (currentFrame == 30)
                focusCameraNow();
        }
    };

    /**
     * Any earlier camera is released first. The method returns without a preview if the device has
     * no camera or it cannot be opened. focusMode 0 to 5 selects auto, continuous video, fixed,
     * infinity, macro or EDOF, and whiteBalanceMode 0 or 1 selects auto or daylight. An
     * unsupported choice is only logged, and any other number leaves the driver default in place.
     */
    public void startPreview(int width, int height, boolean isfrontCamera, int focusMode, int whiteBalanceMode)
    {
        Trace.d(LOGTAG, "Enter surfaceCreated function!");
        mIsStopping = false;
        if (Camera.getNumberOfCameras() < 1) {
            return;
        }

        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }

        mCamera = getCameraInstance(isfrontCamera);
        if (mCamera == null) {
            return;
        }

        Camera.Parameters cameraParameters = mCamera.getParameters();

        cameraParameters.setPreviewSize(width, height);
        cameraParameters.setPreviewFormat(ImageFormat.NV21);
        if (focusMode == 0) {
            if (cameraParameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } else {
                Trace.i(LOGTAG, "FOCUS mode can't use FOCUS_MODE_AUTO");
            }
        } else if (focusMode == 1) {
            if (cameraParameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else {
                Trace.i(LOGTAG,
                        "FOCUS mode can't use FOCUS_MODE_CONTINUOUS_VIDEO");
            }
        } else if (focusMode == 2) {
            if (cameraParameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
            } else {
                Trace.i(LOGTAG, "FOCUS mode can't use FOCUS_MODE_FIXED");
            }
        } else if (focusMode == 3) {
            if (cameraParameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
            } else {
                Trace.i(LOGTAG, "FOCUS mode can't use FOCUS_MODE_INFINITY");
            }
        } else if (focusMode == 4) {
            if (cameraParameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
            } else {
                Trace.i(LOGTAG, "FOCUS mode can't use FOCUS_MODE_MACRO");
            }
        } else if (focusMode == 5) {
            if (cameraParameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_EDOF)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_EDOF);
            } else {
                Trace.i(LOGTAG, "FOCUS mode can't use FOCUS_MODE_EDOF");
            }
        }
        if (whiteBalanceMode == 0) {
            if (cameraParameters.getSupportedWhiteBalance().contains(
                    Camera.Parameters.WHITE_BALANCE_AUTO)) {
                cameraParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            } else {
                Trace.i(LOGTAG,
                        "WHITE BALANCE mode can't use WHITE_BALANCE_AUTO");
            }
        } else if (whiteBalanceMode == 1) {
            if (cameraParameters.getSupportedWhiteBalance().contains(
                    Camera.Parameters.WHITE_BALANCE_DAYLIGHT)) {
                cameraParameters
                        .setWhiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
            } else {
                Trace.i(LOGTAG,
                        "WHITE BALANCE mode can't use WHITE_BALANCE_DAYLIGHT");
            }
        }

        // Set the camera parameters
        try {
            // If the driver rejects the parameters, the method returns before any buffer is
            // allocated or the preview is started.
            mCamera.setParameters(cameraParameters);
        } catch (Exception e) {
            Trace.i(LOGTAG, "Exception when setting camera parameters : " + e.toString());
            return;
        }

        // Get the finalized camera parameters
        Camera.Parameters finalCameraSettings = mCamera.getParameters();

        Trace.d(LOGTAG, "Camera Parameters: " + finalCameraSettings.getPreviewSize().width);
        Trace.d(LOGTAG, "Camera Parameters: " + finalCameraSettings.getPreviewSize().height);
        int bitsPerPixel = ImageFormat.getBitsPerPixel(finalCameraSettings.getPreviewFormat());
        Trace.d(LOGTAG, "Camera Parameters: " + bitsPerPixel);

        // The sizes come from the parameters read back from the camera, not from the requested
        // width and height. The native converter is initialized with these sizes.
        capWidth = finalCameraSettings.getPreviewSize().width;
        capHeight = finalCameraSettings.getPreviewSize().height;
        CameraHelperAPI.Initialize(capWidth, capHeight);

        // allocate maxByteBuffer RGBA buffers for the camera frame grabber
        mByteBufferCameraFrame = new ByteBuffer[maxByteBuffer];
        for (int i = 0; i < maxByteBuffer; i++) {
            // Each slot holds four bytes per RGBA pixel plus one, so 640x480 gives 1,228,801
            // bytes.
            mByteBufferCameraFrame[i] = ByteBuffer.allocateDirect(capWidth * capHeight * 4 + 1);
            mByteBufferCameraFrame[i].order(ByteOrder.nativeOrder());
        }

        try {
            // Preview frames go to an offscreen SurfaceTexture, so no on-screen view is needed.
            mSurfaceTexture = new SurfaceTexture (0);
            mCamera.setPreviewTexture(mSurfaceTexture);

            // One frame at the reported bits per pixel, plus one byte. At NV21's 12 bits and
            // 640x480 that is 460,801 bytes.
            buffer1 = new byte[capWidth * capHeight * bitsPerPixel / 8 + 1];

            mCamera.addCallbackBuffer(buffer1);

            try{
                Trace.d(LOGTAG, "setPreviewCallbackWithBuffer!");
                mCamera.setPreviewCallbackWithBuffer(bufPreviewCallback);
            } catch(Exception e) {
                Trace.e(LOGTAG, "Exception when calling setPreviewCallbackWithBuffers : "
                        + e.toString());
                // Returns before startPreview, so no frames are delivered if the callback cannot
                // be registered.
                return;
            }

            mCamera.startPreview();

            Trace.d(LOGTAG, "setPreviewCallbackWithBuffers Done");
        } catch (IOException e) {
            // log error condition

            Trace.d(LOGTAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    public void releasePreview() {
        Trace.d(LOGTAG, "Enter releasePreview function!");
        stopPreview();
    }

    public void focusCameraNow()
    {
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
            }
        });
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // empty.
    }

    public void stopPreview() {

        if (mCamera != null) {

            // Set before the camera stops, so a callback still running does not requeue its buffer
            // and clears the read index instead.
            mIsStopping = true;

            mCamera.stopPreview();

            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.release();
            mCamera = null;
            CameraHelperAPI.Release();
        }
    }

    /**
     * Both size getters return 0 when no camera is open and otherwise query the live camera
     * parameters.
     */
    public int getCameraPreviewWidth() {
        if (mCamera != null)
            return mCamera.getParameters().getPreviewSize().width;
        else
            return 0;
    }

    public int getCameraPreviewHeight() {
        if (mCamera != null)
            return mCamera.getParameters().getPreviewSize().height;
        else
            return 0;
    }

    // Returns the latest converted RGBA frame, or null if none is available
    public byte[] grabVideoFrame() {
        // Any exception while reading the slot's backing array is caught and returned as null, the
        // same result as when no frame is ready.
        try {
            byte[] temp = null ;
            if(curByteBufferRead != -1)
            {
                temp = mByteBufferCameraFrame[curByteBufferRead].array();
            }
            return temp;
        } catch (Exception ex) {
            return null;
        }
    }
}
