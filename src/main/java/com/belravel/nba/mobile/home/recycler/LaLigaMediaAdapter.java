/*
 * Media adapter that keeps the factory's own view types for the leading items and shows every
 * later non-ad item as a short card. getItems also stores the current list size in mediaListSize.
 */
package com.belravel.nba.mobile.home.recycler;

import com.belravel.common.android.model.MediaItem;

import java.util.ArrayList;

public class LaLigaMediaAdapter extends MediaRecyclerViewAdapter {

    private int mediaListSize = 0;

    public LaLigaMediaAdapter()
    {
        super();
    }

    @Override
    public ArrayList<MediaItem> getItems() {
        mediaListSize = super.getItems().size();
        return super.getItems();
    }

    @Override
    public int getItemViewType(int position) {

        /*
         * Items after the leading ones use the short card,
         * inline ads keep their own view type
         */
        if(getItems().size() != 2) {

            if (position > 2) {

                if (getMediaItemViewFactory().getItemViewType(getItems().get(position)) == MediaItemViewFactory.TYPE_INLINE_AD) {
                    return MediaItemViewFactory.TYPE_INLINE_AD;
                } else {
                    return MediaItemViewFactory.TYPE_MEDIA_SHORT;
                }

            } else {
                return getMediaItemViewFactory().getItemViewType(getItems().get(position));
            }
        } else {

            if (position > 1) {

                if (getMediaItemViewFactory().getItemViewType(getItems().get(position)) == MediaItemViewFactory.TYPE_INLINE_AD) {
                    return MediaItemViewFactory.TYPE_INLINE_AD;
                } else {
                    return MediaItemViewFactory.TYPE_MEDIA_SHORT;
                }

            } else {
                return getMediaItemViewFactory().getItemViewType(getItems().get(position));
            }
        }
    }
}
