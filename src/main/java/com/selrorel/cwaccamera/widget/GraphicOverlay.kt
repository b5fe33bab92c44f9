package com.selrorel.cwaccamera.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A view laid over the camera preview to draw face tracking graphics on; it keeps the preview
 * size and which camera faces the user, to map preview coordinates onto itself.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var previewWidth = 0
        private set
    var previewHeight = 0
        private set
    var facing = 0
        private set

    fun setCameraInfo(previewWidth: Int, previewHeight: Int, facing: Int) {
        this.previewWidth = previewWidth
        this.previewHeight = previewHeight
        this.facing = facing
        postInvalidate()
    }

    fun clear() {
        postInvalidate()
    }
}
