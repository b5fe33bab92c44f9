/*
 * Binds an inline-ad media item into a list card, showing either a Google Mobile Ads banner or a
 * plain image loaded with Glide. bind picks the branch from the item's ad: type "doubleclick" with
 * a non-null doubleclick_id uses the AdView made in the constructor, and otherwise a non-empty
 * image_url shows the image and writes tracking fields onto the card. Both paths then give the
 * card an OnAdClick listener, which logs the click and opens the clickthrough URL, and make the
 * card span the full row in a staggered grid. The AdView and its loaded flag belong to the holder,
 * so they carry over when RecyclerView rebinds the holder to another item.
 */
package com.belravel.nba.mobile.home.recycler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingInlineAdView;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

class InlineAdViewHolder extends Bindable<MediaItem> {

    public static final String TAG = InlineAdViewHolder.class.getSimpleName();

    @BindView(R.id.ad_image)
    ImageView adImage;

    /**
     * Built in code rather than taken from the layout; bind adds it to the card only when the
     * banner branch runs.
     */
    private AdView adView;
    private View cardView;
    
    /**
     * Set by the ad listener after a successful load; once true, bind skips loadAd, so a recycled
     * holder keeps showing the banner it already loaded.
     */
    private boolean alreadyLoadedDfpAdWhyWeHaveToTrackThisIDoNotKnow = false;

    /**
     * The doubleclick branch of bind casts itemView to LinearLayout, so a layout with a different
     * root fails there. ButterKnife.bind fills adImage through the generated binding.
     */
    InlineAdViewHolder(View itemView) {
        super(itemView);
        cardView = itemView;
        ButterKnife.bind(this, cardView);
        if(adView == null){
            adView = new AdView(itemView.getContext());
        }
    }

    @Override
    public void bind(final MediaItem item) {
        if(item.isInlineAd) {
            // equals is called on ad.type, so a null type throws here.
            if(item.ad.type.equals("doubleclick")) {

                // With type "doubleclick" but no id, the view is left as it was, but the click
                // listener and full span below are still applied.
                if(item.ad.doubleclick_id != null) {
                    adImage.setVisibility(View.GONE);
                    adView.setVisibility(View.VISIBLE);

                    // Size and unit id are set only while unset, so a rebind to an item with a
                    // different doubleclick_id keeps the first unit id.
                    if(adView.getAdSize() == null) {
                        adView.setAdSize(AdSize.BANNER);
                    }

                    if(adView.getAdUnitId() == null) {
                        adView.setAdUnitId(item.ad.doubleclick_id);
                    }

                    // The view is removed before it is added, because adding a view that already
                    // has a parent throws; this lets bind run repeatedly on one holder.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    ((LinearLayout) cardView).removeView(adView);
                    ((LinearLayout) cardView).addView(adView, lp);

                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                            .build();

                    // Each bind sets a new listener, which replaces the one set before.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            alreadyLoadedDfpAdWhyWeHaveToTrackThisIDoNotKnow = true;
                        }
                    });
                    // A load that fails never sets the flag, so each later bind tries again.
                    if(!alreadyLoadedDfpAdWhyWeHaveToTrackThisIDoNotKnow){
                        adView.loadAd(adRequest);
                    }
                }

            } else if(!item.ad.image_url.isEmpty()) {

                adView.setVisibility(View.GONE);
                adImage.setVisibility(View.VISIBLE);
                Glide.with(adImage.getContext()).load(item.ad.image_url).into(adImage);

                // The analytics fields are filled only when the inflated card is the reporting
                // view class: the major from the item's resource major, typeMinor from the ad id,
                // and position as the resource minor turned into a string.
                if (cardView instanceof AnalyticsReportingInlineAdView) {

                    /*
                        Track inline ad
                     */
                    ((AnalyticsReportingInlineAdView) cardView).major = item.getResourceMajor();
                    ((AnalyticsReportingInlineAdView) cardView).typeMinor = item.ad.id;
                    ((AnalyticsReportingInlineAdView) cardView).position = String.valueOf(item.getResourceMinor());

                }

            }

            // Set OnClickListener
            cardView.setOnClickListener(new OnAdClick(cardView.getContext(),item));

            // Other layout managers use other LayoutParams classes, and for them this step is
            // skipped.
            if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams)
                                itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }

        }
    }

    /**
     * Static, so it holds no reference to the holder; it keeps the context and item captured when
     * bind ran.
     */
    private static class OnAdClick implements View.OnClickListener {

        private MediaItem mItem;
        private Context mContext;

        private OnAdClick(Context context, MediaItem item) {
            this.mItem = item;
            this.mContext = context;
        }

        /**
         * The click is logged first, and then a null or empty clickthrough_url means nothing is
         * launched.
         */
        @Override
        public void onClick(View view) {

            // Track inline ad click
            AnalyticsManager.registerInlineClickEvent(mContext.getResources().getString(R.string.analytics_res_major_media), null, mItem.ad.id, mContext.getResources().getString(R.string.app_id));

            // Start activity for either web view or native handling of urls
            if (!TextUtils.isEmpty(mItem.ad.clickthrough_url)) {
                Intent intent;
                // The prefix "http" also matches "https"; those URLs open in WebActivity with the
                // title and analytics extras, and any other scheme goes to the URL resolver.
                if(mItem.ad.clickthrough_url.startsWith("http")) {
                    // Start WebActivity
                    intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("Web activity extra url", mItem.ad.clickthrough_url);
                    intent.putExtra("Web activity extra title", mItem.ad.title);
                    intent.putExtra("Web activity extra analytics major res", "AD_WEB");
                    intent.putExtra("Web activity extra analytics minor res", mItem.ad.id);
                } else {
                    // Launch native activity
                    intent = YCUrlResolver.get().intentForUrl(mItem.ad.clickthrough_url, mContext, URLResolver.LaunchType.DO_NOT_LAUNCH);
                }
                // The resolver is called with DO_NOT_LAUNCH, so the returned intent is started
                // here; if the resolver gives back null, nothing is started.
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            }

        }

    }

}
