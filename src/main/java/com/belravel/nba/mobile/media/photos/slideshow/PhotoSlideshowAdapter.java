/*
 * Builds the pages of a photo slideshow pager, one inflated page per SlideshowPhoto in the list.
 * Each page shows the photo, a caption that may contain HTML links, and an optional share button,
 * and tapping the photo slides the caption panel in or out. An entry flagged as an ad with a
 * DoubleClick ID gets a Google publisher ad view laid over the page instead of the photo. Tapping
 * an ad records an analytics event and opens its clickthrough target. The pager calls
 * instantiateItem and destroyItem as pages come and go, and isViewFromObject matches pages because
 * the page view itself is the key object.
 */
package com.belravel.nba.mobile.media.photos.slideshow;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhotoSlideshowAdapter extends PagerAdapter
{
	/**
	 * Read by position in instantiateItem, and its size is what getCount reports.
	 */
	private ArrayList<SlideshowPhoto> items;
	private Context context;
	private LayoutInflater inflater;
	public PhotoThumbsActivity.GalleryType type;
	/**
	 * Passed unchanged as the first two arguments of the ad-click analytics event.
	 */
	private String major;
	private String minor;


	public PhotoSlideshowAdapter(Context context, ArrayList<SlideshowPhoto> items, String major, String minor)
	{
		this.context = context;
		this.items = items;
		this.major = major;
		this.minor = minor;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The object is the page view that instantiateItem returned, so this detaches exactly that
		// page.
		container.removeView((View)object);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{

		final View pageView = inflater.inflate(R.layout.slideshow_photo, container, false);

		final View detailView = pageView.findViewById(R.id.photo_slideshow_detail_view);
		final ImageView shareButton = (ImageView) pageView.findViewById(R.id.button_share);
		final SlideshowPhoto slideshowPhoto = items.get(position);
		TextView description = ((TextView)detailView.findViewById(R.id.photo_slideshow_detail_description));
		// HTML captions are parsed and given a link movement method so their links respond to
		// taps; otherwise the plain description is set, even when it is null or empty.
		if(!TextUtils.isEmpty(slideshowPhoto.descriptionHTML))
		{
			description.setText(Html.fromHtml(slideshowPhoto.descriptionHTML));
			description.setMovementMethod(LinkMovementMethod.getInstance());
		}
		else
		{
			description.setText(slideshowPhoto.description);
		}

		ImageView slideshowImage = (ImageView) pageView.findViewById(R.id.slideshow_photo_image);

		// Ad entries never get the description as the image's accessibility label.
		if (!slideshowPhoto.isAd && !TextUtils.isEmpty(slideshowPhoto.description))
		{
			slideshowImage.setContentDescription(slideshowPhoto.description);
		}

		/**
		 * When we have something to make an ad call with, show DFP ad
		 * and make sure the image view is set to gone.
		 */
		if(slideshowPhoto.isAd && !TextUtils.isEmpty(slideshowPhoto.doubleClickId))
		{
			slideshowImage.setVisibility(ImageView.GONE);
			showDFPAd(context, slideshowPhoto.slideShowTitle, slideshowPhoto.doubleClickId, slideshowPhoto.customParameters, pageView);
		}

		// The image URL is loaded for every entry, including ads whose image view was just hidden.
		Picasso.get().load(slideshowPhoto.imageUrl).into(slideshowImage);

		slideshowImage.setOnClickListener(new View.OnClickListener()
		{
			// Caption state for this one page, since each page gets its own listener; it starts
			// false, so the first tap on a photo runs the show branch.
			boolean isVisible = false;
			@Override
			public void onClick(View v)
			{
				if (detailView == null)
				{
					return;
				}

				// Ad taps return early, so an ad page never toggles its caption panel.
				if (slideshowPhoto.isAd)
				{
					AnalyticsManager.registerSlideshowAdClickEvent(major, minor, slideshowPhoto.id, null);
					if (!TextUtils.isEmpty(slideshowPhoto.clickthroughUrl))
					{
						Intent i;
						// Web URLs open in the in-app WebActivity; any other scheme goes to the
						// URL resolver.
						if (slideshowPhoto.clickthroughUrl.startsWith("http"))
						{
							i = new Intent(v.getContext(), WebActivity.class);
							i.putExtra("Web activity extra url", slideshowPhoto.clickthroughUrl);
						}
						else
						{
							// DO_NOT_LAUNCH has the resolver only build the intent, which is
							// started below; a null result starts nothing.
							i = YCUrlResolver.get().intentForUrl(slideshowPhoto.clickthroughUrl, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
						}
						if (i != null) v.getContext().startActivity(i);
					}
					return;
				}

				if (isVisible)
				{
					// The view is set to GONE only when the hide animation ends, so the slide-out
					// stays visible while it plays.
					Animation hideMenuAnimation = AnimationUtils.loadAnimation(context, R.anim.photo_slideshow_detail_hide);
					hideMenuAnimation.setAnimationListener(new Animation.AnimationListener()
					{
						@Override
						public void onAnimationStart(Animation arg0){}
						
						@Override
						public void onAnimationRepeat(Animation arg0){}
						
						@Override
						public void onAnimationEnd(Animation arg0)
						{
							detailView.setVisibility(View.GONE);
						}
					});
					detailView.startAnimation(hideMenuAnimation);
					isVisible =  false;
				}
				else
				{
					// The view is made visible before the show animation starts, otherwise the
					// slide-in would not be seen.
					detailView.setVisibility(View.VISIBLE);
					Animation showMenuAnimation = AnimationUtils.loadAnimation(context, R.anim.photo_slideshow_detail_show);
					detailView.startAnimation(showMenuAnimation);
					isVisible = true;
				}
			}
		});
		
		// Sharing is offered only when Config.isNFLApp() holds and the entry has a social URL; it
		// sends that URL as plain text through the system chooser.
		if(Config.isNFLApp() && !TextUtils.isEmpty(slideshowPhoto.socialUrl))
		{
			shareButton.setVisibility(View.VISIBLE);
			shareButton.setOnClickListener(v -> {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, slideshowPhoto.socialUrl);
				sendIntent.setType("text/plain");
				Intent shareIntent = Intent.createChooser(sendIntent, null);
				context.startActivity(shareIntent);
			});
		}
		else
		{
			shareButton.setVisibility(View.GONE);
		}

		// The pager expects instantiateItem to add the page to the container itself; the returned
		// view is the key later given to destroyItem.
		container.addView(pageView);
		
		return pageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view.equals(object);
	}


	/**
	 * Adds a DFP ad view to the page and loads an ad into it.
	 */
	private void showDFPAd(Context context, String adTitle, String id, Map<String, List<String>> customParams, View pageView)
	{
		/**
		 * Create the ad view
		 */
		PublisherAdView adView = new PublisherAdView(context);

		// Only set adSizes if they are not set yet.
		if (adView.getAdSize() == null)
		{
			// Tablets may be served a 300x600 creative or a medium rectangle; other devices only a
			// medium rectangle.
			if (Config.isTABLET)
			{
				adView.setAdSizes(new AdSize(300,600), AdSize.MEDIUM_RECTANGLE);
			}
			else
			{
				adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
			}
		}

		// Only set adUnitId if it is not set yet.
		if (adView.getAdUnitId() == null)
		{
			adView.setAdUnitId(id);
		}
		// The ad fills the whole page. The page is cast to RelativeLayout, so the root of the
		// slideshow_photo layout must be one.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);


		((RelativeLayout)pageView).removeView(adView);
		((RelativeLayout)pageView).addView(adView, lp);
		PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
		builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

		if(customParams !=null)
		{
			for (String key : customParams.keySet())
			{
				// The s4 value is replaced by the slideshow title, so adTitle must not be null
				// here. Each non-alphanumeric character becomes an underscore and runs of
				// underscores collapse: "Game 7: Finals!" gives "Game_7__Finals_" and then
				// "Game_7_Finals_".
				if ("s4".equals(key))
				{
					List<String> adSlideshowTitle = new ArrayList<String>();

					String adTitleNoSpaces = adTitle.replaceAll("[^A-Za-z0-9]", "_");
					String adTitlePretty = adTitleNoSpaces.replaceAll("(_)+", "_");
					adSlideshowTitle.add(adTitlePretty);

					builder.addCustomTargeting(key, adSlideshowTitle);
				}
				else
				{
					// Every other targeting key is passed through with its list unchanged.
					List<String> value = customParams.get(key);
					builder.addCustomTargeting(key, value);
				}
			}
		}

		PublisherAdRequest adRequest = builder.build();

		adView.loadAd(adRequest);
	}
}
