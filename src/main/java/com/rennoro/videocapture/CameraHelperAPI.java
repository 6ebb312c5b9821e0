/*
 * Java bindings for three native functions, loaded from rennoroMagicFace when the class
 * initializes, that set up, run and release YUV-to-RGBA conversion.
 */
package com.rennoro.videocapture;

import java.nio.ByteBuffer;

public class CameraHelperAPI {
    public static native void Initialize(int width, int height);
    public static native void ConvertYUVtoRGBA(byte[] yuvByteBuffer, ByteBuffer outByteBuffer, int width, int height);
    public static native void Release();
    static {
        System.loadLibrary("rennoroMagicFace");
    }
}
