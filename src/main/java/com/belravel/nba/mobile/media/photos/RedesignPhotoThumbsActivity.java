/*
 * Shows one photo gallery as a four-column grid of thumbnails and splices a gallery tile ad into
 * it. The base LoadingActivity fetches the URL built from path and getLoadingId, and loadWithNode
 * turns the result into PhotoData, while onResume separately subscribes to the tile ad observable.
 * The ad and the photos may arrive in either order, so whichever comes second calls
 * addTileAdToData, and addedTileAds keeps the insertion to one. A tap opens either the ad's
 * clickthrough or a slideshow of only the real photos, with the start index corrected for ad tiles
 * before the tap.
 */
package com.belravel.nba.mobile.media.photos;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.NamedValue;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.analytics.AdobeAnalyticsUtil;
import com.belravel.nba.mobile.media.photos.adapter.PhotoThumbsAdapter;
import com.belravel.nba.mobile.media.photos.data.Photo;
import com.belravel.nba.mobile.media.photos.data.PhotoData;
import com.belravel.nba.mobile.media.photos.slideshow.PhotoSlideshowActivity;
import com.belravel.nba.mobile.media.photos.slideshow.SlideshowPhoto;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RedesignPhotoThumbsActivity extends LoadingActivity implements AdobeManager.LoadingAdobeTracker
{
    /**
     * Set once an ad has been inserted into data and never cleared, so ad callbacks from later
     * resumes do not insert the ad again.
     */
    private boolean addedTileAds;
    private AdsData.Ad galleryTileAd;

    private String galleryId;
    private String date;
    private String playerId;
    private String name;
    private String path;
    private PhotoThumbsActivity.GalleryType type;

    private PhotoData data;

    private RecyclerView photoRecyclerView;
    private PhotoThumbsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The extras are read first because the adapter built below takes getAnalyticsMinorString,
        // which depends on type, playerId and galleryId.
        Intent intent = this.getIntent();
        galleryId = intent.getStringExtra("Photo thumbs activity extra gallery id");
        date = intent.getStringExtra("Photo thumbs activity extra date");
        playerId = intent.getStringExtra("Photo thumbs activity extra player id");
        name = intent.getStringExtra("Photo thumbs activity extra name");
        if (!TextUtils.isEmpty(name)) {
            setTitle(name);
        }
        type = PhotoThumbsActivity.GalleryType.fromString(intent.getStringExtra("Photo thumbs activity extra gallery type"));

        if (intent.hasExtra("Photo thumbs activity extra path")) {
            path = intent.getStringExtra("Photo thumbs activity extra path");
        } else {
            path = null;
        }

        adapter = new PhotoThumbsAdapter(onClickListener, getAnalyticsMajorString(), getAnalyticsMinorString());
        super.onCreate(savedInstanceState);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            final int position = photoRecyclerView.getChildLayoutPosition(v);
            // Every ad tile is backed by the single galleryTileAd, so its clickthrough is used no
            // matter which tile was tapped.
            if (data.get(position) != null && data.get(position).isAd)
            {
                AnalyticsManager.registerGalleryTileAdClickEvent(RedesignPhotoThumbsActivity.this.getAnalyticsMajorString(), RedesignPhotoThumbsActivity.this.getAnalyticsMinorString(), data.get(position).id, null);
                if (!TextUtils.isEmpty(galleryTileAd.clickthrough_url))
                {
                    Intent intent;
                    // Web links open in WebActivity; anything else goes through YCUrlResolver with
                    // DO_NOT_LAUNCH so that it returns an intent to start here, and a null result
                    // means the tap does nothing.
                    if (galleryTileAd.clickthrough_url.startsWith("http"))
                    {
                        intent = new Intent(RedesignPhotoThumbsActivity.this, WebActivity.class);
                        intent.putExtra("Web activity extra url", galleryTileAd.clickthrough_url);
                    }
                    else
                    {
                        intent = YCUrlResolver.get().intentForUrl(galleryTileAd.clickthrough_url, RedesignPhotoThumbsActivity.this, URLResolver.LaunchType.DO_NOT_LAUNCH);
                    }

                    if (intent != null) RedesignPhotoThumbsActivity.this.startActivity(intent);
                }
            }
            else
            {
                ArrayList<SlideshowPhoto> photos = new ArrayList<SlideshowPhoto>();
                int numAds = 0;
                // One pass collects every non-ad photo for the slideshow and counts only the ads
                // that sit before the tapped position.
                for (int i = 0; i < data.size(); i++)
                {
                    if (!data.get(i).isAd)
                    {
                        photos.add(new SlideshowPhoto(data.get(i)));
                    }
                    else
                    {
                        if (i < position)
                        {
                            numAds++;
                        }
                    }
                }

                // numAds counts only the ad tiles before the tapped position, so the position
                // shifts back by that many. Example: ads at 8..11 (numAds 4), tap at 13 gives
                // slideshow index 9; a tap at 5 stays 5.
                int index = position - numAds;

                Intent intent = new Intent(RedesignPhotoThumbsActivity.this, PhotoSlideshowActivity.class);
                intent.putExtra("Photo slideshow activity extra photos", photos);
                intent.putExtra("photo slideshow activity extra title", data.title);
                intent.putExtra("phto slidehow activity extra start index", index);
                intent.putExtra(AdobeAnalyticsUtil.EXTRA_ANALYTICS_ID, RedesignPhotoThumbsActivity.this.getIntent().getStringExtra(AdobeAnalyticsUtil.EXTRA_ANALYTICS_ID));
                // Date is sent as an empty string when absent, while the player and gallery ids
                // are only added when present.
                intent.putExtra("photo slideshow activity extra date", date != null ? date : "");

                if (playerId != null)
                {
                    intent.putExtra("photo slideshow activity extra player id", playerId);
                }

                if (galleryId != null)
                {
                    intent.putExtra("photo slideshow activity extra gallery id", galleryId);
                }

                intent.putExtra("photo slideshow activity extra slideshow type", type.toString());

                RedesignPhotoThumbsActivity.this.startActivity(intent);
            }
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        // A new subscription is added on every resume, so the ad may be delivered again;
        // addTileAdToData ignores repeats once addedTileAds is set.
        subscriptions.add(
                AdService.getGalleryTileAdObservable(getAnalyticsMajorString(), getAnalyticsMinorString())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<AdsData.Ad>() {
                            @Override
                            public void call(final AdsData.Ad ad) {
                                // Stored first so that loadWithNode can insert it if the photos
                                // arrive after this callback.
                                galleryTileAd = ad;
                                if (data != null)        // If the photos haven't been loaded by the time we got the callback, they will be added in loadWithNode()
                                {
                                    // populate hands the changed list to the adapter and notifies
                                    // it, so the grid shows the inserted tiles.
                                    addTileAdToData();
                                    populate();
                                }
                            }
                        })
        );
    }

    @Override
    protected void onPause() {
        AnalyticsManager.resetGalleryTileAds();
        super.onPause();
    }

    @Override
    protected void populateViews()
    {
        setContentView(R.layout.photo_thumbs_redesign_activity);
        photoRecyclerView = (RecyclerView) findViewById(R.id.thumbs_recycler_view);
        if (photoRecyclerView != null)
        {
            // Four columns match the 4 * start_row arithmetic in addTileAdToData, which makes each
            // inserted ad begin at the start of a row.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 4);
            photoRecyclerView.setLayoutManager(layoutManager);
            photoRecyclerView.setAdapter(adapter);

            photoRecyclerView.setHasFixedSize(true);
        }
    }

    @Override
    protected String getLoadingUrl()
    {
        // Concatenates base URL, path and loading id; for an INSTAGRAM gallery with galleryId "7"
        // the tail is path + "?teamId=7". An empty or missing path yields null.
        return TextUtils.isEmpty(path) ? null : BaseConfig.getBaseUrl(getOverrideLeagueString()) + path + getLoadingId();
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
            case MEDIA:
            default:
                return R.string.LOADING_PATH_PHOTOS;
        }
    }

    @Override
    protected String getLoadingId()
    {
        // The returned id is appended straight after path; INSTAGRAM passes it as a query
        // parameter instead, and a null galleryId gives null.
        switch (type)
        {
            case PLAYER:
                return playerId;

            case INSTAGRAM:
                return galleryId != null ? "?teamId=" + galleryId : null;

            case MEDIA:
                return galleryId;

            default:
                return null;
        }
    }

    @Override
    protected void loadWithNode(Node node)
    {
        data = new PhotoData(node);
        if (galleryTileAd != null)        // This handles the scenario where photos load after ads.
        {
            addTileAdToData();
        }
    }

    @Override
    protected void populate()
    {
        // The adapter shares this same PhotoData, so later insertions into data reach it once it
        // is notified.
        adapter.updateData(data);
        adapter.notifyDataSetChanged();
        super.populate();

        // Extra analytics variables are only reported after data is loaded, because
        // getLoadedAdobeExtraVars reads data.title.
        if (AdobeManager.ADOBE_ENABLED)
        {
            super.loadedAdobeExtraVarsReady();
        }
    }

    @Override
    protected int getAnalyticsMajorResource()
    {
        // PLAYER galleries report under their own major resource, and getAnalyticsMinorString
        // likewise reports playerId instead of galleryId.
        return (type == PhotoThumbsActivity.GalleryType.PLAYER) ? R.string.analytics_res_major_player_photo_thumbs : R.string.analytics_res_major_photo_thumbs ;
    }

    @Override
    public String getAnalyticsMinorString()
    {
        return (type == PhotoThumbsActivity.GalleryType.PLAYER) ? playerId : galleryId ;
    }

    private void addTileAdToData()
    {
        if (addedTileAds)
        {
            return;
        }

        // 2x2 needs at least eight photos and enough for two entries in row start_row, then places
        // the first four images as two pairs at the start of two consecutive rows. Example:
        // start_row 1 with ten photos puts images 0 and 1 at positions 4 and 5 and, after that
        // shift, images 2 and 3 at 8 and 9, a 2x2 block in the left columns of rows 1 and 2.
        if ("2x2".equals(galleryTileAd.configuration) && data.size() >= 8 && data.size() >= 4 * galleryTileAd.start_row + 2)
        {
            int startingRow = galleryTileAd.start_row;

            ArrayList<Photo> ads = new ArrayList<Photo>(4);
            String[] images = galleryTileAd.images;
            int index = 0;
            for (String url : images)
            {
                // Each image becomes an ad Photo sharing the ad's clickthrough and id, with its
                // own index starting at 0.
                ads.add(new Photo(url, galleryTileAd.clickthrough_url, galleryTileAd.id, index++));
            }

            data.addAll(4 * galleryTileAd.start_row, ads.subList(0, 2));
            data.addAll(4 * (galleryTileAd.start_row + 1), ads.subList(2, 4));
        }
        else if ("4x1".equals(galleryTileAd.configuration) && data.size() >= 4)
        {
            // 4x1 places all images consecutively from the start of row start_row; with four
            // images and start_row 2 they fill positions 8 to 11.
            int insertIndex = galleryTileAd.start_row * 4;

            //Ad thumbnail
            ArrayList<Photo> ads = new ArrayList<Photo>(4);
            String[] images = galleryTileAd.images;
            int index = 0;
            for (String url : images)
            {
                ads.add(new Photo(url, galleryTileAd.clickthrough_url, galleryTileAd.id, index++));
            }

            data.addAll(insertIndex, ads);
        }
        else
        {
            // Unknown configuration or too few photos: the flag stays false, so a later call with
            // more data or a different ad may still insert.
            return;
        }
        addedTileAds = true;
    }

    @Override
    public HashMap<String, String> getLoadedAdobeExtraVars()
    {
        HashMap<String, String> state = new HashMap<>();
        if (data != null)
        {
            state.put("photo_gallery", data.title);
            // gallery_id comes from the analytics id intent extra, not from galleryId.
            state.put("gallery_id", this.getIntent().getStringExtra(AdobeAnalyticsUtil.EXTRA_ANALYTICS_ID));
        }
        return state;
    }

    @Override
    protected String getAdobePageDetail()
    {
        return data.title;
    }

    @Override
    public Object getAnalyticsExtraDataObject()
    {
        String detail = (data != null) ? data.title : "PHOTO GALLERY";
        return new NamedValue(getAnalyticsMinorString(), detail);
    }

    @Override
    public boolean shouldAutoupdate()
    {
        return false;
    }
}
