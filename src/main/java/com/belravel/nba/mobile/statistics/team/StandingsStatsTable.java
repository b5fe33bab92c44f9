/*
 * Wraps StatsTable for team standings. It chooses the header cell layout by table type and creates
 * a StandingsTableAdapter for the primary part and another for the data part, passing each the
 * zebra setting and the divider row. On tablets, the four-argument populateData first writes each
 * row's team into its first cell, then hands the data to the base class.
 */
package com.belravel.nba.mobile.statistics.team;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.belravel.common.android.util.tablet.SortStat;
import com.belravel.common.android.util.tablet.StatsGroup;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.standings.data.Standing;
import com.belravel.nba.mobile.standings.fragment.StandingsFilterFragment;
import com.belravel.nba.mobile.statistics.StatsGroupTableAdapter;
import com.belravel.nba.mobile.statistics.StatsTable;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.List;

public class StandingsStatsTable extends StatsTable<Standing> {

    /**
     * Row that gets a bottom border; -1 matches no row. The adapters copy this value when they are
     * created, so setDividerIndex only affects adapters created afterwards.
     */
    protected int dividerIndex = -1;
    private boolean enableZebraBG = true;

    public StandingsStatsTable(Context context, ViewGroup tableContainer) {
        this(context, tableContainer, null);
    }

    public StandingsStatsTable(Context context, ViewGroup tableContainer, StandingsFilterFragment.StandingsTableType standingsTableType) {
        super(context, tableContainer);
        // Only the FILTER type uses filter_standings_header; null or any other type falls back to
        // standings_header.
        if(standingsTableType!=null && standingsTableType == StandingsFilterFragment.StandingsTableType.FILTER){
            setStatsHeaderCell(R.layout.filter_standings_header);
        }else {
            setStatsHeaderCell(R.layout.standings_header);
        }
    }

    public StandingsStatsTable(Context context, ViewGroup tableContainer, boolean enableZebraBG) {
        this(context, tableContainer);
        // Assigned after the chained constructors return; the adapters read it when they are
        // created.
        this.enableZebraBG = enableZebraBG;
    }

    @Override
    public StatsGroupTableAdapter<Standing> createPrimaryTableAdapter(Context context, List<Standing> data) {
        // true marks the primary adapter, whose second column loses its left padding in zebra
        // mode; column 0 is aligned to the start edge.
        StandingsTableAdapter adapter = new StandingsTableAdapter(getContext(), data, this.enableZebraBG, true);
        adapter.setAlignColumn(0, Gravity.START);
        adapter.setDividerIndex(dividerIndex);
        return adapter;
    }

    @Override
    public StatsGroupTableAdapter<Standing> createDataTableAdapter(Context context, List<Standing> data) {
        StandingsTableAdapter adapter =  new StandingsTableAdapter(getContext(), data, this.enableZebraBG, false);
        adapter.setDividerIndex(dividerIndex);
        return adapter;
    }

    public void setDividerIndex(int index) {
        dividerIndex = index;
    }

    @Override
    public void populateData(StatsGroup headers, ArrayList<Standing> list) {
        // Delegates to the three-argument overload with completeData false.
        populateData(headers, list, false);
    }


    public void populateData(StatsGroup headers, ArrayList<Standing> list, int filterType, boolean completeData)
    {
        // On tablets, the first cell of each row's first group is overwritten with the row's team.
        // If that cell is a LOGO cell, StandingsTableAdapter passes this value to LogoFactory to
        // find the logo.
        if (Config.isTABLET)
        {
            for (Standing row : list)
            {
                SortStat cell = row.get(0).get(0);
                cell.value = row.team;
            }
        }

        super.populateData(headers, list, completeData);
    }
}
