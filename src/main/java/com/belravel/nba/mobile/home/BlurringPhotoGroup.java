package com.belravel.nba.mobile.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belravel.nba.jazz.R;

/**
 * One of the two layers of the classic home's headline photo (the one shown and the one behind
 * it): a photo with its blurred copy on top, the blur fading in as the headline scrolls.
 */
public class BlurringPhotoGroup {

    public enum PhotoGroupType {
        FRONT, BACK
    }

    public final RelativeLayout group;
    public final ImageView imageView;
    public final ImageView blurredView;
    public final PhotoGroupType type;
    private boolean blurredOnly;

    public BlurringPhotoGroup(RelativeLayout group, PhotoGroupType type) {
        this.group = group;
        this.type = type;
        imageView = group.findViewById(R.id.headline_photo_image);
        blurredView = group.findViewById(R.id.headline_photo_blurred);
    }

    /**
     * 0 shows the sharp photo, 1 the blurred one; while only the blurred photo is shown this has
     * no effect.
     */
    public void updateAlpha(float alpha) {
        if (!blurredOnly) {
            blurredView.setAlpha(alpha);
        }
    }

    public void showBlurredOnly(boolean state) {
        blurredOnly = state;
        imageView.setVisibility(state ? View.INVISIBLE : View.VISIBLE);
        if (state) {
            blurredView.setAlpha(1f);
        }
    }
}
