/*
 * Shows a paged grid of calendar photo thumbnails, three per row and at most 27 per page, in a
 * screen whose three-part title bar switches between a calendar view, this gallery and a videos
 * view. onCreate keeps any photo lists passed in the intent, and loadRequired asks for an XML load
 * only when no gallery list arrived; loadWithNode then parses that list and counts it. populate
 * splits the list into pages and builds rows, and the page arrows rebuild the rows for another
 * page. Thumbnails are drawn at once from ImageCache, or fetched later and drawn through the
 * photoToView map in onImageRetreived. Clicks page through groups, switch views, handle buy and
 * info, or open a slideshow.
 */
package com.belravel.nba.mobile.cheerleaders.calendar;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheerleaderCalendarGalleryActivity extends LoadingActivity implements ImageCache.ImageCacheListener, SubscriptionManager.BillingUserInterface
{
	public static final String EXTRA_GALLERY_DATA = "Cheerleader calendar activity extra gallery data";
	public static final String EXTRA_CALENDAR_DATA = "Cheerleader calendar activity extra calendar data";
	
	/**
	 * Three columns by nine rows gives 27 thumbnails per page; the three columns match the three
	 * image views that getThumbsRow fills in each row.
	 */
	private static final int PAGE_MAX_THUMB_COUNT = 3 * 9;
	
	private Titlebar groupBar;
	
	private View buyButton, infoButton;
	private View buttonLeft, buttonCenter, buttonRight;
	private View pageLeft, pageRight;
	
	private ViewGroup rowsFrame;
    
    protected CheerleaderCalendarData galleryData;
    protected CheerleaderCalendarData calendarData;
	
	/**
	 * Pages are counted from 1, so photos_for_page is always indexed with current_page - 1.
	 */
	private int page_count = 1;
	private int current_page = 1;
	private int gallery_photo_count;
	
	private ArrayList<ArrayList<CheerleaderCalendarPhoto>> photos_for_page;
	private ArrayList<CheerleaderCalendarPhoto> showing_photos;
	
	/**
	 * Links each photo to the thumbnail view that shows it, so an image that arrives later can
	 * find its view. Entries are added as rows are built and are not removed here, so a photo maps
	 * to the view from the latest row built for it.
	 */
	private Map<CheerleaderCalendarPhoto, ImageView> photoToView;
	
	private CropData thumbCrop;
	
	private boolean resizeThumbs = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	Intent i = getIntent();
    	
        if (i.hasExtra(EXTRA_GALLERY_DATA) && i.getSerializableExtra(EXTRA_GALLERY_DATA) != null)
            galleryData = new CheerleaderCalendarData((ArrayList<CheerleaderCalendarPhoto>) i.getSerializableExtra(EXTRA_GALLERY_DATA));
        
        if (i.hasExtra(EXTRA_CALENDAR_DATA) && i.getSerializableExtra(EXTRA_CALENDAR_DATA) != null)
            calendarData = new CheerleaderCalendarData((ArrayList<CheerleaderCalendarPhoto>) i.getSerializableExtra(EXTRA_CALENDAR_DATA));
        
    	// Registers this screen for billing callbacks, such as startBuyPageActivity and
    	// onPurchaseStateChanged, before the base onCreate runs.
    	SubscriptionManager.setUserInterfaceListener(this);
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void populateTitlebar() 
    {
    	super.populateTitlebar();
    	getSupportActionBar().setDisplayShowTitleEnabled(false);
    	
    	View segmentedContainer = inflate.inflate(R.layout.cheerleader_calendar_activity_titlebar_segmented, null);
    	titlebar.setCenterView(segmentedContainer);
    	
    	buttonCenter = segmentedContainer.findViewById(R.id.button_segmented_center);
    	buttonLeft = segmentedContainer.findViewById(R.id.button_segmented_left);
    	buttonRight = segmentedContainer.findViewById(R.id.button_segmented_right);
    	
    	buttonLeft.setOnClickListener(this);
    	buttonCenter.setOnClickListener(this);
    	buttonRight.setOnClickListener(this);
    	
    	// The center segment is this gallery, so it starts selected; the left segment opens the
    	// calendar and the right one opens the videos.
    	buttonCenter.setSelected(true);
    }
	
    @Override
    protected void populateViews() 
    {
    	setContentView(R.layout.cheerleader_calendar_gallery_activity);
    	
    	View subBar = findViewById(R.id.calendar_sub_bar);
    	
    	buyButton = subBar.findViewById(R.id.calendar_sub_bar_buy);
    	buyButton.setOnClickListener(this);
    	
    	infoButton = subBar.findViewById(R.id.calendar_sub_bar_info);
    	infoButton.setOnClickListener(this);
    	
    	groupBar = (Titlebar) findViewById(R.id.cheerleader_calendar_group_bar);
    	
    	View groupBarContents = inflate.inflate(R.layout.titlebar_split_arrows, null);
    	groupBar.setLeftView(groupBarContents);
    	groupBar.setBackgroundResource(R.drawable.titlebar);
    	
    	pageLeft = groupBarContents.findViewById(R.id.titlebar_arrows_left);
    	// Both arrows stay hidden until populate finds more than one page.
    	pageLeft.setVisibility(View.INVISIBLE);
    	pageRight = groupBarContents.findViewById(R.id.titlebar_arrows_right);
    	pageRight.setVisibility(View.INVISIBLE);
    	
    	rowsFrame = (ViewGroup) findViewById(R.id.calendar_gallery_thumbs_frame);
    	
    	photoToView = new HashMap<CheerleaderCalendarPhoto, ImageView>();
    }

	@Override
	protected boolean loadRequired() 
	{
		// A load is needed only when the intent did not supply a gallery list.
		return galleryData == null;
	}

	@Override
	protected void loadWithNode(Node xml) 
	{
		galleryData = new CheerleaderCalendarData(xml);
		gallery_photo_count = galleryData.size();
		DLog.v("Calendar photo count: " + gallery_photo_count);
	}

	@Override
	protected void populate() 
	{
		// Paging applies only when gallery_photo_count, which is set in loadWithNode, is more than
		// 27; otherwise the whole list is shown as one page.
		if (gallery_photo_count > PAGE_MAX_THUMB_COUNT)
		{
			// This is a ceiling division: 60 photos give 60 / 27 = 2 with remainder 6, so there
			// are 3 pages of 27, 27 and 6, while exactly 54 photos give 2 full pages.
			page_count = gallery_photo_count / PAGE_MAX_THUMB_COUNT;
			if ((gallery_photo_count % PAGE_MAX_THUMB_COUNT) != 0)
				page_count++;
			photos_for_page = this.divvyUpPhotos(galleryData, page_count, PAGE_MAX_THUMB_COUNT);
			showing_photos = photos_for_page.get(current_page - 1);
			
			this.setGroupTitle();
		}
		else
		{
			showing_photos = galleryData;
		}

		this.populateRows(showing_photos);
		
		// The arrow click listeners are attached only when there is more than one page; with a
		// single page the whole group bar is hidden.
		if (page_count > 1)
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
		
		this.setGroupTitle();

	}
	

    private void populateRows(ArrayList<CheerleaderCalendarPhoto> photos)
    {
    	// Clears the previous page's rows so that each page replaces the last one instead of
    	// adding to it.
    	rowsFrame.removeAllViews();
		
		// Builds one row per three photos, so 27 photos make 9 rows and 7 photos make 3 rows, the
		// last of which holds one image.
		for (int i = 0; i < photos.size(); i += 3)
			rowsFrame.addView(getThumbsRow(photos, i, photoToView));
    }
    
	private View getThumbsRow(ArrayList<CheerleaderCalendarPhoto> photos, int startIndex, Map<CheerleaderCalendarPhoto, ImageView> photoToView)
	{
		View row = inflate.inflate(R.layout.cheerleader_calendar_gallery_row, null);
		
		int[] imageViewIds = new int[] { R.id.calendar_image_left, R.id.calendar_image_center, R.id.calendar_image_right };
		
		for (int i = 0; i < 3; i++)
		{
			int iViewId = imageViewIds[i];
			int iPhoto = startIndex + i;
			
			// Row slots past the end of the list keep their inflated image view but get no photo,
			// tag or click listener.
			if (iPhoto < photos.size())
			{
				CheerleaderCalendarPhoto photo = photos.get(iPhoto);
				
				ImageView iView = (ImageView) row.findViewById(iViewId);
				
				// A cached thumbnail is drawn right away. Otherwise the fetch is passed the photo
				// as its context, and onImageRetreived uses that photo to find the view through
				// photoToView.
				if (ImageCache.containsImageForUrl(photo.thumbUrl))
				{
					Bitmap image = ImageCache.cachedImageForUrl(photo.thumbUrl);
					format.formatImageView(iView, image);
				}
				else
					ImageCache.retreiveImage(mainHandler, photo.thumbUrl, this, photo);
				
				photoToView.put(photo, iView);
				
				// The tag lets onClick tell a thumbnail click apart from other clicks and find out
				// which photo was tapped.
				iView.setTag(photo);
				iView.setOnClickListener(this);
			}
		}
		
		return row;
	}
    
    private void setGroupTitle()
    {
    	// For example, the second of three pages shows "Group 2 of 3".
    	groupBar.setCenterTitle("Group " + current_page + " of " + page_count);
    }
	
	/**
	 * j is shared across pages, so each page continues where the last one stopped. When j + 1
	 * reaches a multiple of the page size, j is moved on by hand, because break skips the loop's
	 * own j++. With 60 photos and 27 per page, the pages hold indexes 0–26, 27–53 and 54–59. Any
	 * page asked for beyond the photos is an empty list.
	 */
	private ArrayList<ArrayList<CheerleaderCalendarPhoto>> divvyUpPhotos(ArrayList<CheerleaderCalendarPhoto> photos, int page_count, int max_thumbs_per_page)
	{
		ArrayList<ArrayList<CheerleaderCalendarPhoto>> pages = new ArrayList<ArrayList<CheerleaderCalendarPhoto>>(page_count);
		
		for (int i = 0, j = 0; i < page_count; i++)
		{
			ArrayList<CheerleaderCalendarPhoto> page = new ArrayList<CheerleaderCalendarPhoto>(max_thumbs_per_page);
			
			for (; j < photos.size(); j++)
			{
				page.add(photos.get(j));
				
				if ((j + 1) % max_thumbs_per_page == 0)
				{
					j++;
					break;
				}
			}
			
			pages.add(page);
		}
		
		return pages;
	}

    @Override
    public void onClick(View v) 
    {
    	if (v.equals(buttonLeft))
        {
    		// Both the left and right buttons pass on whichever photo lists are set, so the screen
    		// that replaces this one receives the data already held here.
    		Intent i = new Intent(this, CheerleaderCalendarActivity.class);
    		if (galleryData != null)
    			i.putExtra(EXTRA_GALLERY_DATA, galleryData);
    		if (calendarData != null)
    			i.putExtra(EXTRA_CALENDAR_DATA, calendarData);
    		NavigationManager.replaceTopActivity(this, i);
        }
        else if (v.equals(buttonCenter))
        {
        	//do nothing
        }
        else if (v.equals(buttonRight))
        {
        	Intent i = new Intent(this, CheerleaderCalendarVideosActivity.class);
    		if (galleryData != null)
    			i.putExtra(EXTRA_GALLERY_DATA, galleryData);
    		if (calendarData != null)
    			i.putExtra(EXTRA_CALENDAR_DATA, calendarData);
    		NavigationManager.replaceTopActivity(this, i);
        }
        else if (v.equals(pageLeft))
        {
        	// At the first or last page the arrow click is ignored, which keeps current_page
        	// between 1 and page_count.
        	if (current_page == 1)
        		return;
        	else
        		decrementPage();
        }
        else if (v.equals(pageRight))
        {
        	if (current_page == page_count)
        		return;
        	else
        		incrementPage();
        }
        else if (v.equals(buyButton))
        {
        	CheerleaderCalendarActivity.onBuyButtonPressed(this);
        }
        else if (v.equals(infoButton))
        {
        	CheerleaderCalendarActivity.launchInfoPage(this);
        }
        else if (v.getTag() instanceof CheerleaderCalendarPhoto)
        {
        	CheerleaderCalendarPhoto photo = (CheerleaderCalendarPhoto) v.getTag();
        	Intent i = new Intent(this, CheerleaderCalendarSlideshowActivity.class);
    		
    		// The slideshow receives only the current page's list, so the start index is the
    		// photo's position within that page, not within the whole gallery.
    		i.putExtra("Photo slideshow activity extra photos", showing_photos);
    		i.putExtra("photo slideshow activity extra title", "Cheerleaders");
    		i.putExtra("phto slidehow activity extra start index", showing_photos.indexOf(photo));
    		i.putExtra("photo slideshow activity extra date", "");
    		i.putExtra("photo slideshow activity extra slideshow type", CheerleaderCalendarSlideshowActivity.CalendarSlideshowType.GALLERY.name());
    		
    		CheerleaderCalendarGalleryActivity.super.startActivity(i);
        }
        else
        	super.onClick(v);
    }
    
    @Override
    public synchronized void onImageRetreived(String imageUrl, Bitmap image, Object context) 
    {
    	CheerleaderCalendarPhoto photo = (CheerleaderCalendarPhoto) context;
    	
    	if (photoToView.containsKey(photo))
    		format.formatImageView(photoToView.get(photo), image);
    }
    
    private void decrementPage()
    {
    	// The page number changes before the list is looked up, so the new page's photos are
    	// shown; the bounds check is done in onClick. The rows and title are then rebuilt on the
    	// UI thread.
    	current_page--;
    	showing_photos = photos_for_page.get(current_page - 1);
    	this.runOnUiThread( new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			CheerleaderCalendarGalleryActivity.this.populateRows(showing_photos);
    	    	CheerleaderCalendarGalleryActivity.this.setGroupTitle();
    	    	
		   	}
    	});
    }
    
    private void incrementPage()
    {
    	// This mirrors decrementPage: onClick makes sure current_page is below page_count, so the
    	// lookup stays in range.
    	current_page++;
    	showing_photos = photos_for_page.get(current_page - 1);
    	this.runOnUiThread( new Runnable()
    	{
    		@Override
    		public void run()
    		{
    			CheerleaderCalendarGalleryActivity.this.populateRows(showing_photos);
    	    	CheerleaderCalendarGalleryActivity.this.setGroupTitle();
    	    	
    		}
    	});
    }
    
    
 // Billing Method
 	@Override
 	public void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) 
 	{
 		try 
 		{
 			// Launches the billing page described by the pending intent; if sending fails, the
 			// user sees a popup instead.
 			startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
 		}
 		catch (IntentSender.SendIntentException e) 
 		{
 			Popup.popup(this, "Problem Launching Billing Page", "There was a problem launching the Google Play billing page for this subscription offering.  Please try again later.");
 			e.printStackTrace();
 		}
 	}
 	
 	@Override
 	public void onPurchaseStateChanged(Consts.PurchaseState purchaseState) 
 	{
 		// Only these four states show a popup; any other purchase state does nothing here.
 		switch (purchaseState)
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
 	protected int getAnalyticsMajorResource() 
 	{ return R.string.analytics_res_major_cheerleader_gallery; }
 	@Override
 	protected int getLoadingPath() 
 	{ return R.string.LOADING_PATH_CHEERLEADER_GALLERY; }
 	/**
 	 * This screen asks the base activity for a refresh button.
 	 */
 	@Override
 	protected boolean usesRefreshButton() 
 	{ return true; }
    
}
