package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belravel.common.android.util.DLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This subclass of {@link View} provides support for drawing small icons at
 * arbitrary positions. The new coordinate system keeps positions relative to height and width of the view so that
 * each icon is always drawn with the same relative offset regardless of the view's aspect ratio.
 */
public class AbsoluteIconView extends View {
    /**
     * One Paint is shared by every icon drawn by this view.
     */
    private Paint paint = new Paint();
    private List<Icon> icons = new CopyOnWriteArrayList<Icon>();
    /**
     * Bitmaps are cached per resource id, so icons added with the same id share one decoded
     * Bitmap.
     */
    private Map<Integer,Bitmap> iconBitmaps = new HashMap<Integer,Bitmap>();

    /**
     * Coordinates are fractions of the view size, so the same Icon moves with the view when it is
     * resized.
     */
    public class Icon {
        Bitmap bitmap;
        float x;
        float y;
        /**
         * Public so callers can hide an icon without removing it; they must invalidate the view
         * themselves to see the change.
         */
        public boolean visible;

        public Icon(Bitmap bm, float x, float y){
            this.bitmap = bm;
            this.x = x;
            this.y = y;
            this.visible = true;
        }
    }

    public AbsoluteIconView(Context context) {
        this(context, null);
    }

    public AbsoluteIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context The context in which this view will be used.
     * @param attrs The attributes of the XML tag inflating the view, if any.
     * @param defStyle The default style to apply to this view.
     */
    public AbsoluteIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Causes an icon to be drawn centered at the requested coordinates. The coordinates represent the a proportional distance
     * from the top-left corner of the view, and do not depend on the size or aspect of the view.
     *
     * @param resource_id The icon to be drawn. This should be a drawable resource ID.
     * @param x The x coordinate, represented as a percentage of the view's width. 0 will be the left edge, 1 will be the right edge.
     * @param y The y coordinate, represented as a percentage of the view's height. 0 will be the top edge, 1 will be the bottom edge.
     */
    public AbsoluteIconView.Icon addIcon(int resource_id, float x, float y){
        /* If there isn't already an instance of this bitmap cached, decode and cache it. */
        if(!iconBitmaps.containsKey(resource_id)){
            // Decoding happens only the first time an id is seen; the cache is never cleared, not
            // even by clearIcons.
            iconBitmaps.put(resource_id, BitmapFactory.decodeResource(getContext().getResources(), resource_id));
        }
        AbsoluteIconView.Icon icon = new AbsoluteIconView.Icon(iconBitmaps.get(resource_id), x, y);
        icons.add(icon);
        // postInvalidate lets this be called from any thread.
        postInvalidate();
        return icon;
    }

    /**
     * Removes all icons from the view.
     */
    public void clearIcons(){
        // A new list replaces the old one, so Icon objects handed out earlier no longer affect
        // drawing.
        icons = new CopyOnWriteArrayList<Icon>();
        super.postInvalidate();
    }

    /**
     * Overridden to provide custom drawing functionality. Should not be called directly.
     *
     * @param c A canvas representing the area in which to draw.
     */
    @Override
    protected void onDraw (Canvas c){
        super.onDraw(c);

        // Icons are drawn in insertion order, so later icons overlap earlier ones.
        for(AbsoluteIconView.Icon i: icons) {
            if (i.visible)
                drawIcon(i,c,paint);
        }


    }

    private void drawIcon(AbsoluteIconView.Icon i, Canvas c, Paint paint){
        // For example, width 400 and x 0.25 give a center of 100 px.
        float x_center = super.getWidth() * i.x;
        float y_center = super.getHeight() * i.y;
        float x_origin  = x_center - ((float)i.bitmap.getWidth()/2);
        float y_origin  = y_center - ((float)i.bitmap.getHeight()/2);
        DLog.v("Drawing icon: " +
                "icon_x: " + i.x + " " +
                "icon_y: " + i.y + " " +
                "x_center: " + x_center + " " +
                "y_center: " + y_center + " " +
                "x_origin: " + x_origin + " " +
                "y_origin: " + y_origin
        );
        // Drawing offsets by half the bitmap size so the bitmap is centered on the fractional
        // point rather than anchored at its corner.
        c.drawBitmap(i.bitmap, x_center - ((float)i.bitmap.getWidth()/2), y_center - ((float)i.bitmap.getHeight()/2), paint);
    }

}
