package com.belravel.nba.mobile.home.recycler.mediaviewholders;

import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.nba.jazz.R;

/**
 * The header row of a media list: the title of the group that follows.
 */
public class MediaListHeaderViewHolder extends Bindable<MediaItem> {
    private final TextView title;

    public MediaListHeaderViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.media_list_header_title);
    }

    @Override
    public void bind(MediaItem data) {
        title.setText(data.title);
    }
}
