/*
 * Draws a row of page-indicator dots, with the dot at the selected index drawn from a second
 * bitmap. Dot images come from drawable resources (default, headline theme or caller ids) or from
 * solid-colour circles built by updateStyling. Each image is rendered once into an ARGB bitmap.
 * Redraws and relayouts after count, selection or colour changes are posted to a Handler bound to
 * the looper of the thread that built the view. Each dot takes two dot widths, leaving a dot-wide
 * gap after it.
 */
package com.belravel.nba.mobile.home.cards.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.belravel.common.android.ui.UiUtils;
import com.belravel.nba.jazz.R;

public class PageControl extends View {
    /**
     * n_dots is the number of dots drawn; selected is the index drawn with dot_sel.
     */
    private int n_dots, selected;

    /**
     * Size and spacing come only from dot's dimensions, so a dot_sel of another size is still
     * placed at dot's offsets.
     */
    Bitmap dot, dot_sel;
    private Paint paint;
    private Handler handler;
    
    public PageControl(Context context) {
        super(context);
        init();
    }
    
    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public PageControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        n_dots = 0;
        selected = 0;
        // The default bitmaps exist from construction on, so onMeasure and onDraw always have a
        // dot to size against.
        initDrawables(R.drawable.page_control_dot, R.drawable.page_control_dot_sel);
        handler = new Handler();
        paint = new Paint();
    }

    private void initDrawables(int dot_id, int dot_sel_id){
        Drawable dotDrawable = getResources().getDrawable(dot_id);
        Drawable dotSelDrawable = getResources().getDrawable(dot_sel_id);

        // The drawable needs a positive intrinsic size; createBitmap throws for zero, and
        // drawables without an intrinsic size report -1.
        dot = Bitmap.createBitmap(dotDrawable.getIntrinsicWidth(), dotDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dot);
        dotDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        dotDrawable.draw(canvas);

        dot_sel = Bitmap.createBitmap(dotSelDrawable.getIntrinsicWidth(), dotSelDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasSel = new Canvas(dot_sel);
        dotSelDrawable.setBounds(0, 0, canvasSel.getWidth(), canvasSel.getHeight());
        dotSelDrawable.draw(canvasSel);
    }

    /**
     * Only swaps the bitmaps; they appear on the next draw, as no redraw is requested here.
     */
    public void setDrawables(int dot_id, int dot_sel_id) {
        initDrawables(dot_id, dot_sel_id);
    }

    public void updateStyling(int selectedColor, int unSelectedColor){
        Drawable dotDrawable = new GradientDrawable();
        ((GradientDrawable) dotDrawable).setShape(GradientDrawable.OVAL);
        ((GradientDrawable)dotDrawable).setSize(UiUtils.dpToPixels(5), UiUtils.dpToPixels(5));
        ((GradientDrawable)dotDrawable).setColor(unSelectedColor);

        Drawable dotSelDrawable = new GradientDrawable();
        ((GradientDrawable) dotSelDrawable).setShape(GradientDrawable.OVAL);
        ((GradientDrawable)dotSelDrawable).setSize(UiUtils.dpToPixels(5), UiUtils.dpToPixels(5));
        ((GradientDrawable)dotSelDrawable).setColor(selectedColor);

        dot = Bitmap.createBitmap(dotDrawable.getIntrinsicWidth(), dotDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dot);
        dotDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        dotDrawable.draw(canvas);

        dot_sel = Bitmap.createBitmap(dotSelDrawable.getIntrinsicWidth(), dotSelDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasSel = new Canvas(dot_sel);
        dotSelDrawable.setBounds(0, 0, canvasSel.getWidth(), canvasSel.getHeight());
        dotSelDrawable.draw(canvasSel);

        // Posted like the other updates, so the redraw runs on the handler's thread.
        handler.post(this::invalidate);

    }

    public void setHeadlineTheme(){
        initDrawables(R.drawable.page_control_headline_dot, R.drawable.page_control_headline_dot_sel);
    }

    public void setSelected(final int selected) {
        // Repeating the current index returns early without a redraw.
        if (selected == this.selected)
            return;
        
        // Out-of-range values fall back to 0, e.g. with 3 dots setSelected(5) selects dot 0.
        final int new_selected = selected < 0 || selected >= n_dots ? 0 : selected;
        this.selected = new_selected;
        handler.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }
    
    public void setNumberOfDots(int n) {
        if (n == n_dots)
            return;

        if (n_dots < 0) {
            n_dots = 0;
        }

        // Stored as given; a negative count draws no dots and measures as one dot.
        n_dots = n;
        // A count change alters the width, so layout is requested as well as a redraw.
        handler.post(()->{
            requestLayout();
            invalidate();
        });
    }
    
    @Override
    public void onMeasure(int measureWidth, int measureHeight) {
        // Always at least one dot slot wide and ignores the measure specs; e.g. with 10px dots, 3
        // dots give 60x10 and 0 dots give 20x10.
        int _n_dots = Math.max(1, n_dots);
        super.setMeasuredDimension(dot.getWidth() * 2 * _n_dots, dot.getHeight());
    }
    
    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        float w_dot = dot.getWidth();
        for (int i = 0; i < n_dots; i++) {
            if (selected == i) {
                // Dot i is drawn at x = i * 2 * dot width, e.g. 0, 20 and 40 for 10px dots.
                c.drawBitmap(dot_sel, i * w_dot * 2, 0, paint);
            } else {
                c.drawBitmap(dot, i * w_dot * 2, 0, paint);
            }
        }
    }

    public enum Style {
        Round,
        Oblong
    }

}
