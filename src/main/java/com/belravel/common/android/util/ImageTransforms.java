/*
 * Supplies Picasso Transformation implementations. Each transform takes the source bitmap and
 * returns a new one, recycling the source whenever the result is a different bitmap, as Picasso
 * expects. key() names each transformation inside Picasso's cache key. topCrop and fullWidth read
 * the target view's current size at the moment the transform runs, so the view must already be
 * laid out.
 */
package com.belravel.common.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

public class ImageTransforms {

    public static Transformation topCrop(final ImageView target) {
        return new Transformation() {

            @Override
            public Bitmap transform(final Bitmap source) {
                // Copies the region from the top-left corner with the view's size; if that region
                // exceeds the bitmap or is empty, createBitmap throws, and the source is returned
                // unchanged.
                final int width = target.getWidth();
                final int height = target.getHeight();

                Bitmap result;
                try {
                    result = Bitmap.createBitmap(source, 0, 0, width, height);
                    // The check stops the bitmap being returned from being recycled in case the
                    // call handed back the source itself.
                    if (result != source) {
                        source.recycle();
                    }
                } catch (Exception e) {
                    DLog.e("Exception top cropping bitmap", e);
                    return source;
                }

                return result;
            }

            @Override
            public String key() {
                return "transformation_top_crop";
            }
        };
    }

    public static Transformation fullWidth(final ImageView target) {
        return new Transformation() {

            @Override
            public Bitmap transform(final Bitmap source) {
                int targetWidth = target.getWidth();

                if (targetWidth == 0) {
                    DLog.v("Can't transform bitmap because target view width is 0");
                    return source;
                }

                // Keeps the aspect ratio: a 400x300 source and a 1080 px wide view give 1080 *
                // 0.75 = 810.
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int targetHeight = (int) (targetWidth * aspectRatio);

                Bitmap result;
                if (targetWidth > 0 && targetHeight > 0) {
                    // Scaled without bilinear filtering.
                    result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                    if (result != source) {
                        source.recycle();
                    }
                } else {
                    DLog.v("Can't transform bitmap because original source width/height is 0");
                    return source;
                }

                return result;
            }

            @Override
            public String key() {
                return "transformation_full_width";
            }
        };
    }

    public static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(final Bitmap source) {
            // Takes a centered square: a 400x300 source gives size 300, x = 50 and y = 0.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            if (squaredBitmap != source) {
                source.recycle();
            }

            // The output has the source's pixel config and the square's size.
            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // The shader paints the squared pixels, and drawCircle limits them to an anti-aliased
            // disc; pixels outside the disc keep the new bitmap's initial contents.
            BitmapShader shader = new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            // The square is no longer needed once its pixels are drawn into the output.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            return "circle";
        }
    }

    public static class CropCircleTransformation implements Transformation {

        /**
         * Reaches the same centered crop as CircleTransform without an intermediate square bitmap,
         * by shifting the shader instead, and always outputs ARGB_8888.
         */
        @Override public Bitmap transform(final Bitmap source) {
            final int size = Math.min(source.getWidth(), source.getHeight());

            final int x = (source.getWidth() - size) / 2;
            final int y = (source.getHeight() - size) / 2;

            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader =
                    new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            if (x != 0 || y != 0) {
                // Source is not square; shift it so the circle is centered
                Matrix matrix = new Matrix();
                // For a 400x300 source the shader moves left by 50, so source column 50 lands on
                // output column 0.
                matrix.setTranslate(-x, -y);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            // The output is always a new bitmap here, so the source is recycled unconditionally.
            source.recycle();
            return bitmap;
        }

        @Override public String key() {
            return "CropCircleTransformation()";
        }
    }
}
