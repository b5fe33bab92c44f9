package com.selrorel.cwaccamera.commonsware.cwac.camera;

/**
 * A screen that owns the CameraHost of its camera view.
 */
public interface CameraHostProvider {
    CameraHost getCameraHost();
}
