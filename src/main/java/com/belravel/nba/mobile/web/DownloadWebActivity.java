/*
 * Adds a download button to the web page's title bar that saves an image to external storage. A
 * click checks the subscription first. For a subscriber, a confirmation popup leads to fetching
 * the image at the download URL through WallpaperCache. Its cached bytes are then written on a
 * worker thread to a timestamped JPEG in the media directory and handed to MediaFileScanner. Other
 * users are sent to the purchase flow instead. The wide viewport and overview mode hooks are
 * forced on.
 */
package com.belravel.nba.mobile.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.MediaFileScanner;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.WallpaperCache;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.billing.SubscriptionManager;
import com.belravel.nba.mobile.cheerleaders.calendar.CheerleaderCalendarActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implements a WebActivity with the ability to download images within the web view.
 *
 */
public class DownloadWebActivity extends WebActivity
{
    private boolean authorized_for_dl;
    private String dlUrl;
    private View dlButton;
    
    public static final String EXTRA_AUTHORIZED = "Web activity extra download authorized";
    public static final String EXTRA_DOWNLOAD_URL = "Web activity extra download url";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The download URL comes from the intent; a null or empty value makes the button do
        // nothing for subscribers.
        this.authorized_for_dl = intent.getBooleanExtra(EXTRA_AUTHORIZED, false);
        this.dlUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void populateTitlebar() {
        /** populates the title bar and adds the download icon on the right **/
        super.populateTitlebar();
        
        // Kept in a field so onClick can recognise the button; the activity itself is the click
        // listener.
        dlButton = titlebar.setRightIconButton(R.drawable.icon_downloads , this);
    	dlButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_download));
    }
    
	@Override
	protected void setUseWideViewPort(WebSettings ws){
		ws.setUseWideViewPort(true);
	}
	
	@Override
	protected void setLoadWithOverviewMode(WebSettings ws){
		ws.setLoadWithOverviewMode(true);
	}
	
	@Override
	public void onClick(View v)
	{
		// SubscriptionManager decides between downloading and the purchase flow; super.onClick
		// still runs for every view, including this button.
		if(v.equals(dlButton))
		{
			if (SubscriptionManager.isSubscriptionAuthorized())
			{
				if(dlUrl != null && dlUrl.length() > 0)
				{
					handleDownloadClick();
				}
			}
			else
			{
				CheerleaderCalendarActivity.onBuyButtonPressed(this);
			}
		}

		super.onClick(v);
	}
	
	private void handleDownloadClick()
	{
		Popup.actionPopup(this, "Save Image", "Would you like to save this image to your device?", new Runnable(){
			public void run()
			{
				// The spinner stays up until the fetch reports back. The retrieved image is only
				// checked for null here, and save() rereads the cached bytes for the same URL.
				postShowSpinner();

	    		WallpaperCache.retreiveImage(mainHandler, dlUrl, new ImageCache.ImageCacheListener(){
	    			@Override
	    			public void onImageRetreived(String url, Bitmap image, Object retObj)
	    			{
	    				postHideSpinner();
	    				
	    				if(image != null)
	    				{
	    					save();
	    				}
	    				else
	    				{
	    					Popup.popup(DownloadWebActivity.this, "Problem Downloading Image", "There was a problem downloading the image.  Please try again.");
	    				}
	    			}
	    		}, new Object());
			} // End run
			
		}, "OK", new Runnable(){
			// Cancel runs an empty action.
			public void run(){}
		}, "Cancel");

	}
	
	private void save()
	{
		/** save the image locally. **/
		super.showSpinner();
		// The bytes are read on the UI thread before the worker starts; the thread only writes
		// them out.
		final byte[] data = WallpaperCache.cachedBytesForUrl(dlUrl);
			
		new Thread()
		{
			public void run()
			{
				saveResultImageSync(data);
			}
		}.start();
	}
	
	private void saveResultImageSync(byte[] image_data)
	{
		if (image_data == null)
		{
			Popup.popup(this, "Unable to Save Image", "There was a problem saving the image.  Please try again.");
			return;
		}
		// Get External Storage state
		
		String state = Environment.getExternalStorageState();
		
		DLog.v("...External Storage state: " + state);
		
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		
		// Only MEDIA_MOUNTED allows writing; read-only media and every other state end in the
		// unavailable popup.
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
    		// We can read and write the media
    		mExternalStorageAvailable = true;
    		mExternalStorageWriteable = true;
		}
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    // We can only read the media
		    mExternalStorageAvailable = true;
		    mExternalStorageWriteable = false;
		}
		else
		{
			mExternalStorageAvailable = false;
		    mExternalStorageWriteable = false;
		}
		
		if (mExternalStorageAvailable && mExternalStorageWriteable)
		{
			// Check if media dir created, if not create it
			File extStorage = Environment.getExternalStorageDirectory();
			File mediaDir = new File(extStorage, getResources().getString(R.string.media_directory_name));
			
			// A millisecond timestamp keeps each save distinct; for example, 12345 gives
			// image12345.jpg inside the media directory.
			String filename = String.valueOf(System.currentTimeMillis());

			File mediaFile = new File(mediaDir, "image" + filename + ".jpg");
			
	        // The result of mkdirs is ignored; if the directory cannot be made, the
	        // FileOutputStream below throws, and the IOException is only logged.
	        try
	        {
	        	// Ensure Directory exists
	        	mediaDir.mkdirs();
	        	
				DLog.v("...Attempting to save file to : " + mediaFile.getAbsolutePath());
				
				FileOutputStream fout = new FileOutputStream(mediaFile);
				fout.write(image_data);
				fout.close();
				// The file is handed to MediaFileScanner after the stream is closed, so the
				// complete file is scanned before the success popup.
				MediaFileScanner mfs = new MediaFileScanner(this, mediaFile);
				mfs.scanFile();
				Popup.popupAndPop(this, "Image Saved", "The image has been successfully saved to your " + getResources().getString(R.string.media_directory_name) + " media directory.");
			} 
			catch (IOException e)
			{
				DLog.v("ExternalStorage Error writing " + mediaFile + ": " + e.getMessage());
			}
		} else 
		{
			DLog.v("Device storage media unavailable: state:" + state);
			Popup.popup(this, "Unable to Save Image",
							  "Device storage media is currently unavailable.  Please check your removable media card and try again.");
		}
		// Hides the spinner that save() showed before starting the thread.
		super.postHideSpinner();
	}
	
}
