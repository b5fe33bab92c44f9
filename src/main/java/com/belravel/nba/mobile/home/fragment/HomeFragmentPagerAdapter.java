/*
 * Supplies one page fragment per FilterBarTab to a ViewPager, choosing the fragment class from the
 * tab's list type and feeding it values from the tab's path, media paths or Action URI query
 * parameters. Two static factories, set app-wide, can replace the default fragments for MEDIA and
 * AGGREGATE tabs and apply to every adapter instance. After the fragment is chosen, a tab's league
 * is written into that fragment's arguments. Page titles come straight from the tabs, and any list
 * type without its own case gets a placeholder DefaultFragment showing the tab title.
 */
package com.belravel.nba.mobile.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.depth.RedesignDepthChartFragment;
import com.belravel.nba.mobile.gamestats.drive.DriveFragment;
import com.belravel.nba.mobile.gamestats.plays.RedesignPlayByPlayFragment;
import com.belravel.nba.mobile.home.data.FilterBarTab;
import com.belravel.nba.mobile.injury.InjuryFragment;
import com.belravel.nba.mobile.media.news.RedesignNewsArticleFragment;
import com.belravel.nba.mobile.roster.RedesignCoachRosterFragment;
import com.belravel.nba.mobile.roster.RedesignSortRosterFragment;
import com.belravel.nba.mobile.roster.RedesignedRosterFragment;
import com.belravel.nba.mobile.standings.fragment.RedesignStandingsFragment;
import com.belravel.nba.mobile.statistics.RedesignTeamStatisticsFragment;

import java.util.List;

public class HomeFragmentPagerAdapter extends FragmentStatePagerAdapter
{
    private List<FilterBarTab> tabs;
    Context context;


    public HomeFragmentPagerAdapter(FragmentManager fm, List<FilterBarTab> tabs )
    {
        super(fm);

        this.tabs = tabs;

    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment = null;
        FilterBarTab tab = tabs.get(position);

        switch (tab.list_type)
        {
            case WEBSITE:
                fragment = HomeWebsiteFragment.newInstance(tab.path);
                break;
            case AGGREGATE:

                // A factory registered through setHomeAggregateFragmentFactoryFragmentFactory
                // takes precedence, but only for pages created after it is set.
                if(sHomeAggregateFragmentFactory!=null) {
                    fragment = sHomeAggregateFragmentFactory.instantiateFragment(tab.mediaPath, tab.card_path);
                } else {
                    fragment = TriplicateMixedMediaListFragment.newInstance(tab.mediaPath, tab.card_path);
                }
                break;
            case HIGHLIGHTS:
                fragment = HomeHighlightsFragment.newInstance();
                break;
            case SCORES:
                fragment = HomeScoreFragment.newInstance("HOME", NBAHomeFragment.GAMES_INLINE_ADS_DISABLED);
                break;
            case SCHEDULE:
                fragment = HomeGamesFragment.newInstance("HOME", NBAHomeFragment.GAMES_INLINE_ADS_DISABLED);
                break;
            case MEDIA:
                if(sHomeMediaFragmentFactory!=null) {
                    fragment = sHomeMediaFragmentFactory.instantiateFragment(tab.path);
                } else {
                    fragment = HomeMediaListFragment.newInstance(tab.path);
                }
                break;
            // LIVE and CAMS_LIVE both open LiveCamerasFragment with the tab's path.
            case LIVE:
                fragment = LiveCamerasFragment.newInstance(tab.path);
                break;
            case CAMS_LIVE:
                fragment = LiveCamerasFragment.newInstance(tab.path);
                break;
            case CARDS:
                // This case and the others below that call getAction() dereference it, so tabs of
                // these types need an Action set.
                fragment = CardListFragment.newInstance(tab.path, tab.getAction(), tab.getAction().getQueryParameter("majorResource"), tab.getAction().getQueryParameter("minorResource"));
                break;
            case EVENTS:
                fragment = EventCardsListFragment.newInstance(tab.path);
                break;
            case DRIVES:
                fragment = DriveFragment.newInstance(tab.getAction().getQueryParameter("gameId"));
                break;
            case STANDINGS:
                fragment = RedesignStandingsFragment.newInstance();
                break;
            case TEAM_STATS:
                fragment = RedesignTeamStatisticsFragment.getInstance();
                break;
            case NEWS:
                fragment = RedesignNewsArticleFragment.getInstance(tab.getAction().getQueryParameter("GameBoxUrl"));
                break;
            case ROSTER_CAROUSEL:
                fragment = RedesignedRosterFragment.newInstance(tab.getAction().getQueryParameter("majorResource"), tab.getAction().getQueryParameter("minorResource"));
                break;
            case COACHES:
                fragment = RedesignCoachRosterFragment.getInstance(tab.getAction().getQueryParameter("query_string"));
                break;
            case INJURY:
                fragment = InjuryFragment.createFragment(1, tab.getAction().getQueryParameter("teamID"), true);
                break;
            case DEPTH:
                fragment = RedesignDepthChartFragment.getInstance(tab.getAction().getQueryParameter("teamID"), tab.getAction().getQueryParameter("preset"));
                break;
            case PLAYER_CARDS:
                // Sort buttons stay on unless the parameter is present; Boolean.parseBoolean
                // treats only "true" in any case as true, so "yes" or "1" turns them off.
                boolean showSortButtons = true;
                if (!TextUtils.isEmpty(tab.getAction().getQueryParameter("showSortButtons")))
                {
                    showSortButtons = Boolean.parseBoolean(tab.getAction().getQueryParameter("showSortButtons"));
                }
                fragment = RedesignSortRosterFragment.getInstance(tab.getAction().getQueryParameter("teamID"), tab.getAction().getQueryParameter("preset"), showSortButtons);
                break;
            case PLAY_BY_PLAY:
                fragment = RedesignPlayByPlayFragment.newInstance(tab.getAction().getQueryParameter("GamePlaysUrl"));
                break;
            default:
                fragment = DefaultFragment.newInstance(tab);
        }

        //pass the tab's league on to the fragment through its arguments
            if(tab.league!=null) {
                // When the fragment already has arguments, the league is added to that bundle so
                // values such as the loading path survive; otherwise a fresh bundle holds only the
                // league.
                if(fragment.getArguments()!=null)
                    fragment.getArguments().putString("loading fragment league param", tab.league);
                else {
                    Bundle args = new Bundle();
                    args.putString("loading fragment league param", tab.league);
                    fragment.setArguments(args);
                }
            }
        return fragment;
    }

    @Override
    public int getCount()
    {
        // A null tab list gives an empty pager rather than an error.
        return tabs != null ? tabs.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return tabs.get(position).title;
    }

    /**
     * Static, so a factory set here replaces HomeMediaListFragment for MEDIA tabs in every adapter
     * instance until set again; passing null restores the default.
     */
    private static HomeMediaFragmentFactory sHomeMediaFragmentFactory = null;
    public static void setHomeMediaFragmentFactoryMap(HomeMediaFragmentFactory factory) {
        sHomeMediaFragmentFactory = factory;
    }

    /**
     * Works the same way for AGGREGATE tabs, replacing TriplicateMixedMediaListFragment.
     */
    private static HomeAggregateFragmentFactory sHomeAggregateFragmentFactory = null;
    public static void setHomeAggregateFragmentFactoryFragmentFactory(HomeAggregateFragmentFactory factory) {
        sHomeAggregateFragmentFactory = factory;
    }

    /**
     * Placeholder page for list types without a dedicated fragment; it shows only the tab title
     * inside the layout from getLayoutId.
     */
    public static class DefaultFragment extends YinzSupportFragment{

        TextView textView;

        public static DefaultFragment newInstance(FilterBarTab currentTab)
        {
            DefaultFragment fragment = new DefaultFragment();

            Bundle args = new Bundle();
            // Only the title is kept, under the "tab" key that onCreateView reads back.
            args.putString("tab", currentTab.title);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // The superclass builds the view; when it returns null nothing is bound and null is
            // returned.
            View view = super.onCreateView(inflater, container, savedInstanceState);

            if(view!=null) {
                textView = (TextView) view.findViewById(R.id.test_text_view);

                if (getArguments() != null) {
                    textView.setText(getArguments().getString("tab"));
                }
            }

            return view;
        }

        @Override
        protected int getLayoutId()
        {
            return R.layout.aahome_test_frag;
        }
    }
}
