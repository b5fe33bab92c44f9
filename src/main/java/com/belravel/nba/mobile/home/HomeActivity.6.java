package com.belravel.nba.mobile.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.home.data.FilterBarConfigData;
import com.belravel.nba.mobile.home.data.FilterBarTab;
import com.belravel.nba.mobile.home.data.FilterBarTabType;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivity extends GeoFencedVenueActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener {

    public static boolean TAP_TEXT_ENABLED;

    public static boolean CUSTOM_TAB_BAR;

    boolean scrolledFullRight = false, scrolledFullLeft = false;

    private LinearLayout listFilterButtonFrame;

    private ArrayList<View> listFilterButtons;

    private ListView list;

    private HomeListAdapter listAdapter;

    private TweetTimelineListAdapter twitterAdapter;

    private boolean splashing = true;

    private HomeData homeData;

    private String currentTabId;

    private FilterBarConfigData filterBarData;

    private HashMap<String, ArrayList<HomeRow>> listDataMap;

    private View leftBox, rightBox, currentBox;

    private boolean isAnimatingTapText, hasShownTapText;


    /**
     * Fills one headline box from boxData for the FINAL, PREVIEW or CURRENT state, then rebuilds
     * the stat pickers. statButtons belongs to the caller and is reused across refreshes so the
     * selected picker carries over. Any other box_state leaves the score views as they were.
     */
    private void updateCleBox(View v, BoxScoreData boxData, ArrayList<TextView> statButtons) {

        //Update the team labels
        TextView away_tricode = (TextView) v.findViewById(R.id.away_tricode);
        away_tricode.setText(boxData.awayTeam.triCode);
        TextView home_tricode = (TextView) v.findViewById(R.id.home_tricode);
        home_tricode.setText(boxData.homeTeam.triCode);

        away_tricode.setTextColor(LogoFactory.primaryColorIntForTriCode(boxData.awayTeam.triCode));
        home_tricode.setTextColor(LogoFactory.primaryColorIntForTriCode(boxData.homeTeam.triCode));

        switch (boxData.box_state) {
            case FINAL:
                //FINAL
                ((TextView)v.findViewById(R.id.time)).setText("FINAL");
                ((TextView)v.findViewById(R.id.date)).setText(boxData.date_formatted);
                ((TextView)v.findViewById(R.id.location)).setText(boxData.arena);
                ((TextView)v.findViewById(R.id.away_score)).setText(boxData.awayTeam.score);
                ((TextView)v.findViewById(R.id.home_score)).setText(boxData.homeTeam.score);

                ((TextView)v.findViewById(R.id.away_record)).setText(boxData.awayTeam.record);
                ((TextView)v.findViewById(R.id.home_record)).setText(boxData.homeTeam.record);
                v.findViewById(R.id.away_record).setVisibility(View.VISIBLE);
                v.findViewById(R.id.home_record).setVisibility(View.VISIBLE);

                v.findViewById(R.id.away_reset).setVisibility(View.GONE);
                v.findViewById(R.id.home_reset).setVisibility(View.GONE);

                v.findViewById(R.id.game_detail).setVisibility(View.GONE);

                v.findViewById(R.id.location).setVisibility(View.VISIBLE);

                v.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.VISIBLE);
                v.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.VISIBLE);
                v.findViewById(R.id.headline_boxscore_mls_goals).setVisibility(View.GONE);

                if (!Config.isNCAAApp()) {
                    ((TextView) v.findViewById(R.id.headline_score_bar_matchup)).setText(boxData.awayTeam.triCode + " @ " + boxData.homeTeam.triCode);
                } else {
                    ((TextView) v.findViewById(R.id.headline_score_bar_matchup)).setText(boxData.awayTeam.name + " @ " + boxData.homeTeam.name);
                }
                break;
            case PREVIEW:
                //PREVIEW

                ((TextView)v.findViewById(R.id.time)).setText(boxData.time_formatted);
                ((TextView)v.findViewById(R.id.date)).setText(boxData.date_formatted);
                ((TextView)v.findViewById(R.id.location)).setText(boxData.arena);
                v.findViewById(R.id.location).setVisibility(View.VISIBLE);

                ((TextView)v.findViewById(R.id.away_score)).setText("--");
                ((TextView)v.findViewById(R.id.home_score)).setText("--");

                ((TextView)v.findViewById(R.id.away_record)).setText(boxData.awayTeam.record);
                ((TextView)v.findViewById(R.id.home_record)).setText(boxData.homeTeam.record);
                v.findViewById(R.id.away_record).setVisibility(View.VISIBLE);
                v.findViewById(R.id.home_record).setVisibility(View.VISIBLE);

                v.findViewById(R.id.away_reset).setVisibility(View.GONE);
                v.findViewById(R.id.home_reset).setVisibility(View.GONE);
                v.findViewById(R.id.game_detail).setVisibility(View.GONE);

                v.findViewById(R.id.headline_boxscore_stat_picker_parent).setVisibility(View.VISIBLE);
                v.findViewById(R.id.headline_boxscore_leaders_parent).setVisibility(View.VISIBLE);
                v.findViewById(R.id.headline_boxscore_mls_goals).setVisibility(View.GONE);
                break;
            case CURRENT:

                //LIVE, CURRENTLY

                ((TextView)v.findViewById(R.id.time)).setText(boxData.clock);
                ((TextView)v.findViewById(R.id.date)).setText(boxData.quarter);
                ((TextView)v.findViewById(R.id.location)).setText(boxData.detail);
                // While a game is live, the date slot shows the quarter and the game detail row
                // takes the place of the location.
                v.findViewById(R.id.location).setVisibility(View.GONE);

                ((TextView)v.findViewById(R.id.away_score)).setText(boxData.awayTeam.score);
                ((TextView)v.findViewById(R.id.home_score)).setText(boxData.homeTeam.score);

                v.findViewById(R.id.away_record).setVisibility(View.GONE);
                v.findViewById(R.id.home_record).setVisibility(View.GONE);

                ((TextView)v.findViewById(R.id.away_to)).setText(String.valueOf(boxData.awayTeam.timeouts));
                ((TextView)v.findViewById(R.id.away_fouls)).setText(boxData.awayTeam.fouls);

                ((TextView)v.findViewById(R.id.home_to)).setText(String.valueOf(boxData.homeTeam.timeouts));
                ((TextView)v.findViewById(R.id.home_fouls)).setText(boxData.homeTeam.fouls);

                v.findViewById(R.id.away_reset).setVisibility(View.VISIBLE);
                v.findViewById(R.id.home_reset).setVisibility(View.VISIBLE);

                ((TextView)v.findViewById(R.id.detail_label)).setText(boxData.detail_label);
                ((TextView)v.findViewById(R.id.detail_value)).setText(boxData.detail_value);

                v.findViewById(R.id.game_detail).setVisibility(View.VISIBLE);

                break;
        }

        // The v.getId() == leftBox.getId() test assumes the left and right boxes have different
        // view ids.
        if (TAP_TEXT_ENABLED)
            updateTapText(v, leftBox != null && v.getId() == leftBox.getId(), homeData);

        TextView statLeft = (TextView)v.findViewById(R.id.headline_stat_picker_left);
        statLeft.setOnClickListener(this);
        TextView statCenter = (TextView)v.findViewById(R.id.headline_stat_picker_center);
        statCenter.setOnClickListener(this);
        TextView statRight = (TextView)v.findViewById(R.id.headline_stat_picker_right);
        statRight.setOnClickListener(this);

        // An empty list means this box has no selection yet, so the left picker is selected by
        // default. Later refreshes keep whatever the user picked, because isSelected is read
        // below.
        if (statButtons.isEmpty()) {
            statLeft.setSelected(true);
        }

        // The list is rebuilt from the leaders present now. Pickers beyond leaders.size() are left
        // out, so setHeadlineStatLeader never touches their colors.
        statButtons.clear();

        //Get the leader stats
        if (boxData.leaders.size() > 0) {
            LeaderGraphStatValue statValue = boxData.leaders.get(0);
            statLeft.setText(statValue.title);
            statLeft.setTag(statValue);
            statButtons.add(statLeft);
            // Only the selected picker fills the leader names and stats. If the selected picker
            // has no leader entry this time, the leader rows keep their old text.
            if (statLeft.isSelected()) setHeadlineStatLeader(statLeft, statButtons, statValue, v);
        }

        if (boxData.leaders.size() > 1) {
            //Get the leader stats
            LeaderGraphStatValue statValue = boxData.leaders.get(1);
            statCenter.setText(statValue.title);
            statCenter.setTag(statValue);
            statButtons.add(statCenter);
            if (statCenter.isSelected()) setHeadlineStatLeader(statCenter, statButtons, statValue, v);
        }

        if (boxData.leaders.size() > 2) {
            LeaderGraphStatValue statValue = boxData.leaders.get(2);
            statRight.setText(statValue.title);
            statRight.setTag(statValue);
            statButtons.add(statRight);
            if (statRight.isSelected()) setHeadlineStatLeader(statRight, statButtons, statValue, v);
        }

    }

    /**
     * Picks which box gets the hint from the overall home state. Preview and recap show two boxes,
     * while a live game shows only currentBox. Other states do nothing.
     */
    private void updateTapText() {
        if (homeData != null) {
            switch (homeData.state) {
                case PREVIEW:
                case RECAP:
                    updateTapText(leftBox, true, homeData);
                    updateTapText(rightBox, false, homeData);
                    break;
                case CURRENT:
                    updateTapText(currentBox, false, homeData);
                    break;
            }
        }
    }

    /**
     * Plays the tap hint at most once per activity, because hasShownTapText is never reset here. A
     * live game plays it at once. A preview or recap plays it only after the user has scrolled
     * fully to the side matching this box: right for the right box, left for the left box. Nothing
     * plays while splashing, or when data or v is null.
     */
    private void updateTapText(View v, boolean left, HomeData data) {
        if (data == null || v == null || splashing)
            return;
        DLog.v("TapText", "Calling updateTapText: id: " + v.getId() + " scrolled left: [" + scrolledFullLeft + "]" +
                " scrolled right: [" + scrolledFullRight + "]" +
                " isLeft: [" + left + "]" +
                " has shown: [" + hasShownTapText);
        switch (data.state) {
            case CURRENT:
                if (!hasShownTapText) {
                    hasShownTapText = true;
                    animateTapText(v);
                }
                break;
            case PREVIEW:
            case RECAP:
                // For example, with the left box and scrolledFullLeft true, the hint plays. With
                // the left box and only scrolledFullRight true, it waits.
                if (!hasShownTapText && ((scrolledFullRight && !left) || (scrolledFullLeft && left))) {
                    hasShownTapText = true;
                    animateTapText(v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs one fade cycle on v: hide the date, show the tap-for-stats text, hide it, then show the
     * date again. It returns at once while a cycle is running, so overlapping calls never stack
     * animators on the same views.
     */
    private void animateTapText(View v) {
        if (isAnimatingTapText)
            return;
        DLog.v("TapText", "Animating tap text: " + v.getId());
        View tap_text = v.findViewById(R.id.tap_for_stats);
        final View date = v.findViewById(R.id.date);
        boolean dateIsVisible = date.getVisibility() == View.VISIBLE;

        isAnimatingTapText = true;
        final int duration = 333;
        ValueAnimator hideDate = ObjectAnimator.ofFloat(date, "alpha", 1.0f, 0.0f);
        hideDate.setStartDelay(1000);
        hideDate.setDuration(duration);

        ValueAnimator showTap = ObjectAnimator.ofFloat(tap_text, "alpha", 0.0f, 1.0f);
        showTap.setDuration(duration);
        // With the date visible, showTap waits 167 ms after hideDate ends, which comes 1000 + 333
        // ms after start. With the date hidden, showTap is the first step and waits the full 1000
        // ms on its own.
        showTap.setStartDelay(dateIsVisible ? 167 : 1000); // Date is visible, so don't want to wait as long

        ValueAnimator hideTap = ObjectAnimator.ofFloat(tap_text, "alpha", 1.0f, 0.0f);
        hideTap.setStartDelay(1000);
        hideTap.setDuration(duration);

        ValueAnimator showDate = ObjectAnimator.ofFloat(date, "alpha", 0.0f, 1.0f);
        showDate.setStartDelay(167);
        showDate.setDuration(duration);

        final View _tap_text = tap_text;

        hideDate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha alone leaves the view hit-testable and taking its space in accessibility,
                // so visibility follows the fade.
                date.setVisibility(View.INVISIBLE);
            }
        });
        showTap.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                _tap_text.setVisibility(View.VISIBLE);
                // The date is hidden again here because with no hideDate step it might still be
                // visible when the tap text fades in.
                date.setVisibility(View.INVISIBLE);
            }
        });
        hideTap.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                _tap_text.setVisibility(View.INVISIBLE);
            }
        });
        showDate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                date.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // The busy flag clears only when showDate ends. If the set is cancelled before
                // then, the flag stays true and animateTapText returns early from then on.
                isAnimatingTapText = false;
            }
        });

        // Each animation starts only after the previous one ends, so the date and the tap text
        // take turns in the same spot. The hide-date step is added only when the date is showing;
        // otherwise the set starts with showTap.
        AnimatorSet set = new AnimatorSet();
        if (dateIsVisible)
            set.play(showTap).after(hideDate);
        set.play(hideTap).after(showTap);
        set.play(showDate).after(hideTap);
        set.start();
    }

    /**
     * Returns without change when statValue is null. Otherwise the chosen picker is drawn white
     * and selected, and every other picker in btns is deselected and drawn shadow_white.
     */
    private void setHeadlineStatLeader(View statBtn, ArrayList<TextView> btns, LeaderGraphStatValue statValue, View v) {

        if (statValue == null) {
            return;
        }

        format.formatTextView(v, R.id.headline_away_leader_name, statValue.awayLeader.name);
        format.formatTextView(v, R.id.headline_away_leader_stat, statValue.awayLeader.statLineText);
        format.formatTextView(v, R.id.headline_home_leader_name, statValue.homeLeader.name);
        format.formatTextView(v, R.id.headline_home_leader_stat, statValue.homeLeader.statLineText);

        for (TextView v1 : btns) {
            if (v1.equals(statBtn)) {
                v1.setSelected(true);
                v1.setTextColor(Color.WHITE);
            } else {
                v1.setSelected(false);
                v1.setTextColor(getResources().getColor(R.color.shadow_white));
            }
        }
    }

    /**
     * Draws a fixed row of timeout icons: 3 for the NFL app and 6 otherwise. The first timeouts
     * icons are full, so timeouts = 2 in the NFL gives full, full, empty. Values above the total
     * fill every icon, and zero or negative values leave every icon empty.
     */
    private void getTimeouts(LinearLayout frame, int timeouts) {
        frame.removeAllViews();
        Resources r = getResources();
        int totalTimeouts = Config.isNFLApp() ? 3 : 6;
        for (int i = 0; i < totalTimeouts; i++) {
            ImageView iv = new ImageView(this);
            if (i < timeouts) {
                iv.setImageDrawable(r.getDrawable(R.drawable.timeout_full));
            } else {
                iv.setImageDrawable(r.getDrawable(R.drawable.timeout_empty));
            }
            frame.addView(iv);
        }
    }

    private void setHeadlineScoreItem(View v, View score, HomeData homeData, BoxScoreData boxData) {

        if (homeData == null) return;

        if (boxData != null) {
            populateScoreItem(v, score, boxData);
        }
    }

    /**
     * A null boxData hides v instead of showing stale text. A box_state outside the three cases
     * gives an empty description.
     */
    private void populateScoreItem(View v, View score, BoxScoreData boxData) {

        if (boxData == null) {
            if (v != null) v.setVisibility(View.INVISIBLE);
            return;
        }
        if(Config.isNCAAApp()){
            format.formatTextView(score, R.id.score_view_teams, boxData.awayTeam.name + " @ " + boxData.homeTeam.name, false);
        } else if (Config.isNRLApp()) {
            format.formatTextView(score, R.id.score_view_teams, boxData.awayTeam.triCode + " v " + boxData.homeTeam.triCode, false);
        } else {
            format.formatTextView(score, R.id.score_view_teams, boxData.awayTeam.triCode + " @ " + boxData.homeTeam.triCode, false);
        }

        String description = "";
        switch (boxData.box_state) {
            case CURRENT:
                description = boxData.game_state;
                break;
            case FINAL:
                description = boxData.result;
                break;
            case PREVIEW:
                description = boxData.date_formatted + " " + boxData.time_formatted;
                break;
        }
        format.formatTextView(score, R.id.score_view_description, description, false);

        v.setVisibility(View.VISIBLE);
    }

    /**
     * Always clears the old buttons first. With fewer than two tabs no bar is shown at all, so a
     * single tab leaves the frame empty. Each button gets equal weight, so the tabs split the
     * width evenly.
     */
    private void setupListFilterBar(ArrayList<FilterBarTab> filterItems) {
        DLog.v("Calling setupList");

        listFilterButtons.clear();
        listFilterButtonFrame.removeAllViews();

        if (filterItems.size() < 2) return;

        LinearLayout.LayoutParams filterParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        for (FilterBarTab ft : filterItems) {
            DLog.v("Adding button");
            View filterView;

            // The configured layout is used only when custom tab bars are on and a layout name is
            // given. Otherwise the text or icon layout is chosen from homeData.tabType.
            if (!CUSTOM_TAB_BAR || filterBarData.layout.length() <= 0) {
                int resource = homeData != null && homeData.tabType == FilterBarTabType.TEXT ?
                        R.layout.home_filter_button_text : R.layout.home_filter_button;
                filterView = inflate.inflate(resource, null);
            } else {
                filterView = inflate.inflate(ResourceCache.retrieveLayoutResourceId(this, filterBarData.layout), null);
            }

            filterView.setLayoutParams(filterParams);

            View fbb = filterView.findViewById(R.id.home_filter_button);

            // The tag carries the tab so click handling and setButtonSelection can read its id
            // back.
            fbb.setTag(ft);

            fbb.setOnClickListener(this);

            ImageView icon = (ImageView)filterView.findViewById(R.id.home_filter_button_icon);
            TextView tv = (TextView) filterView.findViewById(R.id.home_filter_button_text);

            if (icon != null) {
                if (ft.icon_url.length() > 0)
                    setNetworkIcon(icon, ft.icon_url);
                else
                    icon.setImageResource(getFilterIcon(ft.list_type));
            }
            if (tv != null) {
                tv.setText(filterButtonTextForType(ft));
            }

            fbb.setContentDescription(filterButtonTextForType(ft));

            listFilterButtons.add(fbb);

            listFilterButtonFrame.addView(filterView);
        }
    }

    /**
     * Uses the cached bitmap when there is one. Otherwise the icon fills in later through
     * mainHandler, and until then the view keeps its current image.
     */
    private void setNetworkIcon(final ImageView iv, String url) {
        if (ThumbnailCache.containsImageForUrl(url)) {
            iv.setImageBitmap(ThumbnailCache.cachedImageForUrl(url));
        } else {
            ThumbnailCache.retreiveImage(mainHandler, url, new ImageCache.ImageCacheListener() {
                @Override
                public void onImageRetreived(String url, Bitmap bitmap, Object passBack) {
                    iv.setImageBitmap(bitmap);
                }
            }, null);
        }
    }

    private int getFilterIcon(HomeData.ListType listType) {
        switch (listType) {
            case TWITTER:
                return R.drawable.icon_twitter;
            case HIGHLIGHTS:
                return R.drawable.icon_video;
            case SCHEDULE:
            case SCORES:
                return R.drawable.icon_cal;
            default:
                return R.drawable.icon_news;
        }
    }

    /**
     * A non-empty title from the config wins. Otherwise a fixed label comes from the list type,
     * and unlisted types give an empty string.
     */
    private String filterButtonTextForType(FilterBarTab tabItem) {

        if (tabItem.title != null && tabItem.title.length() > 0) {
            return tabItem.title;
        }

        switch (tabItem.list_type) {
            case TWITTER:
                return "TWITTER";
            case MEDIA:
                return "NEWS";
            case HIGHLIGHTS:
                return "HIGHLIGHTS";
            case SCHEDULE:
                return "SCHEDULE";
            case SCORES:
                return "GAMES";
            case TEAM:
                return "STATS";
        }
        return "";
    }


    /**
     * Does nothing until homeData is loaded. currentTabId must be set before setButtonSelection,
     * which compares every button against it.
     */
    private void selectType(String type) {

        if (homeData == null) return;

        DLog.v("Tabs", "Selecting type for: " + type);

        this.currentTabId = type;

        setButtonSelection();

        // The twitter adapter is used only when its id is exactly "TWITTER". Every other id falls
        // back to listAdapter.
        if (USE_TWITTERKIT && type.equals("TWITTER") && twitterAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    list.setAdapter(twitterAdapter);
                }
            });
        } else {
            list.setAdapter(listAdapter);
        }

        // A tab id with no entry in listDataMap passes null to populateList.
        populateList(listDataMap.get(currentTabId));

    }

    /**
     * Marks only the button whose tab id equals currentTabId. That means currentTabId must not be
     * null when this runs.
     */
    private void setButtonSelection() {
        for(View v: listFilterButtons) {
            FilterBarTab tt = (FilterBarTab) v.getTag();

            String _type = tt.id;

            if (currentTabId.equals(_type)) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
            v.invalidate();
        }
    }

}
