/*
 * Scales the drawable uniformly so that it covers the whole view. The constructor switches to
 * matrix scaling, and each onDraw rebuilds the image matrix from the larger of the width and
 * height ratios before the normal draw.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/*
* AspectFitImageView scales its image content uniformly, without adjusting the aspect ratio,
* so that it covers the whole view.
*/
public class AspectFitImageView extends ImageView {

    public AspectFitImageView(Context context) {
        this(context, null);
    }

    public AspectFitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectFitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = super.getDrawable();
        if(d != null){
            float height = super.getHeight();
            float width = super.getWidth();

            float scale_x = width / d.getIntrinsicWidth();
            float scale_y = height / d.getIntrinsicHeight();
            // The larger ratio fills both dimensions and lets the other overflow from the
            // top-left. For example, a 200x100 image in a 100x100 view gives ratios 0.5 and 1, so
            // the scale is 1 and 100 pixels of width fall outside.
            float scale = Math.max(scale_x,scale_y);

            Matrix m = super.getImageMatrix();
            // Resetting first stops the scale from compounding on every draw.
            m.reset();
            m.postScale(scale,scale);
            super.setImageMatrix(m);
        }
        super.onDraw(canvas);
    }

}
