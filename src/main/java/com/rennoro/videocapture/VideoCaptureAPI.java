/*
 * Singleton-style entry point that creates, reads from, focuses and releases a CameraFrameGrabber.
 * Each constructor call overwrites the static instance, so instance() returns the most recently
 * built object.
 */
package com.rennoro.videocapture;

public class VideoCaptureAPI {
    private static VideoCaptureAPI instance;
    private static final String LOGTAG = VideoCaptureAPI.class.getName();
    public CameraFrameGrabber mCameraFrameGrabber;

    public VideoCaptureAPI() {
        super();

        instance = this;
    }

    public static VideoCaptureAPI instance()
    {
        if (instance == null)
            instance = new VideoCaptureAPI();
        return instance;
    }

    /**
     * resolution 0 picks 320x240, 2 picks 1280x720, 3 picks 720x480, and any other value,
     * including 1, picks 640x480. cameraIndex 1 selects the front camera. After starting, the call
     * blocks for 100 ms, and an interrupt is printed and ignored.
     */
    public void rennoroCamera_create(int resolution, int cameraIndex, int focus, int whiteconfig)
    {
        Trace.d(LOGTAG, "Enter StartCameraAndInitialize function!");
        mCameraFrameGrabber = new CameraFrameGrabber();

        if (resolution == 0) {
            mCameraFrameGrabber.startPreview(320, 240, (cameraIndex == 1 ? true : false), focus, whiteconfig);
        } else if (resolution == 2) {
            mCameraFrameGrabber.startPreview(1280, 720, (cameraIndex == 1 ? true : false), focus, whiteconfig);
        } else if (resolution == 3) {
            mCameraFrameGrabber.startPreview(720, 480, (cameraIndex == 1 ? true : false), focus, whiteconfig);
        } else {
            mCameraFrameGrabber.startPreview(640, 480, (cameraIndex == 1 ? true : false), focus, whiteconfig);
        }
        try {
            Thread.sleep(100);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void rennoroCamera_delete() {
        if (mCameraFrameGrabber != null)
            mCameraFrameGrabber.releasePreview();
    }

    /**
     * Returns null until rennoroCamera_create has run.
     */
    public byte[] rennoroCamera_getImage() {
        if (mCameraFrameGrabber == null)
            return null;
        return mCameraFrameGrabber.grabVideoFrame();
    }

    public void rennoroCamera_focus() {
        if (mCameraFrameGrabber == null)
            return;
        mCameraFrameGrabber.focusCameraNow();
    }
}
