package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.belravel.common.android.util.DLog;

/**
 * The SizeReportingRelativeLayout reports changes is size immediately and directly to
 * a {@link SizeReportListener} that can be registered with {@link #setSizeReportListener(SizeReportListener)}.
 * When the listener is registered after a size is known, an immediate call to it is made.
 */
public class SizeReportingRelativeLayout  extends RelativeLayout {

    public interface SizeReportListener{
        public void onSizeReported(int w, int h, int oldw, int oldh);
    }
    private SizeReportListener listener;
    /**
     * -1 means no size has been reported yet.
     */
    public int width = -1;
    public int height = -1;
    public int old_width = -1;
    public int old_height = -1;

    public SizeReportingRelativeLayout(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }

    public SizeReportingRelativeLayout(Context context){
        this(context, null, 0);
    }

    public SizeReportingRelativeLayout(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public void setSizeReportListener(SizeReportListener l){
        this.listener = l;
        if(this.width != -1){
            // A listener registered after sizing receives the last known size immediately. Passing
            // null here throws once a size is known.
            l.onSizeReported(this.width, this.height, this.old_width, this.old_height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        // Values are stored before notifying, so a listener set later can still see the latest
        // size.
        super.onSizeChanged(w,h,oldw,oldh);
        DLog.v("Config","Available screen space: width: " + w + " height: " + h);
        this.width = w;
        this.height = h;
        this.old_width = oldw;
        this.old_height = oldh;
        if(listener != null) {
            listener.onSizeReported(w,h,oldw,oldh);
        }
    }

}
