/*
 * Loads one game's box-score document and shows each button of its "GT_BOX" resource as a tab in a
 * pager; the game id comes from the launching intent and falls back to "". loadWithNode parses the
 * node into data and may set up the favorite star. populate dereferences data, so it relies on
 * loadWithNode having run first; it builds mTabs and startingPosition, and the adapter then turns
 * each tab's type into a fragment. A star in the title bar adds or removes the game id in the
 * "GAMES_LIST" string set of the private "listofgameids" preferences. Lifecycle, back and result
 * events are passed on to the application object when it implements YinzLifecycleCallbacks.
 */
package com.belravel.nba.mobile.gamestats;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belravel.common.android.fragment.LoadingSupportFragment;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.analytics.events.AnalyticsEventGameDetail;
import com.belravel.nba.mobile.application.YinzLifecycleCallbacks;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.drive.DriveFragment;
import com.belravel.nba.mobile.gamestats.fragment.BoxScoreFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.BoxScoreTabFragment;
import com.belravel.nba.mobile.gamestats.fragment.InjuriesFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.MediaFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.NewsFragment;
import com.belravel.nba.mobile.gamestats.fragment.OverviewFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.PlayByPlayFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.ShotTrackerFragment;
import com.belravel.nba.mobile.gamestats.fragment.TeamsFragmentFactory;
import com.belravel.nba.mobile.gamestats.fragment.WebGameTabsFragment;
import com.belravel.nba.mobile.gamestats.icetracker.IceTrackerFragment;
import com.belravel.nba.mobile.gamestats.plays.MLSPlayByPlayFragment;
import com.belravel.nba.mobile.gamestats.plays.TabletPlayByPlayFragment;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.TabSegmentedLoadingActivity;
import com.belravel.nba.mobile.util.config.Config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Specialization of {@link TabSegmentedLoadingActivity} that loads a game's box score data and displays it in tabs.
 * The type of each tab decides which fragment is shown for it.
 */
public class GameStatsTabActivity extends TabSegmentedLoadingActivity implements View.OnClickListener{


    /**
     * One pager entry. mType is a Type code that picks the fragment, mTitle is the page-strip
     * label, and ycUrl is the button URL, which is null when the tab is built from a type and a
     * title.
     */
    public static class Tab {
        public final int mType;
        public final String mTitle;
        public final String ycUrl;


        public Tab(int type, String title) {
            this.mType = type;
            this.mTitle = title;
            ycUrl = null;
        }

        /**
         * Builds a tab from a server button and maps its Type string through getTypeForString. The
         * URL is kept because NEWS and WEBSITE tabs read query parameters from it.
         */
        public Tab( BoxScoreData.Resource.Button button) {
            this.mTitle = button.Title;
            this.mType = getTypeForString( button.Type );
            this.ycUrl = button.URL;
        }

        /**
         * Each comparison puts the literal first, so a null buttonType matches nothing and ends at
         * OVERVIEW. For example, "MEDIA" gives NEWS (10) and "INJ" gives INJURIES (11).
         */
        int getTypeForString(String buttonType) {

            if ("GT_BOX".equals(buttonType))  return Type.OVERVIEW;
            if ("AFL_TEAMS".equals(buttonType)) return Type.TEAMS;
            if ("MEDIA".equals(buttonType)) return Type.NEWS;
            if ("GT_PBP".equals(buttonType)) return Type.PLAYBYPLAY;
            if ("INJ".equals(buttonType)) return Type.INJURIES;
            if ("GT_DRIVE".equals(buttonType)) return Type.DRIVES;
            if ("GT_PLAYER".equals(buttonType)) return Type.PLAYER;
            if ("GT_ICE".equals(buttonType)) return Type.ICE_TRACKER;
            // "GT_SHOT" is the one string whose result depends on configuration: ICE_TRACKER (12)
            // when Config.isNHLApp() is true, otherwise SHOT_TRACKER (5).
            if ("GT_SHOT".equals(buttonType)) return Config.isNHLApp() ? Type.ICE_TRACKER : Type.SHOT_TRACKER;
            if ("WEBSITE".equals(buttonType)) return Type.WEBSITE;

            // Unknown types fall back to the overview
            return Type.OVERVIEW;
        }

    }

    /**
     * Source retention keeps this annotation only at compile time. Its int codes 0 to 15 are what
     * selectedType and the EXTRA_SELECTED_TYPE extra are compared against.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int OVERVIEW = 0;
        int PLAYER = 1;
        int SCORE = 2;
        int BOX_SCORE = 3;
        int PLAYBYPLAY = 4;
        int SHOT_TRACKER = 5;
        int TRACKER = 6;
        int TEAM_STATS = 7;
        int DRIVES = 8;
        int TEAMS = 9;
        int NEWS = 10;
        int INJURIES = 11;
        int ICE_TRACKER = 12;
        int GAME_BLOG = 13;
        int GAME_HIGHLIGHTS = 14;
        int WEBSITE = 15;
    }

    /**
     * The game id extra also serves as the loading id, the analytics minor string and the "gameID"
     * analytics variable.
     */
    public static final String EXTRA_GAME_ID = "Game stats tab activity extra game id";
    public static final String EXTRA_SELECTED_TYPE = "Game stats tab activity extra selected type";

    /**
     * Holds the pager's currentPosition, a page index, when the instance state is saved.
     */
    private static final String BUNDLE_SELECTED_TYPE = "BUNDLE_SELECTED_TYPE";

    public String TAG = " GameStatsTabActivity";
    /**
     * In-memory copy of the favorited game ids. populateTitlebar seeds it from preferences, and
     * addToMyEventsList writes it back whole.
     */
    ArrayList<String> idsList;
    ImageView emptyStarIcon,  fullStarIcon;
    SharedPreferences shared;
    /**
     * The last non-empty title passed to setTitle, quoted in the star toasts; it stays "" until
     * then.
     */
    String mTitle = "";


    protected String gameId;

    private List<Tab> mTabs;
    /**
     * Keys in "league_triCode" form, compared with Config.APP_ID to decide whether the star is
     * shown.
     */
    private String homeTeam, awayTeam;

    public BoxScoreData data;

    /**
     * Type code of the tab to open first; it stays 0 (OVERVIEW) when the extra is absent.
     */
    private int selectedType;
    /**
     * Set once a PLAYER tab is seen and never cleared. The overview fragment receives
     * !hasPlayerTab as part of its flag.
     */
    boolean hasPlayerTab = false;

    /**
     * Ensures the VIEW_BOX_SCORE loyalty action is reported once per activity instance, even if
     * populate runs again.
     */
    private boolean reported_box_score_view = false;

    @Override
    protected void populateTitlebar(){
        super.populateTitlebar();
        // Inflates the empty and full star pair into the title bar's extra right-hand slot.
        View aView = inflate.inflate(R.layout.filter_schedule_star_button, titlebar, false );
        titlebar.setAdditionalRightView(aView.getContext(), aView);

        emptyStarIcon = (ImageView) aView.findViewById( R.id.star_button_empty );
        fullStarIcon = (ImageView) aView.findViewById( R.id.star_button_full );
        // idsList is only created if missing. The prefSet ids are appended to it, so a list that
        // already holds ids keeps them.
        if(idsList == null)
            idsList = new ArrayList<>();

        shared = this.getSharedPreferences("listofgameids", Context.MODE_PRIVATE);
        Set<String> prefSet =  shared.getStringSet("GAMES_LIST", null );
        if(prefSet != null) {
            idsList.addAll(prefSet);
        }else
        {
            Log.d("saved event list" , " set is null");
        }
        // The click handlers read data.gameId, so they rely on loadWithNode having set data. Each
        // handler swaps the icons first, then updates idsList and rewrites the stored set.
        emptyStarIcon.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyStarIcon.setVisibility(View.GONE);
                fullStarIcon.setVisibility(View.VISIBLE);
                // The contains check keeps an id from entering the list twice on repeated taps.
                if(!idsList.contains(data.gameId))
                idsList.add(data.gameId);
                addToMyEventsList();
                Toast.makeText(getApplicationContext(), " You've added " + mTitle + " to your list!", Toast.LENGTH_SHORT).show();

            }
        });
        fullStarIcon.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullStarIcon.setVisibility(View.GONE);
                emptyStarIcon.setVisibility(View.VISIBLE);
                if(idsList.contains(data.gameId))
                idsList.remove(data.gameId);
                addToMyEventsList();
                Toast.makeText(getApplicationContext(), " You've removed "+ mTitle + " from your list.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent activityIntent = getIntent();
        // Reads the extras before super.onCreate, so getLoadingId and selectedType already hold
        // their values when the base class runs.
        this.savedInstanceState = savedInstanceState;

        if (activityIntent.hasExtra(EXTRA_GAME_ID)) {
            gameId = activityIntent.getStringExtra(EXTRA_GAME_ID);
        } else {
            gameId = "";
        }

        if (activityIntent.hasExtra(EXTRA_SELECTED_TYPE)) {
            // The 0 default equals Type.OVERVIEW, but it is only used when the key is present with
            // a non-int value.
            selectedType = activityIntent.getIntExtra(EXTRA_SELECTED_TYPE, 0);
        }

        DLog.v("Game id passed into game stats activity: " + gameId);
        super.onCreate(savedInstanceState);

        if(getApplicationContext() instanceof YinzLifecycleCallbacks)
            ((YinzLifecycleCallbacks)getApplicationContext()).onCreate(this, savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Posts the game-detail analytics event after the base teardown. data is still null if
        // loadWithNode never ran.
        RxBus.getInstance().post(new AnalyticsEventGameDetail(data));
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the current page index, not a Type code, despite the key name.
        outState.putInt(BUNDLE_SELECTED_TYPE, currentPosition);

    }

    public void setTitle(CharSequence title) {
        // TextUtils.isEmpty is true for both null and length 0, so such titles leave mTitle and
        // the bar title unchanged.
        if (!TextUtils.isEmpty(title)) {
            mTitle = title.toString();
            super.setTitle(title);
        }
    }

    @Override
    protected String getLoadingId() {
        return gameId;
    }

    /**
     * Parses the node and builds the team keys. For example, league "X" and triCode "ABC" give
     * "X_ABC". populateFavoriteStar runs only when both leagues are non-empty; otherwise homeTeam
     * or awayTeam may stay null.
     */
    @Override
    protected void loadWithNode(Node rootNode) {
        data = new BoxScoreData(rootNode);
        if(!TextUtils.isEmpty(data.homeTeam.league))
        {
            homeTeam = data.homeTeam.league + "_" + data.homeTeam.triCode;
            if(!TextUtils.isEmpty(data.awayTeam.league)) {
                awayTeam = data.awayTeam.league + "_" + data.awayTeam.triCode;
                populateFavoriteStar();
            }
        }
    }

    /**
     * Rebuilds mTabs in button order, so page i matches button i and getCount's button count.
     * startingPosition takes the last index whose type equals selectedType. For example, buttons
     * GT_BOX, GT_PBP, GT_SHOT with selectedType 4 give startingPosition 1. If nothing matches,
     * startingPosition is not assigned here.
     */
    @Override
    protected void populate() {
        mTabs = new ArrayList<>();

        // Requires a "GT_BOX" resource; getCount reads the same entry.
        BoxScoreData.Resource res = data.resources.get("GT_BOX");
        for( int i=0; i < res.buttons.size(); i++) {
            Tab tab = new Tab(res.buttons.get(i));
            if( !hasPlayerTab && tab.mType == Type.PLAYER ) {
                hasPlayerTab = true;
            }
            if(tab.mType == selectedType){
                startingPosition = i;
            }
            mTabs.add( tab );
        }

        // Calls the base populate only after mTabs and startingPosition are set.
        super.populate();

        if (!reported_box_score_view) {
            reported_box_score_view = true;
            LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.VIEW_BOX_SCORE));
        }
    }

    /**
     * Tablet layout variant. Button 0 is shown in the left frame through populateLeftFrameForTab,
     * and the remaining buttons become pager tabs. startingPosition is still taken from the raw
     * button index i.
     */
    private void populateTablet() {
        mTabs = new ArrayList<>();

        BoxScoreData.Resource res = data.resources.get("GT_BOX");
        for( int i=0; i < res.buttons.size(); i++) {
            Tab tab = new Tab(res.buttons.get(i));
            if(tab.mType == selectedType){
                startingPosition = i;
            }
            if( !hasPlayerTab && tab.mType == Type.PLAYER ) {
                hasPlayerTab = true;
            }
            if( i > 0) {
                mTabs.add( tab );
            } else {
                populateLeftFrameForTab( tab );
            }
        }

        super.populate();

        if (!reported_box_score_view) {
            reported_box_score_view = true;
            LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.VIEW_BOX_SCORE));
        }
    }

    /**
     * Reuses a fragment already in the left frame, such as one the FragmentManager restored, and
     * builds one only when the frame is empty. The replace is committed asynchronously.
     */
    private void populateLeftFrameForTab(Tab tab) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment frag = fm.findFragmentById(R.id.tab_segmented_left_frame);
        if( frag == null ) {
            frag = getFragmentForTab( tab );
        }

        fm.beginTransaction().replace( R.id.tab_segmented_left_frame, frag).commit();
    }

    /**
     * Left-frame version of the adapter's getItem. It returns null for any type without a case.
     */
    private Fragment getFragmentForTab(Tab tab) {
        switch( tab.mType ) {
            case Type.OVERVIEW:
                // The overview gets a true flag only when the tabs have no PLAYER tab and the box
                // state is not PREVIEW.
                return OverviewFragmentFactory.createFragment(gameId, !hasPlayerTab && data.box_state != BoxScoreData.BoxState.PREVIEW);
            case Type.PLAYER:
            case Type.BOX_SCORE:
                return BoxScoreFragmentFactory.createFragment(gameId);
            case Type.PLAYBYPLAY:
                // The checks run in order: Config.isMLSApp() first, then tablet builds where
                // Config.isAFLApp() is false, then the general factory.
                if(Config.isMLSApp())
                    return MLSPlayByPlayFragment.newInstance(gameId );
                else if (Config.isTABLET && !Config.isAFLApp())
                    return TabletPlayByPlayFragment.newInstance(gameId, data);
                else
                    return PlayByPlayFragmentFactory.createFragment(data);
            case Type.TEAM_STATS:
                return BoxScoreTabFragment.newInstance(gameId);
            case Type.DRIVES:
                return DriveFragment.newInstance(gameId);
            case Type.TEAMS:
                return TeamsFragmentFactory.createFragment(gameId, data.box_state);
            case Type.NEWS:
                // NEWS uses the path query parameter of the tab URL when it is non-empty. With no
                // URL or no path it uses the two-argument NewsFragment.
                if( TextUtils.isEmpty( tab.ycUrl ) ) {
                    return NewsFragment.newInstance(gameId, data.box_state);
                }
                YCUrl ycUrl = new YCUrl(tab.ycUrl);
                String tabPath = ycUrl.getQueryParameter("path");
                if(!TextUtils.isEmpty(tabPath))
                    return NewsFragment.newInstance(gameId, data.box_state,tabPath);
                return NewsFragment.newInstance(gameId, data.box_state);
            case Type.INJURIES:
                return InjuriesFragmentFactory.createFragment(gameId);
            case Type.SHOT_TRACKER:
                return ShotTrackerFragment.newInstance(gameId);
            case Type.WEBSITE:
                return WebGameTabsFragment.newInstance(new YCUrl(tab.ycUrl).getQueryParameter("url"));
        }
        return null;
    }

    @Override
    protected FragmentStatePagerAdapter getFragmentPagerAdapter() {
        return new GameStatsFragmentPagerAdapter(getSupportFragmentManager());
    }

    /**
     * FragmentStatePagerAdapter saves the state of off-screen pages and destroys them, so getItem
     * can be called again for the same position.
     */
    protected class GameStatsFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public GameStatsFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns "" for positions past mTabs, for example while getCount reports more pages
            // than mTabs holds.
            if (mTabs.size() > position) {
                return mTabs.get(position).mTitle;
            } else {
                return "";
            }
        }

        @Override
        public Fragment getItem(int position) {
            // mTabs.get(position) has no bounds check, so it relies on getCount matching the size
            // of mTabs. Unlike the left frame, NEWS here goes through MediaFragmentFactory with
            // the whole tab, and ICE_TRACKER has a case.
            switch(mTabs.get(position).mType) {
                case Type.OVERVIEW:
                    return OverviewFragmentFactory.createFragment(gameId, !hasPlayerTab && data.box_state != BoxScoreData.BoxState.PREVIEW);
                case Type.PLAYER:
                case Type.BOX_SCORE:
                    return BoxScoreFragmentFactory.createFragment(gameId);
                case Type.PLAYBYPLAY:
                    if(Config.isMLSApp())
                        return MLSPlayByPlayFragment.newInstance(gameId );
                    else if (Config.isTABLET && !Config.isAFLApp())
                        return TabletPlayByPlayFragment.newInstance(gameId, data);
                    else
                        return PlayByPlayFragmentFactory.createFragment(data);
                case Type.TEAM_STATS:
                    return BoxScoreTabFragment.newInstance(gameId);
                case Type.DRIVES:
                    return DriveFragment.newInstance(gameId);
                case Type.TEAMS:
                    return TeamsFragmentFactory.createFragment(gameId, data.box_state);
                case Type.NEWS:
                    return MediaFragmentFactory.createFragment(mTabs.get(position), gameId, data.box_state );
                case Type.INJURIES:
                    return InjuriesFragmentFactory.createFragment( gameId );
                case Type.SHOT_TRACKER:
                    return ShotTrackerFragment.newInstance(gameId);
                case Type.ICE_TRACKER:
                    return IceTrackerFragment.newInstance(gameId);
                case Type.WEBSITE:
                    // WEBSITE pages load the url query parameter taken from the tab's button URL.
                    return WebGameTabsFragment.newInstance(new YCUrl(mTabs.get(position).ycUrl).getQueryParameter("url"));
            }


            // Reached by any type without a case.
            return null;
        }

        @Override
        public int getCount() {
            // Placeholder tab count until the data has loaded
            if (data == null || data.resources == null) {
                return 3;
            }
            // Equals the number of tabs that populate adds, because both read the buttons of
            // "GT_BOX".
            return data.resources.get("GT_BOX").buttons.size();
        }
    }

    /**
     * The refresh button reloads only the visible page; any other view is handled by the
     * superclass.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(refreshButton)) {

            // Returns early when there is no adapter or currentPosition is outside 0 to count - 1.
            if (adapter == null || currentPosition < 0 || currentPosition > (adapter.getCount()-1))
                return;

            // instantiateItem returns the fragment already held for that page, or creates it.
            Object currentFragment = adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (currentFragment == null) {
                DLog.v("Couldn't call refresh because current fragment is null");
                return;
            }

            // LoadingSupportFragment pages get refresh(), RxLoadingFragment pages show a spinner
            // and reload, and any other page type gets no animation and no reload.
            if (currentFragment instanceof LoadingSupportFragment) {
                LoadingSupportFragment lsFragment = (LoadingSupportFragment)currentFragment;
                animateRefreshButton();
                lsFragment.refresh();
            } else if (currentFragment instanceof RxLoadingFragment) {
                RxLoadingFragment rxFragment = (RxLoadingFragment)currentFragment;
                animateRefreshButton();
                rxFragment.showSpinner();
                rxFragment.loadData();
            }

        } else {
            super.onClick(v);
        }

    }

    /**
     * Tabs come from the loaded document rather than a fixed list.
     */
    @Override
    protected boolean createsTabsFromWebCall(){ return true; }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }

    @Override
    protected boolean loadRequired(){ return true;}

    /**
     * No automatic updates; pages reload through the refresh button.
     */
    @Override
    public boolean shouldAutoupdate(){ return false; }

    @Override
    protected boolean shouldRefreshOnResume(){ return false; }

    @Override
    protected boolean usesRefreshButton(){
        return true;
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gs_container;
    }

    @Override
    protected boolean usesSimpleAnalytics(){ return true; }

    @Override
    public String getAnalyticsMinorString(){
        return gameId;
    }

    @Override
    public boolean getLockToPortrait() {
        // Locked to portrait except when Config.isAFLApp() is true.
        return !Config.isAFLApp();
    }

    @Override
    public HashMap<String, String> getLoadedAdobeExtraVars() {
        HashMap<String, String> vars = new HashMap<>();
        vars.put("gameID", gameId);
        return vars;
    }


    @Override
    public void onBackPressed()
    {

        if(getApplicationContext() instanceof YinzLifecycleCallbacks)
        {
            // When the application implements the callbacks, super.onBackPressed runs only if the
            // callback returns false, so returning true consumes the press.
            if(getApplicationContext() instanceof YinzLifecycleCallbacks && !((YinzLifecycleCallbacks)getApplicationContext()).onBackPressed(this))
            {
                super.onBackPressed();
            }
        }else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if(getApplicationContext() instanceof YinzLifecycleCallbacks)
            ((YinzLifecycleCallbacks)getApplicationContext()).onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(getApplicationContext() instanceof YinzLifecycleCallbacks)
            ((YinzLifecycleCallbacks)getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
    }
    /**
     * Acts only when homeTeam or awayTeam equals Config.APP_ID; loadWithNode calls it only after
     * both are set. It reads the stored set again rather than idsList. All icon changes go through
     * runOnUiThread: the empty star is shown first, then both icons are set according to whether
     * data.gameId is in the set.
     */
    private void populateFavoriteStar() {
        if(homeTeam.equals(Config.APP_ID) || awayTeam.equals(Config.APP_ID))
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    emptyStarIcon.setVisibility(View.VISIBLE);
                }
            });
            SharedPreferences pref = this.getSharedPreferences("listofgameids", Context.MODE_PRIVATE);
            Set<String> prefSet =  pref.getStringSet("GAMES_LIST", null );
            if(data!=null && prefSet!=null && prefSet.contains(data.gameId)) {
                Log.d(TAG," event is favorited");

                if(prefSet != null) {
                    Log.d(TAG," .. " + prefSet.size());
                    for (String id : prefSet) {
                        Log.d(TAG, id);
                    }
                }else
                {
                    Log.d(TAG, " pref set is null");
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emptyStarIcon.setVisibility(View.GONE);
                        fullStarIcon.setVisibility(View.VISIBLE);
                    }
                });
            }else
            {
                Log.d(TAG," -------------------------------------------");
                Log.d(TAG, " event is not favorited");
                if(data == null)   Log.d(TAG,"data is null");
                if(prefSet == null)  Log.d(TAG,"prefset is null");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emptyStarIcon.setVisibility(View.VISIBLE);
                        fullStarIcon.setVisibility(View.GONE);
                    }
                });

            }
        }
    }

    /**
     * Runs after both adding and removing. It replaces "GAMES_LIST" with a new HashSet of idsList,
     * so duplicate ids collapse. commit writes synchronously, and its boolean result is not
     * checked.
     */
    private void addToMyEventsList()
    {
        SharedPreferences.Editor editor = shared.edit();
        Set<String> set = new HashSet<>();
        set.addAll(idsList);
        editor.putStringSet("GAMES_LIST", set);
        editor.commit();
    }
}
