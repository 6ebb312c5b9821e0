/*
 * Replaces CameraHelperAPI's native methods under Robolectric: each call is appended in order to
 * the shared calls list, and conversion copies only the frame's first byte to index 0 of the
 * output, so a test can trace which frame landed where.
 */
package com.rennoro.videocapture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow for the native frame converter (librennoroMagicFace exists for devices only): it
 * records the calls and writes the frame's first byte into the output buffer.
 */
@Implements(CameraHelperAPI.class)
public class ShadowCameraHelperAPI {
    /**
     * Static and shared across tests, so a test must clear it before use, as VideoCaptureAPITest's
     * setUp does.
     */
    static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    @Implementation
    protected static void Initialize(int width, int height) {
        calls.add("Initialize " + width + "x" + height);
    }

    @Implementation
    protected static void ConvertYUVtoRGBA(byte[] yuv, ByteBuffer out, int width, int height) {
        calls.add("Convert " + yuv.length);
        out.put(0, yuv[0]);
    }

    @Implementation
    protected static void Release() {
        calls.add("Release");
    }
}
