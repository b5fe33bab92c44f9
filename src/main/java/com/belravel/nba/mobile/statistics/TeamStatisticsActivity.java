/*
 * Shows a team's statistics screen: the team id comes from the launching intent, loadWithNode
 * turns the loaded node into StatisticsData, and populate adds a heading and a StatsGroupView for
 * each section to the stats frame. Row clicks come back to this activity's onClick, which opens
 * the row's clickthrough URL if it has one and otherwise starts PlayerActivity for that row. The
 * remaining overrides supply ids, strings and resources to the LoadingActivity base.
 */
package com.belravel.nba.mobile.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.player.fragment.StatsGroupView;
import com.belravel.nba.mobile.statistics.data.StatisticsData;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

public class TeamStatisticsActivity extends LoadingActivity{

    StatisticsData data;

    /**
     * Intent extra key for the team id; a missing extra leaves teamId null.
     */
    public static final String EXTRA_TEAM_ID = "team stats activity extra team id";

    private String teamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so teamId is already set for any hook the base class calls
        // from there.
        teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getLoadingId() {
        // A missing id becomes the empty string rather than null.
        return (teamId==null)?"":teamId;
    }

    @Override
    protected void loadWithNode(Node node) {
        DLog.v("Calling loadwithnode in RosterActivity");
        data = new StatisticsData(node);
    }

    @Override
    protected boolean loadRequired() {
        // Loading is required only until a node has been parsed into data; nothing here clears
        // data afterwards.
        return data==null;
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle("STATISTICS");
    }

    private View rootView;

    private LinearLayout statsFrame;

    @Override
    protected void populateViews() {
        setContentView(R.layout.team_statistics_activity);
        rootView = findViewById(R.id.root);

        statsFrame = rootView.findViewById(R.id.stats_frame);
    }

    @Override
    protected void populate() {
        // Clears earlier output so calling populate again does not duplicate sections.
        statsFrame.removeAllViews();

        for(StatisticsSection section: data.sections) {
            // A heading bar is added only for a non-empty heading; the stats group is added either
            // way.
            if(section.heading != null && !"".equals(section.heading)) {
                View headerView = inflate.inflate(R.layout.header_in_page_left_aligned, null);
                ((TextView)headerView.findViewById(R.id.header_in_page_text)).setText(section.heading);
                ((TextView)headerView.findViewById(R.id.header_in_page_text)).setTextColor(Color.WHITE);
                headerView.setBackgroundColor(ContextCompat.getColor(this, R.color.team_primary));
                statsFrame.addView(headerView);
            }

            StatsGroupView groupView = new StatsGroupView(this);
            groupView.useZebraBGStyling = true;
            // Row clicks come back to onClick below.
            groupView.setRowClickListener(this);
            groupView.setData(StatsGroupStatRow.StatType.NUMBER_POS, section, section.players, true, true, 0, true);
            statsFrame.addView(groupView);
        }
    }

    @Override
    public void onClick(View v) {
        DLog.v("Team stats on click");
        if (v instanceof StatsGroupStatRow) {
            StatsGroupStatRow row = (StatsGroupStatRow) v;
            StatsGroupView.StatRow tag = (StatsGroupView.StatRow) row.getTag();
            // Untagged rows are ignored; a tagged row uses its clickthrough URL when present,
            // otherwise its tag id opens PlayerActivity.
            if (tag != null) {
                if(tag.getCardData() != null && !TextUtils.isEmpty(tag.getCardData().getClickthroughURL())) {
                    YCUrlResolver.get().resolveUrl(tag.getCardData().getClickthroughURL(), this);
                } else {
                    startActivity(PlayerActivity.getIntent(this, tag.tag));
                }
            }
        }
        // The base handler runs for every click, whether or not a row was handled above.
        super.onClick(v);
    }

    @Override
    public String getAnalyticsMinorString() {
        // Only the D-League configuration reports the team id; other builds use the base value.
        if (Config.isNBADLeagueApp())
            return teamId;
        else
            return super.getAnalyticsMinorString();
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_roster;
    }

    @Override
    protected int getCannedLoadingId() {
        return R.raw.team_stats;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_ROSTER;
    }
}
