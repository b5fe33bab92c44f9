/*
 * Lays out photo thumbnails in a vertical scroll as a grid of rows. The row width comes from a
 * pluggable adapter that also supplies each cell's views. Every setter rebuilds the grid through
 * populate. A rebuild reuses the previous wrappers by index and fills each cell from the thumbnail
 * cache, or starts an asynchronous fetch that later reaches onImageRetreived. Fetched or cached
 * bitmaps are optionally cropped with CropData. Taps on a cell's button view are translated back
 * to its thumb index for the listener.
 */
package com.belravel.nba.mobile.cheerleaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.nba.mobile.cheerleaders.roster.CropData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoThumbsView extends ScrollView implements ImageCache.ImageCacheListener, View.OnClickListener {

    private LinearLayout childLayout;
    private PhotoThumbsViewAdapter adapter;
    private ArrayList<String> thumbUrls;
    private PhotoThumbsListener listener;
    private ArrayList<PhotoThumbViewWrapper> thumbViews;
    /**
     * Set to true only by the two-argument setThumbUrls and never reset. Once true, every later
     * bitmap is cropped with thumbCrop.
     */
    private boolean resizeThumbs = false;
    private CropData thumbCrop;
    /**
     * Maps each cell's button view to its thumb index for onClick. Entries are added on each
     * rebuild and never removed; a reused button view gets its index overwritten.
     */
    private Map<View, Integer> indexForView;

    public PhotoThumbsView(Context context) {
        this(context, null);
    }

    public PhotoThumbsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoThumbsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        childLayout = new LinearLayout(context);
        childLayout.setOrientation(LinearLayout.VERTICAL);
        super.addView(childLayout);
        thumbViews = new ArrayList<PhotoThumbViewWrapper>();
        thumbUrls = new ArrayList<String>();
        indexForView = new HashMap<View, Integer>();
    }

    /**
     * Nothing is drawn until both a non-empty URL list and an adapter are set. The setters may be
     * called in either order, because each one rebuilds the grid.
     */
    public void setThumbUrls(ArrayList<String> thumbUrls)
    {
        this.thumbUrls = thumbUrls;
        populate();
    }

    public void setThumbUrls(ArrayList<String> thumbUrls, CropData cropData)
    {
        this.thumbUrls = thumbUrls;
        this.resizeThumbs = true;
        this.thumbCrop = cropData;
        populate();
    }

    public void setPhotoThumbsAdapter(PhotoThumbsViewAdapter adapter)
    {
        this.adapter = adapter;
        populate();
    }

    public void setPhotoThumbsListener(PhotoThumbsListener listener)
    {
        this.listener = listener;
    }

    /**
     * Rows are built by ceiling division. For 7 URLs with 3 per row, 7 / 3 = 2 and the remainder 1
     * adds a row, giving 3 rows, the last holding one thumb.
     */
    private void populate()
    {
        // force the created layouts to recycle their children before clearing them.
        for (int i = 0; i < childLayout.getChildCount(); i++)
        {
            ((ViewGroup)childLayout.getChildAt(i)).removeAllViews();
        }
        // Emptying each row first detaches the thumb views from their old rows. A view can have
        // only one parent, so this is what allows them to be added to new rows below.
        childLayout.removeAllViews();

        if (thumbUrls.size()==0 || adapter==null)
            return;
        else {
            int numPerRow = adapter.thumbsPerRow();
            int numAll = thumbUrls.size();
            int rows = numAll / numPerRow;
            if (numAll % numPerRow != 0)
                rows++;

            // ...retrieve existing thumb views
            ArrayList<PhotoThumbViewWrapper> thumbViews = new ArrayList<PhotoThumbViewWrapper>(this.thumbViews);
            this.thumbViews.clear();

            FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams columnParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            // The thumb counter runs across rows and also counts empty trailing slots, so it
            // equals row * numPerRow + col.
            for (int row = 0, thumb = 0; row < rows; row++)
            {
                LinearLayout rowLayout = new LinearLayout(getContext());
                for (int col = 0; col < numPerRow; col++, thumb++)
                {
                    if (thumb < numAll)
                    {
                        // ...grab the old thumbnail view if there is one (will be non-null only if it is being recycled)
                        String thumbnail = thumbUrls.get(thumb);
                        View recycledView = null;
                        if (thumb < thumbViews.size())
                        {
                            PhotoThumbViewWrapper thumbViewWrapper = thumbViews.get(thumb);
                            recycledView = thumbViewWrapper.view;
                        }

                        // ...get the view and clear any bitmap set on it
                        final PhotoThumbViewWrapper wrapper = adapter.viewForIndex(thumb, recycledView);

                        if (wrapper != null) {
                            // Clears any bitmap left on a reused view, so an old photo does not
                            // show while the new one loads.
                            wrapper.clearImage();
                        }

                        rowLayout.addView(wrapper.view, columnParams);

                        this.thumbViews.add(wrapper);
                        wrapper.buttonView.setOnClickListener(this);
                        indexForView.put(wrapper.buttonView, thumb);
                        
                        if (ThumbnailCache.containsImageForUrl(thumbnail)) {

                            Bitmap bitmap = ThumbnailCache.cachedImageForUrl(thumbnail);
                            if (resizeThumbs)
                                bitmap = Bitmap.createBitmap(bitmap, thumbCrop.x, thumbCrop.y, thumbCrop.width, thumbCrop.height);
                            wrapper.photoView.setImageBitmap(bitmap);
                            wrapper.spinnerView.setVisibility(View.GONE);

                        } else {

                            // The wrapper is passed as the context object and comes back in
                            // onImageRetreived, which is how the result finds its cell.
                            ThumbnailCache.retreiveImage(getHandler(), thumbnail, PhotoThumbsView.this, wrapper);
                            wrapper.spinnerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                childLayout.addView(rowLayout, rowParams);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // Views not in the map, or a missing listener, make the tap do nothing.
        Integer index = indexForView.get(view);
        if (index != null && listener != null)
            listener.clickedThumbForIndex(index);            
    }
    
    public interface PhotoThumbsListener
    {
        public void clickedThumbForIndex(int index);
    }

    /**
     * thumbsPerRow must be positive, because populate divides by it. viewForIndex receives the
     * previous wrapper's view for that index, or null.
     */
    public interface PhotoThumbsViewAdapter
    {
        public int thumbsPerRow();
        public PhotoThumbViewWrapper viewForIndex(int thumb, View recycledView);
    }

    /**
     * Cropping runs on the calling thread. The view changes are queued with post so that they run
     * on the UI thread. A null image only hides the spinner and leaves the cell blank.
     */
    @Override
    public void onImageRetreived(String url, final Bitmap image, Object context)
    {
        final PhotoThumbViewWrapper wrapper = (PhotoThumbViewWrapper)context;
        if (image == null)
        {

            post(new Runnable() {

                public void run()
                {
                    wrapper.spinnerView.setVisibility(View.GONE);
                }
            });
        } else {
            final Bitmap img;
            if (resizeThumbs) {

                img = Bitmap.createBitmap(image, thumbCrop.x, thumbCrop.y, thumbCrop.width, thumbCrop.height);

            } else {
                img = image;
            }

            post(new Runnable() {
                public void run()
                {
                    // ...add the image
                    wrapper.photoView.setImageBitmap(img);
                    wrapper.spinnerView.setVisibility(View.GONE);
                }
            });
        }
    }
    
    /**
     * Groups the views of one cell. view is what gets added to a row, buttonView receives taps,
     * spinnerView shows loading and photoView holds the bitmap.
     */
    public static class PhotoThumbViewWrapper
    {
        public View view, buttonView, spinnerView;
        public ImageView photoView;

        public PhotoThumbViewWrapper()
        {
        }
        
        public PhotoThumbViewWrapper(View view, View buttonView, View spinnerView, ImageView photoView)
        {
            this.view = view;
            this.buttonView = buttonView;
            this.spinnerView = spinnerView;
            this.photoView = photoView;
        }
        
        public void clearImage()
        {
            // A wrapper built with the empty constructor has no photoView, so clearing does
            // nothing for it.
            if (photoView != null)
            {
                photoView.setImageBitmap(null);
                photoView.invalidate();
            }
        }
    }
}
