/*
 * Binds PhotoData entries into one shared item layout holding a thumbnail, a caption, a counter
 * and an inline ad container, toggling visibility per entry instead of inflating different
 * layouts. Photo entries are grid tiles or, when isViewGrid is false, list rows with a description
 * and an "n/total" counter that skips ad entries. Ad entries show either a static image whose tap
 * opens its clickthrough, or a banner AdView requested with the entry's doubleClickId. The setters
 * only store values, so the adapter must be refreshed for them to show.
 */
package com.belravel.nba.mobile.media.photos.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingInlineAdView;
import com.belravel.nba.mobile.media.photos.data.Photo;
import com.belravel.nba.mobile.media.photos.data.PhotoData;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

public class PhotoGridThumbsAdapter extends RecyclerView.Adapter<PhotoGridThumbsAdapter.ViewHolder>
{
    private View.OnClickListener listener;
    private PhotoData data;
    /**
     * Starts true; switches view type 1 to 2 for every photo entry.
     */
    private boolean isViewGrid;
    /**
     * Total number of ad entries, supplied by the host and only subtracted from the counter's
     * denominator.
     */
    private int numAds;

    private String major, minor;
    private Context context;

    public PhotoGridThumbsAdapter(Context context, View.OnClickListener listener, String major, String minor)
    {
        this.isViewGrid = true;
        this.numAds = 0;

        // Empty placeholder until updateData supplies the loaded gallery.
        this.data = new PhotoData(new Node());
        this.listener = listener;

        this.major = major;
        this.minor = minor;
        this.context = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView thumbView;
        TextView photoDescription;
        TextView photoNumber;
        AnalyticsReportingInlineAdView inlineAdView;
        ImageView adImage;
        AdView adView;
        public ViewHolder(View itemView)
        {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.photo_thumb_image_view);
            photoDescription = (TextView) itemView.findViewById(R.id.photo_description);
            photoNumber = (TextView) itemView.findViewById(R.id.photo_number);
            inlineAdView = (AnalyticsReportingInlineAdView) itemView.findViewById(R.id.inline_ad);
            adImage = (ImageView) itemView.findViewById(R.id.ad_image);
            // The AdView is created in code, not found in the layout, and is only attached to
            // inlineAdView when a doubleClickId ad is bound.
            if (adView == null)
            {
                adView = new AdView(itemView.getContext());
            }

            itemView.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        final Photo photo = data.get(position);
        if (photo.isAd) {
            return 3;
        } else {
            if (isViewGrid) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is ignored, so every holder has all views and each bind must reset their
        // visibility for the recycled holder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_grid_thumb_layout, parent, false);
        PhotoGridThumbsAdapter.ViewHolder vh = new PhotoGridThumbsAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        final Photo photo = data.get(position);
        if (holder.thumbView != null && !TextUtils.isEmpty(photo.thumbUrl))
        {
            holder.inlineAdView.setVisibility(View.GONE);
            holder.thumbView.setVisibility(View.VISIBLE);
            // Scales the downloaded bitmap to the thumb view's current width keeping its aspect
            // ratio: an 800x600 source in a 200 px wide view becomes 200x150. A zero height falls
            // back to a square, and if createScaledBitmap throws, for example on a zero width
            // before layout, the source is returned unchanged. The source is recycled only when a
            // new bitmap was made, as Picasso expects of a transformation.
            Transformation transformation = new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    int targetWidth = holder.thumbView.getWidth();

                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    if (targetHeight == 0) {
                        targetHeight = targetWidth;
                    }
                    try {
                        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                        if (result != source) {
                            // Same bitmap is returned if sizes are the same
                            source.recycle();
                        }
                        return result;
                    } catch (Exception e) {
                        return source;
                    }
                }

                @Override
                public String key() {
                    return "transformation desiredWidth";
                }
            };
            Picasso.get().load(photo.thumbUrl).transform(transformation).into(holder.thumbView);

            if (!photo.isAd && !TextUtils.isEmpty(photo.description))
            {
                holder.thumbView.setContentDescription(photo.description);
            }

            if (getItemViewType(position) == 2) {
                if (!TextUtils.isEmpty(photo.description)) {
                    holder.photoDescription.setVisibility(View.VISIBLE);
                    holder.photoDescription.setText(photo.description);
                } else {
                    holder.photoDescription.setVisibility(View.GONE);
                }

                // Counts ads before this entry so the number skips them: with ads at 4 to 7,
                // numAds 4 and 20 entries, position 9 shows "6/16".
                int numAdsBeforeThis = 0;
                for (int i = 0; i < position; i++) {
                    if (data.get(i).isAd) {
                        numAdsBeforeThis++;
                    }
                }

                holder.photoNumber.setVisibility(View.VISIBLE);
                holder.photoNumber.setText(String.valueOf(position + 1 - numAdsBeforeThis) + "/" + String.valueOf(data.size() - numAds));
            } else {
                holder.photoDescription.setVisibility(View.GONE);
                holder.photoNumber.setVisibility(View.GONE);
            }
        }

        if (photo.isAd) {
            holder.thumbView.setVisibility(View.GONE);
            holder.inlineAdView.setVisibility(View.VISIBLE);
            // A non-empty imageUrl means a static image ad; otherwise an entry with a
            // doubleClickId gets a live banner.
            if (holder.adImage != null && !photo.imageUrl.isEmpty())
            {
                holder.adImage.setVisibility(View.VISIBLE);
                holder.adView.setVisibility(View.GONE);
                Picasso.get().load(photo.imageUrl).into(holder.adImage);
                if (holder.inlineAdView != null)
                {
                    // The ad id and position are stored on every bind, since a recycled holder may
                    // show a different ad.
                    holder.inlineAdView.typeMinor = photo.id;
                    holder.inlineAdView.position = String.valueOf(position);
                }
                holder.inlineAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks report under the home major resource with the app id; web
                        // clickthroughs pass AD_WEB and the ad id to WebActivity as analytics
                        // extras.
                        AnalyticsManager.registerInlineClickEvent(PhotoGridThumbsAdapter.this.context.getResources().getString(R.string.analytics_res_major_home), null, photo.id, PhotoGridThumbsAdapter.this.context.getResources().getString(R.string.app_id));

                        if (!TextUtils.isEmpty(photo.clickthroughUrl))
                        {
                            Intent intent;
                            if (photo.clickthroughUrl.startsWith("http"))
                            {
                                intent = new Intent(PhotoGridThumbsAdapter.this.context, WebActivity.class);
                                intent.putExtra("Web activity extra url", photo.clickthroughUrl);
                                intent.putExtra("Web activity extra analytics major res", "AD_WEB");
                                intent.putExtra("Web activity extra analytics minor res", photo.id);
                            }
                            else
                            {
                                intent = YCUrlResolver.get().intentForUrl(photo.clickthroughUrl, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
                            }
                            if (intent != null) PhotoGridThumbsAdapter.this.context.startActivity(intent);
                        }
                    }
                });

            }
            else if (photo.doubleClickId != null)
            {
                if (holder.adImage != null)
                {
                    holder.adImage.setVisibility(View.GONE);
                }
                holder.adView.setVisibility(View.VISIBLE);
                // The Mobile Ads SDK lets ad size and unit id be set only once per AdView, so a
                // recycled holder keeps the values from its first banner.
                if (holder.adView.getAdSize() == null) {
                    holder.adView.setAdSize(AdSize.BANNER);
                }
                if (holder.adView.getAdUnitId() == null) {
                    holder.adView.setAdUnitId(photo.doubleClickId);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // A View may have only one parent, so the AdView is detached first; removeAllViews
                // also clears anything else in that parent.
                if (holder.adView.getParent() != null) {
                    ((ViewGroup) holder.adView.getParent()).removeAllViews();
                }

                holder.inlineAdView.addView(holder.adView, params);
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                        .build();
                holder.adView.loadAd(adRequest);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return data.size();
    }

    public void updateData(PhotoData data)
    {
        // Only swaps the reference; the adapter must be notified afterwards.
        this.data = data;
    }

    public void setIsViewGrid(boolean isViewGrid)
    {
        // Changes the view type of photo entries; takes effect on the next rebind.
        this.isViewGrid = isViewGrid;
    }

    public void setNumAds(int numAds) {
        this.numAds = numAds;
    }
}
