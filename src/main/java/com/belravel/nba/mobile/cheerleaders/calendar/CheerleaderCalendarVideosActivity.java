/*
 * Shows a screen of calendar videos as a column of thumbnail rows, split into groups of up to 50,
 * with a segmented title bar for switching to the sibling calendar screens and a sub bar with buy
 * and info buttons. onCreate reads the gallery and calendar extras and registers for billing
 * callbacks. loadWithNode fills videoData from the parsed node, and populate splits it into pages
 * and builds one row per item. Thumbnails come from ImageCache, either at once or through an async
 * callback. videoToView lets that callback find the matching view. Tapping a thumbnail plays it,
 * but every video after the first three needs an authorized subscription.
 */
package com.belravel.nba.mobile.cheerleaders.calendar;

import android.annotation.SuppressLint;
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
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.billing.Consts;
import com.belravel.nba.mobile.billing.SubscriptionManager;
import com.belravel.nba.mobile.cheerleaders.calendar.data.CheerleaderCalendarData;
import com.belravel.nba.mobile.cheerleaders.roster.CropData;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.util.LogoFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheerleaderCalendarVideosActivity extends LoadingActivity implements ImageCache.ImageCacheListener, SubscriptionManager.BillingUserInterface
{
	/**
	 * These keys are used both to read the incoming extras in onCreate and to pass the same data
	 * on when onClick switches to a sibling screen.
	 */
	public final static String EXTRA_GALLERY_DATA = "Cheerleader calendar activity extra gallery data";  
	public final static String EXTRA_CALENDAR_DATA = "Cheerleader calendar activity extra calendar data";  
	
	// Intent extra objects
	protected CheerleaderCalendarData galleryData;
	/**
	 * Stays null when the matching extra is absent or null, and onClick then forwards nothing for
	 * it.
	 */
	protected CheerleaderCalendarData calendarData;
	
	// UI
	private ViewGroup rowsFrame;	
	/**
	 * Segmented title bar buttons. The right one stands for this screen, so it starts selected and
	 * clicking it does nothing.
	 */
	private View buttonLeft, buttonCenter, buttonRight;
	private View buyButton,infoButton;
	
	/**
	 * Shows "Group X of Y" and the paging arrows. It is made visible only when there is more than
	 * one page.
	 */
	private Titlebar groupBar;
	private View pageLeft, pageRight;
	
	// (Loading) data
	protected ArrayList<MediaItem> videoData;
	/**
	 * Filled only when there are more than 50 videos. Paging still reaches it safely, because the
	 * arrows get click listeners only when page_count > 1.
	 */
	private ArrayList<ArrayList<MediaItem>> items_for_page;
	private ArrayList<MediaItem> showing_items;
	/**
	 * Maps each displayed item to its thumbnail view, so onImageRetreived can find the view for an
	 * image that arrives later.
	 */
	private Map<MediaItem,ImageView> videoToView;
	
	// More UI/data variables
	private int page_count = 1;
	/**
	 * One-based. onClick keeps it between 1 and page_count before paging.
	 */
	private int current_page = 1; // true page index is [current_page - 1]
	private CropData thumbCrop;
	private boolean resizeThumbs = false;
	
	// Auxiliary variables
	private static final int PAGE_MAX_THUMB_COUNT = 50;
	/**
	 * Set in loadWithNode to the number of loaded videos, and used by populate to decide the page
	 * count.
	 */
	private int gallery_photo_count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The serialized list extra is wrapped in a new CheerleaderCalendarData. The fields and
		// the billing listener are set before super.onCreate runs.
		Intent parentIntent = getIntent();
		if(parentIntent.hasExtra(EXTRA_GALLERY_DATA) && parentIntent.getSerializableExtra(EXTRA_GALLERY_DATA) != null)
			galleryData = new CheerleaderCalendarData((ArrayList)parentIntent.getSerializableExtra(EXTRA_GALLERY_DATA));
		if(parentIntent.hasExtra(EXTRA_CALENDAR_DATA) && parentIntent.getSerializableExtra(EXTRA_CALENDAR_DATA) != null)
			calendarData = new CheerleaderCalendarData((ArrayList)parentIntent.getSerializableExtra(EXTRA_CALENDAR_DATA));

		// Billing SUBSCRIPTION stuff
		SubscriptionManager.setUserInterfaceListener(this);

		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		View titlebarSegmented = inflate.inflate(R.layout.cheerleader_calendar_activity_titlebar_segmented, null);
		titlebar.setCenterView(titlebarSegmented);
		
		// Segmented buttons
		buttonCenter = titlebarSegmented.findViewById(R.id.button_segmented_center);
		buttonLeft  = titlebarSegmented.findViewById(R.id.button_segmented_left);
		buttonRight = titlebarSegmented.findViewById(R.id.button_segmented_right);
		buttonLeft.setOnClickListener(this);
		buttonCenter.setOnClickListener(this);
		buttonRight.setOnClickListener(this);
		// Rightside segmented button selected
		buttonRight.setSelected(true);
	}
	
	@Override
	protected void populateViews()
	{
		setContentView(R.layout.cheerleader_calendar_videos_activity);
		
		// 	Register the buy button and info button
		View calendarSubbar = findViewById(R.id.calendar_sub_bar);
		buyButton = calendarSubbar.findViewById(R.id.calendar_sub_bar_buy);
		buyButton.setOnClickListener(this);
		infoButton = calendarSubbar.findViewById(R.id.calendar_sub_bar_info);
		infoButton.setOnClickListener(this);
		
		groupBar = (Titlebar)findViewById(R.id.cheerleader_calendar_group_bar);
		
		View titlebarArrows = inflate.inflate(R.layout.titlebar_split_arrows, null);
		groupBar.setLeftView(titlebarArrows);
		groupBar.setBackgroundResource(R.drawable.titlebar);
		
		pageLeft = titlebarArrows.findViewById(R.id.titlebar_arrows_left);
		pageLeft.setVisibility(View.INVISIBLE);
		
		pageRight = titlebarArrows.findViewById(R.id.titlebar_arrows_right);
		pageRight.setVisibility(View.INVISIBLE);
		
		// Retrieve rows frame
		rowsFrame = (ViewGroup)findViewById(R.id.calendar_video_thumbs_frame);
		videoToView = new HashMap<MediaItem,ImageView>();
	}

	@Override
	protected boolean loadRequired()
	{
		// A load happens only while videoData is null. Once loadWithNode has set it, even to an
		// empty list, no further load is required.
		return (videoData == null);
	}

	@Override
	protected void loadWithNode(Node root)
	{

		// Get top-level video array
		MediaData mediaData = new MediaData(root);
		// Only the first group of the parsed MediaData is used. An empty result becomes an empty
		// list, so later code never sees null.
		if(mediaData.size() > 0)
			videoData = (ArrayList<MediaItem>)mediaData.get(0);
		else
			videoData = new ArrayList<MediaItem>();
		
		gallery_photo_count = videoData.size();
		DLog.v("Calendar VIDEO count: " + gallery_photo_count);
	}
	
	@Override
	protected void populate()
	{
		
		// Split into pages when there are more items than fit on one page
		if(gallery_photo_count > PAGE_MAX_THUMB_COUNT)
		{
			int pages = gallery_photo_count/PAGE_MAX_THUMB_COUNT;
			if(gallery_photo_count % PAGE_MAX_THUMB_COUNT != 0)
				++pages;				
			
			page_count = pages;
			items_for_page = divvyUpPhotos(videoData,page_count,PAGE_MAX_THUMB_COUNT);
			showing_items = items_for_page.get(current_page-1);
			
			setGroupTitle();
		}
		else
			showing_items = videoData;
		
		// Populate rows with the above array
		populateRows(showing_items);
		
		// Show group bar if necessary
		if(page_count > 1)
		{
			this.groupBar.setVisibility(View.VISIBLE);
			pageLeft.setVisibility(View.VISIBLE);
			pageRight.setVisibility(View.VISIBLE);
			
			pageLeft.setOnClickListener(this);
			pageRight.setOnClickListener(this);				
		}
		else
			groupBar.setVisibility(View.GONE);

		setGroupTitle();
	}
	
    @SuppressLint("InflateParams")
	private void populateRows(ArrayList<MediaItem> items)
    {
    	// Clear frame
    	rowsFrame.removeAllViews();
    	// Add one row per item
    	for(int i = 0; i < items.size(); i++)
			rowsFrame.addView(getThumbRow(items.get(i), videoToView));
    }    
        
	@SuppressLint("InflateParams")
	private View getThumbRow(MediaItem photo, Map<MediaItem,ImageView> photoToView)
	{	        
        // Each row is inflated without a parent. The ImageView's tag is set to its MediaItem,
        // which onClick uses to tell thumbnail taps apart from other views.
        View thumbRow = inflate.inflate(R.layout.cheerleader_calendar_cover_row, null);
        View singleCover = (ImageView)thumbRow.findViewById(R.id.calendar_cover_image);
        ImageView coverImage = (ImageView)singleCover;
        
        	
        		
	    	// A cached image is formatted and anti-aliased at once. Otherwise the image is fetched
	    	// asynchronously, with the item passed along so it comes back as the object in
	    	// onImageRetreived.
	    	if(ImageCache.containsImageForUrl(photo.featureImageUrl))
	    	{
	    		Bitmap image = ImageCache.cachedImageForUrl(photo.featureImageUrl);
	    		format.formatImageView(coverImage, image);
	    		LogoFactory.antiAliasLogo(coverImage);
	    	}
	    	else
	    		ImageCache.retreiveImage(mainHandler, photo.featureImageUrl, this, photo);
    	
        	photoToView.put(photo, coverImage);
        	coverImage.setTag(photo);
	    	coverImage.setOnClickListener(this);
    	
        return thumbRow;
	}
	
	// Shows the current page and the page count in the group bar
	private void setGroupTitle() {
		groupBar.setCenterTitle("Group " + this.current_page + " of " + this.page_count);
	}
	
	/**
	 * Walks one running index j across all photos, so pages fill in order. Example: 120 items, 3
	 * pages, at most 50 per page. j stops at 50 and at 100, then runs out at 120, giving pages of
	 * 50, 50 and 20. Any extra pages beyond what the items need come out empty.
	 */
	private ArrayList<ArrayList<MediaItem>> divvyUpPhotos(ArrayList<MediaItem> photos, int page_count, int max_thumbs_per_page)
	{
		ArrayList<ArrayList<MediaItem>> photos_in_pages = new ArrayList<ArrayList<MediaItem>>(page_count);
		
		int j = 0;
		for(int i = 0; i < page_count; ++i)
		{
			ArrayList<MediaItem> current_group = new ArrayList<MediaItem>(max_thumbs_per_page);
			while(j < photos.size())
			{
				current_group.add(photos.get(j++));
				
				// Current group has max
				if(j % max_thumbs_per_page == 0)
					break;
			}
			
			photos_in_pages.add(current_group);
		}
		
		return photos_in_pages;
	}
	
	@Override
	public void onClick(View v)
	{
		// The left and center buttons replace this activity with a sibling screen, forwarding
		// whichever data fields are not null.
		if(v.equals(buttonLeft))
		{
			Intent it = new Intent(this,  CheerleaderCalendarActivity.class);
			if(galleryData != null)
				it.putExtra(EXTRA_GALLERY_DATA, galleryData);
			if(calendarData != null)
				it.putExtra(EXTRA_CALENDAR_DATA, calendarData);
			NavigationManager.replaceTopActivity(this, it);
		}
		else if(v.equals(buttonCenter))
		{
			Intent it = new Intent(this,  CheerleaderCalendarGalleryActivity.class);
			if(galleryData != null)
				it.putExtra(EXTRA_GALLERY_DATA, galleryData);
			if(calendarData != null)
				it.putExtra(EXTRA_CALENDAR_DATA, calendarData);
			NavigationManager.replaceTopActivity(this, it);
			
		}
		else if(v.equals(buttonRight))
		{
			// Do nothing
		}
		else if(v.equals(pageLeft))
		{
			// These bounds checks keep current_page in 1..page_count, so items_for_page.get never
			// goes out of range.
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
			CheerleaderCalendarActivity.onBuyButtonPressed(this);
		}
		else if(v.equals(infoButton))
		{
			CheerleaderCalendarActivity.launchInfoPage(this);
		}
		else
		{
			// Taps on video thumbnails
			if(v.getTag() instanceof MediaItem)
			{
				MediaItem photo = (MediaItem)v.getTag();
				if(photo == null)
					return;
				
				// Only the first three videos are free; the rest need a subscription
				int index = this.videoData.indexOf(photo);		
				if(index == -1)
					return;
				if(index >= 3 && !SubscriptionManager.isSubscriptionAuthorized())
				{
					Popup.popup(this, "Not Authorized", "To view this video you must purchase this calendar.");
				}
				else
				{
					MediaActivity.playMediaItem(this, photo, this.getResources().getString(R.string.analytics_res_major_video_vod));
				}
			}
			else
				super.onClick(v);
		}
	}
	
	/**
	 * The object is the MediaItem passed to retreiveImage. Items that are not in the map are
	 * ignored. The method is synchronized on the activity.
	 */
	@Override
	public synchronized void onImageRetreived(String url, Bitmap image, Object o)
	{
		MediaItem item = (MediaItem)o;
		
		if(videoToView.containsKey(item))
		{
			final ImageView imv = videoToView.get(item);
			format.formatImageView(imv, image);
		}
	}
	
	/**
	 * Callers check that current_page > 1 first. showing_items is updated on the calling thread,
	 * while the rows and title are rebuilt on the UI thread.
	 */
	private void decrementPage()
	{
		current_page--;
		showing_items = items_for_page.get(current_page-1);
		
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				populateRows(showing_items);
		    	setGroupTitle();
			}
		});
	}
	
	/**
	 * Callers check that current_page < page_count first, so the get below stays in range.
	 */
	private void incrementPage()
	{
		current_page++;
		showing_items = items_for_page.get(current_page-1);
		
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				populateRows(showing_items);
		    	setGroupTitle();
			}
		});
	}

	/**
	 * Billing callback that starts the purchase flow through the pending intent's IntentSender. If
	 * sending fails, a popup is shown and the stack trace is printed.
	 */
	@Override
	public void startBuyPageActivity(PendingIntent pendingIntent, Intent intent)
	{
		try
		{
			startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
		}
		catch (IntentSender.SendIntentException e)
		{
			Popup.popup(this, "Problem Launching Billing Page", "There was a problem launching the Google Play billing page for this subscription offering.  Please try again later.");
			e.printStackTrace();
		}
	}

	/**
	 * Only these four states show a message. Any other state ends the switch without a popup.
	 */
	@Override
	public void onPurchaseStateChanged(Consts.PurchaseState purchaseState)
	{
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
		return R.string.analytics_res_major_cheerleader_media;
	}

	/**
	 * These resource ids are returned to LoadingActivity, which consumes them.
	 */
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_CHEERLEADER_MEDIA;
	}
	
	@Override
	protected boolean usesRefreshButton() {
		return true;
	}
}
