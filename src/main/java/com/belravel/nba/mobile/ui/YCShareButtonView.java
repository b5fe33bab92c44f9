package com.belravel.nba.mobile.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.social.ShareLauncher;

/**
 * The share button of a media card: a tap hands the card's media item to the system share sheet,
 * with the card's analytics resources.
 */
public class YCShareButtonView extends AppCompatImageView implements View.OnClickListener {

    private MediaItem mediaItem;
    private String analyticsMajor;
    private String analyticsMinor;

    public YCShareButtonView(Context context) {
        super(context);
        init();
    }

    public YCShareButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YCShareButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (getDrawable() == null) {
            setImageResource(android.R.drawable.ic_menu_share);
        }
        setOnClickListener(this);
    }

    public void setShareData(MediaItem mediaItem, String analyticsMajor, String analyticsMinor) {
        this.mediaItem = mediaItem;
        this.analyticsMajor = analyticsMajor;
        this.analyticsMinor = analyticsMinor;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        YinzActivity activity = findActivity(getContext());
        if (mediaItem == null || activity == null) {
            return;
        }
        ShareLauncher launcher = new ShareLauncher(activity, analyticsMajor, analyticsMinor);
        launcher.setShareData(mediaItem);
        launcher.systemShare();
    }

    private static YinzActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof YinzActivity) {
                return (YinzActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
