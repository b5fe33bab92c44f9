package com.belravel.nba.mobile.home.recycler.mediaviewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.nba.jazz.R;

/**
 * A video of a media list shown large, its still and title over it, ready to play in place.
 */
public class MediaVideoAutoPlayViewHolder extends Bindable<MediaItem> {
    private final ImageView image;
    private final TextView title;

    public MediaVideoAutoPlayViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.video_autoplay_image);
        title = itemView.findViewById(R.id.video_autoplay_title);
    }

    @Override
    public void bind(MediaItem data) {
        title.setText(data.title);
        if (!TextUtils.isEmpty(data.thumbUrl)) {
            Picasso.get().load(data.thumbUrl).into(image);
        }
    }
}
