/*
 * Shows a gallery's photos in a swipeable pager, starting from a chosen index, and splices ad
 * slides into the same list once ad data arrives. onCreate reads the photo list and gallery
 * details from the intent. populateViews builds the pager and wires per-page titles and analytics.
 * onResume fetches ads on a background thread and inserts them into the photos list that the
 * adapter also reads. current_index tracks the visible item, so page-view end events and Adobe
 * variables refer to the right photo, and sharing downloads the current image, saves it to
 * MediaStore and offers a send chooser.
 */
package com.belravel.nba.mobile.media.photos.slideshow;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.ExtendedThirdPartyAnalytics;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.analytics.AdobeAnalyticsUtil;
import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterPhoto;
import com.belravel.nba.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nba.mobile.media.photos.PhotoThumbsActivity.GalleryType;
import com.belravel.nba.mobile.media.photos.data.Photo;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presents a scrollable, swipable list of {@link Photo} full-size images
 *
 * Extras:
 *  EXTRA_GALLERY_ID (REQUIRED): The id of the gallery whose photos are displayed in this Activity
 *  EXTRA_PHOTOS (REQUIRED): A list of Photo objects that will be displayed in this Activity
 *  EXTRA_START_INDEX (OPTIONAL): By default the slideshow will open to the first photo in the list. Supply this extra int to
 *  								open the slideshow at another index in the list.
 *  EXTRA_TITLE (REQUIRED): Used for both the titlebar text and the title of the gallery
 */
public class PhotoSlideshowActivity extends YinzMenuActivity implements AdobeManager.LoadingAdobeTracker {

	/**
	 * Null until populateViews runs, which is why the share handler and onSaveInstanceState check
	 * it.
	 */
	private ViewPager viewPager;
	/**
	 * starting_index comes from the intent; current_index follows the selected page and is what
	 * the analytics methods read.
	 */
	private int starting_index, current_index;
	/**
	 * Shared with the pager's adapter; ad slides are inserted into it in place, so positions count
	 * photos and ads together.
	 */
	private ArrayList<SlideshowPhoto> photos;
	private String title,date,galleryId, playerId;
	private GalleryType type;
    /**
     * The ad set already applied; once non-null, a later onResume does not insert ads again.
     */
    private AdsData.InlineAds slideshowAds;

    /**
     * Keys for intent extras; EXTRA_PHOTOS, EXTRA_TITLE and EXTRA_START_INDEX also key the
     * saved-instance bundle.
     */
    public static final String EXTRA_PHOTOS = "Photo slideshow activity extra photos";
	public static final String EXTRA_START_INDEX = "phto slidehow activity extra start index";
	public static final String EXTRA_TITLE= "photo slideshow activity extra title";
	public static final String EXTRA_DATE = "photo slideshow activity extra date";
	public static final String EXTRA_GALLERY_ID = "photo slideshow activity extra gallery id";
	public static final String EXTRA_PLAYER_ID = "photo slideshow activity extra player id";
	public static final String EXTRA_SLIDESHOW_TYPE = "photo slideshow activity extra slideshow type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so photos, type and starting_index are already set
		// if the base class's onCreate calls populateViews or populateTitlebar.
		Intent i = getIntent();
		photos =(ArrayList<SlideshowPhoto>) i.getSerializableExtra(EXTRA_PHOTOS);
		title = i.getStringExtra(EXTRA_TITLE);
		date = i.getStringExtra(EXTRA_DATE);
		galleryId = i.getStringExtra(EXTRA_GALLERY_ID);
		playerId = i.getStringExtra(EXTRA_PLAYER_ID);
		type = PhotoThumbsActivity.GalleryType.fromString(i.getStringExtra(EXTRA_SLIDESHOW_TYPE));
		DLog.v("Found gallery type to be: " + type);
		starting_index = i.getIntExtra(EXTRA_START_INDEX, 0);
		DLog.v("onCreate(): starting_index retrieved as: " + starting_index);

		super.onCreate(savedInstanceState);

        // Each opening of the slideshow reports a gallery view to the loyalty system, keyed by
        // title and gallery id.
        LoyaltyManager
                .reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.VIEW_GALLERY, title, galleryId));
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribes on every resume: the ad set is fetched on an IO thread after a one-second
        // delay and delivered on the main thread, where the pager adapter may be touched.
        subscriptions.add(AdService.getAdsDataObservable(getAnalyticsMajorString(), getAnalyticsMinorString(), null)
                .filter(new Func1<AdsData, Boolean>() {
                    @Override
                    public Boolean call(AdsData adsData) {
                        // Drops results with no slideshow ads, so the subscriber runs only when
                        // there is something to insert.
                        return adsData.slideshowAds != null && !adsData.slideshowAds.isEmpty();
                    }
                })
                .delaySubscription(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AdsData>() {
                               @Override
                               public void call(AdsData ad) {
                                   // Ads are inserted at most once per activity instance, even
                                   // though each resume subscribes again.
                                   if (slideshowAds != null) {
                                       return;
                                   }
                                   slideshowAds = ad.slideshowAds;
                                   // A start index at or past the end of the list inserts nothing,
                                   // but the adapter is still notified.
                                   if(ad.slideshowAds.starting_index < photos.size()) {
                                       // The count and positions both use the ad set's
                                       // starting_index. For example,
                                       // 10 photos, start 0 and frequency 3 give 3 ads, placed at
                                       // ad start, ad start+3 and ad start+6.
                                       int ad_count = (photos.size() - slideshowAds.starting_index) / slideshowAds.frequency;
                                       for(int j=0; j<ad_count; j++) {
                                           // Indices are positions in the growing list: with 10
                                           // photos, start 2 and frequency 3, ad_count is (10-2)/3
                                           // = 2. The first ad goes to 2, pushing the photos up,
                                           // and the second goes to 5, leaving two real photos
                                           // between them.
                                           int index = slideshowAds.starting_index + j * slideshowAds.frequency;
                                           // Ads are reused in turn when there are more slots than
                                           // ads: with 2 ads, slots 0, 1 and 2 get ads 0, 1 and 0.
                                           AdsData.Ad ads_ad = slideshowAds.ads[j % slideshowAds.ads.length];
                                           SlideshowPhoto slideshowadPhoto = new SlideshowPhoto(new Photo(ads_ad.image_url, ads_ad.doubleclick_id, ads_ad.clickthrough_url, ads_ad.id, j));
                                           // DFP custom parameters and the gallery title are
                                           // attached only when the ad config carries them.
                                           if(ad.config != null && ad.config.dfp != null && ad.config.dfp.custom_parameters != null) {
                                               slideshowadPhoto.customParameters = ad.config.dfp.custom_parameters;
                                               slideshowadPhoto.slideShowTitle = title;
                                           }
                                           photos.add(index, slideshowadPhoto);
                                       }
                                   }
                                   // Needed after inserting, or the ViewPager keeps its old item
                                   // count.
                                   viewPager.getAdapter().notifyDataSetChanged();
                               }
                           },
                        new Action1<Throwable>() {
                            // Errors are swallowed, leaving the slideshow with only its photos.
                            @Override
                            public void call(Throwable throwable) {
                                // Ignore
                            }
                        }
                )
        );
    }

    @Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		// The share button is added only outside the NFL app configuration.
		if (!Config.isNFLApp()){
		View shareButton = titlebar.setRightIconButton(R.drawable.icon_share_android, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (null != photos && null != viewPager ){
						// Saving the image into MediaStore before sharing needs write access to
						// external storage; without it, permission is requested first and sharing
						// resumes in onRequestPermissionsResult.
						int permission = ContextCompat.checkSelfPermission(PhotoSlideshowActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if (permission != PackageManager.PERMISSION_GRANTED){
							// When the system says a rationale is due, the explanation dialog
							// comes first and the request is made only if the user taps OK.
							if (ActivityCompat.shouldShowRequestPermissionRationale(PhotoSlideshowActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
								final AlertDialog permissionAlertDialog = new AlertDialog.Builder(PhotoSlideshowActivity.this)
										.setMessage("Please Accept the Write Permission to allow sharing of images")
										.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Request code 1 is the one
												// onRequestPermissionsResult matches.
												ActivityCompat.requestPermissions(PhotoSlideshowActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
											}
										})
										.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.cancel();
											}
										})
										.create();
								permissionAlertDialog.show();
							}else {
								ActivityCompat.requestPermissions(PhotoSlideshowActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
							}
						}else {
							requestAndShareImage();
						}
				}
			}
		}, BaseConfig.RESOURCE_VERSION).findViewById(R.id.view_button_titlebar_icon);
		shareButton.setContentDescription(getString(R.string.acc_titlebar_button_share));
	}
	}

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(EXTRA_PHOTOS, photos);
		outState.putString(EXTRA_TITLE, title);
		if (viewPager != null) {
			// The current page is also written back into the intent, so a recreated activity,
			// whose onCreate reads only the intent, reopens on the same page.
			outState.putSerializable(EXTRA_START_INDEX, viewPager.getCurrentItem());
			getIntent().putExtra(EXTRA_START_INDEX, viewPager.getCurrentItem());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void populateViews() {
		this.setContentView(R.layout.photo_slideshow_activity);

		// The adapter gets the same list object, so later ad insertions show up after
		// notifyDataSetChanged.
		PhotoSlideshowAdapter adapter = new PhotoSlideshowAdapter(this,photos,this.getAnalyticsMajorString(),getAnalyticsMinorString());
		adapter.type = type;
		viewPager = (ViewPager) findViewById(R.id.photo_slideshow_flipper);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(starting_index);
		current_index = starting_index;

		AnalyticsManager.registerEvent(getAnalyticsMajorString(),getAnalyticsMinorString(),"PHOTO_VIEW");
		// The page listener is added only after setCurrentItem, so the opening page's view is
		// logged here.
		loadedAdobeExtraVarsReady(true);

		if (getApplication() instanceof ExtendedThirdPartyAnalytics) {
			ExtendedThirdPartyAnalytics analytics = (ExtendedThirdPartyAnalytics) getApplication();
			analytics.startPageView(getAnalyticsMajorString(), analytics.assembleExtras(photos.get(current_index)));
		}

		if (type == GalleryType.CHEER_ROSTER) {
			// Roster galleries title each page with the cheerleader's name; others show a position
			// such as "3 of 12" for index 2 of 12 items, counting ad slides too.
			setTitle(((CheerleaderRosterPhoto)photos.get(starting_index)).name);
		} else {
			setTitle((starting_index+1) + " of " + photos.size());
		}

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) 
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
			{
			}

			@Override
			public void onPageSelected(int position) 
			{
				if (type == GalleryType.CHEER_ROSTER) {
					setTitle(((CheerleaderRosterPhoto)photos.get(position)).name);
				} else {
					setTitle((position+1) + " of " + photos.size());
				}
				// The page view of the item being left is ended before the new one starts;
				// reselecting the same position ends nothing.
				if(current_index != position) {
					if (getApplication() instanceof ExtendedThirdPartyAnalytics) {
						ExtendedThirdPartyAnalytics analytics = (ExtendedThirdPartyAnalytics) getApplication();
						analytics.endPageView(getAnalyticsMajorString(), analytics.assembleExtras(photos.get(current_index)));
					}
				}
				// track page
				current_index = position;
                // Ad slides log an impression with the ad's id; only real photos log a photo view
                // and Adobe variables.
                if(photos.get(position).isAd) {
                    AnalyticsManager.registerSlideshowAdImpressionEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), photos.get(position).id, null);
                } else {
                    AnalyticsManager.registerEvent(getAnalyticsMajorString(),getAnalyticsMinorString(),"PHOTO_VIEW");
                    loadedAdobeExtraVarsReady(true);
                }

				if (getApplication() instanceof ExtendedThirdPartyAnalytics) {
					ExtendedThirdPartyAnalytics analytics = (ExtendedThirdPartyAnalytics) getApplication();
					analytics.startPageView(getAnalyticsMajorString(), analytics.assembleExtras(photos.get(position)));
				}
				//update for next event
				current_index = position;
			}

		});

		DLog.v("Given "+photos.size()+" photo objects for this gallery");
	}

	@Override
	protected int getAnalyticsMajorResource() 
	{
		// Types without a case map to 0 as the resource id.
		switch (type)
		{
		case PLAYER:
		return R.string.analytics_res_major_player_slideshow;	
		case MEDIA:
		return R.string.analytics_res_major_photo_slideshow;
        case INSTAGRAM:
            return R.string.analytics_res_major_photo_instagram;
        case CHEER_ROSTER:
            return R.string.analytics_res_major_cheerleader_roster;
        case CHEER_GALLERY:
            return R.string.analytics_res_major_cheerleader_gallery;
        default:
            return 0;
		}
	}
	
	@Override
	public String getAnalyticsMinorString()				
	{
		String ret = "";
		// Player slideshows use the player id and media galleries the gallery id; every other type
		// gets the empty string.
		switch (type)
		{
		case PLAYER:
			ret = playerId;
			break;
		case MEDIA:
			ret = galleryId;
			break;
        default:
            ret = "";
            break;
		}
		return ret;
	}

	
	@Override
	public HashMap<String, String> getLoadedAdobeExtraVars() 
	{
		HashMap<String,String> extra_vars = new HashMap<String, String>();
		// Cheerleader galleries report the activity title as the name; every other type reports
		// gallery and photo details for the current page.
		if (type == GalleryType.CHEER_GALLERY){
			extra_vars.put("cheerleader_name", getTitle().toString());
		}else{
		extra_vars.put("photo_gallery", title);
		extra_vars.put("photo_id", photos.get(current_index).adobeAnalyticsId);
		extra_vars.put("gallery_id", getIntent().getStringExtra(AdobeAnalyticsUtil.EXTRA_ANALYTICS_ID));
		// photo_name is one-based: title "Finals" at index 4 gives "Finals:5".
		extra_vars.put("photo_name", title+":"+(current_index+1));
	}
		return extra_vars;
	}

	@Override
	protected String getAdobePageDetail() 
	{
		Photo photo = photos.get(current_index); 
		// Falls back to the activity title when the current list entry is null.
		if(photo != null) {
			return title+":"+(current_index+1);
		}
		return this.getTitle().toString();
	}

	private void requestAndShareImage(){
		new AsyncTask<String,Integer,Bitmap>(){

			@Override
			protected Bitmap doInBackground(String... imageUrl) {
				try {
					// Picasso's get() loads synchronously, which works here because doInBackground
					// runs off the main thread; an IOException yields null and the share-failed
					// toast.
					Bitmap out = Picasso.get().load(imageUrl[0]).get();
					return out;
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap out) {
				if (null != out){
					Bitmap bitmap = out;
					// The image is saved into the device gallery under the title plus the pager's
					// current position, and its content URI is what the send intent carries.
					String path = MediaStore.Images.Media.insertImage(PhotoSlideshowActivity.this.getContentResolver(), bitmap, title+viewPager.getCurrentItem(), null);
					// insertImage returns null when saving fails, and sharing then stops with the
					// same toast as a failed download.
					if (path == null) {
						Toast.makeText(PhotoSlideshowActivity.this,"This item cannot be shared!",Toast.LENGTH_SHORT).show();
						return;
					}
					Uri bmpUri = Uri.parse(path);
					final Intent emailIntent = new Intent();
					emailIntent.setAction(Intent.ACTION_SEND);
					emailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					emailIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
					emailIntent.setType("image/*");
					startActivity(Intent.createChooser(emailIntent, null));
				}else{
					Toast.makeText(PhotoSlideshowActivity.this,"This item cannot be shared!",Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(photos.get(viewPager.getCurrentItem()).imageUrl);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode){
			case 1:{
				// Sharing continues only when the first permission in the result was granted; a
				// denial or an empty result does nothing.
				if (grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
						requestAndShareImage();
				}
			}
		}
	}
	}
