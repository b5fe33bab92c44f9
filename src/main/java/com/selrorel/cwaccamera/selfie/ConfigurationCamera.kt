package com.selrorel.cwaccamera.selfie

import android.content.Context
import android.hardware.Camera

import com.google.android.gms.vision.face.FaceDetector

object ConfigurationCamera {

    /**
     * Returns the id of the last front-facing camera found, or null when the device reports none;
     * the loop never stops early, so a later match overwrites an earlier one.
     */
    val frontCameraId: Int?
        get() {
            val info = Camera.CameraInfo()
            val numCameras = Camera.getNumberOfCameras()
            var cameraId: Int? = null

            for (i: Int in 0 until numCameras) {
                Camera.getCameraInfo(i, info)
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i
                }
            }
            return cameraId
        }

    /**
     * Same scan as frontCameraId but for back-facing cameras: the highest matching index wins,
     * null when there is no back camera.
     */
    val backCameraId: Int?
        get() {
            val info = Camera.CameraInfo()
            val numCameras = Camera.getNumberOfCameras()
            var cameraId: Int? = null

            for (i: Int in 0 until numCameras) {
                Camera.getCameraInfo(i, info)
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i
                }
            }
            return cameraId
        }

    /**
     * Tracks only the most prominent face, in accurate mode with all landmarks, so each frame
     * yields at most one face with eye positions.
     */
    fun getFaceDetector(context: Context): FaceDetector =
            FaceDetector.Builder(context)
                    .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                    .setMode(FaceDetector.ACCURATE_MODE)
                    .setProminentFaceOnly(true)
                    .build()

    fun isFaceTrackingDebugModeOn(): Boolean = false

    const val SWITCH_TO_MANUAL_MODE_TIMEOUT_SECONDS = 30L
    const val CAMERA_ERROR_LOCK_SECONDS = 1L
    const val CAMERA_STATE_LOCK_SECONDS = 2L

    // value of camera iso in 'auto' mode when we should show notification
    const val MAX_ISO_SPEED = 400

    // face which was detected on camera should be in percentage of frame
    const val FACE_BOUNDS_FRACTION = .7f

    // face should be fully in detected frame,
    // to detect face properly
    // If the entire face frame is MIN_FACE_PART_OF_FRAME of percent of frame,
    // it is a valid face
    const val MIN_FACE_PART_OF_FRAME = .8f

    const val INDENT_CAMERA_FRAME = 0.8f

    const val FACE_FRAME_BOUNDS_FRACTION = 0.6f

    // max rotation of face on camera in degrees (accepting of selfie creating)
    const val MAX_FACE_ROTATION_DEGREES = 15f

    const val MINIMUM_EYE_DISTANCE_PIXELS = 80

    // if amount from face part of frame * MINIMUM_EYE_DISTANCE_FRACTION
    // minimum eye distance (gracious mistake)
    const val MINIMUM_EYE_DISTANCE_FRACTION = 0.17f

    const val LOW_LIGHT_BALLOON_HIDE_DELAY_MS = 5000L

    /**
     * Used as a divisor, so it must stay non-zero.
     */
    const val PART_WHICH_CAN_MOVE_FACE_IN_FRAME = 4
}
