/*
 * Shows a subscription-gated cheerleader calendar as a grid of photo thumbnails: the first photo
 * of the current group fills a cover row and the rest fill two per row. Photos come either from
 * serializable intent extras or from a parsed Node handed to loadWithNode, and groups of at most
 * twenty are built when the loaded count exceeds twenty, with arrow buttons stepping current_page
 * between them. Thumbnails already in ImageCache are drawn at once, and the rest arrive through
 * onImageRetreived, which finds their view through photoToView. The segmented title bar swaps this
 * screen for the gallery or videos screen, a tapped thumbnail opens a slideshow of the group on
 * screen, and the purchase flow is offered once on first populate and again from the buy button,
 * with billing results reported back through the BillingUserInterface callbacks.
 */
package com.belravel.nba.mobile.cheerleaders.calendar;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.billing.Consts;
import com.belravel.nba.mobile.billing.SubscriptionManager;
import com.belravel.nba.mobile.cheerleaders.calendar.data.CheerleaderCalendarData;
import com.belravel.nba.mobile.cheerleaders.calendar.data.CheerleaderCalendarPhoto;
import com.belravel.nba.mobile.cheerleaders.roster.CropData;
import com.belravel.nba.mobile.web.WebActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheerleaderCalendarActivity extends LoadingActivity implements ImageCache.ImageCacheListener, 
																			SubscriptionManager.BillingUserInterface {
	
	/**
	 * Set from an intent extra in onCreate or from loadWithNode; when an extra supplies it,
	 * loadRequired returns false.
	 */
	protected CheerleaderCalendarData calendarData;
	protected CheerleaderCalendarData galleryData;
	
	public static final String ALREADY_AUTHORIZED_MESSAGE = "You are already subscribed to this feature!";
	public static final String BILLING_NOT_SUPPORTED_MESSAGE = "Subscription services are currently not supported with your current configuration.  Ensure that you have at least version 3.0 of the Google Play Store app installed.";
	public static final String GENERIC_PROBLEM_MESSAGE = "There was a problem trying to initiate this purchase request.  Please try again later.";
	
	/**
	 * Static and not final, so it must hold a value before launchBuyDialog's purchase callback
	 * runs, since that callback passes it as the product id.
	 */
	public static String SUBSCRIPTION_SKU;
	public static boolean FEATURE_ENABLED;
			
	public static final String EXTRA_GALLERY_DATA = "Cheerleader calendar activity extra gallery data", EXTRA_CALENDAR_DATA = "Cheerleader calendar activity extra calendar data";
	
	public static final int MAX_PREVIEW_COUNT = 3;
	private static final int PAGE_MAX_THUMB_COUNT = 20;
	/**
	 * current_page is 1-based; photos_for_page is indexed with current_page - 1.
	 */
	private int page_count = 1, current_page = 1;
	
	private boolean resizeThumbs = false;
	
	private View buttonCenter, buttonLeft, buttonRight;
		
	private ViewGroup rowsFrame;
	/**
	 * Maps each displayed photo to its ImageView so that asynchronously retrieved thumbnails can
	 * be placed in the right view.
	 */
	private Map<CheerleaderCalendarPhoto, ImageView> photoToView;
	
	private Titlebar groupBar;
	private View pageLeft, pageRight;
	private CropData thumbCrop;
	
	/**
	 * One list per group, built by divvyUpPhotos only when paging is needed; it stays null
	 * otherwise.
	 */
	private ArrayList<ArrayList<CheerleaderCalendarPhoto>> photos_for_page;
	private ArrayList<CheerleaderCalendarPhoto> showing_photos;
	
	private View buyButton, infoButton;

    private int gallery_photo_count;

    /**
     * Guards the automatic purchase prompt in populate so it appears only the first time this
     * instance populates.
     */
    private boolean prompted_user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Extras are read and the billing listener is registered before super.onCreate, so
		// calendarData is already set if the base class consults loadRequired during creation.
		Intent intent = getIntent();
		if(intent.hasExtra(EXTRA_GALLERY_DATA) && intent.getSerializableExtra(EXTRA_GALLERY_DATA) != null)
		{
			galleryData = new CheerleaderCalendarData((ArrayList<CheerleaderCalendarPhoto>)intent.getSerializableExtra(EXTRA_GALLERY_DATA));
		}
		if(intent.hasExtra(EXTRA_CALENDAR_DATA) && intent.getSerializableExtra(EXTRA_CALENDAR_DATA) != null)
		{
			calendarData = new CheerleaderCalendarData((ArrayList<CheerleaderCalendarPhoto>)intent.getSerializableExtra(EXTRA_CALENDAR_DATA));
		}

        SubscriptionManager.setUserInterfaceListener(this);
			
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The segmented control replaces the action bar title; each segment routes clicks to
		// onClick.
		ViewGroup vg = (ViewGroup)inflate.inflate(R.layout.cheerleader_calendar_activity_titlebar_segmented, null);
		titlebar.setCenterView(vg);
		
		buttonCenter = vg.findViewById(R.id.button_segmented_center);
		buttonLeft = vg.findViewById(R.id.button_segmented_left);
		buttonRight = vg.findViewById(R.id.button_segmented_right);
		
		buttonLeft.setOnClickListener(this);
		buttonCenter.setOnClickListener(this);
		buttonRight.setOnClickListener(this);
	}
		
	@Override
	protected void populateViews()
	{	
		setContentView(R.layout.cheerleader_calendar_activity);
		
		final View subBar = findViewById(R.id.calendar_sub_bar);
        buyButton = subBar.findViewById(R.id.calendar_sub_bar_buy);
        buyButton.setOnClickListener(this);
        infoButton = subBar.findViewById(R.id.calendar_sub_bar_info);
        infoButton.setOnClickListener(this);
		
		groupBar = (Titlebar)findViewById(R.id.cheerleader_calendar_group_bar);
		final View arrowsView = inflate.inflate(R.layout.titlebar_split_arrows, null);
		groupBar.setLeftView(arrowsView);
        groupBar.setBackgroundResource(R.drawable.titlebar);
		pageLeft = arrowsView.findViewById(R.id.titlebar_arrows_left);
		// Both arrows start hidden and only become visible and clickable in populate once more
		// than one group exists.
		pageLeft.setVisibility(View.INVISIBLE);
		pageRight = arrowsView.findViewById(R.id.titlebar_arrows_right);
		pageRight.setVisibility(View.INVISIBLE);
		
		rowsFrame = (ViewGroup)findViewById(R.id.calendar_thumbs_frame);
		
		photoToView = new HashMap<CheerleaderCalendarPhoto, ImageView>();
	}
	
	@Override
	protected boolean loadRequired()
	{
		return calendarData == null;
	}
	
	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		// gallery_photo_count is set only here, and populate uses it to decide whether to split
		// photos into groups.
		calendarData = new CheerleaderCalendarData(node);
        gallery_photo_count = calendarData.size();
        DLog.v("Calendar photo count: " + gallery_photo_count);
	}
	
	@Override
	protected void populate()
	{	
		// Example: 45 photos give 45 / 20 = 2, and the remainder 5 adds a third group, so
		// page_count is 3 and the title reads "Group 1 of 3".
		if(gallery_photo_count > PAGE_MAX_THUMB_COUNT)
		{
			page_count = gallery_photo_count / PAGE_MAX_THUMB_COUNT;
			if(gallery_photo_count % PAGE_MAX_THUMB_COUNT != 0)
				page_count++;
			
			photos_for_page = divvyUpPhotos(calendarData, page_count, PAGE_MAX_THUMB_COUNT);
			showing_photos = photos_for_page.get(current_page - 1);
            setGroupTitle();
		}
		else
		{
			// With twenty or fewer photos the whole data set is one group and page_count keeps its
			// initial value of 1.
			showing_photos = this.calendarData;
		}
		
		populateRows(showing_photos);
				
		if(page_count > 1)
		{
			groupBar.setVisibility(View.VISIBLE);
			pageLeft.setVisibility(View.VISIBLE);
			pageRight.setVisibility(View.VISIBLE);
			pageLeft.setOnClickListener(this);
			pageRight.setOnClickListener(this);	
		}
		else
		{
			groupBar.setVisibility(View.GONE);
		}
        setGroupTitle();

		if(!prompted_user)
		{
			prompted_user = true;
			// Passing false suppresses the "Already Subscribed" popup, so an already subscribed
			// user sees nothing on entry.
			onBuyButtonPressed(this,false);
		}
	}
		
	// The first photo is shown as a cover row, the rest two per row.
	private void populateRows(ArrayList<CheerleaderCalendarPhoto> showing_photos)
	{	
		// Existing rows are discarded so that switching groups fully replaces the grid.
		rowsFrame.removeAllViews();
		
		if(showing_photos.size() > 0)
		{
			View coverRow = getCoverRow(showing_photos.get(0), photoToView);
			rowsFrame.addView(coverRow);
			
		}
		
		// Rows start at index 1 because index 0 is the cover; for 6 photos the rows hold 1 and 2,
		// 3 and 4, then 5 alone with the right slot left empty.
		for(int i = 1; i < showing_photos.size(); i += 2)
		{
			View thumbsRow = getThumbsRow(showing_photos, i, photoToView);
			rowsFrame.addView(thumbsRow);
		}
	}
	
	private View getCoverRow(CheerleaderCalendarPhoto calendarPhoto, Map<CheerleaderCalendarPhoto, ImageView> imageView)
	{
		View row = inflate.inflate(R.layout.cheerleader_calendar_cover_row, null);
		ImageView cover = (ImageView)row.findViewById(R.id.calendar_cover_image);
		// A cached bitmap is applied immediately; otherwise the photo is passed as the callback
		// data so onImageRetreived can look up its view.
		if(ImageCache.containsImageForUrl(calendarPhoto.thumbUrl))
		{
			Bitmap image = ImageCache.cachedImageForUrl(calendarPhoto.thumbUrl);
			format.formatImageView(cover, image);
		}
		else
		{
			ImageCache.retreiveImage(mainHandler, calendarPhoto.thumbUrl, this, calendarPhoto);
		}
		
		imageView.put(calendarPhoto, cover);
		// The tag lets onClick recognise a thumbnail tap and find which photo was chosen.
		cover.setTag(calendarPhoto);
		cover.setOnClickListener(this);
				
		return row;
	}
	
	private View getThumbsRow(ArrayList<CheerleaderCalendarPhoto> thumbPhotos, int baseIndex, Map<CheerleaderCalendarPhoto, ImageView> imageView)
	{
		View row = inflate.inflate(R.layout.cheerleader_calendar_row, null);
		
		int left = R.id.calendar_image_left, right = R.id.calendar_image_right;
		int[] thumbImageResources = {left, right};
		
		for(int i = 0; i < thumbImageResources.length; i++)
		{
			int thumbImageResource = thumbImageResources[i];
			int index = baseIndex  + i;
			// When the row starts at the last photo the right-hand index is past the end, so that
			// slot is left as inflated.
			if(index < thumbPhotos.size())
			{
				CheerleaderCalendarPhoto photo = thumbPhotos.get(index);
				ImageView thumb = (ImageView)row.findViewById(thumbImageResource);
				
				if(ImageCache.containsImageForUrl(photo.thumbUrl))
				{
					Bitmap image = ImageCache.cachedImageForUrl(photo.thumbUrl);
					format.formatImageView(thumb, image);
				}
				else
				{
					ImageCache.retreiveImage(mainHandler, photo.thumbUrl, this, photo);
				}
				
				imageView.put(photo, thumb);
				thumb.setTag(photo);
				thumb.setOnClickListener(this);				
			}
		}
		
		return row;
	}
	
	private void setGroupTitle()
	{
		groupBar.setCenterTitle("Group " + current_page + " of " + page_count);
	}
	
	/**
	 * Fills each group in order until it reaches max_thumbs_per_page; 45 photos with 3 groups of
	 * 20 become groups of 20, 20 and 5. The count keeps running across groups, so each group
	 * resumes where the previous one stopped.
	 */
	private ArrayList<ArrayList<CheerleaderCalendarPhoto>> divvyUpPhotos(ArrayList<CheerleaderCalendarPhoto> photos, int page_count, int max_thumbs_per_page)
	{
		ArrayList<ArrayList<CheerleaderCalendarPhoto>> pages_of_photos = new ArrayList<ArrayList<CheerleaderCalendarPhoto>>(page_count);
		
		int count = 0;
		for(int i = 0; i < page_count; i++)
		{
			ArrayList<CheerleaderCalendarPhoto> page_of_photos = new ArrayList<CheerleaderCalendarPhoto>(max_thumbs_per_page);
			while(count < photos.size())
			{
				page_of_photos.add(photos.get(count++));
				// The break fires after every twentieth photo, because count is the total taken so
				// far across all groups.
				if(count % max_thumbs_per_page == 0)
					break;				
			}
			pages_of_photos.add(page_of_photos);
		}
		
		return pages_of_photos;
	}
			
	@Override
	public void onClick(View v)
	{
		// The left segment is this screen itself, so tapping it does nothing.
		if(v.equals(buttonLeft))
		{
			return;
		}
		else if(v.equals(buttonCenter))
		{
			// Both data sets are forwarded so the next screen can skip loading, and
			// replaceTopActivity swaps screens instead of stacking them.
			Intent intent = new Intent(this, CheerleaderCalendarGalleryActivity.class);
			if(galleryData != null)
				intent.putExtra(EXTRA_GALLERY_DATA, galleryData);
			if(calendarData != null)
				intent.putExtra(EXTRA_CALENDAR_DATA, calendarData);
			NavigationManager.replaceTopActivity(this, intent);
			return;
		}
		else if(v.equals(buttonRight))
		{
			Intent intent = new Intent(this, CheerleaderCalendarVideosActivity.class);
			if(galleryData != null)
				intent.putExtra(EXTRA_GALLERY_DATA, galleryData);
			if(calendarData != null)
				intent.putExtra(EXTRA_CALENDAR_DATA, calendarData);
			NavigationManager.replaceTopActivity(this, intent);
			return;
		}
		else if(v.equals(pageLeft))
		{
			// The bounds checks keep current_page within 1 to page_count, so photos_for_page.get
			// never goes out of range.
			if(current_page == 1)
				return;
			
			decrementPage();
		}
		else if(v.equals(pageRight))
		{
			if(current_page == page_count)
				return;
			
			incrementPage();
		}
		else if(v.equals(buyButton))
		{
			onBuyButtonPressed(this);
		}
		else if(v.equals(infoButton))
		{
			launchInfoPage(this);
		}
		else if(v.getTag() instanceof CheerleaderCalendarPhoto)
		{
            Intent intent = new Intent(this, CheerleaderCalendarSlideshowActivity.class);
            CheerleaderCalendarPhoto photo = (CheerleaderCalendarPhoto)v.getTag();

            // The slideshow receives only the group on screen, and the start index is the tapped
            // photo's position within that group.
            intent.putExtra("Photo slideshow activity extra photos", showing_photos);
            intent.putExtra("photo slideshow activity extra title", "Cheerleaders");
            intent.putExtra("phto slidehow activity extra start index", showing_photos.indexOf(photo));
            intent.putExtra("photo slideshow activity extra date", "");
            intent.putExtra("photo slideshow activity extra slideshow type", CheerleaderCalendarSlideshowActivity.CalendarSlideshowType.CALENDAR.name());

            super.startActivity(intent);
		}
		else
		{
			// Clicks not matched above fall through to the base activity's handling.
			super.onClick(v);
		}
	}
	
	/**
	 * Static so other activities can open the same info web page, passing their own context for
	 * the resources and the launch.
	 */
	public static void launchInfoPage(Activity activity)
	{
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("Web activity extra title", "CHEERLEADERS");
		intent.putExtra("Web activity extra url", "http://smarturl.it/xrfkrf");
		intent.putExtra("Web activity extra analytics major res", activity.getResources().getString(R.string.analytics_res_major_cheer_calendar_info));
		intent.putExtra("Web activity extra analytics minor res", "");
		activity.startActivity(intent);
	}
	
	public static void onBuyButtonPressed(Activity activity)
	{
		onBuyButtonPressed(activity, true);
	}
	
	/**
	 * An unsubscribed user gets either an unsupported-billing notice or the purchase dialog; a
	 * subscribed user gets a popup only when popup_subscribed is true.
	 */
	public static void onBuyButtonPressed(Activity activity, boolean popup_subscribed)
	{
		if(!SubscriptionManager.isSubscriptionAuthorized())
		{
			if(!SubscriptionManager.isSubscriptionBillingSupported())
			{
				Popup.popup(activity, "Subscriptions Not Supported", BILLING_NOT_SUPPORTED_MESSAGE);
			}
			else
			{
				launchBuyDialog(activity);
			}
		}
		else if(popup_subscribed)
		{
			Popup.popup(activity, "Already Subscribed", ALREADY_AUTHORIZED_MESSAGE);
		}
	}
	
	private static void launchBuyDialog(final Activity activity)
	{
		// The first action requests the purchase; the second, labelled "Free Preview", does
		// nothing except dismiss the dialog.
		Popup.actionPopup(activity, "Not Purchased", "Purchase this feature for $1.99?", new Runnable() {
			@Override
			public void run() {
                // A false result means the request could not start, and the support check then
                // picks which message explains the failure.
                if(!SubscriptionManager.requestPurchase(activity, SUBSCRIPTION_SKU, "subs", null))
				{
					if(!SubscriptionManager.isSubscriptionBillingSupported())
					{
						Popup.popup(activity, "Subscriptions Not Supported", BILLING_NOT_SUPPORTED_MESSAGE);
					}
					else
					{
						Popup.popup(activity, "Problem with Purchase", GENERIC_PROBLEM_MESSAGE);								
					}
				}					
			}}, "Purchase", new Runnable() {
			@Override
			public void run() {}
		}, "Free Preview");
	}

    /**
     * Runs when the cache delivers a bitmap; photos without an entry in photoToView are ignored.
     */
    @Override
    public synchronized void onImageRetreived(String url, Bitmap image, Object data)
    {
        CheerleaderCalendarPhoto photo = (CheerleaderCalendarPhoto) data;

        if(photoToView.containsKey(photo)) {
            format.formatImageView(photoToView.get(photo), image);
        }
    }

    /**
     * Called from onClick on the UI thread, where runOnUiThread runs the rebuild immediately,
     * after current_page and showing_photos are already updated.
     */
    private void decrementPage()
	{
		current_page--;
		showing_photos = photos_for_page.get(current_page - 1);
		runOnUiThread(new Runnable() {
			public void run()
			{
				populateRows(showing_photos);
                setGroupTitle();
			}});
	}
	
	/**
	 * Mirrors decrementPage one group forward; onClick has already checked that a next group
	 * exists.
	 */
	private void incrementPage()
	{
		current_page++;
		showing_photos = photos_for_page.get(current_page - 1);
		runOnUiThread(new Runnable() {
			public void run()
			{
				populateRows(showing_photos);
                setGroupTitle();
			}});
	}

    private Method mStartIntentSender;
    private Object[] mStartIntentSenderArgs = new Object[5];
    private static final Class[] START_INTENT_SENDER_SIG = new Class[] { IntentSender.class, Intent.class, int.class, int.class, int.class};

    /**
     * Looks up startIntentSender with the five-parameter signature by reflection and leaves the
     * field null if the lookup fails.
     */
    private void initCompatibilityLayer()
    {
        try {
            mStartIntentSender = getClass().getMethod("startIntentSender", START_INTENT_SENDER_SIG);
        } catch (SecurityException e) {
            mStartIntentSender = null;
        } catch (NoSuchMethodException e) {
            mStartIntentSender = null;
        }
    }

    @Override
    public void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
        try {
            // Sends the billing PendingIntent from this activity, with the supplied intent filling
            // in extra data; a cancelled PendingIntent is only logged.
            pendingIntent.send(this, 0, intent);
        } catch (PendingIntent.CanceledException e) {
            DLog.e("ERROR starting activity for in app purchase", e);
        }
    }

    @Override
    public void onPurchaseStateChanged(Consts.PurchaseState purchaseState)
    {
        // Each listed state shows a matching popup; any state not listed shows nothing.
        switch(purchaseState)
        {
            case PURCHASED:
                Popup.popup(this, "Purchase Successful", "You have successfully purchased the calendar subscription.");
                break;
            case CANCELED:
                Popup.popup(this, "Purchase Cancelled", "You have canceled the calendar subscription purchase and will not be charged.");
                break;
            case REFUNDED:
                Popup.popup(this, "Purchase Refunded", "Your calendar subscription purchase was recently refunded.  You should still have access to the calendar content until the end of the billing cycle.");
                break;
            case EXPIRED:
                Popup.popup(this, "Purchase Expired", "Your calendar subscription has expired and you have opted out of renewal.  You can repurchase the subscription at any time.");
                break;
        }
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_cheer_calendar;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_CHEERLEADER_CALENDAR;
    }
}
