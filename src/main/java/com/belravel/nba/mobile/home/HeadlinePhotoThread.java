/*
 * Runs a background loop that rotates headline photos. Each pass fetches the photo list over the
 * network when the activity's list is null or empty, falling back to an empty list on failure, and
 * prefetches every image into Picasso. It then takes the next photo and posts its sharp and
 * blurred loads into the front group through the main handler, so views are touched only on the UI
 * thread. updateBlur sets both groups' alpha from a scroll offset, and the loop sleeps between
 * passes until interrupted.
 */
package com.belravel.nba.mobile.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.data.HeadlinePhotoData;

public class HeadlinePhotoThread extends Thread implements Animation.AnimationListener
{
	/**
	 * Only checked for null before posting loads, and passed to the blur routine.
	 */
	Context mContext;
	private Animation inAnimation;

	private HeadlinePhotoData.HeadlinePhoto currentPhoto;
	private HomeActivity homeActivity;

	/**
	 * The front group receives new images and fades in; after the fade the back group is refilled
	 * from ImageCache.
	 */
	private BlurringPhotoGroup frontGroup,backGroup;

	public HeadlinePhotoThread(HomeActivity homeActivity, RelativeLayout left, RelativeLayout right, final Context context)
	{
		this.homeActivity = homeActivity;
		frontGroup = new BlurringPhotoGroup(left, BlurringPhotoGroup.PhotoGroupType.FRONT);
		backGroup = new BlurringPhotoGroup(right, BlurringPhotoGroup.PhotoGroupType.BACK);
		mContext = context;
	}

	public void showBlurredOnly(boolean state){
		frontGroup.showBlurredOnly(state);
		backGroup.showBlurredOnly(state);
	}

	/**
	 * Skipped while a fade runs. With 1 or 3 scroll children alpha rises to 1 at one screen width
	 * then falls: width 1000 gives 0.25 at offset 250 and 0.5 at 1500. With 2 children it ramps
	 * from 0, or down from 1 when rightGameId is null or non-empty, clamped to 0..1. Any other
	 * count gives 0.
	 */
	public void updateBlur(int currOffsetFromHeadlinePhoto){
		if(inAnimating)
			return;


		float alpha = 0;
		if (homeActivity.scrollChildCount == 3 || homeActivity.scrollChildCount == 1)
		{
			if(currOffsetFromHeadlinePhoto < homeActivity.portraitDisplayWidth){
				alpha = (float)currOffsetFromHeadlinePhoto / (float)homeActivity.portraitDisplayWidth;
			
			} else {
				alpha = 1 - (float)(currOffsetFromHeadlinePhoto - homeActivity.portraitDisplayWidth) / (float)homeActivity.portraitDisplayWidth;
			}

		}
		else if(homeActivity.scrollChildCount == 2) {
			if (homeActivity.rightGameId != null && homeActivity.rightGameId.length() == 0) {
				float offset = (float)(currOffsetFromHeadlinePhoto) / (float)homeActivity.portraitDisplayWidth;
				alpha = Math.min(1, Math.max(0, offset));
			} else {
				float offset = 1 - (float)(currOffsetFromHeadlinePhoto) / (float)homeActivity.portraitDisplayWidth;
				alpha = Math.min(1, Math.max(0, offset));
			}
			
		}

		backGroup.updateAlpha(alpha);
		frontGroup.updateAlpha(alpha);
		
	}

	@Override
	public void run() {

		while(true){
			// A failed or empty fetch leaves the list at size 0, so the request is repeated on
			// every later pass.
			if(homeActivity.headlinePhotoData == null || homeActivity.headlinePhotoData.size() == 0){
				Connection con = ConnectionFactory.getConnection(homeActivity.getString(R.string.config_base_url) +
						homeActivity.getResources().getString(R.string.LOADING_PATH_FEATURE_IMAGES), ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);
				//Fall back to empty data if the request was not successful
				if(con.successfulResponse()){
					DLog.v("HEADLINE","Data is valid");
					Node homeNode = NodeFactory.nodeFromBytes(con.data);
					if(homeNode == null)
						homeNode = new Node();

					homeActivity.headlinePhotoData = new HeadlinePhotoData(homeNode);
				} else {
					homeActivity.headlinePhotoData = new HeadlinePhotoData(new Node());
				}

				/*
				 * prefetch headline images into the Picasso cache
				 */
				if(homeActivity.headlinePhotoData != null){
					for (HeadlinePhotoData.HeadlinePhoto photo : homeActivity.headlinePhotoData) {
						Picasso.get().load(photo.url).fetch();
					}
				}
			}

			// nextPhoto advances the list's own position; a null photo skips the loads but the
			// loop still sleeps.
			currentPhoto = homeActivity.headlinePhotoData.nextPhoto();
			DLog.v("HEADLINE","Retrieved next photo url: " + (currentPhoto != null ? currentPhoto.url : null));
			if (currentPhoto != null) 
			{
				// The runnable reads the currentPhoto field when it executes on the main thread,
				// not when it is posted.
				homeActivity.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mContext != null)
							Picasso.get().load(currentPhoto.url).into(frontGroup.imageView);
					}
				});

				// A non-empty blurredUrl is loaded as is; otherwise the sharp image is blurred
				// locally with the list's blurRadius.
				if(!"".equals(currentPhoto.blurredUrl))
				{
					homeActivity.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if(mContext != null)
								Picasso.get().load(currentPhoto.blurredUrl).into(frontGroup.blurredView);
						}
					});
				} else { /* Blur the regular image with a Picasso transformation */
					if(mContext != null)
					{
						homeActivity.mainHandler.post(new Runnable() {
							@Override
							public void run() {
								Picasso.get().load(currentPhoto.url).transform(new GaussianBlurImage(homeActivity.headlinePhotoData.blurRadius)).into(frontGroup.blurredView);
							}
						});
					}
				}
			}

			try {
				// Interruption is the only way out of the loop.
				sleep(HomeActivity.HEADLINE_PHOTOS_ROTATION_INTERVAL);
			} catch (InterruptedException e) { 
				return;
			}
		}
	}

	private void setImage(final String url, final Bitmap bitmap, final ImageView imageView)
	{
		if(currentPhoto == null || imageView == null || bitmap == null)
			return;

		DLog.v("HEADLINE","in setImage url = " + currentPhoto.url);

        boolean imageIsCached = ImageCache.containsImageForUrl(currentPhoto.url);
        boolean blurredImageIsCached = ImageCache.containsImageForUrl(currentPhoto.blurredUrl);

        boolean triggerAnimation = (imageIsCached && blurredImageIsCached);
    
        // Set the image
        imageView.setImageBitmap(bitmap);

        if (triggerAnimation)
        { 
            startFadeAnimation();
        }

	}
	private boolean inAnimating = false;
	/**
	 * inAnimating blocks overlapping fades and freezes updateBlur until onAnimationEnd clears it;
	 * the animation is created once and reset on reuse.
	 */
	private void startFadeAnimation()
	{
		if(inAnimating)
			return;

		inAnimating = true;
		if(inAnimation == null)
		{
			inAnimation = AnimationUtils.loadAnimation(homeActivity, R.anim.fade_in);
			inAnimation.setFillAfter(false);
			inAnimation.setAnimationListener(this);
		}
		else
		{
			inAnimation.reset();
		}
		frontGroup.group.startAnimation(inAnimation);
	}
	@Override
	public void onAnimationEnd(Animation animation) {

		// When the fade ends, the back group takes the current images from ImageCache and the
		// front group is hidden, ready for the next fade.
		if(animation.equals(inAnimation))
		{
			inAnimating = false;

			homeActivity.runOnUiThread(new Runnable(){

				@Override
				public void run() {

					backGroup.blurredView.setImageBitmap(ImageCache.cachedImageForUrl(currentPhoto.blurredUrl));
					backGroup.imageView.setImageBitmap(ImageCache.cachedImageForUrl(currentPhoto.url));
					frontGroup.group.setVisibility(View.GONE);
				}

			});

		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	@Override
	public void onAnimationStart(Animation animation) {
		// Makes the front group visible as the fade-in begins.
		frontGroup.group.setVisibility(View.VISIBLE);
	}

	private ImageCache.ImageCacheListener headlineListener = new ImageCache.ImageCacheListener(){

		@Override
		public void onImageRetreived(final String url, final Bitmap bitmap,Object referenceObject) {
			final ImageView imageView = (ImageView) referenceObject;

			homeActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					setImage(url, bitmap, imageView);
				}});
		}

	};


	/**
	 * A radius of 0 returns the source untouched. Otherwise the bitmap is blurred, and the source
	 * is recycled when a new bitmap comes back, as Picasso expects of a transformation that
	 * returns a different bitmap.
	 */
	private class GaussianBlurImage implements Transformation {

		private int radius;

		public GaussianBlurImage(int blurRadius) {
			radius = blurRadius;
		}

		@Override
		public Bitmap transform(Bitmap source) {
			Bitmap result = source;
			if(radius != 0)
				result = Blur.fastblur(mContext, result, radius);
			if (result != source) {
				source.recycle();
			}
			return result;
		}

		@Override
		public String key() {
			return "blur()";
		}

	}	
}
