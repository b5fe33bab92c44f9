/*
 * Binds one Downloadable wallpaper into a list row. It shows a spinner while Picasso loads the
 * image and hides it on success or error. It tags the row with the wallpaper, so the shared click
 * listener can tell which one was tapped. cleanup stops the spinner, cancels the pending load and
 * clears the image, so the row can be reused.
 */
package com.belravel.nba.mobile.wallpapers;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.nba.jazz.R;

/**
 * View holder for downloadable wallpaper
 */

class DownloadableViewHolder extends Bindable<Downloadable> {
    public static final String TAG = "DownloadableViewHolder";
    @BindView(R.id.progress_spinner)
    ProgressSpinner mSpinner;
    @BindView(R.id.spinner_frame)
    View mSpinnerFrame;
    @BindView(R.id.wallpaper)
    ImageView mWallpaperImage;

    private View mView;

    DownloadableViewHolder(View itemView, View.OnClickListener onWallPaperClickedListener) {
        super(itemView);
        mView = itemView;
        // One listener is shared by every row; it tells rows apart by the tag set in bind.
        itemView.setOnClickListener(onWallPaperClickedListener);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(final Downloadable wallpaper) {
        // The spinner starts before the load; the Picasso callback stops it on success and on
        // error alike.
        startAnimation();
        if (!TextUtils.isEmpty(wallpaper.preview_url)) {
            String imageUrl = wallpaper.download_url;
            Picasso.get().load(imageUrl).into(mWallpaperImage, new Callback() {
                @Override
                public void onSuccess() {
                    stopAnimation();
                }

                @Override
                public void onError(Exception e) {
                    stopAnimation();
                }
            });
        }
        // The tag is set on every bind, so a reused row always carries the wallpaper currently
        // shown.
        mView.setTag(wallpaper);
    }

    private void startAnimation() {
        mSpinnerFrame.setVisibility(View.VISIBLE);
        mSpinner.startAnimation();
    }

    private void stopAnimation() {
        mSpinnerFrame.setVisibility(View.GONE);
        mSpinner.stopAnimation();
    }

    @Override
    public void cleanup() {
        stopAnimation();
        // The request is cancelled so that a late load cannot fill an image view that now belongs
        // to a different wallpaper, and the drawable is cleared so the old image does not flash.
        Picasso.get().cancelRequest(mWallpaperImage);
        mWallpaperImage.setImageDrawable(null);
    }
}
