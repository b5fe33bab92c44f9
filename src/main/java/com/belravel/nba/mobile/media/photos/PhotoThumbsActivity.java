/*
 * Shows a photo gallery as a grid of thumbnails, four to a row, split into pages of at most
 * PAGE_MAX_THUMB_COUNT photos when the gallery is larger. onCreate reads the intent extras into
 * fields, and the loading hooks getLoadingUrl, getLoadingPath and getLoadingId turn them into a
 * request. loadWithNode keeps the parsed PhotoData, and populate then builds the current page and
 * the titlebar paging arrows. Thumbnails are either read from local files or delivered
 * asynchronously to onImageRetreived, which finds the on-screen view through the shared
 * photoToView map. Tapping a thumbnail opens a slideshow of the current page, starting at that
 * photo.
 */
package com.belravel.nba.mobile.media.photos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.photos.data.Photo;
import com.belravel.nba.mobile.media.photos.data.PhotoData;
import com.belravel.nba.mobile.media.photos.slideshow.PhotoSlideshowActivity;
import com.belravel.nba.mobile.media.photos.slideshow.SlideshowPhoto;
import com.belravel.nba.mobile.util.config.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoThumbsActivity extends LoadingActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{
    public enum GalleryType
    {
        MEDIA, PLAYER, CHEER_GALLERY, CHEER_ROSTER, INSTAGRAM;

        /**
         * Matching ignores case: an empty string gives MEDIA and any unrecognised value falls
         * through to CHEER_ROSTER. A null value throws NullPointerException at the first
         * equalsIgnoreCase, so callers must always supply the type extra.
         */
        public static GalleryType fromString (String val)
        {
            if ((val.equalsIgnoreCase("MEDIA")) || (val.equalsIgnoreCase("")))
            {
                return MEDIA;
            }
            else if (val.equalsIgnoreCase("PLAYER"))
            {
                return PLAYER;
            }
            else if (val.equalsIgnoreCase("INSTAGRAM"))
            {
                return INSTAGRAM;
            }
            else if (val.equalsIgnoreCase("CHEER_GALLERY"))
            {
                return CHEER_GALLERY;
            }
            else
            {
                return CHEER_ROSTER;
            }
        }

    };
    
	/**
	 * Intent extra keys that callers use to configure this screen; EXTRA_PATH is optional and
	 * decides whether getLoadingUrl builds a URL at all.
	 */
	public static final String EXTRA_GALLERY_TYPE = "Photo thumbs activity extra gallery type",
			EXTRA_GALLERY_ID = "Photo thumbs activity extra gallery id",
			EXTRA_PLAYER_ID = "Photo thumbs activity extra player id",
			EXTRA_NAME = "Photo thumbs activity extra name",
			EXTRA_DATE = "Photo thumbs activity extra date",
            EXTRA_PATH = "Photo thumbs activity extra path";

    private PhotoData data;
    private ArrayList<Photo> showing_photos;
    /**
     * Holds one list per page and is built only when the gallery exceeds PAGE_MAX_THUMB_COUNT;
     * otherwise it stays null and the arrows are never shown.
     */
    private ArrayList<ArrayList<Photo>> photos_for_page;
    private ImageView bannerView;
    private String galleryId, playerId, name, date, path;
    private GalleryType type;

    /**
     * current_page is 1-based. page_count stays 1 for a single-page gallery, which keeps the
     * paging arrows hidden.
     */
    private int page_count = 1, current_page = 1;
    private View pageLeft, pageRight;
    private ViewGroup rowsFrame;
    /**
     * Links each laid-out photo to its ImageView so that thumbnails arriving later land on the
     * right view; it is recreated on every populate call.
     */
    private Map<Photo, ImageView> photoToView;

    public static int PAGE_MAX_THUMB_COUNT = 16;
    private int gallery_photo_count;
    /**
     * Running index stamped on each photo as it is laid out; it is reset in populateRows, so it
     * numbers photos within the current page only.
     */
    private int counter = 0;
    
    /**
     * Together with Config.CANNED, chooses thumbnails read from local files over network fetches.
     */
    private static boolean CANNED_THUMBS = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Intent intent = this.getIntent();
        galleryId = intent.getStringExtra (EXTRA_GALLERY_ID);
        date = intent.getStringExtra (EXTRA_DATE);
        playerId = intent.getStringExtra (EXTRA_PLAYER_ID);
        name = intent.getStringExtra (EXTRA_NAME);
        type = GalleryType.fromString(intent.getStringExtra (EXTRA_GALLERY_TYPE));
        if (intent.hasExtra(EXTRA_PATH))
        {
            path = intent.getStringExtra(EXTRA_PATH);
        }
        else
        {
            path = null;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getLoadingUrl()
    {
        if (path != null)
        {
            // Concatenates the league base URL, the path extra and the loading id; for INSTAGRAM
            // the id is "?teamId=" plus the gallery id, so it becomes a query string.
            return BaseConfig.getBaseUrl(this.getOverrideLeagueString()) + path + this.getLoadingId();
        } else
        {
            return null;
        }
    }

    @Override
    protected int getLoadingPath()
    {
        switch (type)
        {
        case PLAYER:
            return R.string.LOADING_PATH_PLAYER_PHOTOS;
        case INSTAGRAM:
            return R.string.LOADING_PATH_INSTAGRAM;
        default:
            return R.string.LOADING_PATH_PHOTOS;
        }
    }
    
    @Override
    protected String getLoadingId()
    {
        switch (this.type)
        {
        case PLAYER:
            return this.playerId;
        case MEDIA:
            return this.galleryId;
        case INSTAGRAM:
            // Returns null when no gallery id was given, so no teamId parameter is appended.
            return this.galleryId != null? "?teamId="+this.galleryId : null;
        // Covers CHEER_GALLERY and CHEER_ROSTER, which load without an id.
        default:
            return null;
        }
    }

    @Override
    protected void loadWithNode(Node node)
    {
        data = new PhotoData (node);
        // PhotoData is used below as a list of Photo, and its size alone decides paging.
        gallery_photo_count = data.size();
    }

    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        View arrowView = inflate.inflate(R.layout.titlebar_split_arrows, null);
        titlebar.setLeftView(arrowView);
        pageLeft = arrowView.findViewById(R.id.titlebar_arrows_left);
        // Both arrows start hidden; populate reveals them only once it knows there is more than
        // one page.
        pageLeft.setVisibility(View.INVISIBLE);
        pageRight = arrowView.findViewById(R.id.titlebar_arrows_right);
        pageRight.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void populateViews()
    {
        this.setContentView(R.layout.photo_thumbs_activity);
        rowsFrame = (ViewGroup) findViewById(R.id.photo_thumbs_frame);
        bannerView = (ImageView) this.findViewById (R.id.photo_thumbs_banner);        
    }

    @Override
    protected void populate()
    {
    	// Banner View - image only appears if this is a replay_photos row
        bannerView.setVisibility(View.GONE);
        // The banner applies only to replay galleries. A cached bitmap is used at once; otherwise
        // it is fetched, then scaled and revealed in onImageRetreived.
        if (data.replay_photos)
        {
            if (ImageCache.containsImageForUrl(data.bannerUrl))
            {
            	Bitmap b = ImageCache.cachedImageForUrl(data.bannerUrl);
                format.formatImageView(bannerView, b);
            }
            else
                ImageCache.retreiveImage(mainHandler, data.bannerUrl, this, null); 
        }
        
        photoToView = new HashMap<Photo, ImageView>();
        
        if (gallery_photo_count > PAGE_MAX_THUMB_COUNT)
        {
        	// Ceiling division: for example, 35 photos give 35 / 16 = 2 with remainder 3, so
        	// page_count becomes 3.
        	page_count = gallery_photo_count / PAGE_MAX_THUMB_COUNT;
        	if (gallery_photo_count % PAGE_MAX_THUMB_COUNT != 0)
        	{
        		page_count++;
        	}        	
            photos_for_page = divvyUpPhotos(data, page_count, PAGE_MAX_THUMB_COUNT);
            // Subtracts one because current_page is 1-based while the list index is 0-based.
            showing_photos = photos_for_page.get(current_page - 1);
        	this.setTitle("Group " + current_page + " of " + page_count);
        }
        else
        {
        	// A gallery with 16 or fewer photos is shown whole on one page, under its own title.
        	showing_photos = data;
        	this.setTitle(data.title);       	
        }
        
        populateRows(showing_photos);
        
        // Listeners are attached only when paging is possible, so single-page arrows stay inert.
        if (page_count > 1)
        {
	        pageLeft.setVisibility(View.VISIBLE);
	        pageRight.setVisibility(View.VISIBLE);
	        pageLeft.setOnClickListener(this);
	        pageRight.setOnClickListener(this);
        }
    }

    /**
     * Walks the photos once with a counter shared across pages, closing a page whenever the
     * counter reaches a multiple of the page size. For example, 35 photos with size 16 give pages
     * of 16, 16 and 3. Any page_count beyond what the photos need yields empty trailing pages.
     */
    private ArrayList<ArrayList<Photo>> divvyUpPhotos(ArrayList<Photo> photos, int page_count, int max_thumbs_per_page)
    {
        ArrayList<ArrayList<Photo>> result = new ArrayList<ArrayList<Photo>>(page_count);
        int ctr_all_photos = 0;

        for (int i = 0; i < page_count; ++i)
        {
            ArrayList<Photo> rows_in_page = new ArrayList<Photo>(max_thumbs_per_page);
            while (ctr_all_photos < photos.size())
            {
                rows_in_page.add(photos.get(ctr_all_photos++));

                // Because the counter spans all pages, checking for a multiple ends each page at
                // exactly max_thumbs_per_page photos.
                if ((ctr_all_photos % max_thumbs_per_page) == 0)
                {
                    break;
                }
            }

            result.add(rows_in_page);
        }

        return result;
    }
    
    private void populateRows(ArrayList<Photo> photos)
    {
    	rowsFrame.removeAllViews();
        counter = 0;
        // Builds one row per four photos; the last row may be partial, so a final page of 3 photos
        // gives one row with three thumbnails.
        for (int i = 0; i < photos.size(); i += 4)
        {
            View row = getThumbsRow(photos, i, photoToView);
            rowsFrame.addView(row);
        }
    }

    /**
     * Fills the four slots of a new row with photos index to index+3, skipping slots past the end
     * of the list. Each filled view is tagged with its Photo so onClick can identify it. Photos
     * with no bitmap yet get a local or cached fetch, with the photo as tag.
     */
    private View getThumbsRow(ArrayList<Photo> photos, int index, Map<Photo, ImageView> photo_to_view)
    {
        View row = inflate.inflate(R.layout.photo_thumbs_row, null);
        int[] ids =
        { R.id.photo_thumbs_row_thumb_0, R.id.photo_thumbs_row_thumb_1, R.id.photo_thumbs_row_thumb_2, R.id.photo_thumbs_row_thumb_3 };

        for (int i = 0; i < 4; ++i)
        {
            int id = ids[i];
            int next_index = index + i;
            if (next_index < photos.size())
            {
                Photo photo = photos.get(next_index);
                photo.counter = counter++;
                ImageView view = format.formatImageView(row, id, photo.thumb);
                view.setOnClickListener(this);
                // Ads get no content description.
                if (!photo.isAd && !TextUtils.isEmpty(photo.description))
                	view.setContentDescription(photo.description);
                // The view is registered before any fetch starts, because loadCannedThumb calls
                // onImageRetreived synchronously and needs the map entry already present.
                photo_to_view.put(photo, view);
                view.setTag(photo);

                if (photo.thumb == null)
                {
                	if(Config.CANNED && CANNED_THUMBS)
                	{
                		loadCannedThumb(photo);
                	}
                	else
                	{
                		ThumbnailCache.retreiveImage(mainHandler, photo.thumbUrl, this, photo);
                	}
                    
                    
                }
            }
        }
        return row;
    }

    @Override
    public void onClick(View v)
    {
    	if (v.equals(pageLeft))
    	{
    		// Paging is bounded: the left arrow does nothing on page 1 and the right arrow nothing
    		// on the last page.
    		if (current_page == 1)
    		{
    			return;
    		}
    		decrementPage();
        	titlebar.setCenterTitle("Group " + current_page + " of " + page_count);
    	}
    	else if (v.equals(pageRight))
    	{
    		if (current_page == page_count)
    		{
    			return;
    		}
    		incrementPage();
            titlebar.setCenterTitle("Group " + current_page + " of " + page_count);
    	}
    	else if (v.getTag() instanceof Photo)
        {
            // The slideshow receives only the current page's photos, so the start index is the
            // tapped photo's position within that page.
            Photo photo = (Photo) v.getTag();
            ArrayList<SlideshowPhoto> slideshow_photos = new ArrayList<SlideshowPhoto>();
            for (Photo item : showing_photos)
            {
                slideshow_photos.add(new SlideshowPhoto (item));
            }
            
            Intent intent = new Intent (this, PhotoSlideshowActivity.class);
            intent.putExtra("Photo slideshow activity extra photos", slideshow_photos);
            intent.putExtra("photo slideshow activity extra title", data.title);
            intent.putExtra("phto slidehow activity extra start index", showing_photos.indexOf(photo));
            // Date is sent as an empty string when absent, while player and gallery ids are added
            // only when present.
            intent.putExtra("photo slideshow activity extra date", date == null? "": date);
            if (playerId != null)
            {
                intent.putExtra("photo slideshow activity extra player id", playerId);
            }
            if (galleryId != null)
            {
                intent.putExtra("photo slideshow activity extra gallery id", galleryId);
            }
            intent.putExtra("photo slideshow activity extra slideshow type", type.toString());
            super.startActivity (intent);
        }
    	// Reached for every click, including paging and thumbnail taps.
    	super.onClick(v);
    }
    
    /**
     * Callers must keep current_page above 1. It swaps the page data and rebuilds the rows on the
     * UI thread.
     */
    private void decrementPage()
    {
    	current_page--;
        showing_photos = photos_for_page.get(current_page - 1);
        runOnUiThread(new Runnable()
        {
        	public void run()
        	{
                populateRows(showing_photos);
        	}
        });   	
    }
    
    /**
     * Counterpart of decrementPage; callers must keep current_page below page_count.
     */
    private void incrementPage()
    {
    	current_page++;
        showing_photos = photos_for_page.get(current_page - 1);
        runOnUiThread(new Runnable()
        {
        	public void run()
        	{
                populateRows(showing_photos);
        	}
        });
    }

    /**
     * Routes a result either to the banner, matched by URL, or to a thumbnail, matched by its
     * Photo tag; the method is synchronized, so calls run one at a time. The bitmap is stored on
     * the Photo, so later page rebuilds reuse it instead of fetching again.
     */
    @Override
    public synchronized void onImageRetreived(String url, Bitmap image, Object tag)
    {
        // Check to see if this is the banner image
        if (data != null && url.equals (data.bannerUrl))
        {
            // Scaled image was set - reveal the banner view
            if (setBannerAdBitmap(image))
            {
                bannerView.setVisibility(View.VISIBLE);
            }
        }
        else if (tag instanceof Photo)
        {
            Photo photo = (Photo) tag;
            photo.thumb = image;
            // Updates the view only for a photo that has been laid out.
            if (photoToView.containsKey(photo))
            {
                format.formatImageView(photoToView.get(photo), photo.thumb);
            }
        }
    }

    // Scales the banner bitmap to the display width and sets it; returns true if it was set
    private boolean setBannerAdBitmap(Bitmap b)
    {
        if (b != null)
        {
            int w = Config.DISPLAY_WIDTH;
            // Keeps the aspect ratio at display width, multiplying before dividing to keep
            // precision: a 1000x250 bitmap on a 720-wide display gives 720 * 250 / 1000 = 180.
            int h = w * b.getHeight() / b.getWidth();
            Bitmap scaled = Bitmap.createScaledBitmap(b, w, h, true);
            if (scaled != null)
            {
            	bannerView.setImageBitmap(scaled);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Treats thumbUrl as a local file path, decodes it on the calling thread and delivers it
     * through onImageRetreived as if it had been fetched. A missing file or a SecurityException
     * leaves the thumbnail empty, and the finally block closes the stream whenever it was opened.
     */
    private void loadCannedThumb(Photo photo)
    {
    	File f = new File(photo.thumbUrl);
    	InputStream is = null;
		try
		{
			is = new FileInputStream(f);
			Bitmap bm = BitmapFactory.decodeStream(is);
			
			onImageRetreived(photo.thumbUrl, bm, photo);
		}
		catch (FileNotFoundException e)
		{
		}
		catch (SecurityException e)
		{
		}
		finally
		{
			if (is != null)
	    	{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					//we did all  we could, gotta give up here
				}
				
	    	}
		}
    }

    @Override
    public void onBackPressed ()
    {
        // Empties the shared image cache before leaving the screen.
        ImageCache.clearCache();
        super.onBackPressed();
    }

	@Override
	protected int getAnalyticsMajorResource()
	{
		// Player galleries report a separate analytics resource from all other types.
		return (type == GalleryType.PLAYER) ? R.string.analytics_res_major_player_photo_thumbs : R.string.analytics_res_major_photo_thumbs;
	}
	
	@Override
	public String getAnalyticsMinorString()
	{
		return (type == GalleryType.PLAYER) ? playerId : galleryId;
	}
	
	/**
	 * Automatic updates are off; usesRefreshButton returning true asks the base class for a
	 * refresh button instead.
	 */
	@Override
	public boolean shouldAutoupdate () { return false; }

    @Override
    protected boolean usesRefreshButton ()
    {
        return true;
    }
    
}
