/*
 * Shows a game's highlights as a RecyclerView list and, for apps where the feature is venue-gated,
 * covers the list with an overlay while a location check says the user is not in the venue.
 * getLoadingId, getLoadingPath and loadWithNode give the base activity the game id, the highlights
 * path and the parsing step, and populate then turns the parsed data into rows for the adapter
 * built in populateViews. When a venue check finishes, its callback updates the overlay and the ad
 * on the UI thread and then calls refresh.
 */
package com.belravel.nba.mobile.live.highlights;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.live.highlights.data.Highlight;
import com.belravel.nba.mobile.live.highlights.data.HighlightData;
import com.belravel.nba.mobile.live.highlights.data.HighlightSection;
import com.belravel.nba.mobile.live.highlights.list.HighlightRecyclerAdapter;
import com.belravel.nba.mobile.live.highlights.list.HighlightRow;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

public class HighlightRecyclerActivity extends GeoFencedVenueActivity
{
    /**
     * Parsed highlights set by loadWithNode and read by populate and handleOverlay; handleOverlay
     * shows a fixed message while this is still null.
     */
    private HighlightData data;

    private LinearLayoutManager layoutManager;
    private HighlightRecyclerAdapter listAdapter;
    private RecyclerView list;
    /**
     * Game id from the launch intent, or null when the extra is absent; it is what getLoadingId
     * returns.
     */
    private String gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //	Get extra game id to pass to data loading
        Intent i = super.getIntent();
        // Read before super.onCreate so the id is already set if the base class asks for
        // getLoadingId during that call.
        if (i.hasExtra("Highlight activity extra game id"))
            gameId = i.getStringExtra("Highlight activity extra game id");

        super.onCreate(savedInstanceState);

        // Venue checks start only for apps whose highlights are overlay-gated; other apps skip the
        // check, so handleOverlay is not reached from here.
        if (HighlightActivity.showOverlayOnHighlights(Config.APP_ID))
        {
            initiateVenueCheck();
        }

        if (Config.isAllBlacksApp())
        {
            setTitle("STADIUM LIVE");
        }

    }

    @Override
    protected void populateViews()
    {
        // The list and adapter are created here, and populate needs them in place before it calls
        // listAdapter.setItems.
        setContentView(R.layout.list_loading_recycler_activity);

        list = (RecyclerView) findViewById(R.id.list);
        listAdapter = new HighlightRecyclerAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        list.setAdapter(listAdapter);
    }


    @Override
    protected void populate()
    {
        // Row order is an optional cameras row, then either an optional drives row and a
        // no-highlights row when data has no sections, or each section as a header, its highlights
        // and an optional drives row.
        ArrayList<HighlightRow> rows = new ArrayList<>();

        if(!HighlightActivity.LIVE_CAMERAS_DISABLED && !HighlightActivity.SEGMENTED_FEATURE && !Config.isAllBlacksApp() && !Config.isNRLApp())
            rows.add(new HighlightRow(HighlightRow.Type.CAMERAS, HighlightActivity.showListItemDescriptions(Config.APP_ID)));

        // Example: with no sections in an app that always shows drives, the list is cameras (when
        // enabled), drives, then the no-highlights row built from the feed's unavailable text and
        // image URL.
        if (data.size() == 0)
        {
            if (HighlightActivity.alwaysShowDrivesItem(Config.APP_ID)) {
                rows.add(new HighlightRow(HighlightRow.Type.DRIVES, HighlightActivity.showListItemDescriptions(Config.APP_ID)));

            }

            rows.add(new HighlightRow(HighlightRow.Type.NO_HIGHLIGHTS, true, data.unavailable_text, data.unavailableImageUrl));
        }

        for (HighlightSection hs : data)
        {
            rows.add(new HighlightRow(hs));

            for (Highlight h : hs)
                rows.add(new HighlightRow(h));

            if (hs.show_all_plays_link)
                rows.add(new HighlightRow(HighlightRow.Type.DRIVES));
        }


        // setItems only swaps the list, so the notify call after it is what makes the RecyclerView
        // redraw.
        listAdapter.setItems(rows);
        listAdapter.notifyDataSetChanged();

        // The overlay text is refreshed on every populate, even while the overlay is hidden.
        setOverlayText(data.unavailable_text);
    }

    // Text before the first line break goes to the header, the rest to the label
    private void setOverlayText(String overlayText)
    {
        // Example: a text of Closed, a line break, then Try later puts Closed in the header and
        // Try later in the label; with no break the header keeps its earlier text.
        int breakIndex = overlayText.indexOf('\n');
        if(breakIndex != -1) {
            overlayHeader.setText(overlayText.substring(0, breakIndex));
            overlayLabel.setText(overlayText.substring(breakIndex + 1));
        }
        else {
            overlayLabel.setText(overlayText);
        }
    }

    /**
     * Called from the venue check callback on the UI thread: gated and not in the venue shows the
     * overlay, anything else hides it and shows the list.
     */
    private void handleOverlay() {

        if (HighlightActivity.showOverlayOnHighlights(Config.APP_ID) && !this.userIsInVenue())
        {
            overlayView.setVisibility(View.VISIBLE);
            if (data != null)
                setOverlayText(data.unavailable_text);
            else
                overlayLabel.setText("This feature is currently unavailable.");
            overlayView.setOnClickListener(this);
            // The list is hidden only when both the named drawable and the overlay's logo view
            // exist; otherwise the overlay is shown while the list stays visible.
            int bgResId = ResourceCache.retrieveDrawableResourceId(HighlightRecyclerActivity.this,"unavailable_overlay_background");

            if (bgResId > 0) {
                ImageView imageView = (ImageView) overlayView.findViewById(RESOURCE_ID_OVERLAY_LOGO);

                if (imageView != null) {
                    imageView.setImageResource(bgResId);
                    imageView.setVisibility(View.VISIBLE);
                    list.setVisibility(View.INVISIBLE);
                }
            }
        }
        else
        {
            overlayView.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
    }

    private void initiateVenueCheck()
    {
        // A forced update is requested only when the user is not currently in the venue; the check
        // also runs when the venue has no 4G or the cached location is older than
        // CACHE_EXPIRATION_MILLIS.
        boolean forceVenueCheck = !this.userIsInVenue();

        if (BaseConfig.VENUE_HAS_4G == false || LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS) || forceVenueCheck)
            performVenueCheck(true, true, forceVenueCheck);
    }

    private void performVenueCheck(boolean updateLocationCache, boolean checkAds, boolean forceUpdate)
    {
        super.venueCheck(updateLocationCache, checkAds, new GeoFencedVenueActivity.LocationUpdateListener()
        {

            @Override
            public void onLocationUpdated(boolean requestMade, boolean updated)
            {

                // The listener's work touches views, so it is posted to the UI thread.
                HighlightRecyclerActivity.this.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {

                        handleOverlay();

                        if (AdService.LOCATION_ADS_ENABLED)
                            updateAd(true);

                        refresh(false,false);

                    }

                });

            }

        }, forceUpdate);
    }

    @Override
    protected String getLoadingId()
    {
        return gameId;
    }
    @Override
    protected void loadWithNode(Node node)
    {
        // Each load replaces data with a fresh parse of the node; populate reads the new value.
        data = new HighlightData(node);
    }
    @Override
    protected int getLoadingPath()
    {
        return R.string.LOADING_PATH_HIGHLIGHTS;
    }

    @Override
    protected boolean reportLocationParameters()
    {
        return true;
    }
    @Override
    protected boolean shouldRefreshOnResume()
    {
        return false;
    }
    @Override
    protected boolean useHttpCachePolicy()
    {
        return false;
    }
    @Override
    protected boolean usesRefreshButton()
    {
        return true;
    }
}
