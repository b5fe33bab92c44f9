/*
 * Shows a horizontally flung slideshow of calendar or gallery photos passed in through the
 * launching Intent, and loads only the images near the selected photo while recycling bitmaps that
 * move out of that window. populateViews inflates one frame per photo and records each image and
 * overlay ImageView in imageViews, keyed by URL. onSelectedChildChanged then drives
 * updateScrollingPhotos, which requests images from ImageCache, and onImageRetreived places each
 * returned bitmap in its view and in bitmaps under the same URL key. Photos after the first three
 * get a locked frame and are neither loaded nor opened unless SubscriptionManager reports an
 * authorized subscription. The titlebar download button saves the selected photo to external
 * storage, and the share methods build tweet, Facebook, email, SMS and system share intents from
 * the selected photo's social data.
 */
package com.belravel.nba.mobile.cheerleaders.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.SizeChangeListener;
import com.belravel.common.android.ui.flinger.FlingerListener;
import com.belravel.common.android.ui.flinger.HorizontalFlingerLayout;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageFormatter;
import com.belravel.common.android.util.ImageSaver;
import com.belravel.common.android.util.MediaFileScanner;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.WallpaperCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.billing.SubscriptionManager;
import com.belravel.nba.mobile.cheerleaders.calendar.data.CheerleaderCalendarPhoto;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.web.DownloadWebActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This one instance receives flinger, image cache, click, share and size callbacks, so they all
 * read the same selectedIndex and photos list.
 */
public class CheerleaderCalendarSlideshowActivity extends LandscapeEligibleActivity 
    implements FlingerListener, ImageCache.ImageCacheListener, View.OnClickListener,
                Shareable, ImageSaver, SizeChangeListener
{
    /**
     * onCreate passes this extra to CalendarSlideshowType.valueOf, so a caller must supply the
     * exact name GALLERY or CALENDAR; a missing or different value throws.
     */
    public static final String EXTRA_SLIDESHOW_TYPE = "photo slideshow activity extra slideshow type";
    public static final String EXTRA_PHOTOS = "Photo slideshow activity extra photos";
    public static final String EXTRA_TITLE = "photo slideshow activity extra title";
    public static final String EXTRA_DATE = "photo slideshow activity extra date";
    /**
     * onCreate reads this key with a default of 0, and onSaveInstanceState writes the current
     * selection back to the Intent under it.
     */
    public static final String EXTRA_START_INDEX = "phto slidehow activity extra start index";
    public static final String EXTRA_GALLERY_ID = "photo slideshow activity extra gallery id";
    public static final String EXTRA_PLAYER_ID = "photo slideshow activity extra player id";
    
    /**
     * SpinnerTimerTask runs on a Timer thread and uses this reference to post its popup back to
     * the UI thread.
     */
    private Activity                            self;
    private String                              title;
    private String                              date;
    private int                                 startingIndex;                                                                          //upon start activity opens to this photo within the gallery
    /**
     * Index of the photo the flinger currently shows. Clicks, share actions and the timeout task
     * all pass it to photos.get, so it must stay within the list's bounds.
     */
    private int                                 selectedIndex;
    private HorizontalFlingerLayout             frame;										                                            //layout holding the photo frames
    private View                                button;				                                                                    //OPEN button view
    private ArrayList<CheerleaderCalendarPhoto> photos;                                                                                 //list of photo objects
    /**
     * Set once in onCreate; it decides whether slideUrl or imageUrl is the displayed URL of each
     * photo.
     */
    private CalendarSlideshowType               type;
    private Timer                               spinner_timer;			                                                                //timer for the spinner timeout
    private SpinnerTimerTask                    timer_task;                                                                             //time out for spinner
    /**
     * Bitmaps currently held, keyed by the same image or overlay URL as imageViews, so that
     * recycleDistantBitmaps can find both a bitmap and the view showing it.
     */
    private Map<String, Bitmap>                 bitmaps;
    /**
     * Filled only for unlocked frames; locked frames have no image views. If two photos share a
     * URL, the later frame's view replaces the earlier entry.
     */
    private Map<String, ImageView>              imageViews;

    private static boolean                      CANNED_SLIDESHOW = true;
    /**
     * Bitmaps are kept for photos within 2 positions of the selection. With selection 5, photos 3
     * to 7 keep theirs; updateScrollingPhotos uses the matching exclusive bounds of minus 3 and
     * plus 3.
     */
    private static final int                    PHOTO_RANGE = 2;
    private static final long                   LOAD_TIMEOUT = 30000;

    /**
     * Selects the URL field a slideshow displays: slideUrl for CALENDAR, imageUrl for GALLERY.
     */
    public enum CalendarSlideshowType
    {
        GALLERY,
        CALENDAR
    }
    
    private int windowHeight;
    private int windowWidth;
    private View dlButton;
    /**
     * Lets onActivityResult recognise the result of the tweet composer that shareOnTwitter starts.
     */
    private static final int	TWEET_COMPOSER_REQUEST_CODE		= 100;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        // valueOf throws if the extra is null or names no constant of the enum.
        type = CalendarSlideshowType.valueOf(intent.getStringExtra(EXTRA_SLIDESHOW_TYPE));
        // Unchecked cast: the extra must be an ArrayList of CheerleaderCalendarPhoto, and every
        // later method treats the list as non-null.
        photos = (ArrayList<CheerleaderCalendarPhoto>) intent.getSerializableExtra(EXTRA_PHOTOS);
        title = intent.getStringExtra(EXTRA_TITLE);
        date = intent.getStringExtra(EXTRA_DATE);
        // Falls back to the first photo when the extra is absent. onSaveInstanceState rewrites
        // this extra, so a recreated activity reopens on the last selection.
        startingIndex = intent.getIntExtra(EXTRA_START_INDEX, 0);

        // CookieSyncManager must be created before onResume and onPause call getInstance.
        CookieSyncManager.createInstance(this);

        self = this;
        
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // onCreate restores its state from the Intent, not from this bundle, so the Intent update
        // below is what carries the selection across recreation.
        outState.putSerializable(EXTRA_PHOTOS, photos);
        outState.putString(EXTRA_TITLE, title);
        outState.putSerializable(EXTRA_START_INDEX, selectedIndex);

        //save current activity selection from here
    	getIntent().putExtra(EXTRA_START_INDEX, selectedIndex);
    	
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onResume()
    {
        // Sync runs only while the activity is in the foreground; onPause stops it.
        CookieSyncManager.getInstance().startSync();
        super.onResume();
    }
    
    @Override
    protected void onPause()
    {
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }
    
    @Override
    protected int getAnalyticsMajorResource()
    {
        return R.string.analytics_res_major_cheer_calendar_slideshow;
    }

    @Override
    public String getAnalyticsMinorString()
    {
        // Every analytics event in this activity uses this empty minor string.
        return "";
    }
    
    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        final String centerTitle = "CHEERLEADERS";
        titlebar.setCenterTitle(centerTitle);
        
        int icon = R.drawable.icon_downloads;                     
        // The returned view is kept in dlButton so onClick can tell the download button apart from
        // the OPEN button.
        dlButton = titlebar.setRightIconButton(icon, this, BaseConfig.RESOURCE_VERSION);
        View vib = dlButton.findViewById(R.id.view_button_titlebar_icon);
        vib.setContentDescription(getString(R.string.acc_titlebar_button_cheerleader_download));
        dlButton.setOnClickListener(this);
    }
    
    @Override
    protected void populateViews()
    {
        setContentView(R.layout.cheerleader_calendar_slideshow_activity);
        
        button = findViewById(R.id.calendar_slideshow_button);
        button.setOnClickListener(this);
        
        // The listener is a static field, so assigning it routes size changes from
        // HorizontalFlingerLayout to this activity's notifySizeChange.
        HorizontalFlingerLayout.sizeChangeListener = this;
        
        //add photos to frame
        frame = (HorizontalFlingerLayout) findViewById(R.id.calendar_slideshow_frame);
        frame.setFlingerListener(this);
                
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Each frame and its image and overlay views are held to this display width, so one photo
        // spans the screen width.
        int width = wm.getDefaultDisplay().getWidth();
        
        imageViews = new HashMap<String, ImageView>();
        bitmaps = new HashMap<String, Bitmap>();
        
        DLog.v("Given " + photos.size() + " photo objects for this gallery");

        // Photos with counter 0, 1 and 2 are free. From the fourth photo on, the locked layout is
        // used unless a subscription is authorized; updateScrollingPhotos and onClick repeat this
        // limit as the literal 3.
        final int UNAUTH_LIMIT = 3;
        int i = 0;
        for (CheerleaderCalendarPhoto photo : photos)
        {
        	// counter is reset to the photo's list position on each pass. The load window, the
        	// recycle range and the free-photo limit all compare against it.
        	photo.counter = i++;
            
        	PhotoFrame photoFrame;
        	if (photo.counter >= UNAUTH_LIMIT && !SubscriptionManager.isSubscriptionAuthorized())
        	{
            	// A locked frame registers no views, so any image returned for it has nowhere to
            	// be drawn.
            	photoFrame = (PhotoFrame) inflate.inflate(R.layout.cheerleader_calendar_slideshow_view_unauthorized, null);
            	photoFrame.setMinimumWidth(width);
        	}
        	else
        	{
	            photoFrame = (PhotoFrame) inflate.inflate(R.layout.cheerleader_calendar_slideshow_view, null);
	            ImageView overlay = (ImageView) photoFrame.findViewById(R.id.calendar_slideshow_overlay);
	            ImageView image = (ImageView) photoFrame.findViewById(R.id.calendar_slideshow_image);
	            overlay.setMinimumWidth(width);
	            overlay.setMaxWidth(width);
	            image.setMinimumWidth(width);
	            image.setMaxWidth(width);
	            photoFrame.setMinimumWidth(width);
	            
	            // Calendar slideshows show slideUrl and galleries show imageUrl. The same choice
	            // is repeated in updateScrollingPhotos, recycleDistantBitmaps and onImageRetreived
	            // and must stay identical there, or lookups by URL miss.
	            String url = null;
	            switch(type){
	            case CALENDAR:
	            	url = photo.slideUrl;
	            	break;
	            case GALLERY:
	            default:
	            	url = photo.imageUrl;
	                break;
	            }

	            imageViews.put(url, image);
	            // overlayUrl must be non-null. An empty value means the photo has no overlay, and
	            // no overlay view is registered for it.
	            if (photo.overlayUrl.length() > 0)
	            {
	            	imageViews.put(photo.overlayUrl, overlay);
	            }
        	}
        	
            this.frame.addView(photoFrame);
        }

        // The flinger is placed on the starting photo before the first load, so the first load
        // window is centred on that photo.
        frame.setStartIndex(startingIndex);
        onSelectedChildChanged(startingIndex);   // now that images are set up for this photo, update selectedIndex
    }

    /**
     * Shows the spinner and schedules a SpinnerTimerTask to fire after time milliseconds. Any
     * pending task is cancelled first, so only the latest index can time out. Each call creates a
     * new Timer.
     */
    private void initiateSpinner(long time, int index)
    {
        if (timer_task != null)
        {
            killSpinner();
            timer_task = null;
        }
        
        postShowSpinner();
        
        spinner_timer = new Timer();
        
        timer_task = new SpinnerTimerTask();
        timer_task.index = index;
        
        spinner_timer.schedule(timer_task, time);
    }
    
    /**
     * Cancels the pending timeout task if there is one, then hides the spinner whether or not a
     * task existed.
     */
    private void killSpinner()
    {
        if (timer_task != null)
        {
            timer_task.cancel();
        }
        postHideSpinner();
    }

    @Override
    public void onSelectedChildChanged(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;          // must be set before updateScrollingPhotos()
        updateScrollingPhotos(selectedIndex);
    }
    
    /**
     * Nothing to do here, because all frames are added once in populateViews.
     */
    @Override
    public void onChildCountChanged(int oldChildCount, int newChildCount)
    {
        
    }
    
    /**
     * Recycles distant bitmaps first, then requests images for photos whose counter lies strictly
     * between selectedIndex - 3 and selectedIndex + 3. For selection 4 that is photos 2 through 6.
     * Locked photos are skipped, so they never get a bitmap. The photo is passed as user data so
     * onImageRetreived can match the returned URL.
     */
    private void updateScrollingPhotos(int selectedIndex)
    {
        recycleDistantBitmaps(selectedIndex);
        
        for (CheerleaderCalendarPhoto photo : photos)
        {
        	String url = null;
            switch(type){
            case CALENDAR:
            	url = photo.slideUrl;
            	break;
            case GALLERY:
            default:
            	url = photo.imageUrl;
                break;
            }
        	
            //load the current photo with overlay and each photo within 2
            if (photo.counter > selectedIndex - 3 && 
            	photo.counter < selectedIndex + 3 &&
            	(photo.counter < 3 || SubscriptionManager.isSubscriptionAuthorized())) //first 3 photos are available without a subscription
            {
                ImageCache.retreiveImage(mainHandler, url, this, photo);
                if (photo.overlayUrl.length() > 0)
                {
                    ImageCache.retreiveImage(mainHandler, photo.overlayUrl, this, photo);
                }
            }
        }
    }
    
    private void recycleAllBitmaps()
    {
        for (CheerleaderCalendarPhoto photo : photos)
        {
            Bitmap bitmapToDelete = bitmaps.get(photo);
            if (bitmapToDelete != null)
            {
                bitmaps.remove(photo);
                bitmapToDelete.recycle();
                DLog.v("Recycing slideshow bitmap");
            }
        }
    }

    /**
     * Frees the image and overlay bitmaps of each photo more than PHOTO_RANGE positions from the
     * selection. With selection 5, photos 2 and 8 are freed while 3 to 7 are kept. Removing the
     * map entry lets a later load store a fresh bitmap.
     */
    private void recycleDistantBitmaps(int selectedIndex)
    {
        for (CheerleaderCalendarPhoto photo : photos)
        {
            String url = (type == CalendarSlideshowType.CALENDAR) ? photo.slideUrl : photo.imageUrl;
            for (String key : new String[] { url, photo.overlayUrl })
            {
            Bitmap bitmapToDelete = bitmaps.get(key);
            if (bitmapToDelete != null && (photo.counter < selectedIndex - PHOTO_RANGE || photo.counter > selectedIndex + PHOTO_RANGE))
            {
                bitmaps.remove(key);
                // The view still shows the bitmap; it must let go of it before it is recycled.
                ImageView view = imageViews.get(key);
                if (view != null) view.setImageDrawable(null);
                bitmapToDelete.recycle();
                DLog.v("Recycing slideshow bitmap");
            }
            }
        }
    }
    
    /**
     * A tap on the flinger acts like pressing the OPEN button for the selected photo.
     */
    @Override
    public void onFlingerClicked()
    {
        DLog.v("CAlling on click form onFLignerClicked()");
        onClick(button);
    }
    
    /**
     * The overlay URL is checked before the display URL, so a photo whose overlay and image URLs
     * were equal would fill only its overlay view. A URL matching neither is ignored. Each bitmap
     * is fitted to a viewport of the configured display width and the flinger's current height. It
     * is stored in bitmaps only when non-null, so a failed load leaves nothing to recycle.
     */
    @Override
    public synchronized void onImageRetreived(String image_url, Bitmap image, Object photoObject) 
    {    	
    	CheerleaderCalendarPhoto photo = (CheerleaderCalendarPhoto)photoObject;
    	
    	String url = null;
        switch(type){
        case CALENDAR:
        	url = photo.slideUrl;
        	break;
        case GALLERY:
        default:
        	url = photo.imageUrl;
            break;
        }

        if (image_url.equals(photo.overlayUrl))
        {        	
    		ImageView overlay = imageViews.get(photo.overlayUrl);
    		if (overlay != null && frame != null)
    		{ 
    			ImageFormatter.fillInsidePortraitViewport(image, overlay, new Rect(0, 0, Config.DISPLAY_WIDTH, frame.getHeight()), this);
    		}
            if (image != null)
            {
                bitmaps.put(photo.overlayUrl, image);
            }
        }
        else if (image_url.equals(url))
        {
    		ImageView image_view = imageViews.get(url);
    		if (image_view != null && frame != null)
    		{
    			ImageFormatter.fillInsidePortraitViewport(image, image_view, new Rect(0, 0, Config.DISPLAY_WIDTH, frame.getHeight()), this);
    		}
            if (image != null)
            {
                bitmaps.put(url, image);
            }
        }
    }
    
    /**
     * The OPEN button opens the selected photo only when it is among the first three or a
     * subscription is authorized; otherwise it does nothing. The download button saves the photo
     * when subscribed and otherwise starts the purchase flow through CheerleaderCalendarActivity.
     * Every click, including these, is then passed to the base class.
     */
    @Override
    public void onClick(View view)
    {
        DLog.v("Calling onClick()");
        
        if (view.equals(button)) 
        {
            DLog.v("Calling button");
            
            // The null check covers only null list elements; an index outside the list would
            // throw.
            CheerleaderCalendarPhoto photo = photos.get(selectedIndex);
            if (photo != null
            	&& (photo.counter < 3 || SubscriptionManager.isSubscriptionAuthorized()))
            {
                launchDetailActivity(photo);
            }
        }
        else if (view.equals(dlButton))
        {
            CheerleaderCalendarPhoto photo = photos.get(selectedIndex);
            if (photo != null
            		&& SubscriptionManager.isSubscriptionAuthorized()) {
            	
        		// Prefers downloadUrl and falls back to imageUrl when downloadUrl is empty, so
        		// downloadUrl must be non-null.
        		String url = (photo.downloadUrl.length() > 0 ) ? photo.downloadUrl : photo.imageUrl;
        		handleDownloadClick(url);
        		
            } else {
            	CheerleaderCalendarActivity.onBuyButtonPressed(this);
            }
        }
        
        super.onClick(view);
    }
    
    //go to web view
    private void launchDetailActivity(CheerleaderCalendarPhoto photo)
    {
        // The extras use literal keys, which must match the names DownloadWebActivity reads. The
        // download URL uses the same fallback to imageUrl as the download button.
        Intent detailIntent = new Intent(this, DownloadWebActivity.class);
        detailIntent.putExtra("Web activity extra title", "Cheerleaders");
        detailIntent.putExtra("Web activity extra url", photo.imageUrl);
        
        detailIntent.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_cheer_calendar_slideshow_detail));        
        detailIntent.putExtra("Web activity extra analytics minor res", photo.id);

        //Set DL URL
        detailIntent.putExtra("Web activity extra download url", (photo.downloadUrl.length() > 0) ? photo.downloadUrl : photo.imageUrl);
        
        startActivity(detailIntent);
    }
    
    /**
     * Asks for confirmation first. On OK it shows the spinner and fetches the image through
     * WallpaperCache; a null bitmap brings up an error popup, and any other result calls save.
     * Cancel runs an empty Runnable.
     */
    private void handleDownloadClick(final String downloadUrl)
    {
        Popup.actionPopup(this, "Save Image", "Would you like to save this image to your device?", new Runnable()
        {
            @Override
            public void run()
            {
                postShowSpinner();
                WallpaperCache.retreiveImage(mainHandler, downloadUrl, new ImageCache.ImageCacheListener()
                {
                    @Override
                    public void onImageRetreived(String image_url, Bitmap image, Object userData)
                    {
                        postHideSpinner();
                        if (image != null)
                        {
                            save(downloadUrl);
                        }
                        else
                        {
                            Popup.popup(CheerleaderCalendarSlideshowActivity.this, "Problem Downloading Image", "There was a problem downloading the image.  Please try again.");
                        }
                    }
                }, new Object());
            }
        }, "OK", new Runnable()
        {
            @Override
            public void run()
            {

            }
        }, "Cancel");
    }
    
    /**
     * save runs only after WallpaperCache has returned a non-null image for this URL. It reads the
     * cached bytes on the calling thread, then writes them on a new thread so file I/O stays off
     * the UI thread.
     */
    private void save(String downloadUrl)
    { 	
        super.showSpinner();

        final byte[] data = WallpaperCache.cachedBytesForUrl(downloadUrl);
        new Thread()
        {
            public void run()
            {
                saveResultImageSync(data);
            }
        }.start();
    }
    
    /**
     * Writes the bytes as image plus the current milliseconds plus .jpg in the media directory on
     * external storage, so a save at time 123456 produces image123456.jpg. MediaFileScanner then
     * indexes the new file.
     */
    private void saveResultImageSync(byte[] image_data)
    {
        // Null bytes mean nothing was cached for the URL, so there is nothing to write.
        if (image_data == null) 
        {
            Popup.popup(CheerleaderCalendarSlideshowActivity.this, "Unable to Save Image", "There was a problem saving the image.  Please try again.");
            return;
        }
                
        String sdCardState = Environment.getExternalStorageState();
        
        DLog.v("...External Storage state: " + sdCardState);
        boolean write = false, read = false;
        if (Environment.MEDIA_MOUNTED.equals(sdCardState)) 
        {
            // write becomes true only for MEDIA_MOUNTED, so the check below rejects a read-only
            // mount along with every other state.
            write = read = true;
        } 
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdCardState)) 
        {
            read = true; // can read only
        }
        
        if (!read || !write) 
        {
            DLog.v("Device storage media unavailable: state:" + sdCardState);
            Popup.popup(CheerleaderCalendarSlideshowActivity.this, "Unable to Save Image", "Device storage media is currently unavailable.  Please check your removable media card and try again.");
            super.postHideSpinner();
            return;
        }
       
        File sdCard = Environment.getExternalStorageDirectory();        
        File folder = new File(sdCard, getResources().getString(R.string.media_directory_name));
        
        String timeStamp = String.valueOf(System.currentTimeMillis());

        File file = new File(folder, "image" + timeStamp +".jpg"); // the File to save to

        try 
        {

            // mkdirs creates any missing parent folders and does not throw when the folder already
            // exists.
            folder.mkdirs();            
            DLog.v("...Attempting to save file to : " + file.getAbsolutePath());
            OutputStream fOut = new FileOutputStream(file);
            fOut.write(image_data);
            fOut.close();
            
            MediaFileScanner scanner = new MediaFileScanner(this, file);
            scanner.scanFile();
            
            Popup.popupAndPop(CheerleaderCalendarSlideshowActivity.this, "Image Saved", "The image has been successfully saved to your " + getResources().getString(R.string.media_directory_name) + " media directory.");
        } 
        catch (IOException e) 
        {
            DLog.v("ExternalStorage Error writing " + file + ": " + e.getMessage());
        }

        // Reached after both success and an IOException, so the spinner that save showed is hidden
        // in either case.
        super.postHideSpinner();
    }
    
    
	/**
	 * Logs the tweet-submit event, then opens the tweet composer with the selected photo's twitter
	 * text. The link is added only when social.url parses as a URL; a malformed link is dropped.
	 * The result returns to onActivityResult under TWEET_COMPOSER_REQUEST_CODE.
	 */
	@Override
	public void shareOnTwitter() 
	{
        String eventMinor = getResources().getString(R.string.analytics_event_minor_tweet_submit);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventMinor);

        CheerleaderCalendarPhoto photo = this.photos.get(selectedIndex);
        TweetComposer.Builder builder = new TweetComposer.Builder(this)
                .text(photo.social.twitter);
        try {
			builder.url(new URL(photo.social.url));
		} catch (MalformedURLException e) {}
        
        // Make intent to launch tweet activity
        Intent intent = builder.createIntent();
        startActivityForResult(intent, TWEET_COMPOSER_REQUEST_CODE);
	}
	
	
	/**
	 * Only a successful tweet result logs the event again and reports both TWEET and SHARE_CONTENT
	 * to LoyaltyManager. Other request codes and cancelled results are ignored.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (requestCode == TWEET_COMPOSER_REQUEST_CODE && resultCode == RESULT_OK) {
	        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), getResources().getString(R.string.analytics_event_minor_tweet_submit));
	        LoyaltyManager.reportAction(CheerleaderCalendarSlideshowActivity.this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET));
	        LoyaltyManager.reportAction(CheerleaderCalendarSlideshowActivity.this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.SHARE_CONTENT));
		}
	}

	/**
	 * In canned mode it only shows a thank-you popup. Otherwise it builds link content from the
	 * selected photo, using the default image resource when imageUrl is null or empty. The dialog
	 * is shown only when ShareDialog reports that it can show link content.
	 */
	@Override
	public void shareOnFacebook() 
	{
        if (Config.CANNED)
        {
        	Popup.popup(CheerleaderCalendarSlideshowActivity.this, "Posted to Facebook", "Thanks for sharing on Facebook!");
        	return;
        }

        String eventMinor = getResources().getString(R.string.analytics_event_minor_facebook_submit);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventMinor);

        CheerleaderCalendarPhoto photo = this.photos.get(selectedIndex);
        
		Resources resources = getResources();
		String imagePath = photo.imageUrl;
		if(imagePath == null || imagePath.equals("")){
			imagePath = resources.getString(R.string.facebook_url_default_image);
		}
		
        Bundle params = new Bundle();
        params.putString("description", photo.social.facebook);
        params.putString("picture", imagePath);
        params.putString("link", photo.social.url);
        params.putString("name", this.title);
        
        //Check for sharing availability
        if (ShareDialog.canShow(ShareLinkContent.class)) 
		{                           
        	ShareLinkContent linkContent = new ShareLinkContent.Builder()
	              .setContentTitle(this.title)
	              .setContentDescription(photo.social.facebook)
	              .setImageUrl(Uri.parse(imagePath))
	              .setContentUrl(Uri.parse(photo.social.url))
	              .build();
			
        	this.shareDialog.show(linkContent);
		}
	}

	/**
	 * Opens a chooser for an ACTION_SEND message with the subject resource and the photo's social
	 * text as body. The recipient extra is passed as an empty string.
	 */
	@Override
	public void shareInEmail() 
	{
        String eventMinor = getResources().getString(R.string.analytics_event_minor_email_share);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventMinor);

        CheerleaderCalendarPhoto photo = this.photos.get(selectedIndex);
        
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.photo_email_share_subject));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, photo.social.text);
        startActivity(Intent.createChooser(emailIntent, "Send email via"));
	}

	/**
	 * Opens the messaging app through ACTION_VIEW with the mms-sms type, prefilling sms_body with
	 * the photo's social text and leaving the address blank.
	 */
	@Override
	public void shareInTextMessage() 
	{
        String eventMinor = getResources().getString(R.string.analytics_event_minor_sms_share);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventMinor);

        CheerleaderCalendarPhoto photo = this.photos.get(selectedIndex);
        
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.putExtra("address", ""); 
        smsIntent.putExtra("sms_body",photo.social.text); 
        smsIntent.setType("vnd.android-dir/mms-sms");     
        startActivity(smsIntent);
	}

	/**
	 * Shares the social text and URL on separate lines through the system chooser. The analytics
	 * minor event is the fixed string SYS_SHR.
	 */
	@Override
	public void systemShare() 
	{
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), "SYS_SHR");

        final CheerleaderCalendarPhoto photo = this.photos.get(selectedIndex);
		
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, photo.social.text + "\n" + photo.social.url);
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, null));
	}
	
	/**
	 * Required by ImageSaver; it does nothing here, because saving goes through the download
	 * button instead.
	 */
	@Override
	public void saveImage()
	{
	}

    /**
     * Writes the given bytes to a timestamped jpg in the media directory, as saveResultImageSync
     * does, but without a null check on the bytes and with its own success message.
     */
    private void saveImageSync(byte[] imageData)
    {
        String sdCardState = Environment.getExternalStorageState();
        boolean write = false, read = false;

        if (Environment.MEDIA_MOUNTED.equals(sdCardState)) 
        {
            write = read = true;
        } 
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(sdCardState)) 
        {
            read = true; // can read only
        }

        
        if (!read || !write) 
        {
            DLog.v("Device storage media unavailable: state:" + sdCardState);
            Popup.popup(CheerleaderCalendarSlideshowActivity.this, "Unable to Save Image", "Device storage media is currently unavailable.  Please check your removable media card and try again.");
            super.postHideSpinner();
            return;
        }

        File sdCard = Environment.getExternalStorageDirectory();
        File folder = new File(sdCard, getResources().getString(R.string.media_directory_name));
        
        String timeStamp = String.valueOf(System.currentTimeMillis());

        File file = new File(folder, "image" + timeStamp +".jpg"); // the File to save

        try 
        {
            folder.mkdirs();
            OutputStream fOut = new FileOutputStream(file);
            fOut.write(imageData);
            fOut.close();
            
            MediaFileScanner scanner = new MediaFileScanner(this, file);
            scanner.scanFile();
            
            Popup.popupAndPop(CheerleaderCalendarSlideshowActivity.this, "Image saved", "Image saved successfully in your " + getResources().getString(R.string.media_directory_name) + " directory!");
   
        } 
        catch (IOException e) 
        {
            DLog.v("ExternalStorage Error writing " + file + ": " + e.getMessage());
        }

        super.postHideSpinner();
    }
    
    /**
     * Clears ImageCache before leaving, so this slideshow's images are not held after the user
     * backs out.
     */
    @Override
    public void onBackPressed()
    {
        ImageCache.clearCache();
        super.onBackPressed();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    /**
     * Runs on the Timer's thread, so it posts to the UI thread through self before comparing index
     * with selectedIndex. If the user has moved to another photo since initiateSpinner, no popup
     * appears. index stays -1 until initiateSpinner sets it.
     */
    public class SpinnerTimerTask extends TimerTask
    {
        public int index = -1;
        
        /**
         * Shows a load timeout popup if the timed-out photo is still the selected one
         */
        public void run()
        {
            self.runOnUiThread(new Runnable(){
                public void run(){
                    if(index == selectedIndex){
                        Popup.popup(self, "Image Load Timeout", "The image failed to load.  Try pressing refresh or go back and reload the gallery.");
                    }
                }
            });
        }
    }
    
    /**
     * Decodes a photo from the local file path held in imageUrl and passes it to onImageRetreived
     * as if the cache had returned it. The image is placed only when imageUrl is the displayed
     * URL, which holds for GALLERY slideshows. A missing file or denied access is logged, and the
     * stream is closed in finally.
     */
    @SuppressWarnings("unused")
    private void loadCannedPhoto(CheerleaderCalendarPhoto photo)
    {
        File file = new java.io.File(photo.imageUrl);
        InputStream stream = null;
        try 
        {
            stream = new FileInputStream(file);
            Bitmap image = BitmapFactory.decodeStream(stream);
            this.onImageRetreived(photo.imageUrl, image, photo);    
        } 
        catch (FileNotFoundException e) 
        {
            DLog.e("Unable to load canned photo from (" + photo.imageUrl + ")", e);
        }
        catch (SecurityException e) 
        {
            DLog.e("Unable to load canned photo from (" + photo.imageUrl + ")", e);
        }
        finally
        {
                try 
                {
                    if (stream != null)
                    {
                        stream.close();
                    }
                } 
                catch (IOException e) 
                {
                
                }
        }
    }
    
    /**
     * Records the latest width and height the flinger layout reports through its static
     * sizeChangeListener.
     */
    @Override
    public void notifySizeChange(int w, int h, int oldw, int oldh){
        DLog.v("Activity size change notified: w: " + w + " h: " + h + " oldw: " + oldw + " oldh: " + oldh);
        this.windowHeight = h;
        this.windowWidth = w;
    }
}
