/*
 * Binds a MediaItem to a media card view. It shows a placeholder image, may start a background
 * read-state check, picks a type overlay and a live badge, formats the date, sends card clicks to
 * analytics and playback, and shows the share button only when the item has a social url.
 * ButterKnife.bind in the constructor fills the annotated view fields before bind can use them.
 * Share clicks go through onClickShareButton to whatever listener addOnShareClickListener last
 * stored.
 */
package com.belravel.nba.mobile.home.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.common.android.ui.recycler.ShareButtonClick;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.MediaIconFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.text.DateFormat;

/**
 * The viewHolder support for media items
 */
public class MediaRecyclerViewHolder extends Bindable<MediaItem> implements ShareButtonClick {
    /**
     * The card's root view; bind takes its context for resources and Glide, and the card click
     * listener is set on it.
     */
    private View cardView;
    @BindView(R.id.media_card_title)
    TextView titleTextView;
    @BindView(R.id.media_card_date)
    TextView dateTextView;
    @BindView(R.id.media_card_read_overlay)
    View readOverlay;
    @BindView(R.id.media_card_live_active)
    View liveActiveView;
    @BindView(R.id.media_card_live)
    View liveView;
    @BindView(R.id.media_card_image)
    ImageView imageView;
    @BindView(R.id.card_view_media_share_button)
    ImageView shareButton;
    @BindView(R.id.media_card_type_overlay)
    ImageView typeOverlay;
    /**
     * Passed unchanged to MediaActivity.playMediaItem on a card click; null when the one-argument
     * constructor is used.
     */
    private String leagueParam;
    /**
     * Stays null until addOnShareClickListener is called, and share clicks do nothing until then.
     */
    private View.OnClickListener mShareOnClick;

    MediaRecyclerViewHolder(View view) {
        this(view, null);
    }

    MediaRecyclerViewHolder(View view, String leagueParam) {
        super(view);
        // Must run before any field is read, because it assigns the annotated view fields from
        // view.
        ButterKnife.bind(this, view);
        cardView = view;
        this.leagueParam = leagueParam;
    }

    @Override
    @Optional
    public void bind(final MediaItem item) {
        // For a null item, or one flagged typeNoMedia, the method returns without touching any
        // view.
        if (item != null && !item.typeNoMedia) {
            final Context context = cardView.getContext();

            // clear out any stale image data
            Glide.with(context).clear(imageView);
            // Shows a generic bitmap for the item type until a feature image, if any, is loaded
            // near the end of this method.
            imageView.setImageBitmap(MediaIconFactory.getGenericBitmap(context, item.type));

            // Set only where the read overlay applies; the read-state lookup runs once, here.
            String itemId = null;
            // Live events skip the read-state check, so itemId stays null for them.
            if (!item.live_event) {

                // if this is an item we may need to be showing a read overlay for
                if ( !Config.isAFLApp() && !Config.APP_ID.equalsIgnoreCase("AHL_LV") && Config.DISPLAY_MEDIA_READ_OVERLAY) {
                    // it's possible to have no ids in the MediaItem
                    itemId = null;

                    // The item id is preferred and groupId is the fallback; if both are empty, no
                    // read task starts and the overlay keeps its current state.
                    if (!TextUtils.isEmpty(item.id))
                        itemId = item.id;
                    else if (!TextUtils.isEmpty(item.groupId))
                        itemId = item.groupId;

                    // if we found a way to id this item uniquely, then use the id to kick off the
                    // task to determine whether or not to show the read overlay
                    if (itemId != null) {
                        // The task is given the overlay view and the context so that it can set
                        // the overlay itself once the lookup for itemId completes.
                        IsItemReadTask task = new IsItemReadTask(readOverlay, context);
                        task.execute(itemId);
                    }
                }
                imageView.setImageBitmap(MediaIconFactory.getGenericBitmap(context, item.type));
            }

            if (Config.isNBADLeagueApp()) {
                // The resize is posted to the image view's queue, so it runs after bind returns;
                // the image and both overlays get the same 16:9 treatment.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        UiUtils.resizeTo16x9(imageView);
                        UiUtils.resizeTo16x9(readOverlay);
                        UiUtils.resizeTo16x9(typeOverlay);
                    }
                });
            }

            // Determine the media type for special handling
            if (item.type == MediaItem.Type.PHOTOS) {
                // Cropped mode uses the state drawable and otherwise the plain overlay; either
                // way, the content description gives accessibility services the type name.
                typeOverlay.setImageResource(MediaRecyclerViewAdapter.USE_CROPPED_MEDIA_IMAGES ? R.drawable.item_photo_overlay_state : R.drawable.item_overlay_photo);
                typeOverlay.setContentDescription(context.getString(R.string.acc_card_view_media_type_photo));
                typeOverlay.setVisibility(View.VISIBLE);

            } else if (item.type == MediaItem.Type.VIDEO) {
                typeOverlay.setImageResource(MediaRecyclerViewAdapter.USE_CROPPED_MEDIA_IMAGES ? R.drawable.item_video_overlay_state : R.drawable.item_overlay_video);
                typeOverlay.setContentDescription(context.getString(R.string.acc_card_view_media_type_video));
                typeOverlay.setVisibility(View.VISIBLE);

            } else if (item.type == MediaItem.Type.NEWS) {
                // News gets an overlay only in cropped mode; otherwise the overlay is hidden.
                if (MediaRecyclerViewAdapter.USE_CROPPED_MEDIA_IMAGES) {
                    typeOverlay.setImageResource(R.drawable.item_news_overlay_state);
                    typeOverlay.setContentDescription(context.getString(R.string.acc_card_view_media_type_news));
                    typeOverlay.setVisibility(View.VISIBLE);
                } else {
                    typeOverlay.setVisibility(View.GONE);
                }

            } else if (item.type == MediaItem.Type.AUDIO) {
                typeOverlay.setImageResource(MediaRecyclerViewAdapter.USE_CROPPED_MEDIA_IMAGES ? R.drawable.item_audio_overlay_state : R.drawable.item_overlay_audio);
                typeOverlay.setContentDescription(context.getString(R.string.acc_card_view_media_type_audio));
                typeOverlay.setVisibility(View.VISIBLE);
            } else if (item.type == MediaItem.Type.MULTIPLE) {
                typeOverlay.setImageResource(R.drawable.multimedia_overlay);
                typeOverlay.setContentDescription(context.getString(R.string.acc_card_view_media_type_multi));
                typeOverlay.setVisibility(View.VISIBLE);
            }
            else {
                // Any other type hides the overlay, so a reused card does not keep an icon from an
                // earlier item.
                typeOverlay.setVisibility(View.GONE);
            }

            titleTextView.setText(item.title);
            if (item.dateObject != null) {
                // Uses the medium date style in the locale of the current configuration, so the
                // text follows the device language; when dateObject is null, the date view keeps
                // its earlier text.
                DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
                String formatted = df.format(item.dateObject);
                dateTextView.setText(formatted);
            }

            // Only date items to start
            liveActiveView.setVisibility(View.GONE);
            liveView.setVisibility(View.GONE);

            // Both badges were hidden just above, so at most one shows, and live_now wins when
            // both flags are set.
            if (item.live_now) {
                liveActiveView.setVisibility(View.VISIBLE);

            } else if (item.live_event) {
                liveView.setVisibility(View.VISIBLE);
            }

            // The listener captures item, context and leagueParam from this call; each later bind
            // replaces it.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // We track only Card clicks, i.e., the ones that lead to the Media Player
                    AnalyticsManager.registerMediaItemClickEvent(item.getResourceMajor(),
                            item.getResourceMinor(), item.id, null);
                    // Uses the same conditions that started the read task and marks the card as
                    // read at once rather than waiting for a new lookup.
                    if (!item.live_event && !Config.isAFLApp() && !Config.APP_ID.equalsIgnoreCase("AHL_LV") && Config.DISPLAY_MEDIA_READ_OVERLAY)
                        v.findViewById(R.id.media_card_read_overlay).setVisibility(View.VISIBLE);
                    MediaActivity.playMediaItem(context, item, null, leagueParam);
                }
            });

            // Glide replaces the placeholder only when a feature url is present; otherwise the
            // generic bitmap stays.
            if (item.featureImageUrl != null && !item.featureImageUrl.isEmpty()) {
                Glide.with(context).load(item.featureImageUrl).into(imageView);
                imageView.setVisibility(View.VISIBLE);
            }

            // Set the share button to GONE if there is nothing in item.getSocial().url else make it visible
            if (TextUtils.isEmpty(item.getSocial().url)) {
                DLog.v("SHARE", "Share button being set to GONE");
                shareButton.setVisibility(View.GONE);
                return;
            }
            DLog.v("SHARE", "Share button being set to VISIBLE as item.getSocial().url = " + item.getSocial().url);
            shareButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Called by the binding's debounced listener on the share button, and passes the clicked view
     * on to the stored listener.
     */
    @OnClick(R.id.card_view_media_share_button)
    @Optional
    void onClickShareButton(View view) {
        if (mShareOnClick != null) {
            mShareOnClick.onClick(view);
        }
    }

    @Override
    @Optional
    public void addOnShareClickListener(View.OnClickListener clickListener) {
        // Replaces any earlier listener; passing null makes share clicks do nothing.
        mShareOnClick = clickListener;
    }
}
