/*
 * Loads StatisticsData through the RxLoadingFragment base, using the data class and loading-path
 * string supplied here. onDataAvailable lays out each section as an optional heading plus a
 * StatsGroupView table inside the stats_frame container. onCreateView must run before data
 * arrives, because onDataAvailable writes into statsFrame. Row taps come back to onClick, which
 * opens either the row's clickthrough URL or the player screen.
 */
package com.belravel.nba.mobile.statistics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.player.fragment.StatsGroupView;
import com.belravel.nba.mobile.statistics.data.StatisticsData;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import rx.Observable;

public class RedesignTeamStatisticsFragment extends RxLoadingFragment<StatisticsData>
{

    public static RedesignTeamStatisticsFragment getInstance()
    {
        return new RedesignTeamStatisticsFragment();
    }

    /**
     * Set in onCreateView; onDataAvailable empties and refills it on each delivery.
     */
    private LinearLayout statsFrame;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.team_statistics_activity, container, false);
        statsFrame = (LinearLayout) v.findViewById(R.id.stats_frame);
        return v;
    }

    @Override
    public String getAnalyticsMinorString()
    {
        return super.getAnalyticsMinorString();
    }

    @Override
    public int getAnalyticsMajorResource()
    {
        return R.string.analytics_res_major_roster;
    }

    protected void onDataAvailable(StatisticsData statisticsData)
    {
        // Cleared first so that a second delivery replaces the earlier tables instead of appending
        // another copy.
        statsFrame.removeAllViews();
        for (StatisticsSection section : statisticsData.sections)
        {
            // A null or empty heading adds no header cell, but the section's table is still added.
            if (section.heading != null && !section.heading.equals(""))
            {
                View headerCell = inflate.inflate(R.layout.header_in_page, null);
                TextView headertView = (TextView) headerCell.findViewById(R.id.header_in_page_text);
                headertView.setText(section.heading);
                // Only bottom padding is set, taken from the content margin dimension, to space
                // the heading from its table.
                headerCell.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.activity_content_margin));
                statsFrame.addView(headerCell);
            }
            // The table needs an Activity context. When the fragment is detached, the table is
            // skipped, while any heading is still added.
            if(getActivity() != null)
            {
                StatsGroupView sectionTable = new StatsGroupView(getActivity());
                sectionTable.setRowClickListener(this);
                sectionTable.setData(StatsGroupStatRow.StatType.NUMBER_POS, section, section.players, true, true);
                statsFrame.addView(sectionTable);
            }

        }
    }


    public void onClick(View view)
    {
        DLog.v("Team stats on click");
        // Only stat-row views are handled here. Their tag holds the row's StatRow, and nothing is
        // opened if it is null or the fragment is detached.
        if (view instanceof StatsGroupStatRow)
        {
            StatsGroupStatRow statsRow = (StatsGroupStatRow) view;
            StatsGroupView.StatRow row = (StatsGroupView.StatRow)statsRow.getTag();
            if (row != null && getActivity()!= null)
            {
                // A non-empty clickthrough URL takes precedence. Otherwise row.tag is handed to
                // PlayerActivity's intent builder.
                if (!TextUtils.isEmpty(row.getCardData().getClickthroughURL()))
                {
                    YCUrlResolver.get().resolveUrl(row.getCardData().getClickthroughURL(), getActivity());
                } else
                {

                    startActivity(PlayerActivity.getIntent(getActivity(), row.tag));
                }
            }
        }
        // The base handler runs for every click, including those handled above.
        super.onClick(view);
    }

    @Override
    protected Class<StatisticsData> getClazz()
    {
        return StatisticsData.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable()
    {
        // The path is a fixed string resource wrapped in a single-item Observable.
        return Observable.just(getResources().getString(R.string.LOADING_PATH_ROSTER));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }


    public boolean shouldAutoUpdate()
    {
        return true;
    }
}
