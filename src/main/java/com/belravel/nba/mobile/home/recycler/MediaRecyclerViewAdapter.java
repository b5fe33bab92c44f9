/*
 * RecyclerView adapter that holds a list of MediaItem and passes view typing and holder creation
 * to the shared MediaItemViewFactory. Each setItems overload replaces the list, runs it through
 * the static coallator when one is set, and calls no notify method, so the caller must notify the
 * adapter afterward. onBindViewHolder binds the item and, for holders that implement
 * ShareButtonClick, adds a listener that opens the system share sheet.
 */
package com.belravel.nba.mobile.home.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.common.android.ui.recycler.ShareButtonClick;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.media.list.MediaRow;
import com.belravel.nba.mobile.social.ShareLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaRecyclerViewAdapter extends RecyclerView.Adapter<Bindable<MediaItem>> {

    /**
     * Static and read by the factory when it inflates short and full cards, so it applies to every
     * adapter.
     */
    public static boolean USE_CROPPED_MEDIA_IMAGES = false;
    /**
     * Static, so a coallator set once is applied by every adapter's setItems.
     */
    private static MediaListCoallator coallator;
    private ArrayList<MediaItem> mItems = new ArrayList<>();
    private MediaItemViewFactory mMediaItemViewFactory = MediaItemViewFactory.getInstance();
    private String leagueParam = null;

    /**
     * Passed on to the view holder factory when creating view holders
    * */
    private RecyclerView mRecyclerView;

    /**
     * A non-null league param overwrites the shared factory's value, which changes it for holders
     * that other adapters create afterward.
     */
    public MediaRecyclerViewAdapter(String leagueParam) {
        this.leagueParam = leagueParam;
        if(leagueParam != null && mMediaItemViewFactory != null) {
            mMediaItemViewFactory.setLeagueParam(leagueParam);
        }
    }

    public MediaRecyclerViewAdapter() {
        this(null);
    }

    /**
     * The coallator may reorder, add or drop items, so positions follow its output rather than the
     * input list.
     */
    public void setItems(List<MediaItem> mediaItems) {
        mItems.clear();
        if (coallator != null)
            mItems.addAll(coallator.coallateList(mediaItems));
        else
            mItems.addAll(mediaItems);
    }

    /**
     * Stored before any holder is created so the factory can pass it on; it stays null until the
     * adapter is attached.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public void setItems(MediaItem[] mediaItems) {
        setItems(Arrays.asList(mediaItems));
    }

    /**
     * Rows with an item are kept, and NO_MEDIA marks that item. A NO_MEDIA row without an item
     * gets a placeholder built from an empty Node. Any other row without an item is dropped.
     * Example: [A, NO_MEDIA with no item, OTHER with no item] becomes [A, placeholder].
     */
    public void setItems(MediaRow[] mediaRows) {
        mItems.clear();
        ArrayList<MediaItem> mediaItems = new ArrayList<>();

        for (MediaRow row : mediaRows) {
            if (row.item != null) {
                mediaItems.add(row.item);
                if (row.type == MediaRow.Type.NO_MEDIA)
                    row.item.typeNoMedia = true;
            } else if (row.type == MediaRow.Type.NO_MEDIA) {
                MediaItem item = new MediaItem(new Node());
                item.typeNoMedia = true;
                mediaItems.add(item);
            }

        }

        if(coallator != null)
            mItems.addAll(coallator.coallateList(mediaItems));
        else
            mItems.addAll(mediaItems);
    }

    @Override
    public Bindable<MediaItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        return mMediaItemViewFactory.createViewHolder(parent, viewType, mRecyclerView);
    }

    @Override
    public void onBindViewHolder(Bindable<MediaItem> holder, int position) {
        final MediaItem item = mItems.get(position);
        holder.bind(item);
        // A new share listener is added on each bind and captures this position's item; sharing
        // runs only when the view's context is a YinzActivity.
        if (holder instanceof ShareButtonClick)
            ((ShareButtonClick) holder).addOnShareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getContext() instanceof YinzActivity) {
                        ShareLauncher launcher = new ShareLauncher((YinzActivity) v.getContext(),item.getResourceMajor(), item.getResourceMinor());
                        launcher.setShareData(item);
                        launcher.systemShare();
                    }
                }
            });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mMediaItemViewFactory.getItemViewType(mItems.get(position));
    }

    public static void setMediaListCoallator(MediaListCoallator c) {
        coallator = c;
    }

    /**
     * Returns the adapter's own list rather than a copy; LaLigaMediaAdapter reads it to pick view
     * types by position.
     */
    public ArrayList<MediaItem> getItems() {
        return mItems;
    }

    public MediaItemViewFactory getMediaItemViewFactory() {
        return mMediaItemViewFactory;
    }

    public interface MediaListCoallator {
        List<MediaItem> coallateList(List<MediaItem> list);
    }

}
