// Stand-in for the video capture library's native frame converter (outside code, not served):
// converts camera preview frames (NV21) to RGBA in Java.
package com.rennoro.videocapture;

import java.nio.ByteBuffer;

final class CameraHelperAPI {
    private static int width;
    private static int height;

    private CameraHelperAPI() {}

    static void Initialize(int frameWidth, int frameHeight) {
        width = frameWidth;
        height = frameHeight;
    }

    static void Release() {
        width = 0;
        height = 0;
    }

    /**
     * Writes the frame as RGBA, four bytes a pixel, from the start of the buffer.
     */
    static void ConvertYUVtoRGBA(byte[] nv21, ByteBuffer rgba, int frameWidth, int frameHeight) {
        if (frameWidth != width || frameHeight != height) return;
        rgba.clear();
        int frameSize = frameWidth * frameHeight;
        for (int y = 0; y < frameHeight; y++) {
            for (int x = 0; x < frameWidth; x++) {
                int luma = Math.max((nv21[y * frameWidth + x] & 0xff) - 16, 0);
                int uv = frameSize + (y >> 1) * frameWidth + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int y1192 = 1192 * luma;
                rgba.put(clamp((y1192 + 1634 * v) >> 10));
                rgba.put(clamp((y1192 - 833 * v - 400 * u) >> 10));
                rgba.put(clamp((y1192 + 2066 * u) >> 10));
                rgba.put((byte) 0xff);
            }
        }
        rgba.rewind();
    }

    private static byte clamp(int value) {
        return (byte) Math.min(Math.max(value, 0), 255);
    }
}
