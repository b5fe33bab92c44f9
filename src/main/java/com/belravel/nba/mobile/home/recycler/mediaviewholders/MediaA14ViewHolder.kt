/*
 * Fills a row of two side-by-side media slots from a ShadowCard's media items, each slot with a
 * title, date, image, live indicator, media-type overlay, read overlay and share button. bind gets
 * the items from Card.getMediaItems, sets an impression action only when exactly two items exist,
 * binds the first slot, then binds or hides the second, and ends with updateStyling on the card's
 * style. bindMediaItem serves both slots by taking each slot's views as parameters, and it also
 * sets the click handler for analytics and navigation. The three style overrides write the same
 * values into both slots.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.IsItemReadTask
import com.belravel.nba.mobile.media.MediaActivity
import com.belravel.nba.mobile.media.MediaIconFactory
import com.belravel.nba.mobile.ui.YCShareButtonView
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobileapp.R
import java.text.ParseException

class MediaA14ViewHolder(itemView: View) : BaseMediaViewHolder(itemView, null) {

    // Card1
    private val card1Container = itemView.findViewById<ViewGroup>(R.id.card_media_container1)
    private val cardView1: CardView = itemView.findViewById(R.id.card_media_cardview1)
    private val card1mediaTitle: TextView = itemView.findViewById(R.id.card_media_title1)
    private val card1mediaImage: ImageView = itemView.findViewById(R.id.card_media_image1)
    private val card1LiveIndicator: ImageView = itemView.findViewById(R.id.card_media_live_indicator1)
    private val card1mediaIconOverlay: ImageView = itemView.findViewById(R.id.card_media_overlay_icon1)
    private val card1date: TextView = itemView.findViewById(R.id.card_media_date1)
    private val card1ShareButton: YCShareButtonView = itemView.findViewById(R.id.card_media_share_button1)
    private val card1mediaReadOverlay: View = itemView.findViewById(R.id.card_media_read_overlay1)

    // Card2
    private val card2Container = itemView.findViewById<ViewGroup>(R.id.card_media_container2)
    private val cardView2: CardView = itemView.findViewById(R.id.card_media_cardview2)
    private val card2mediaTitle: TextView = itemView.findViewById(R.id.card_media_title2)
    private val card2mediaImage: ImageView = itemView.findViewById(R.id.card_media_image2)
    private val card2LiveIndicator: ImageView = itemView.findViewById(R.id.card_media_live_indicator2)
    private val card2mediaIconOverlay: ImageView = itemView.findViewById(R.id.card_media_overlay_icon2)
    private val card2date: TextView = itemView.findViewById(R.id.card_media_date2)
    private val card2ShareButton: YCShareButtonView = itemView.findViewById(R.id.card_media_share_button2)
    private val card2mediaReadOverlay: View = itemView.findViewById(R.id.card_media_read_overlay2)

    override fun bind(card: ShadowCard) {
        val mediaItems = Card.getMediaItems(card)
        if (mediaItems != null) {
            // The impression event carries both item ids, so it is only set up for a pair; with
            // one item or three, no impression action is set here.
            if (mediaItems.size == 2) {
                cardView.setCardImpCustomAction {
                    cardView.redesignAnalyticsReporter.reportA14CardImpressionEvent(
                        cardView.major,
                        cardView.minor,
                        mediaItems[0].id,
                        mediaItems[1].id,
                        Config.APP_ID,
                        card.analyticsId
                    )
                }
            }
            if (mediaItems.isNotEmpty()) {
                bindMediaItem(
                    mediaItems[0],
                    card1mediaTitle,
                    card1date,
                    card1mediaImage,
                    card1ShareButton,
                    card1Container,
                    card.analyticsId,
                    card1mediaIconOverlay,
                    card1LiveIndicator,
                    card.style.showDate,
                    card.style.showShareButton,
                    card1mediaReadOverlay,
                    card.style.showMediaTypeLabel,
                    card.style.liveIndicatorEnabled,
                    card.style.mediaTypeIndicatorLabel
                )
            }
            // With a single item, card 2 is hidden so this recycled holder shows nothing from
            // before.
            if (mediaItems.size > 1) {
                // Both views are shown again because a previous bind of this recycled holder with
                // a single item may have hidden them.
                card2Container.show()
                cardView2.show()
                bindMediaItem(
                    mediaItems[1],
                    card2mediaTitle,
                    card2date,
                    card2mediaImage,
                    card2ShareButton,
                    card2Container,
                    card.analyticsId,
                    card2mediaIconOverlay,
                    card2LiveIndicator,
                    card.style.showDate,
                    card.style.showShareButton,
                    card2mediaReadOverlay,
                    card.style.showMediaTypeLabel,
                    card.style.liveIndicatorEnabled,
                    card.style.mediaTypeIndicatorLabel

                )
            } else {
                // Invisible rather than gone, so card 1 keeps its half of the row.
                card2Container.visibility = View.INVISIBLE
                cardView2.hide()
            }
        }
        // Styling runs even when getMediaItems returns null, so colors and backgrounds are applied
        // although no slot was bound.
        updateStyling(card.style)
    }

    private fun bindMediaItem(
        mediaItem: MediaItem,
        mediaTitle: TextView,
        date: TextView,
        mediaImage: ImageView,
        shareButton: YCShareButtonView,
        container: View,
        cardAnalyticsId: String,
        mediaIconOverlay: ImageView,
        liveIndicator: ImageView,
        showDate: Boolean,
        showShareButton: Boolean,
        mediaReadOverlay: View,
        showMediaTypeLabel: Boolean,
        showLiveIndicator: Boolean,
        mediaTypeIndicatorLabel: String
    ) {
        // This writes into the shared MediaItem itself; the click analytics and share data further
        // down read resourceMajor back from the item.
        mediaItem.resourceMajor = cardView.major

        mediaTitle.text = mediaItem.title
        // If formatting dateObject throws ParseException, the raw date_string is shown unchanged
        // instead.
        try {
            date.text = DateFormatter.formatDate(
                mediaItem.dateObject,
                DateFormatter.DATE_FORMATTER_MONTH_SHORT
            )
        } catch (e: ParseException) {
            date.text = mediaItem.date_string
        }
        if (showDate) date.show() else date.hide()

        // All three conditions must hold: the item is live now, the style enables the indicator,
        // and the app config allows live asset cards.
        if (mediaItem.live_now && showLiveIndicator && Config.USE_LIVE_ASSET_MEDIA_CARDS) liveIndicator.show() else liveIndicator.hide()

        // A generic bitmap for the media type is set first, so it stays visible when there is no
        // image URL and until Glide finishes loading.
        mediaImage.setImageBitmap(
            MediaIconFactory.getGenericBitmap(
                context,
                mediaItem.type
            )
        )
        // The URL is trimmed before the check and before loading, so a value of only spaces, such
        // as "  ", loads nothing and leaves the placeholder.
        if (mediaItem.fullImageUrl.trim().isNotEmpty()) {
            Glide.with(context)
                .load(mediaItem.fullImageUrl.trim())
                .into(mediaImage)
        }

        // Live events skip read-state tracking entirely.
        if (!mediaItem.live_event && mediaReadOverlay != null) {
            // The item id is preferred and the group id is the fallback. For example, id "" with
            // groupId "g1" runs the task with "g1", and if both are empty the overlay is hidden.
            val shortid = if (TextUtils.isEmpty(mediaItem.id)) {
                if (TextUtils.isEmpty(mediaItem.groupId)) null else mediaItem.groupId
            } else {
                mediaItem.id
            }
            if (shortid != null) {
                IsItemReadTask(mediaReadOverlay, context).execute(shortid)
            } else {
                mediaReadOverlay.hide()
            }
        }

        // The overlay is cleared first so that a recycled slot does not keep the previous item's
        // icon; only VIDEO and AUDIO get one.
        mediaIconOverlay.hide()
        when (mediaItem.type) {
            MediaItem.Type.VIDEO -> {
                mediaIconOverlay.setImageResource(com.belravel.nba.jazz.R.drawable.video_play_button_alt)
                mediaIconOverlay.show()
            }

            MediaItem.Type.AUDIO -> {
                mediaIconOverlay.setImageResource(com.belravel.nba.jazz.R.drawable.audio_button_alt)
                mediaIconOverlay.show()
            }

            else -> {
            }
        }

        // The listener captures this item and slot, and rebinding replaces it. Every click reports
        // the card click first, whichever way it then navigates.
        container.setOnClickListener {
            cardView.redesignAnalyticsReporter.reportCardClickEvent(
                cardView.major,
                cardView.minor,
                cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(
                    Card.ContentType.Media,
                    cardAnalyticsId,
                    -1,
                    mediaItem.id
                ),
                Config.APP_ID
            )
            // A non-empty clickthrough URL takes precedence over playback. If YCUrlResolver.get()
            // returns null, the safe call skips resolving and the click does nothing beyond
            // analytics.
            if (!TextUtils.isEmpty(mediaItem.cardData.clickthroughURL)) {
                YCUrlResolver.get()?.resolveUrl(mediaItem.cardData.clickthroughURL, context)
            } else {
                AnalyticsManager.registerMediaItemClickEvent(
                    mediaItem.resourceMajor,
                    mediaItem.resourceMinor,
                    mediaItem.id,
                    null
                )

                // Video items are played with "VOD" and every other type with null.
                MediaActivity.playMediaItem(
                    context, mediaItem,
                    if (mediaItem.type == MediaItem.Type.VIDEO) "VOD" else null,
                    null
                )
            }
            // The read overlay is shown at once on click, so the slot looks read without waiting
            // for another IsItemReadTask.
            if (!mediaItem.live_event) {
                mediaReadOverlay.visibility = View.VISIBLE
            }
        }

        // The share button needs both the style flag and a shareable item; otherwise it is hidden,
        // which also clears a button left over from a recycled bind.
        if (showShareButton && mediaItem.social.isShareable) {
            shareButton.setShareData(mediaItem, mediaItem.resourceMajor, mediaItem.resourceMinor)
            shareButton.show()
        } else {
            shareButton.hide()
        }
    }

    /**
     * The primary color also tints both share buttons, not only the titles.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        card1mediaTitle.setTextColor(color)
        card2mediaTitle.setTextColor(color)
        card1ShareButton.setColorFilter(color)
        card2ShareButton.setColorFilter(color)
    }

    override fun updateCardSecondaryTextColor(color: Int) {
        card1date.setTextColor(color)
        card2date.setTextColor(color)
    }

    override fun updateBackgroundAndBorderColor(cardBackgroundColor: Int, cardBorderColor: Int, cardBorderRadius: Int) {
        // cardBorderRadius is in dp and is converted to pixels for the CardView radius. The
        // drawable below receives the dp value as given.
        cardView1.radius = UiUtils.dpToPixels(cardBorderRadius).toFloat()
        cardView2.radius = UiUtils.dpToPixels(cardBorderRadius).toFloat()
        // The border width is fixed at 1, and this one drawable instance becomes the background of
        // both containers.
        val backgroundDrawable = GradientDrawable().getStyledRectangleDrawable(cardBackgroundColor, cardBorderColor , 1, cardBorderRadius)
        card1Container.background = backgroundDrawable
        card2Container.background = backgroundDrawable
    }
}
