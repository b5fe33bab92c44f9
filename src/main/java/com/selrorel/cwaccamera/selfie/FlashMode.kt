/*
 * Maps three flash choices to the matching Camera.Parameters flash-mode strings.
 */
package com.selrorel.cwaccamera.selfie

import android.hardware.Camera

enum class FlashMode(val cameraParameterValue: String) {
    Auto(Camera.Parameters.FLASH_MODE_AUTO),
    On(Camera.Parameters.FLASH_MODE_ON),
    Off(Camera.Parameters.FLASH_MODE_OFF)
}
