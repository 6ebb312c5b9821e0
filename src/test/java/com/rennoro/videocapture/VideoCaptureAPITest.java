/*
 * Checks the capture lifecycle against Robolectric's camera shadow with the native converter
 * shadowed: no image before create, a 320x240 preview started by create, one preview frame stored
 * and its buffer handed back, and the camera released and the size reset by delete. The recorded
 * native calls must come in the order initialize, convert, release.
 */
package com.rennoro.videocapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

/** The camera frame grabber driven through VideoCaptureAPI, as its native host calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowCameraHelperAPI.class)
public class VideoCaptureAPITest {

    @Before
    public void setUp() {
        ShadowCameraHelperAPI.calls.clear();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing so there is a camera for create to open.
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void createGrabsFramesAndDeleteReleasesCamera() {
        VideoCaptureAPI api = new VideoCaptureAPI();
        assertNull(api.rennoroCamera_getImage());

        api.rennoroCamera_create(0, 0, 0, 2);
        CameraFrameGrabber grabber = api.mCameraFrameGrabber;
        ShadowCamera camera = shadowOf(grabber.mCamera);
        assertTrue(camera.isPreviewing());
        assertEquals(320, grabber.getCameraPreviewWidth());
        assertEquals(240, grabber.getCameraPreviewHeight());
        assertEquals(-1, grabber.curByteBufferRead);

        // Takes a buffer the grabber queued with addCallbackBuffer and marks its first byte; the
        // converter shadow copies that byte to the output, so 42 shows which slot received this
        // frame.
        byte[] frame = camera.getAddedCallbackBuffers().get(0);
        frame[0] = 42;
        camera.invokePreviewCallback(frame);

        // The first frame lands in the ring's second slot and its buffer is queued again.
        assertEquals(1, grabber.curByteBufferRead);
        assertEquals(42, grabber.mByteBufferCameraFrame[1].get(0));
        assertEquals(2, camera.getAddedCallbackBuffers().size());

        api.rennoroCamera_delete();
        assertTrue(camera.isReleased());
        // Width 0 after delete shows the grabber's stored preview size is reset along with the
        // release.
        assertEquals(0, grabber.getCameraPreviewWidth());
        assertEquals(Arrays.asList("Initialize 320x240", "Convert " + frame.length, "Release"),
                ShadowCameraHelperAPI.calls);
    }
}
