package com.belravel.nba.mobile.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.audio.AudioActivity;
import com.belravel.nba.mobile.media.blogs.BlogActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.media.data.SerializableMediaItem;
import com.belravel.nba.mobile.media.list.MediaListAdapter;
import com.belravel.nba.mobile.media.list.MediaRow;
import com.belravel.nba.mobile.media.news.NewsActivity;
import com.belravel.nba.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nba.mobile.media.photos.RedesignPhotoThumbsActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.video.ima.ImaVideoAutoPlayerActivity;

import java.util.ArrayList;

/**
 * The media list: the sections of a media document (the team's media, or the path it is given)
 * with their articles, videos, galleries, audio and blogs. A tapped item opens in its own screen
 * through playMediaItem.
 */
public class MediaActivity extends LoadingActivity implements AdapterView.OnItemClickListener, ImageCache.ImageCacheListener {
    public static final String EXTRA_PATH = "Media Activity extra path";

    /** Whether list images keep their own proportions instead of the fixed thumbnail frame. */
    public static boolean USE_TRUE_SIZE_IMAGE = false;
    /** Whether small rows show wide (16:9) thumbnails. */
    public static boolean USE_WIDE_THUMBNAILS = false;

    /** The kinds of item a media list can be narrowed to. */
    public enum SelectedType {
        ALL, NEWS, VIDEO, PHOTOS, AUDIO, BLOGS;

        public static SelectedType fromString(String text) {
            for (SelectedType type : values()) {
                if (type.name().equalsIgnoreCase(text)) {
                    return type;
                }
            }
            return ALL;
        }
    }

    private MediaData data;
    private ListView list;
    private MediaListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle("MEDIA");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.media_list_activity);
        list = (ListView) findViewById(R.id.list);
        adapter = new MediaListAdapter(this, new ArrayList<MediaRow>());
        adapter.setCacheListener(this, mainHandler);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected String getLoadingUrl() {
        String path = getIntent().getStringExtra(EXTRA_PATH);
        return TextUtils.isEmpty(path) ? null : BaseConfig.getBaseUrl(getOverrideLeagueString()) + path;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_MEDIA_LONG;
    }

    @Override
    protected void loadWithNode(Node node) {
        data = new MediaData(node);
    }

    @Override
    protected void populate() {
        super.populate();
        ArrayList<MediaRow> rows = new ArrayList<>();
        for (MediaGroup group : data) {
            rows.add(new MediaRow(group));
            for (MediaItem item : group) {
                boolean large = item.thumbnailType != null ? item.thumbnailType == MediaItem.ThumbnailType.LARGE : data.hasLargeImages;
                rows.add(new MediaRow(item, large, data.topCropImages));
            }
        }
        if (rows.isEmpty()) {
            rows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
        }
        adapter.setItems(rows);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaRow row = adapter.itemAtIndex(position);
        if (row.item != null) {
            playMediaItem(this, row.item, getAnalyticsMajorString());
        }
    }

    /** A row's thumbnail (tagged with its item) or the carrier badge (an ImageView) has arrived. */
    @Override
    public void onImageRetreived(String url, Bitmap image, Object tag) {
        if (image == null) {
            return;
        }
        if (tag instanceof MediaItem) {
            View row = list.findViewWithTag(((MediaItem) tag).id);
            if (row != null) {
                format.formatImageView(row, R.id.media_item_image, image);
            }
        } else if (tag instanceof ImageView) {
            format.formatImageView((ImageView) tag, image);
            ((ImageView) tag).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_media;
    }

    /** The notice shown when an item is only for the customers of the exclusive carrier. */
    public static String getCarrierMessage(Context context) {
        return context.getString(R.string.media_exclusive_carrier_message, CarrierData.WirelessCarrier.fullCarrierName(Config.EXCLUSIVE_CARRIER));
    }

    public static void playMediaItem(Context context, MediaItem item, String analyticsMajor) {
        playMediaItem(context, item, analyticsMajor, null);
    }

    /**
     * Opens the item in the screen for its type: an article, a blog post, a gallery, an audio
     * clip or a video. An item whose link is an app link (not http) goes through the URL
     * resolver instead. The league, when given, is passed on to the screen.
     */
    public static void playMediaItem(Context context, MediaItem item, String analyticsMajor, String league) {
        if (!TextUtils.isEmpty(item.url) && !item.url.startsWith("http") && item.type != MediaItem.Type.VIDEO && item.type != MediaItem.Type.AUDIO) {
            YCUrlResolver.get().intentForUrl(item.url, context, URLResolver.LaunchType.PUSH_TOP);
            return;
        }
        Intent intent = getIntentToPlayMediaItem(context, item, analyticsMajor);
        if (league != null) {
            intent.putExtra(OVERRIDE_LEAGUE_PARAM, league);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The intent of the screen that plays the item, for its type (see playMediaItem). */
    public static Intent getIntentToPlayMediaItem(Context context, MediaItem item, String analyticsMajor) {
        Intent intent;
        switch (item.type) {
            case BLOG:
                intent = new Intent(context, BlogActivity.class);
                intent.putExtra(BlogActivity.EXTRA_ID, item.id);
                intent.putExtra(BlogActivity.EXTRA_TYPE, "STORY");
                break;
            case PHOTOS:
                intent = new Intent(context, RedesignPhotoThumbsActivity.class);
                intent.putExtra(PhotoThumbsActivity.EXTRA_GALLERY_TYPE, PhotoThumbsActivity.GalleryType.MEDIA.name());
                intent.putExtra(PhotoThumbsActivity.EXTRA_GALLERY_ID, item.id);
                intent.putExtra(PhotoThumbsActivity.EXTRA_NAME, item.title);
                intent.putExtra(PhotoThumbsActivity.EXTRA_DATE, item.date);
                break;
            case AUDIO:
                intent = new Intent(context, AudioActivity.class);
                intent.putExtra(AudioActivity.EXTRA_ITEM, new SerializableMediaItem(item));
                intent.putExtra(AudioActivity.EXTRA_SOCIAL_DATA, item.social);
                intent.putExtra(AudioActivity.EXTRA_ANALYTICS_RES_MAJOR, analyticsMajor);
                break;
            case VIDEO:
                intent = new Intent(context, ImaVideoAutoPlayerActivity.class);
                intent.putExtra(ImaVideoAutoPlayerActivity.EXTRA_ITEM, item);
                intent.putExtra(ImaVideoAutoPlayerActivity.EXTRA_ANALYTICS_MAJOR_RES, analyticsMajor);
                intent.putExtra(ImaVideoAutoPlayerActivity.EXTRA_ANALYTICS_MINOR_RES, item.id);
                break;
            case NEWS:
            default:
                intent = NewsActivity.getIntent(context, item.id);
                intent.putExtra(NewsActivity.EXTRA_MEDIA_ITEM, item);
                break;
        }
        return intent;
    }
}
