package com.selrorel.cwaccamera.commonsware.cwac.camera;

/**
 * Receives what a camera view produces: its preview setup, focus and the pictures it takes.
 */
public interface CameraHost {
    void onCameraOpened(boolean autoFocusSupported);

    void onPreviewStarted(int previewWidth, int previewHeight, int facing);

    /**
     * One NV21 preview frame; rotation counts quarter turns.
     */
    void onPreviewFrame(byte[] data, int width, int height, int rotation);

    void onPictureTaken(byte[] image);

    void onAutoFocus(boolean success);
}
