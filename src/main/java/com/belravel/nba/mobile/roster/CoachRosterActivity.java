/*
 * Lists a team's coaches as tappable cards and opens a detail screen for the chosen coach. The
 * base loading activity builds the request from the coaches route plus an optional query from the
 * intent, hands the parsed node to loadWithNode, and then populate turns each Coach into a card.
 * The content stays invisible from populateViews until populate has queued the cards.
 */
package com.belravel.nba.mobile.roster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.roster.coaches.Coach;
import com.belravel.nba.mobile.roster.coaches.CoachActivity;
import com.belravel.nba.mobile.roster.coaches.CoachRosterData;
import com.belravel.nba.mobile.util.ImageCacheSetter;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

public class CoachRosterActivity extends LoadingActivity
{
    public static final String EXTRA_PARAM_STRING = "Coach Roster Activity param string";

    /**
     * Key constant kept beside the intent extra key.
     */
    public static final String SAVE_DATA_COACH_ROSTER = "coach roster save coach roster data";

    /**
     * Iterated directly in populate, so it must be set by loadWithNode before populate runs.
     */
    private CoachRosterData data_roster;
    private String param_string;

    private View rootView;
    private LinearLayout roster_frame;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so the value exists before any base-class creation work.
        param_string = getIntent().getStringExtra(EXTRA_PARAM_STRING);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        setTitle("COACHES");
    }

    @Override
    protected void populateViews() 
    {
        setContentView(R.layout.coaches_roster_activity);

        rootView = findViewById(R.id.root);
        // Hidden here and shown again at the end of populate, so an empty frame is not seen while
        // loading.
        rootView.setVisibility(View.INVISIBLE);

        roster_frame = (LinearLayout) findViewById(R.id.roster_frame);

        View segmentButtonFrame = findViewById(R.id.roster_seg_buttons);
        // The segment buttons in this shared layout are not used by the coach list.
        segmentButtonFrame.setVisibility(View.GONE);
    }

    @Override
    protected boolean usesRefreshButton()
    {
        return true;
    }

    @Override
    protected void loadWithNode(Node node) {
        data_roster = new CoachRosterData(node);
    }

    @Override
    protected boolean loadRequired() 
    {
        // Always true, so this activity never tells the base class that its data can be reused.
        return true;
    }

    @Override
    protected String getLoadingUrl()
    {
        String path = getResources().getString(R.string.LOADING_PATH_ROSTER_COACHES);
        // An extra of "team=5" yields path + "?team=5"; a null extra adds nothing.
        String param = (param_string != null) ? "?" + param_string : "";
        return Config.getBaseUrl(getOverrideLeagueString()) + path + param;
    }

    @Override
    protected int getAnalyticsMajorResource()
    {
        return R.string.analytics_res_major_coaches;
    }

    @Override
    protected void populate()
    {
        final ArrayList<View> views = new ArrayList<View>();
        // Cards are inflated and bound here, on whatever thread calls populate; only attaching
        // them is posted to the UI thread.
        for (Coach coach: data_roster){
            View player_view = inflate.inflate(R.layout.roster_coach, null);
            populateRosterCoachView(player_view, coach);
            // The Coach tag is how onClick recovers which coach a card shows.
            player_view.setTag(coach);
            player_view.setOnClickListener(this);
            views.add(player_view);
        }

        // The frame is cleared first, so a repeated populate replaces the existing cards rather
        // than adding after them.
        runOnUiThread(new Runnable(){
            public void run() {
                roster_frame.removeAllViews();
                for (View v: views)
                    roster_frame.addView(v);
            }});

        // Set outside the posted Runnable, so it is not ordered after the cards are attached.
        rootView.setVisibility(View.VISIBLE);
    }

    private void populateRosterCoachView(View v, Coach coach)
    {
        format.formatTextView(v, R.id.roster_coach_name, coach.name);

        format.formatTextView(v, R.id.roster_coach_title, coach.title, true);

        ImageView thumb = (ImageView) v.findViewById(R.id.roster_coach_thumb);
        // A cached bitmap is set at once; otherwise the fetch goes through mainHandler and an
        // ImageCacheSetter bound to this thumb.
        if (ImageCache.containsImageForUrl(coach.imageUrl)){
            thumb.setImageBitmap(ImageCache.cachedImageForUrl(coach.imageUrl));
        }
        else{
            ImageCache.retreiveImage(mainHandler, coach.imageUrl, new ImageCacheSetter(thumb), thumb);
        }

    }

    @Override
    public void onClick(View v)
    {
        // Only views tagged with a Coach, which are the cards built in populate, start the detail
        // screen.
        if (v.getTag() != null && v.getTag() instanceof Coach) {
            /*
             * If users click on a coach, go to the coach detail activity
             */
            Coach coach = ((Coach)v.getTag());
            Intent coach_activity = new Intent(this, CoachActivity.class);
            // The same extra key string is used by RedesignCoachRosterFragment, so both screens
            // hand the coach over the same way.
            coach_activity.putExtra("coach activity extra coach data", coach);
            startActivity(coach_activity);
        }
        // Runs for every click so base-class handling is kept.
        super.onClick(v);
    }

}
