package com.belravel.nba.mobile.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.util.ImageCache;

/**
 * This class is a simplified ImageCacheListener for use when running an ImageCache pull to set the
 * thumbnail of an ImageView. If has two possible scenarios for use.
 *
 * * If there is always exactly one ImageView to be updated for the image that is being retrieved,
 * and that imageview is known as the image is being set, then use the ImageCacheSetter(ImageView imageView)
 * constructor.
 *
 * * If the view to be updated for a particular image is not known until the imageCache completes,
 * use the default constructor
 *
 */
public class ImageCacheSetter implements ImageCache.ImageCacheListener
{
    /**
     * When set, this view takes precedence over any ImageView passed as the stash.
     */
    private ImageView imageView;

    public ImageCacheSetter(){}

    public ImageCacheSetter(ImageView iv)
    {
        imageView = iv;
    }

    @Override
    public void onImageRetreived(String url, final Bitmap image, Object stash)
    {
        // Failed retrievals leave the target view as it was.
        if(image == null)
            return;

        if(imageView != null)
        {
            // Posting moves the bitmap update onto the view's UI thread, since the callback may
            // arrive from another thread.
            imageView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(imageView != null)
                    {
                        imageView.setImageBitmap(image);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        else if(stash instanceof ImageView)
        {
            final ImageView iv = (ImageView) stash;

            if(iv != null)
            {
                iv.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(iv != null)
                        {
                            iv.setImageBitmap(image);
                            iv.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }
}
