/*
 * A custom View that draws a background photo scaled and center-cropped to the view, with an
 * overlay bitmap on top that the user can drag, pinch-scale and twist-rotate. The background
 * setters decode and crop the photo, setOverlay stores the overlay, and onSizeChanged fixes the
 * content rectangle. The three readiness flags they set must all be true before anything is drawn,
 * in whatever order these calls arrive. Touch events drive three detectors whose listeners change
 * the shared scale, center and angle fields. onDraw and getKeepsakeMatrix both read those fields:
 * onDraw places the overlay in view space, and getKeepsakeMatrix maps it onto the full-size
 * background's pixel space.
 */
package com.belravel.nba.mobile.keepsake;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.belravel.common.android.util.BitmapUtils;
import com.belravel.common.android.util.DLog;

import java.io.InputStream;

public class PanZoomOverlayImageView extends View
{

    private static final String TAG = PanZoomOverlayImageView.class.getSimpleName();

    // Used to ensure that we don't scale too small or too large
    private static float MAX_SCALE_FACTOR = 5.0f;

    private Bitmap background_bitmap;
    private Bitmap overlay_bitmap;

    /**
     * Only outWidth and outHeight are filled in, with the background's full-resolution size;
     * getKeepsakeMatrix reads them and needs a background to have been set first.
     */
    private BitmapFactory.Options background_bounds;

    private Paint rectPaint;
    /**
     * The view's bounds with the origin at 0,0. They are the crop target for the background and
     * the basis for the scale limit, and they are restored from saved state.
     */
    private Rect mContentRect = new Rect();

    private ScaleListener mScaleGestureListener = new ScaleListener();
    private DragListener mDragGestureListener;
    private ScaleGestureDetector mScaleGestureDetector;
    private GestureDetector mGestureDetector;

    /**
     * mScaleFactor multiplies the overlay's native size and is clamped to 0.1..MAX_SCALE_FACTOR.
     * mX and mY are the overlay center in view pixels, with -1 meaning not yet placed. mAngle is
     * the accumulated rotation in degrees.
     */
    private float mScaleFactor = 1.f;
    private float mX = -1, mY = -1;
    private float mAngle = 0;

    private Matrix matrix;
    /**
     * Drawing and invalidation wait until all three are true.
     */
    private boolean background_ready, overlay_ready, size_changed;
    private int overlay_width, overlay_height;

    private RotationListener mRotationGestureListener;
    private RotationGestureDetector mRotationGestureDetector;

    /**
     * Reference point for drag deltas in view pixels.
     */
    private float lastTouchX;
    private float lastTouchY;

    /**
     * View-sized copy of the background, drawn at the origin without further scaling.
     */
    private Bitmap scale_crop_background;

    /**
     * Unrotated overlay bounds, refreshed by onDraw in view coordinates and read by the scale and
     * drag hit tests. getKeepsakeMatrix also writes it, in background coordinates, and hit tests
     * see those values until the next onDraw.
     */
    private RectF scaledOverlayRect;

    public PanZoomOverlayImageView(Context context)
    {
        this(context, null);
    }

    public PanZoomOverlayImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PanZoomOverlayImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // The listener objects are inner classes that write this view's fields, so each detector
        // changes the state that onDraw reads.
        mScaleGestureDetector = new ScaleGestureDetector(context, mScaleGestureListener);
        mDragGestureListener = new DragListener();
        mGestureDetector = new GestureDetector(context, mDragGestureListener);
        mRotationGestureListener = new RotationListener();
        mRotationGestureDetector = new RotationGestureDetector(context, mRotationGestureListener);
        scaledOverlayRect = new RectF();

        matrix = new Matrix();
        rectPaint = new Paint();
        // half-transparent green
        rectPaint.setColor(0x8000FF00);
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        // Only the content rect and the size flag are parceled. Scale, position, angle and the
        // bitmaps are not part of the saved state.
        Parcelable parcelable = super.onSaveInstanceState();

        SavedState custom_view_state = new SavedState(parcelable);
        custom_view_state.mRect = this.mContentRect;
        custom_view_state.size_changed = size_changed;

        return custom_view_state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable)
    {
        // A state saved by some other class is passed straight to the superclass.
        if (!(parcelable instanceof SavedState))
        {
            super.onRestoreInstanceState(parcelable);
            return;
        }

        SavedState savedState = (SavedState)parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());

        // Restoring size_changed lets the readiness checks pass before onSizeChanged runs again.
        this.mContentRect = savedState.mRect;
        this.size_changed = savedState.size_changed;
    }

    @Deprecated
    public void setBackgroundFromUri(Uri bgImageUri)
    {

        DLog.v("Keepsake", "Calling setBackgroundFromUri");
        DLog.v("Keepsake", "bg_uri = " + bgImageUri);
        DLog.v("Keepsake", "bg_uri.getPath() = " + bgImageUri.getPath());

        // Decodes the Uri's file path at a sample size of 2. The view-sized copy is cut from this
        // half-resolution bitmap.
        background_bitmap = BitmapUtils.decodeFileFromCamera(bgImageUri.getPath(), 2);

        // Before layout mContentRect is empty. onSizeChanged re-crops once the real size is known,
        // because background_ready is set below.
        scaleCropBackground(background_bitmap);

        background_bounds = new BitmapFactory.Options();
        // *2 to mimic the sample size of 2 above
        background_bounds.outWidth = background_bitmap.getWidth() * 2;
        background_bounds.outHeight = background_bitmap.getHeight() * 2;

        DLog.v("Keepsake", "Saving new bounds after rotation to: w: " + background_bounds.outWidth + " h: " + background_bounds.outHeight);

        System.gc();

        DLog.v("Keepsake", "Setting background ready in URI");
        background_ready = true;
        DLog.v("Memory Check for backgorund bitmap");
        BitmapUtils.memoryCheck(background_bitmap);
        attemptInvalidate();

    }

    public void setBackgroundFromInputStream(InputStream imageInputStream)
    {
        // The stream is decoded at full size, so the recorded bounds equal the bitmap size with no
        // doubling.
        background_bitmap = BitmapFactory.decodeStream(imageInputStream);

        scaleCropBackground(background_bitmap);

        background_bounds = new BitmapFactory.Options();
        background_bounds.outWidth = background_bitmap.getWidth();
        background_bounds.outHeight = background_bitmap.getHeight();

        DLog.v("Keepsake", "Saving new bounds after rotation to: w: " + background_bounds.outWidth + " h: " + background_bounds.outHeight);

        System.gc();

        DLog.v("Keepsake", "Setting background ready in URI");
        background_ready = true;
        DLog.v("Memory Check for backgorund bitmap");
        BitmapUtils.memoryCheck(background_bitmap);
        attemptInvalidate();
    }

    public void setBackgroundFromPath(String path)
    {

        DLog.v("Keepsake", "Calling setBackgroundFromPath for path: " + path);

        // Same sampled decode as setBackgroundFromUri, but from a plain file path.
        background_bitmap = BitmapUtils.decodeFileFromCamera(path, 2); // scale down by 2

        scaleCropBackground(background_bitmap);

        background_bounds = new BitmapFactory.Options();
        // *2 to mimic the sample size of 2 above
        background_bounds.outWidth = background_bitmap.getWidth() * 2;
        background_bounds.outHeight = background_bitmap.getHeight() * 2;

        System.gc();

        DLog.v("Keepsake", "Setting background ready in PATH");
        background_ready = true;
        BitmapUtils.memoryCheck(background_bitmap);
        attemptInvalidate();

    }

    public void setOverlay(Bitmap overlay)
    {
        // The overlay's native width and height feed every placement calculation, both on screen
        // and in getKeepsakeMatrix.
        overlay_bitmap = overlay;
        overlay_width = overlay_bitmap.getWidth();
        overlay_height = overlay_bitmap.getHeight();

        BitmapUtils.memoryCheck(overlay_bitmap);

        overlay_ready = true;

        // The scale limit depends on the overlay size, so it is recomputed whenever the overlay
        // changes.
        calculateOverlayMaxScaleFactor();

        attemptInvalidate();
    }

    @Override
    protected void onSizeChanged(final int new_width, final int new_height,
                                 final int old_width, final int old_height)
    {

        super.onSizeChanged(new_width, new_height, old_width, old_height);

        DLog.v("Keepsake", "ON SIZE CHANGED: Keepsake view Size has changed: new width: " + new_width + " new height: " + new_height);

        mContentRect.set(0, 0, new_width, new_height);

        // Require X and Y to be init'd to the center of the new view size
        if (mX == -1 || mY == -1)
        {
            mX = lastTouchX = ((mContentRect.right - mContentRect.left) / 2);
            mY = lastTouchY = ((mContentRect.bottom - mContentRect.top) / 2);
        }

        // A background set before layout was cropped against an empty rect, so it is cropped again
        // here at the real size.
        if (background_ready && background_bitmap != null)
        {
            DLog.v("Keepsake", "Creating scaled cropped in onSizeChanged()");
            scaleCropBackground(background_bitmap);
        }
        else
            DLog.v("Keepsake", "Bypassed the cropping of the background in onSizeChagned(): background bitmap null : " + (background_bitmap == null ? true : false) + " background ready: " + background_ready);

        size_changed = true;

        // The view size is now known, so the limit can switch from the fallback of 5 to the
        // size-based value.
        calculateOverlayMaxScaleFactor();

        attemptInvalidate();

    }

    private void scaleCropBackground(Bitmap bitmap)
    {
        Log.d(TAG, "Background bitmap = " + bitmap);

        scale_crop_background = null;
        System.gc();
        scale_crop_background = BitmapUtils.getScaledCenterCropBitmap(bitmap, this.mContentRect);

        BitmapUtils.memoryCheck(scale_crop_background);

        System.gc();
    }

    /**
     * Caps the scale so the overlay's longer side spans at most twice the view's width or height,
     * and never more than 5. Example: a 500x300 overlay in a 1080x1920 view gives 2160/500=4.32
     * and 3840/500=7.68, so the limit is 4.32. Until the overlay and the size are both known, the
     * limit stays at 5.
     */
    private void calculateOverlayMaxScaleFactor()
    {
        float one_pixel_x_scale = 5.0f;
        float one_pixel_y_scale = 5.0f;

        // we need to have everything ready to make this decision
        if (overlay_ready && size_changed)
        {

            int bigger_overlay_dimension = Math.max(overlay_width, overlay_height);

            DLog.v("Keepsake", "Max scale: bigger overlay dim: " + bigger_overlay_dimension);

            float max_width = 2 * (mContentRect.right - mContentRect.left);
            float max_height = 2 * (mContentRect.bottom - mContentRect.top);

            one_pixel_x_scale = max_width / bigger_overlay_dimension;
            one_pixel_y_scale = max_height / bigger_overlay_dimension;

            DLog.v("Keepsake", "full screen scale factor: x: " + one_pixel_x_scale + " y: " + one_pixel_y_scale);

        }
        else
        {
            one_pixel_x_scale = 5.0f;
            one_pixel_y_scale = 5.0f;
        }

        // set the max scale factor to the same as the max screen dimension scale
        MAX_SCALE_FACTOR = Math.min(5.0f, Math.min(one_pixel_x_scale, one_pixel_y_scale));
    }

    /**
     * Each setter and onSizeChanged calls this, so whichever input arrives last triggers the first
     * draw.
     */
    private void attemptInvalidate()
    {
        // we need both bitmaps loaded and the content rectangle size computed
        if (background_ready && overlay_ready && size_changed)
        {
            DLog.v("Keepsake", "Invalidating");
            invalidate();
        }
        else
            DLog.v("Keepsake", "Failed attempted invalidate on keepsake view: bg:ol:size => " + background_ready + ":" + overlay_ready + ":" + size_changed);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Let the ScaleGestureDetector inspect all events.
        boolean retVal = mScaleGestureDetector.onTouchEvent(ev);
        // Events go to the scale detector, then the drag detector, then the rotation detector. The
        // combined result is overwritten and discarded.
        retVal = mGestureDetector.onTouchEvent(ev) || retVal;
        retVal = mRotationGestureDetector.onTouchEvent(ev);
        // Returning true keeps this view receiving the whole gesture stream, including moves and
        // pointer changes.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Nothing is drawn until the background, the overlay and the size are all known.
        if (!(background_ready && overlay_ready && size_changed))
            return;

        DLog.v("Keepsake", "onDraw in KeepsakeView: canvas is null: " + (canvas == null) + " bitmap is null: " + (scale_crop_background == null));
        canvas.drawBitmap(scale_crop_background, 0, 0, null);

        // These are the full scaled width and height of the overlay, not half sizes. Example: a
        // 400x200 overlay at scale 1.5 centered at 540,960 gives 600x300 and a rect from 240,810
        // to 840,1110.
        float middlex = overlay_width * mScaleFactor;
        float middley = overlay_height * mScaleFactor;

        scaledOverlayRect.set(mX - ((middlex) / 2), mY - ((middley) / 2), mX + (middlex / 2), mY + (middley / 2));

        matrix.reset();

        // Scaling at the origin, then rotating about the scaled bitmap's center, then translating
        // to the rect's top-left keeps the overlay centered on mX,mY at any angle.
        matrix.postScale(mScaleFactor, mScaleFactor);
        matrix.postRotate(mAngle, middlex / 2, middley / 2);
        matrix.postTranslate(scaledOverlayRect.left, scaledOverlayRect.top);

        canvas.drawBitmap(overlay_bitmap, matrix, null);

    }

    /**
     * Returns the overlay's placement in full-resolution background pixels. View position and
     * scale are divided by the background-to-view scale factors from getScaleCropData, and the
     * crop offset is added back. This needs both a background and an overlay to have been set.
     */
    public Matrix getKeepsakeMatrix()
    {

        BitmapUtils.BitmapScaleCropData scale_crop_data = BitmapUtils.getScaleCropData(background_bounds.outWidth, background_bounds.outHeight, mContentRect);

        double x_crop = scale_crop_data.x_crop_pct;
        double y_crop = scale_crop_data.y_crop_pct;
        double x_scale = scale_crop_data.x_scale_factor;
        double y_scale = scale_crop_data.y_scale_factor;

        // Example: with x_scale 0.25, a view center of mX=540 becomes 2160 in the cropped
        // background's coordinates.
        float templ = (float) (mX / x_scale);
        float tempt = (float) (mY / y_scale);
        float middlex = (float) ((mScaleFactor * overlay_width) / x_scale);
        float middley = (float) ((mScaleFactor * overlay_height) / y_scale);

        // This overwrites the shared rect that the gesture hit tests read.
        scaledOverlayRect.set(templ - (middlex / 2), tempt - (middley / 2), templ + (middlex / 2), tempt + (middley / 2));

        Matrix matrix = new Matrix();
        matrix.reset();

        matrix.postScale((float) (mScaleFactor / x_scale), (float) (mScaleFactor / y_scale));
        // Rotation uses the same center-of-scaled-size pivot as onDraw, so the output matches what
        // the user sees.
        matrix.postRotate(mAngle, middlex / 2, middley / 2);
        DLog.v("Keepsake", "Calculating overlay offset in final keepsake: ");
        // x_crop and y_crop are fractions of the background bounds; multiplying them by the bounds
        // gives the pixel offset where the visible crop starts.
        matrix.postTranslate((float) (x_crop * background_bounds.outWidth) + scaledOverlayRect.left, (float) (y_crop * background_bounds.outHeight) + scaledOverlayRect.top);

        return matrix;
    }

    /**
     * A pinch changes the scale only while its focus point lies inside the overlay's last drawn,
     * unrotated rect.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();

            RectF scaledRectangle = scaledOverlayRect;
            boolean checkHit = GestureUtils.hitTest(new PointF(focusX, focusY), scaledRectangle);

            if (checkHit)
            {
                mScaleFactor *= detector.getScaleFactor();

                // Don't let the object get too small or too large.
                mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, MAX_SCALE_FACTOR));
                invalidate();

            }

            // Returning true even without a hit tells the detector the step is consumed, so a
            // pinch outside the overlay does not build up and jump once the focus moves inside.
            return true;
        }
    }

    /**
     * Rotation is applied on every reported step with no hit test, so a two-finger twist anywhere
     * in the view turns the overlay.
     */
    private class RotationListener implements RotationGestureDetector.RotationGestureListener
    {

        @Override
        public boolean onRotate(RotationGestureDetector detector)
        {
            mAngle += detector.getAngle();
            invalidate();
            return true;
        }

    }

    private class DragListener extends GestureDetector.SimpleOnGestureListener
    {

        @Override
        public boolean onDown(MotionEvent e)
        {
            // Resetting the reference on each finger-down makes a drag start from where the finger
            // landed, not from the end of the last drag.
            lastTouchX = e.getX();
            lastTouchY = e.getY();
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            float curX = e2.getX();
            float curY = e2.getY();

            PointF curPt = new PointF(curX, curY);
            boolean selected = GestureUtils.hitTest(curPt, scaledOverlayRect);
            if (selected)
            {
                curX = e2.getX();
                curY = e2.getY();
                // The deltas are measured from the last point that hit the overlay. That point is
                // reset when a finger goes down and otherwise only updated on a hit.
                float dx = curX - lastTouchX;
                float dy = curY - lastTouchY;
                mX += dx;
                mY += dy;
                lastTouchX = curX;
                lastTouchY = curY;
                invalidate();
            }

            return true;
        }

    }

    /**
     * Parcels the content rect, then the flag as 1 or 0. The Parcel constructor must read the
     * fields in the same order they are written.
     */
    static class SavedState extends BaseSavedState
    {
        Rect mRect;
        boolean size_changed;

        SavedState(Parcelable superState)
        {
            super(superState);
        }

        private SavedState(Parcel in)
        {
            super(in);
            mRect = in.readParcelable(null);
            size_changed = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeParcelable(mRect, 0);
            out.writeInt(size_changed ? 1 : 0);
        }

        // required field that makes Parcelables from a Parcel
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>()
                {
                    @Override
                    public SavedState createFromParcel(Parcel in)
                    {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size)
                    {
                        return new SavedState[size];
                    }
                };
    }

    /**
     * Tracks two pointer ids and, on each move, reports how far the line through the two fingers
     * has turned since the previous move. getAngle holds that per-step delta, not a running total.
     */
    public static class RotationGestureDetector
    {
        private GestureUtils.PointerF pointer1, pointer2;
        private float mAngle;
        private boolean firstTouch;

        private RotationGestureListener listener;
        private Context context;

        public interface RotationGestureListener
        {
            boolean onRotate(RotationGestureDetector detector);
        }

        public RotationGestureDetector(Context ct, RotationGestureListener rl)
        {
            context = ct;
            listener = rl;
        }

        public boolean onTouchEvent(MotionEvent event)
        {
            int action = event.getActionMasked();
            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                    pointer1 = new GestureUtils.PointerF(event.getX(), event.getY());
                    pointer1.id = event.getPointerId(0);
                    this.mAngle = 0;
                    // The first move after a finger goes down reports 0, so a new finger pair
                    // starts from its own positions and does not jump.
                    this.firstTouch = true;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    pointer2 = new GestureUtils.PointerF(event.getX(), event.getY());
                    // The second finger's id comes from the action index of the pointer-down
                    // event.
                    pointer2.id = event.getPointerId(event.getActionIndex());
                    this.mAngle = 0;
                    this.firstTouch = true;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    pointer2.id = GestureUtils.PointerF.NO_ID;
                    break;
                case MotionEvent.ACTION_UP:
                    pointer1.id = GestureUtils.PointerF.NO_ID;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Angles are computed only while both tracked ids are live.
                    if (pointer1 != null && pointer1.id != GestureUtils.PointerF.NO_ID && pointer2 != null && pointer2.id != GestureUtils.PointerF.NO_ID)
                    {
                        int ptr1Index = event.findPointerIndex(pointer1.id);
                        int ptr2Index = event.findPointerIndex(pointer2.id);
                        // findPointerIndex returns -1 for an id that is not in this event; such
                        // moves are skipped.
                        if (ptr1Index != -1 && ptr2Index != -1)
                        {
                            GestureUtils.PointerF ptr1CurEvent = new GestureUtils.PointerF(event.getX(ptr1Index), event.getY(ptr1Index), pointer1.id);
                            GestureUtils.PointerF ptr2CurEvent = new GestureUtils.PointerF(event.getX(ptr2Index), event.getY(ptr2Index), pointer2.id);
                            if (this.firstTouch)
                            {
                                this.firstTouch = false;
                                this.mAngle = 0;
                            }
                            else
                            {
                                this.mAngle = GestureUtils.angleBetweenLines(pointer1, pointer2, ptr1CurEvent, ptr2CurEvent);
                            }
                            if (this.listener != null)
                            {
                                this.listener.onRotate(this);
                            }
                            // The current positions become the reference, so the next move reports
                            // only its own change.
                            pointer1 = ptr1CurEvent;
                            pointer2 = ptr2CurEvent;
                        }
                    }
                    break;
                default:
                    break;
            }

            return true;
        }

        public float getAngle()
        {
            return this.mAngle;
        }
    }

    public static class GestureUtils
    {
        public static class PointerF extends PointF
        {
            public static final int NO_ID = -1;

            public int id = NO_ID;

            public PointerF()
            {
            }

            public PointerF(float x, float y)
            {
                super(x, y);
            }

            public PointerF(float x, float y, int id)
            {
                super(x, y);
                this.id = id;
            }
        }

        /**
         * Measures the direction of the vector from point 2 to point 1 at the old and new times
         * with atan2, converts both to degrees and returns the normalized difference. Example: an
         * old vector of (100,0) is 0 degrees and a new one of (0,100) is 90 degrees, giving +90.
         * Because screen y grows downward, this is clockwise, matching Matrix.postRotate.
         */
        public static float angleBetweenLines(PointerF oldPt1, PointerF oldPt2, PointerF newPt1, PointerF newPt2)
        {
            // formula for determining angle between 2 vectors
            // tan = (mod(vec2) * mod(vec1)) * sin0 / (mod(vec2) * mod(vec1)) * cos0
            float x1 = oldPt1.x - oldPt2.x;
            float y1 = oldPt1.y - oldPt2.y;
            float angleA = (float) Math.atan2(y1, x1);

            float x2 = newPt1.x - newPt2.x;
            float y2 = newPt1.y - newPt2.y;
            float angleB = (float) Math.atan2(y2, x2);

            angleA = (float) Math.toDegrees(angleA);
            angleB = (float) Math.toDegrees(angleB);

            float angle = findAngleDelta(angleA, angleB);
            return angle;
        }

        /**
         * Returns the difference in the range -180..180 so that crossing the ±180 boundary gives a
         * small step. Example: 170 to -170 gives -340, which becomes +20.
         */
        public static float findAngleDelta(float angleA, float angleB)
        {
            angleA = clipAngleTo360(angleA);
            angleB = clipAngleTo360(angleB);
            float deltaAngle = angleB - angleA;
            // keep angle between - & + 180
            if (deltaAngle < -180)
            {
                deltaAngle += 360;
            }
            else if (deltaAngle > 180)
            {
                deltaAngle -= 360;
            }
            return deltaAngle;
        }

        public static boolean hitTest(PointF ptf, RectF rectF)
        {
            // The coordinates are truncated toward zero before testing. RectF.contains counts the
            // left and top edges as inside and the right and bottom edges as outside.
            int ptfX = (int) ptf.x;
            int ptfY = (int) ptf.y;
            boolean result = rectF.contains(ptfX, ptfY);
            return result;
        }

        public static float clipAngleTo360(float angle)
        {
            // Java's % keeps the sign of the dividend, so the result lies between -360 and 360.
            // Example: -370 gives -10. atan2 results in degrees already fall within ±180 and pass
            // through unchanged.
            float deltaAngle = angle % 360;
            return deltaAngle;
        }

        public static float getMidpoint(float value1, float value2)
        {
            float midpoint = (value1 + value2) / 2;
            return midpoint;
        }
    }
}
