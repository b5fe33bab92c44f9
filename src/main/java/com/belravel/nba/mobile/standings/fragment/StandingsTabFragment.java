/*
 * Renders a fixed standings page for one category of groups passed in its arguments, with one
 * table per group. newInstance stores the chosen Type and the StandingsData as serializable
 * arguments, and onCreate reads them back. onCreateView then inflates a team_standings layout for
 * each group of that category, fills a StandingsStatsTable from it and stacks the tables in the
 * container. Nothing is reloaded, so showing a different category or data set takes a new
 * instance.
 */
package com.belravel.nba.mobile.standings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.standings.data.Competition;
import com.belravel.nba.mobile.standings.data.Conference;
import com.belravel.nba.mobile.standings.data.Division;
import com.belravel.nba.mobile.standings.data.League;
import com.belravel.nba.mobile.standings.data.Playoff;
import com.belravel.nba.mobile.standings.data.StandingsData;
import com.belravel.nba.mobile.statistics.team.StandingsStatsTable;

public class StandingsTabFragment extends YinzSupportFragment {

    /**
     * Argument keys; the fragment must be created through newInstance, since onCreate reads both
     * values from the arguments without a null check.
     */
    public static final String ARG_TYPE = "Standings Tab Fragment Type";
    public static final String ARG_DATA = "Standings Tab Fragment Data";

    public static StandingsTabFragment newInstance( StandingsTabFragment.Type type, StandingsData data )
    {
        Bundle settings = new Bundle();
        settings.putSerializable( ARG_TYPE, type );
        settings.putSerializable( ARG_DATA, data );
        StandingsTabFragment fragment = new StandingsTabFragment();
        fragment.setArguments(settings);
        return fragment;
    }

    /**
     * Separate from StandingsFilterFragment.Type although the constants match; the switch in
     * onCreateView uses this one.
     */
    public enum Type
    {
        DIVISION,
        CONFERENCE,
        PLAYOFFS,
        LEAGUE,
        COMPETITIONS
    }

    private StandingsTabFragment.Type type;
    private StandingsData data;
    private LinearLayout container;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        Bundle args = getArguments();
        // Both values are read back by casting. The StandingsData list for the stored type must be
        // non-null, since onCreateView iterates it directly.
        this.type = (StandingsTabFragment.Type)args.getSerializable( ARG_TYPE );
        this.data = (StandingsData)args.getSerializable( ARG_DATA );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate(R.layout.standings_tab_fragment, container, false);

        LinearLayout containers = (LinearLayout)view.findViewById( R.id.standings_tab_fragment_container );

        FragmentActivity activity = getActivity();

        // Without an activity no tables can be built, so the empty layout is returned.
        if ( activity == null )
        {
            return view;
        }

        StandingsStatsTable newStandings;
        // Each case follows the same steps for its own list: one inflated team_standings view per
        // group, a StandingsStatsTable bound to it, and the view added to the container in list
        // order. Only the team list field differs, such as conf_teams, playoff_teams or
        // comp_teams.
        switch ( this.type  )
        {
            case CONFERENCE:

                for(Conference conference : data.conferences)
                {
                    ViewGroup confContainer = (ViewGroup)inflater.inflate( R.layout.team_standings, containers, false );
                    newStandings = new StandingsStatsTable( activity, confContainer);
                    // The group's dividerIndex is used only when the app customizations enable the
                    // standings divider; otherwise -1 is passed.
                    newStandings.setDividerIndex(((YinzActivity)getActivity()).getAppCustomizations().useStandingsDivider() ? conference.dividerIndex : -1);
                    newStandings.populateData(conference.get(0), conference.conf_teams);

                    containers.addView(confContainer);
                }

                break;

            case PLAYOFFS:
                for(Playoff playoff : data.playoffs)
                {
                    ViewGroup playoffContainer = (ViewGroup)inflater.inflate( R.layout.team_standings, containers, false );
                    newStandings = new StandingsStatsTable( activity, playoffContainer);
                    newStandings.setDividerIndex(((YinzActivity)getActivity()).getAppCustomizations().useStandingsDivider() ? playoff.dividerIndex : -1);
                    newStandings.populateData(playoff.get(0), playoff.playoff_teams);

                    containers.addView(playoffContainer);
                }

                break;

            case DIVISION:
                for(Division division : data.divisions)
                {
                    ViewGroup divContainer = (ViewGroup)inflater.inflate( R.layout.team_standings, containers, false );
                    newStandings = new StandingsStatsTable( activity, divContainer);
                    newStandings.setDividerIndex(((YinzActivity)getActivity()).getAppCustomizations().useStandingsDivider() ? division.dividerIndex : -1);
                    newStandings.populateData(division.get(0), division.teams);

                    containers.addView(divContainer);
                }

                break;

            case LEAGUE:
                for(League league : data.leagues)
                {
                    ViewGroup leagueContainer = (ViewGroup)inflater.inflate( R.layout.team_standings, containers, false );
                    newStandings = new StandingsStatsTable( activity, leagueContainer);
                    newStandings.setDividerIndex(((YinzActivity)getActivity()).getAppCustomizations().useStandingsDivider() ? league.dividerIndex : -1);
                    newStandings.populateData(league.get(0), league.teams);

                    containers.addView(leagueContainer);
                }

                break;

            case COMPETITIONS:
                for(Competition comp : data.competitions)
                {
                    ViewGroup compContainer = (ViewGroup)inflater.inflate( R.layout.team_standings, containers, false );
                    newStandings = new StandingsStatsTable( activity, compContainer);
                    newStandings.setDividerIndex(((YinzActivity)getActivity()).getAppCustomizations().useStandingsDivider() ? comp.dividerIndex : -1);
                    newStandings.populateData(comp.get(0), comp.comp_teams);

                    containers.addView(compContainer);
                }

                break;
            default: break;
        }

        return view;
    }

    /**
     * Returns the type restored in onCreate; it is null before onCreate runs.
     */
    public Type getType() {
        return type;
    }
 }
