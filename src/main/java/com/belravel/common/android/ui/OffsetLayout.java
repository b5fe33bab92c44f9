/*
 * Places each child added with addView(View, x, y) centred on a fractional point of this layout.
 * Every child is wrapped in its own FrameLayout, whose left and top padding are recomputed from
 * the layout's current size. The records are kept so that onLayout and onSizeChanged can
 * reposition every child, and removeAllViews drops them together with the views.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.List;

/**
* Subclass of FrameLayout that converts fractional offsets to pixels and accounts for resizes
*/
public class OffsetLayout extends FrameLayout{
    private List<ChildRecord> childRecords = new ArrayList<ChildRecord>();
    private class ChildRecord{
        FrameLayout wrapper;
        View view;
        float x;
        float y;

        public ChildRecord(View view, float x, float y){
            this.view = view;
            this.x = x;
            this.y = y;
            // The child wraps its content inside the wrapper, so the wrapper's padding alone
            // shifts it.
            this.wrapper = new FrameLayout(OffsetLayout.this.getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            wrapper.addView(view, lp);
        }
    }

    public OffsetLayout(Context context) {
        this(context, null);
    }

    public OffsetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public OffsetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
        for(ChildRecord r: childRecords)
            positionView(r);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w,h,oldw,oldh);
        DLog.v("Size changed");
        for(ChildRecord r: childRecords)
            positionView(r);
    }

    @Override
    public void removeAllViews(){
        childRecords = new ArrayList<ChildRecord>();
        super.removeAllViews();
    }

    public void addView(View v, float x, float y){
        ChildRecord r = new ChildRecord(v,x,y);
        // Runs before the child has been measured, so the padding can be off until the next
        // onLayout repositions it.
        positionView(r);
        super.addView(r.wrapper);
        childRecords.add(r);
    }

    // Centers the child on its fractional position by padding its wrapper.
    private void positionView(ChildRecord r){
        // Uses half the child's size. For example, a 40x20 child at (0.5, 0.5) in a 200x100 layout
        // gets padding (100-20, 50-10) = (80, 40).
        float xOffset = r.view.getWidth()/2f;
        float yOffset = r.view.getHeight()/2f;
        float x = super.getWidth()*r.x;
        float y = super.getHeight()*r.y;
        // The int cast truncates toward zero. The padding goes negative when the point is closer
        // to the top or left edge than half the child.
        r.wrapper.setPadding((int)(x - xOffset), (int)(y - yOffset), 0, 0);
        r.wrapper.postInvalidate();
    }


}
