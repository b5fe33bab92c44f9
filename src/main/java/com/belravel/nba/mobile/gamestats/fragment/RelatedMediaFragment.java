/*
 * Shows a game's related media as a swipeable row of cards with a dot page indicator. loadWithNode
 * wraps a received node in MediaData and stores it with setData; populate, for the media loader
 * type only, rebuilds one card per media item across all groups and hides the whole fragment view
 * when there is nothing to show. Tapping a card plays its item through MediaActivity, and page
 * changes move the selected dot.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.cards.pager.PageControl;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.ui.SimpleViewPagerAdapter;

public class RelatedMediaFragment extends GameLoadingFragment<MediaData> implements ViewPager.OnPageChangeListener {


    public static final String TAG = RelatedMediaFragment.class.getSimpleName();

    /**
     * Loader type handed to the base constructor; populate ignores any other type.
     */
    private static final int LOADER_TYPE_MEDIA = 4;
    private Unbinder unbinder;

    @BindView(R.id.page_control)
    PageControl mPageControl;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Holds the card views; cleared and refilled on every populate.
     */
    private SimpleViewPagerAdapter mViewPagerAdapter;

    public RelatedMediaFragment() {
        super(LOADER_TYPE_MEDIA);
    }


    @Override
    protected void loadWithNode(int type, Node node) {
        MediaData mediaData = new MediaData(node);
        setData(mediaData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.related_media_fragment, container, false);

        unbinder = ButterKnife.bind(this, v);

        mViewPagerAdapter = new SimpleViewPagerAdapter();
        mViewPager.setAdapter(mViewPagerAdapter);

        // Lets pages draw into the pager's padding; the dimension sets the gap between adjacent
        // pages.
        mViewPager.setClipToPadding(false);
        float pageMargin = getResources().getDimension(R.dimen.card_view_in_view_pager_margin);
        mViewPager.setPageMargin((int) pageMargin);
        mViewPager.addOnPageChangeListener(this);


        return v;
    }

    @Override
    protected void populate(int type) {
        if (type != LOADER_TYPE_MEDIA) {
            return;
        }
        MediaData data = getData();

        // Cleared before the empty check, so a reload with no data keeps no stale cards.
        mViewPagerAdapter.clearAllViews();
        // With no data and a view present, the whole fragment view is hidden and nothing else
        // runs.
        if (data == null || data.isEmpty()) {
            if (getView() != null) {
                getView().setVisibility(View.GONE);
                return;
            }
        }

        // Groups are flattened: two groups of three items give six pages and six dots.
        for (MediaGroup group : data) {
            for (final MediaItem item : group) {
                View view = createMediaItem(item);
                mViewPagerAdapter.addView(view);
            }
        }

        mPageControl.setNumberOfDots(mViewPagerAdapter.getCount());
        mViewPager.setVisibility(View.VISIBLE);
        // Shown again here, since an earlier empty load may have hidden it.
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
        // Notified only after all views are added, so the pager picks up the final count.
        mViewPagerAdapter.notifyDataSetChanged();
    }

    private View createMediaItem(final MediaItem item) {
        View view = LayoutInflater.from(getContext())
              .inflate(R.layout.related_media_card, mViewPager, false);

        ImageView thumb = view.findViewById(R.id.card_view_image_thumb);
        // Thumbnails load only for a non-empty URL; a card without one keeps an empty thumbnail,
        // while a missing sponsor URL hides the logo slot.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Glide.with(getContext()).load(item.getImageUrl()).into(thumb);
        }

        ImageView sponsorLogo = view.findViewById(R.id.sponsor_logo);
        if (!TextUtils.isEmpty(item.sponsorUrl)) {
            Picasso.get().load(item.sponsorUrl).into(sponsorLogo);
        } else {
            sponsorLogo.setVisibility(View.GONE);
        }

        TextView text = view.findViewById(R.id.card_view_video_title);
        text.setText(item.getHeadline());

        ImageView buttonIcon = view.findViewById(R.id.card_view_button_icon);
        int icon = getFilterIcon(item.type);
        Picasso.get().load(icon).into(buttonIcon);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is played with "RELATED_MEDIA" as its source label.
                MediaActivity.playMediaItem(getContext(), item, "RELATED_MEDIA");
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinds before the base onDestroyView runs.
        unbinder.unbind();
        super.onDestroyView();
    }

    public static Fragment createFragment(String gameId) {
        Bundle b = new Bundle();
        // The game id is stored under "ARG_GAME_ID".
        b.putSerializable("ARG_GAME_ID", gameId);
        RelatedMediaFragment frag = new RelatedMediaFragment();
        frag.setArguments(b);
        return frag;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_MATCHCENTRE_VIDEO;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mPageControl.setSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private static int getFilterIcon(MediaItem.Type type) {
        // NEWS, AUDIO and PHOTOS get their own icons and every other type gets the play icon; a
        // null type throws NullPointerException at the switch.
        switch (type) {
            case NEWS:
                return R.drawable.icon_news;
            case AUDIO:
                return R.drawable.icon_audio;
            case PHOTOS:
                return R.drawable.icon_photo;
            default:
                return R.drawable.icon_play;
        }
    }
}
