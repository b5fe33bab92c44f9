/*
 * Turns MediaRow entries into list rows for a media screen. getView switches on each row's type to
 * a builder that inflates a layout only when no recycled row is passed in, then fills titles,
 * dates, live icons, badges and images. Small video, audio and photo rows get thumbnails through
 * ThumbnailCache, which reports late fetches to the listener and handler stored by
 * setCacheListener, so that call should come before such rows are built. Large rows and small news
 * rows load images with Picasso into an ImageTarget kept in the image view's tag, cancelling any
 * earlier target first. View types are the MediaRow.Type ordinals.
 */
package com.belravel.nba.mobile.media.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageFormatter;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.MediaIconFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;

public class MediaListAdapter extends ArrayListAdapter<MediaRow>
{	
	/**
	 * Passed to every ThumbnailCache.retreiveImage call for thumbnails and badges; it stays null
	 * until setCacheListener runs, and each fetch uses whatever pair is stored when it starts.
	 */
	private ImageCache.ImageCacheListener imageListener;
	private Handler handler;
	
	public MediaListAdapter(Context context, ArrayList<MediaRow> data)
	{
		super(context, data);
	}
	
	public void setCacheListener(ImageCache.ImageCacheListener listener, Handler handler)
	{
		imageListener = listener;
		this.handler = handler;
	}
	
	/**
	 * Each MediaRow.Type value has a case here. A recycled row can be handed to the matching
	 * builder because getItemViewType returns the type's ordinal.
	 */
	protected View getView(View row, MediaRow mediaRow, int position)
	{
		switch(mediaRow.type)
		{
			case HEADER:
				return getHeaderView(row,mediaRow);
			case NEWS:
				return getNewsView(row, mediaRow);
			case NEWS_LG:
				return getLargeNewsView(row,mediaRow);
			case PHOTOS:
				return getPhotosView(row, mediaRow);
			case PHOTOS_LG:
				return getLargePhotosView(row, mediaRow);
			case AUDIO:
				return getAudioView(row, mediaRow);
			case AUDIO_LG:
				return getLargeAudioView(row, mediaRow);
			case VIDEO:
				return getVideoView(row, mediaRow);
			case VIDEO_LG:
				return getLargeVideoView(row, mediaRow);
			case NO_MEDIA:
				return getNoMediaView(row, mediaRow);
			case INLINE_AD:
				return getInlineAdView(row, mediaRow);
		}
		return null;
	}
	
	/**
	 * Loads the ad image from the cache or fetches it, then wires a click that records analytics
	 * and opens the clickthrough target.
	 */
	private View getInlineAdView(View row, final MediaRow mediaRow)
	{
		if(row == null)
			row = inflate.inflate(R.layout.inline_ad,null);
		
		ImageView adView = (ImageView) row.findViewById(R.id.ad_image);
		final AdsData.Ad ad = mediaRow.ad;
		// The image view is tagged with this ad so the async callback can check by reference that
		// the view still shows the same ad; if the view was recycled for another ad, its tag
		// differs and the late bitmap is dropped.
		adView.setTag(ad);
		
		if(ThumbnailCache.containsImageForUrl(ad.image_url))
		{
			setAdBitmap(context,
					adView,
					ThumbnailCache.cachedImageForUrl(ad.image_url),
					ad);
		}
		else
		{
			// On a cache miss the ad image view goes in as the fetch tag and comes back as the
			// callback's third argument.
			ThumbnailCache.retreiveImage(handler, ad.image_url, new ImageCache.ImageCacheListener() {
				@Override
				public void onImageRetreived(String url, Bitmap image, Object tag) {
					ImageView adView = (ImageView) tag;
					if(adView != null && adView.getTag() == ad)
						setAdBitmap(context,
								adView,
								ThumbnailCache.cachedImageForUrl(url),
								ad);				
				}
			}, adView);
		}
		
		// The click listener reads the MediaRow from the view's tag at click time, so it acts on
		// whatever row this view was last bound to.
		row.setTag(mediaRow);
		
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MediaRow mediaRow = (MediaRow) v.getTag();
				AnalyticsManager.registerInlineClickEvent(context.getResources().getString(R.string.analytics_res_major_media),
						null,
						mediaRow.ad.id, 
						context.getResources().getString(R.string.app_id));
				
				// A null or empty clickthrough URL means a click only records the analytics event.
				if(!TextUtils.isEmpty(mediaRow.ad.clickthrough_url))
				{
					Intent i;
					
					// Any URL starting with "http", including "https", opens in WebActivity with
					// the ad's title and id as extras. Other schemes go through YCUrlResolver
					// without launching, and a null intent means nothing starts.
					if(mediaRow.ad.clickthrough_url.startsWith("http"))
					{
						i = new Intent(context, WebActivity.class);
						i.putExtra("Web activity extra url", mediaRow.ad.clickthrough_url);
						i.putExtra("Web activity extra title", mediaRow.ad.title);
						i.putExtra("Web activity extra analytics major res", "AD_WEB");
						i.putExtra("Web activity extra analytics minor res", mediaRow.ad.id);
					}
					else
					{
						i = YCUrlResolver.get().intentForUrl(mediaRow.ad.clickthrough_url, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
					}
					
					if (i != null) context.startActivity(i);
				}
			}
		});	
		
		return row;
	}
	
	private View getHeaderView(View row, final MediaRow mediaRow)
	{
		if(row == null)
			row = inflate.inflate(R.layout.header_in_page,null);
		
		format.formatTextView(row, R.id.header_in_page_text, mediaRow.heading);
		return row;
	}
	
	/**
	 * When the ad service's major version is at least 1.5 and the ad carries a network height, the
	 * image is set at that height (dips converted to pixels) with centre crop; otherwise it fills
	 * the full width. The result is true only when both returned dimensions are positive.
	 */
	private boolean setAdBitmap(Context context,
			ImageView adView,
			Bitmap b,
			AdsData.Ad ad)
	{
		ImageFormatter.ImageSpecs specs = null;
		
		if(AdService.majorVersionFloat() >= 1.5 && ad.hasNetworkHeight())
			specs = ImageFormatter.setImageWithHeight(context, b, adView, UiUtils.pixelsFromDips(ad.height, context), ImageView.ScaleType.CENTER_CROP);
		else
			specs = ImageFormatter.setFullWidthImage(b, adView, context);

		return (specs.width > 0 && specs.height > 0);
	}
	
	/**
	 * The crop variant is chosen only when a new row is inflated; a recycled row keeps the layout
	 * it already has. The same holds for the other large builders.
	 */
	private View getLargeNewsView(View row, MediaRow mediaRow)
	{
		if(row == null)
			row = mediaRow.top_crop_image ? inflate.inflate(R.layout.news_item_view_large_top_crop,null) : inflate.inflate(R.layout.news_item_view_large,null);

		row = formatLargeMediaView(row, mediaRow);
		return row;
	}
	
	private View getLargeVideoView(View row, MediaRow mediaRow)
	{
		if(row == null)
			row = mediaRow.top_crop_image ? inflate.inflate(R.layout.video_item_view_large_top_crop,null) : inflate.inflate(R.layout.video_item_view_large,null);
		row = formatLargeMediaView(row, mediaRow);
		return row;
	}
	
	private View getLargePhotosView(View row, MediaRow mediaRow)
	{
		if(row == null)
			row = mediaRow.top_crop_image ? inflate.inflate(R.layout.photos_item_view_large_top_crop,null) : inflate.inflate(R.layout.photos_item_view_large,null);
		row = formatLargeMediaView(row, mediaRow);
		return row;
	}
	
	private View getLargeAudioView(View row, MediaRow mediaRow)
	{
		if(row == null)
			row = mediaRow.top_crop_image ? inflate.inflate(R.layout.audio_item_view_large_top_crop,null) : inflate.inflate(R.layout.audio_item_view_large,null);
		
		row = formatLargeMediaView(row, mediaRow);
		return row;
	}
	
	/**
	 * Both image ids must exist in the layout. USE_TRUE_SIZE_IMAGE decides which one becomes
	 * visible and is returned; the other is set to GONE. For example, with the flag false,
	 * media_item_image is shown and media_item_image_true_size is hidden.
	 */
	private ImageView resolveImageView(View row) {
		ImageView trueSizeImageView;
		ImageView noTrueSizeImageView;

		if(MediaActivity.USE_TRUE_SIZE_IMAGE) {
			trueSizeImageView = (ImageView) row.findViewById(R.id.media_item_image_true_size);
			noTrueSizeImageView = (ImageView) row.findViewById(R.id.media_item_image);
		} else {
			trueSizeImageView = (ImageView) row.findViewById(R.id.media_item_image);
			noTrueSizeImageView = (ImageView) row.findViewById(R.id.media_item_image_true_size);
		}

		trueSizeImageView.setVisibility(View.VISIBLE);
		noTrueSizeImageView.setVisibility(View.GONE);

		return trueSizeImageView;
	}

	/**
	 * Only a Picasso Target stored by an earlier bind is cancelled; a view with no tag or another
	 * tag is left alone.
	 */
	private void cancelPendingLoad(ImageView imageView) {
		Object tag = imageView.getTag();
		if(tag instanceof Target)
			Picasso.get().cancelRequest((Target) tag);
	}

	/**
	 * Shared by all four large row types: it sets title, time, image, live icons, carrier badge
	 * and sponsor badge on an already inflated row.
	 */
	private View formatLargeMediaView(View row, final MediaRow mediaRow)
	{
		row.setTag(mediaRow.item.id);

		// Wide thumbnails replace the frame's height with the wide dimension resource and keep its
		// other layout params.
		if(MediaActivity.USE_WIDE_THUMBNAILS) {
			FrameLayout frame = (FrameLayout) row.findViewById(R.id.media_item_layout);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
			params.height = context.getResources().getDimensionPixelSize(R.dimen.media_item_large_height_wide);
			frame.setLayoutParams(params);
		}

		format.formatTextView(row,R.id.media_item_title,mediaRow.item.title);
		format.formatTextView(row, R.id.media_item_date, mediaRow.item.time_formatted);

		// The feature image is used only when its URL is non-empty. The generic icon for the item
		// type is the placeholder while it loads.
		if (!TextUtils.isEmpty(mediaRow.item.featureImageUrl))
		{
			ImageView imageView = resolveImageView(row);
			// Cancelling before the new target is attached stops a load started for this view's
			// previous row from landing on the reused view.
			cancelPendingLoad(imageView);
			ImageTarget target = new ImageTarget(context, imageView, mediaRow);
			// The tag keeps a strong reference to the target, since Picasso holds targets weakly
			// and an unreferenced one could be collected before the bitmap arrives.
			imageView.setTag(target);

			Picasso.get().load(mediaRow.item.featureImageUrl).placeholder(
					new
							BitmapDrawable(
							context.getResources(),
							MediaIconFactory.getGenericBitmap(context, mediaRow.item.type)
					)
			).into(target);
		} else {
			// Without a feature image, the generic icon goes into the view resolveImageView picks.
			ImageView imageView = resolveImageView(row);
			cancelPendingLoad(imageView);
			format.formatImageView(imageView, MediaIconFactory.getGenericBitmap(context, mediaRow.item.type));
		}

		// At most one live icon shows: live_now shows the active icon, and live_event without
		// live_now shows the plain one.
		if(mediaRow.item.live_now)
			format.setViewVisibility(row, R.id.media_item_icon_live_active, View.VISIBLE);
		else
			format.setViewVisibility(row, R.id.media_item_icon_live_active, View.GONE);


		if(mediaRow.item.live_event && !mediaRow.item.live_now)
			format.setViewVisibility(row, R.id.media_item_icon_live, View.VISIBLE);
		else
			format.setViewVisibility(row, R.id.media_item_icon_live, View.GONE);

		ImageView exclusiveCarrierBadge = (ImageView) row.findViewById(R.id.media_item_exclusive_carrier_badge);
		// The badge is hidden unless the feature is enabled and the item is exclusive; in that
		// case it loads from the configured URL only when that URL is non-empty.
		if(Config.EXCLUSIVE_CARRIER_ENABLED) {
			if(mediaRow.item.exclusive) {
				if (!TextUtils.isEmpty(Config.EXCLUSIVE_CARRIER_BADGE_URL)) {
					Picasso.get().load(Config.EXCLUSIVE_CARRIER_BADGE_URL).into(exclusiveCarrierBadge);
				}
			} else {
				format.setViewVisibility(row, R.id.media_item_exclusive_carrier_badge, View.GONE);
			}
		} else {
			format.setViewVisibility(row, R.id.media_item_exclusive_carrier_badge, View.GONE);
		}

		ImageView sponsorBadge = (ImageView) row.findViewById(R.id.media_item_sponsor_badge);
		// An in-market sponsor shows only once the market status is known and the user is in
		// market; in every other case the badge is hidden.
		if(!TextUtils.isEmpty(mediaRow.item.sponsorUrl)) {
			if(mediaRow.item.inMarketAd) {
				if (YinzMenuActivity.marketStatusKnown() && YinzMenuActivity.inMarket()) {
					mediaRow.item.showingSponsor = true;
					DLog.v("showing Sponsor");
					Picasso.get().load(mediaRow.item.sponsorUrl).into(sponsorBadge);
					sponsorBadge.setVisibility(View.VISIBLE);
				} else {
					sponsorBadge.setVisibility(View.GONE);
				}
			} else {
				// A sponsor that is not in-market always shows when it has a URL. showingSponsor
				// is only ever set to true in this method.
				mediaRow.item.showingSponsor = true;
				DLog.v("Showing Sponsor");
				Picasso.get().load(mediaRow.item.sponsorUrl).into(sponsorBadge);
				sponsorBadge.setVisibility(View.VISIBLE);
			}
		}
		else {
			format.setViewVisibility(row, R.id.media_item_sponsor_badge, View.GONE);
		}
		
		return row;		
	}
	
	/**
	 * Builds the small news row: title and thumbnail, with the generic icon used when there is no
	 * thumbUrl.
	 */
	private View getNewsView(View row, final MediaRow mediaRow)
	{
		if(row == null)
			row = inflate.inflate(R.layout.news_item_view,null);
		
		row.setTag(mediaRow.item.id);

		format.formatTextView(row, R.id.media_item_title, mediaRow.item.title);
		
		ImageView imageView = (ImageView) row.findViewById(R.id.media_item_image);
		// The earlier load is cancelled on both branches, so an earlier Picasso load cannot
		// overwrite the generic icon either.
		cancelPendingLoad(imageView);
		// With no thumbUrl, the image view shows the generic icon for the item type.
		if (!TextUtils.isEmpty(mediaRow.item.thumbUrl))
		{
			ImageTarget target = new ImageTarget(context, imageView, mediaRow);
			imageView.setTag(target);
			Picasso.get().load(mediaRow.item.thumbUrl).into(target);
		}
		else
			format.formatImageView(imageView, MediaIconFactory.getGenericBitmap(context, mediaRow.item.type));
		
		return row;	
	}
	
	/**
	 * Shows cached thumbnails at once; on a miss it shows the generic icon and starts a fetch
	 * tagged with the item, leaving the later update to imageListener.
	 */
	private View getVideoView(View row, MediaRow mediaRow)
	{
		if(row == null)
			row = inflate.inflate(R.layout.video_item_view,null);
		
		row.setTag(mediaRow.item.id);
		format.formatTextView(row, R.id.media_item_title, mediaRow.item.title);
		// The date line joins date_formatted and time_formatted with one space.
		format.formatTextView(row, R.id.media_item_date, mediaRow.item.date_formatted + " " + mediaRow.item.time_formatted);
		// Live icons use INVISIBLE rather than GONE, so they keep their space and the layout does
		// not shift between rows.
		format.setViewVisibility(row.findViewById(R.id.media_item_icon_live), mediaRow.item.live_event ? View.VISIBLE : View.INVISIBLE);
		format.setViewVisibility(row.findViewById(R.id.media_item_icon_live_active), mediaRow.item.live_now ? View.VISIBLE : View.INVISIBLE);
	
		
		
		if(ThumbnailCache.containsImageForUrl(mediaRow.item.thumbUrl))
			format.formatImageView(row, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(mediaRow.item.thumbUrl));
		else
		{
			format.formatImageView(row, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, mediaRow.item.type));
			ThumbnailCache.retreiveImage(handler, mediaRow.item.thumbUrl, imageListener, mediaRow.item);
		}

		ImageView exclusiveCarrierBadge = (ImageView) row.findViewById(R.id.media_item_exclusive_carrier_badge);
		if(Config.EXCLUSIVE_CARRIER_ENABLED) {
			if(mediaRow.item.exclusive) {
				// A cached badge is set and shown at once; otherwise a fetch starts with the badge
				// view as its tag.
				if (ThumbnailCache.containsImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL)) {
					format.formatImageView(exclusiveCarrierBadge, ThumbnailCache.cachedImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL));
					format.setViewVisibility(exclusiveCarrierBadge, R.id.media_item_exclusive_carrier_badge, View.VISIBLE);
				} else {
					ThumbnailCache.retreiveImage(handler, Config.EXCLUSIVE_CARRIER_BADGE_URL, imageListener, exclusiveCarrierBadge);
				}
			} else {
				format.setViewVisibility(row, R.id.media_item_exclusive_carrier_badge, View.GONE);
			}
		} else {
			format.setViewVisibility(row, R.id.media_item_exclusive_carrier_badge, View.GONE);
		}

		return row;	
	}
	
	/**
	 * Follows the same steps as the video row: thumbnail cache, live icons and exclusive carrier
	 * badge.
	 */
	private View getAudioView(View row, MediaRow mediaRow)
	{
		if(row == null)
			row = inflate.inflate(R.layout.audio_item_view,null);
		
		row.setTag(mediaRow.item.id);
		format.formatTextView(row, R.id.media_item_title, mediaRow.item.title);
		format.formatTextView(row, R.id.media_item_date, mediaRow.item.date_formatted + " " + mediaRow.item.time_formatted);
		format.setViewVisibility(row.findViewById(R.id.media_item_icon_live), mediaRow.item.live_event ? View.VISIBLE : View.INVISIBLE);
		format.setViewVisibility(row.findViewById(R.id.media_item_icon_live_active), mediaRow.item.live_now ? View.VISIBLE : View.INVISIBLE);
		
		if(ThumbnailCache.containsImageForUrl(mediaRow.item.thumbUrl))
			format.formatImageView(row, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(mediaRow.item.thumbUrl));
		else
		{
			format.formatImageView(row, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, mediaRow.item.type));
			ThumbnailCache.retreiveImage(handler, mediaRow.item.thumbUrl, imageListener, mediaRow.item);
		}

		ImageView exclusiveCarrierBadge = (ImageView) row.findViewById(R.id.media_item_exclusive_carrier_badge);
		if(Config.EXCLUSIVE_CARRIER_ENABLED) {
			if(mediaRow.item.exclusive) {
				if (ThumbnailCache.containsImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL)) {
					format.formatImageView(exclusiveCarrierBadge, ThumbnailCache.cachedImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL));
					format.setViewVisibility(exclusiveCarrierBadge, R.id.media_item_exclusive_carrier_badge, View.VISIBLE);
				} else {
					ThumbnailCache.retreiveImage(handler, Config.EXCLUSIVE_CARRIER_BADGE_URL, imageListener, exclusiveCarrierBadge);
				}
			} else {
				format.setViewVisibility(row, R.id.media_item_exclusive_carrier_badge, View.GONE);
			}
		} else {
			format.setViewVisibility(row, R.id.media_item_exclusive_carrier_badge, View.GONE);
		}
		
		return row;	
	}
	
	/**
	 * Same thumbnail handling as the video row, but with no live icons or carrier badge.
	 */
	private View getPhotosView(View row, MediaRow mediaRow)
	{
		if(row == null)
			row = inflate.inflate(R.layout.photos_item_view,null);
		
		row.setTag(mediaRow.item.id);
		format.formatTextView(row, R.id.media_item_title, mediaRow.item.title);
		format.formatTextView(row, R.id.media_item_date, mediaRow.item.date_formatted + " " + mediaRow.item.time_formatted);
		
		if(ThumbnailCache.containsImageForUrl(mediaRow.item.thumbUrl))
			format.formatImageView(row, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(mediaRow.item.thumbUrl));
		else
		{
			format.formatImageView(row, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, mediaRow.item.type));
			ThumbnailCache.retreiveImage(handler, mediaRow.item.thumbUrl, imageListener, mediaRow.item);
		}
		
		return row;	
	}
	
	/**
	 * The no-media layout is static, so nothing is bound to it.
	 */
	private View getNoMediaView(View row, MediaRow mediaRow)
	{
		if(row == null)
			row = inflate.inflate(R.layout.media_activity_list_item_no_media,null);
		
		return row;
	}

	/**
	 * Only the eight media item types are enabled. Header, no-media and inline ad rows return
	 * false; the inline ad handles clicks through its own listener.
	 */
	@Override
	public boolean isEnabled(MediaRow item)
	{
		switch(item.type)
		{
		case NEWS:
		case NEWS_LG:
		case PHOTOS:
		case PHOTOS_LG:
		case AUDIO:
		case AUDIO_LG:
		case VIDEO:
		case VIDEO_LG:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * One view type per Type value, so each type gets its own recycling pool; a new enum value
	 * extends both this count and the ordinal range.
	 */
	@Override
	public int getViewTypeCount()
	{
		return MediaRow.Type.values().length;
	}
	
	@Override
	public int getItemViewType(MediaRow mediaRow) 
	{	
		// Ordinals run from 0 (HEADER) to 10 (INLINE_AD), which stays below getViewTypeCount.
		return mediaRow.type.ordinal();
	}

	/**
	 * Picasso target that swaps in the generic icon when a load starts and the bitmap when it
	 * arrives; on failure the view keeps the icon.
	 */
	private static class ImageTarget implements Target {

		private final Context mContext;
		private final ImageView mImageView;
		/**
		 * Only the item type of this row is read, to pick the generic icon.
		 */
		private final MediaRow row;

		private ImageTarget(Context context, ImageView imageView, MediaRow row) {
			mContext = context;
			mImageView = imageView;
			this.row = row;
		}

		@Override
		public void onBitmapFailed(Exception e, Drawable errorDrawable) {

		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
			mImageView.setImageDrawable(
					new
							BitmapDrawable(
							mContext.getResources(),
							MediaIconFactory.getGenericBitmap(mContext, row.item.type)
					)
			);
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			mImageView.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
		}
	}
}
