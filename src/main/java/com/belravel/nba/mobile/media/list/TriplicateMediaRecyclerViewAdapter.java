package com.belravel.nba.mobile.media.list;

import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;

/**
 * Extends MediaRecyclerViewAdapter to force the usage of the triplicate layout
 */
public class TriplicateMediaRecyclerViewAdapter extends MediaRecyclerViewAdapter {
    /**
     * Always reports view type 10 so that every position uses the triplicate layout.
     */
    @Override
    public int getItemViewType(int position) {
        return 10;
    }
}
