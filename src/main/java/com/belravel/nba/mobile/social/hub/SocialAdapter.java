/*
 * Renders SocialRow items as tweet rows in a list, using one layout for both TWITTER and
 * HOME_TWITTER rows. A cached thumbnail is drawn straight from ThumbnailCache. Otherwise the image
 * is blanked and a retrieval is queued on the adapter's handler, with an ImageCacheSetter
 * targeting the thumbnail view. View types follow the enum ordinal, so a recycled view is only
 * handed back for a row of the same type.
 */
package com.belravel.nba.mobile.social.hub;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.ImageCacheSetter;

public class SocialAdapter extends ArrayListAdapter<SocialRow> {

    private ImageCache.ImageCacheListener imageListener ;
    private Handler handler;

    public SocialAdapter(Context c, Handler handler) {
        super(c);
        this.handler = handler;
    }

    /**
     * Replaces the handler through which later thumbnail requests are posted.
     */
    public void setCacheListener(ImageCache.ImageCacheListener listener, Handler handler) {
        imageListener = listener;
        this.handler = handler;
    }

    @Override
    protected View getView(View convertView, SocialRow inItem, int position) {

        switch (inItem.type) {

            case TWITTER:
                return getTwitterView(convertView, inItem);

            case HOME_TWITTER:
                return getTwitterView(convertView, inItem);

            default:
                // Rows of any other type produce no view.
                return null;

        }

    }

    private View getTwitterView(View convertView, SocialRow inItem) {

        // Reuses the recycled row when one is given; the ordinal-based view type ensures it
        // already has this layout.
        if (convertView == null)
            convertView = inflate.inflate(R.layout.home_twitter_item_view, null);

        format.formatTextView(convertView, R.id.twitter_item_date, inItem.item.date_formatted);
        format.formatTextView(convertView, R.id.twitter_item_name, inItem.item.name);
        format.formatTextView(convertView, R.id.twitter_item_text, inItem.item.text);

        // check for thumbnail in cache
        if (ThumbnailCache.containsImageForUrl(inItem.item.imageUrl))
        {
            Bitmap b = ThumbnailCache.cachedImageForUrl(inItem.item.imageUrl);
            format.formatImageView(convertView, R.id.social_item_thumb, b);
        }
        else
        {
            // this will initiate a retrieve image request if needed
            ImageView v = (ImageView) convertView.findViewById(R.id.social_item_thumb);
            // Clears the thumbnail first, so a recycled row does not keep showing the previous
            // tweet's image until the new one arrives.
            v.setImageBitmap(null);
            ThumbnailCache.retreiveImage(handler, inItem.item.imageUrl, new ImageCacheSetter(), convertView.findViewById(R.id.social_item_thumb) );
        }

        // Tags the row with the tweet text, so code holding only the view can read which tweet it
        // shows.
        convertView.setTag(inItem.item.text);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Counting every enum constant keeps each ordinal returned by getItemViewType inside the
        // range the list allows.
        return SocialRow.Type.values().length;
    }

    @Override
    public int getItemViewType(SocialRow inItem) {
        return inItem.type.ordinal();
    }

    @Override
    public boolean isEnabled(SocialRow item) {
        return true;
    }


}
