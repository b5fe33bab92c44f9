/*
 * Builds a tabbed standings screen from one loaded standings document. loadWithNode parses the
 * node into StandingsData and rebuilds three pieces of shared state: the tab count, the tab types
 * and the matching titles. The inner pager adapter reads that state to create one
 * StandingsTabFragment per tab, and populate then picks the starting tab from the data's default
 * category. Tabs are built in a fixed order: division, competitions, conference, playoffs, league.
 * Each one appears only if its list is non-null and non-empty.
 */
package com.belravel.nba.mobile.standings;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.standings.data.StandingsData;
import com.belravel.nba.mobile.standings.fragment.StandingsTabFragment;
import com.belravel.nba.mobile.util.TabSegmentedLoadingActivity;

import java.util.ArrayList;
import java.util.List;

public class StandingsTabActivity extends TabSegmentedLoadingActivity
{
    /**
     * Stays null until a load has run; loadRequired relies on that null to ask for a load.
     */
    private StandingsData standingsData;

    /**
     * Number of tabs, kept equal to the sizes of titles and types after each load.
     */
    private int standingCount = 0;

    /**
     * Tab positions of the conference and division tabs. Each load resets them to -1, and they
     * stay -1 when that tab is absent.
     */
    private int confindex = 0;
    private int divindex = 0;
    /**
     * titles and types are parallel lists indexed by tab position.
     */
    private List<String> titles = new ArrayList<>();
    private List<StandingsTabFragment.Type> types = new ArrayList<>();


    protected class StandingsFragmentPagerAdapter extends FragmentStatePagerAdapter
    {
        public StandingsFragmentPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return standingCount;
        }

        @Override
        public Fragment getItem(int index)
        {
            // Each page gets a new fragment built from the type at that position and the shared
            // standings data.
            return StandingsTabFragment.newInstance(types.get(index), standingsData);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // A position beyond the titles list gets an empty title instead of an index error.
            if (titles.size() > position)
                return titles.get(position);
            return "";
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Maps an existing fragment to its type's position in the rebuilt list. A type that is
            // no longer present returns POSITION_NONE, so the pager drops that page after
            // notifyDataSetChanged. For example, if divisions vanish, the conference tab moves
            // from 1 to 0.
            StandingsTabFragment.Type type = ((StandingsTabFragment)object).getType();
            int index = types.indexOf(type);
            return index >= 0 ? index : FragmentStatePagerAdapter.POSITION_NONE;
        }
    }

    @Override
    protected boolean loadRequired() {
        return standingsData == null;
    }

    @Override
    protected void loadWithNode(Node node) {
        DLog.v("CALLED LOAD WITH NODE IN STANDINGS TAB");
        standingsData = new StandingsData(node);
        synchronized (standingsData)
        {
            // The counters and lists are reset before any tab is added, so a reload never appends
            // to the previous tabs.
            standingCount = 0;
            confindex = divindex = -1;

            titles.clear();
            types.clear();

            // Example: with divisions and conferences present and the other lists empty, divindex
            // is 0, confindex is 1, standingCount is 2 and titles are the two names or their
            // fallbacks.
            if (standingsData.divisions != null && !standingsData.divisions.isEmpty())
            {
                divindex = standingCount++;
                types.add(StandingsTabFragment.Type.DIVISION);

                if (!TextUtils.isEmpty(standingsData.divName))
                {
                    titles.add(standingsData.divName);
                }
                else
                {
                    titles.add("DIVISION");
                }
            }

            if (standingsData.competitions != null && !standingsData.competitions.isEmpty())
            {
                // Competitions add a type and a title, but get no saved index.
                standingCount++;
                types.add(StandingsTabFragment.Type.COMPETITIONS);
                titles.add("COMPETITIONS");
            }

            if (standingsData.conferences != null && !standingsData.conferences.isEmpty())
            {
                confindex = standingCount++;
                types.add(StandingsTabFragment.Type.CONFERENCE);

                if (!TextUtils.isEmpty(standingsData.confName))
                {
                    titles.add(standingsData.confName);
                }
                else
                {
                    titles.add("CONFERENCE");
                }
            }

            if (standingsData.playoffs != null && !standingsData.playoffs.isEmpty())
            {
                standingCount++;
                types.add(StandingsTabFragment.Type.PLAYOFFS);

                if (!TextUtils.isEmpty(standingsData.playoffName))
                {
                    titles.add(standingsData.playoffName);
                }
                else
                {
                    titles.add("PLAYOFFS");
                }
            }

            if (standingsData.leagues != null && !standingsData.leagues.isEmpty())
            {
                standingCount++;
                types.add(StandingsTabFragment.Type.LEAGUE);

                if (!TextUtils.isEmpty(standingsData.leagueName))
                {
                    titles.add(standingsData.leagueName);
                }
                else
                {
                    titles.add(getString(R.string.standings_tab_league));
                }
            }
            // The adapter is notified through runOnUiThread, so the pager refresh happens on the
            // UI thread.
            if (adapter != null)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    protected void populate() {
        super.populate();

        // defaultCategory is compared with the boxed characters 'C' and 'D'. Any other value falls
        // back to the division tab, the same as 'D'.
        if (standingsData.defaultCategory.equals('C'))
        {
            viewPager.setCurrentItem(confindex);
        }
        else if (standingsData.defaultCategory.equals('D'))
        {
            viewPager.setCurrentItem(divindex);
        }
        else
        {
            viewPager.setCurrentItem(divindex);
        }
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(R.string.standings);
    }

    @Override
    protected FragmentStatePagerAdapter getFragmentPagerAdapter() {
        // No adapter is created until a load has produced at least one tab type.
        if (types.isEmpty())
            return null;
        else
            return new StandingsFragmentPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected boolean createsTabsFromWebCall() {
        return true;
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_standings;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_STANDINGS;
    }

    @Override
    public boolean shouldAutoupdate() {
        return false;
    }
}
