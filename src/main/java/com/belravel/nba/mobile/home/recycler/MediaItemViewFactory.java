/*
 * Singleton that maps a MediaItem to an int view type and turns a view type into a view holder for
 * the media adapters. getItemViewType first asks the registered injectors in order and falls back
 * to the item's flags. createViewHolder first tries a creator registered for that type and falls
 * back to inflating a built-in layout. Because every adapter shares the instance, registrations
 * and leagueParam are global, and the last non-null leagueParam set applies to all
 * MediaRecyclerViewHolders created afterward.
 */
package com.belravel.nba.mobile.home.recycler;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.common.android.ui.recycler.CustomViewTypeInjector;
import com.belravel.common.android.ui.recycler.ViewHolderCreator;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaListHeaderViewHolder;
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaVideoAutoPlayViewHolder;

import java.util.ArrayList;

public class MediaItemViewFactory implements ViewHolderFactory<MediaItem> {

    public static final String TAG = MediaItemViewFactory.class.getSimpleName();

    /**
     * -1 is not among these values because getItemViewType uses it to mean that an injector made
     * no choice.
     */
    public static final int TYPE_INLINE_AD = 1;
    public static final int TYPE_MEDIA = 2;
    public static final int TYPE_NO_MEDIA = 3;
    public static final int TYPE_MEDIA_VIDEO = 4;
    public static final int TYPE_MEDIA_ARTICLE = 5;
    public static final int TYPE_MEDIA_AUDIO = 6;
    public static final int TYPE_MEDIA_PHOTO = 7;
    public static final int TYPE_MEDIA_VIDEO_AUTOPLAY = 8;
    public static final int TYPE_MEDIA_LIST_HEADER = 9;
    public static final int TYPE_MEDIA_SHORT = 10;

    private static MediaItemViewFactory INSTANCE = new MediaItemViewFactory();

    /**
     * Passed into each MediaRecyclerViewHolder this factory creates; null until an adapter sets
     * it.
     */
    private String leagueParam = null;

    public static MediaItemViewFactory getInstance() {
        return INSTANCE;
    }

    public void setLeagueParam(String leagueParam) {
        this.leagueParam = leagueParam;
    }

    /**
     * Keyed by view type; a creator here takes precedence over the built-in layout for the same
     * type.
     */
    private SparseArray<ViewHolderCreator<MediaItem>> mCustomViewHolderCreators = new SparseArray<>();
    private ArrayList<CustomViewTypeInjector<MediaItem>> mCustomViewTypes = new ArrayList<>();

    @Override
    public Bindable<MediaItem> createViewHolder(ViewGroup parent, int viewType, RecyclerView recyclerView) {
        Bindable<MediaItem> itemView = null;

        // A creator may return null, and then the built-in switch below handles the type.
        if(mCustomViewHolderCreators.get(viewType) != null) {
            itemView = mCustomViewHolderCreators.get(viewType).create(parent,viewType,recyclerView);
        }

        if(itemView == null) {

            View v;

            // The constants without a case, and any unknown type, fall to default and get the
            // full-size card. USE_CROPPED_MEDIA_IMAGES is read when each holder is created, so
            // changing it affects only holders created afterward.
            switch (viewType) {
                case TYPE_INLINE_AD:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_inline_ad, parent, false);
                    itemView = new InlineAdViewHolder(v);
                    break;
                case TYPE_MEDIA_LIST_HEADER:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_list_header_item_with_action, parent, false);
                    itemView = new MediaListHeaderViewHolder(v);
                    break;
                case TYPE_NO_MEDIA:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_activity_list_item_no_media, parent, false);
                    itemView = new MediaRecyclerViewHolder(v, leagueParam);
                    break;
                case TYPE_MEDIA_VIDEO_AUTOPLAY:
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_video_autoplay, parent, false);
                    itemView = new MediaVideoAutoPlayViewHolder(v);
                    break;
                case TYPE_MEDIA_SHORT:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(MediaRecyclerViewAdapter.USE_CROPPED_MEDIA_IMAGES ? R.layout.card_view_media_short :
                                    R.layout.card_view_media_no_crop_short, parent, false);
                    itemView = new MediaRecyclerViewHolder(v, leagueParam);
                    break;
                default:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(MediaRecyclerViewAdapter.USE_CROPPED_MEDIA_IMAGES ? R.layout.card_view_media :
                                            R.layout.card_view_media_no_crop, parent,
                                    false);
                    itemView = new MediaRecyclerViewHolder(v, leagueParam);
                    break;
            }
        }
        return itemView;
    }

    @Override
    public int getItemViewType(MediaItem item) {
        // -1 means no injector has chosen a type yet.
        int viewType = -1;

        if(mCustomViewTypes.size() > 0) {
            for(CustomViewTypeInjector<MediaItem> customViewType : mCustomViewTypes) {
                viewType = customViewType.getViewType(item);
                if(viewType != -1) { break; }
            }
        }

        // The flags are checked in this order, so an item that is both an inline ad and a list
        // header gets TYPE_INLINE_AD. This fallback yields only INLINE_AD, NO_MEDIA, LIST_HEADER,
        // VIDEO_AUTOPLAY or MEDIA.
        if(viewType == -1) {
            if (item.isInlineAd) {
                viewType = TYPE_INLINE_AD;
            } else if(item.typeNoMedia) {
                viewType = TYPE_NO_MEDIA;
            } else if(item.isMediaListHeader) {
                viewType = TYPE_MEDIA_LIST_HEADER;
            } else if(item.isMediaAutoplayItem) {
                viewType = TYPE_MEDIA_VIDEO_AUTOPLAY;
            } else {
                viewType = TYPE_MEDIA;
            }
        }

        return viewType;
    }

    @Override
    public void registerCustomViewType(CustomViewTypeInjector<MediaItem> customViewType) {
        // Registration order sets priority, because the first injector that returns a value other
        // than -1 wins.
        mCustomViewTypes.add(customViewType);
    }

    @Override
    public void putCustomViewHolderCreator(int viewType, ViewHolderCreator<MediaItem> viewHolderCreator) {
        // Registering again for the same view type replaces the earlier creator.
        mCustomViewHolderCreators.put(viewType,viewHolderCreator);
    }
}
