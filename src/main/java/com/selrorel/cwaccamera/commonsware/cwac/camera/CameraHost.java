package com.selrorel.cwaccamera.commonsware.cwac.camera;

/**
 * Receives what a camera view produces: its preview setup, focus and the pictures it takes.
 */
public interface CameraHost {
}
