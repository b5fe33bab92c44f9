/*
 * Fragment version of the coach list: it receives parsed CoachRosterData from the Rx loading base
 * class and renders one clickable card per coach. getInstance stores the query string in the
 * arguments, onCreate reads it back, and getLoadingPathObservable emits the coaches path with that
 * query. shouldAutoUpdate returns true, and each delivery to onDataAvailable rebuilds the list.
 */
package com.belravel.nba.mobile.roster;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.roster.coaches.Coach;
import com.belravel.nba.mobile.roster.coaches.CoachActivity;
import com.belravel.nba.mobile.roster.coaches.CoachRosterData;

import rx.Observable;

public class RedesignCoachRosterFragment extends RxLoadingFragment<CoachRosterData> {
    /**
     * Same key value as CoachRosterActivity's extra.
     */
    public static final String EXTRA_PARAM_STRING = "Coach Roster Activity param string";

    private String paramString;

    private LinearLayout rosterFrame;

    public RedesignCoachRosterFragment() {
    }

    public static RedesignCoachRosterFragment getInstance(String paramString) {
        RedesignCoachRosterFragment fragment = new RedesignCoachRosterFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments Bundle, which the framework keeps across fragment recreation, not
        // in a field.
        bundle.putString(EXTRA_PARAM_STRING, paramString);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read before super.onCreate so it is available to base-class creation work.
            paramString = getArguments().getString(EXTRA_PARAM_STRING);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the activity's layout; only the roster frame is used here.
        View view = inflater.inflate(R.layout.coaches_roster_activity, container, false);

        rosterFrame = (LinearLayout) view.findViewById(R.id.roster_frame);

        return view;
    }

    @Override
    protected void onDataAvailable(CoachRosterData coachRosterData) {
        // The frame is cleared first, so each delivery of data replaces the previous set of coach
        // cards.
        rosterFrame.removeAllViews();
        for (Coach coach: coachRosterData) {
            /*
             * If users click on a coach, go to the coach detail activity
             */
            View player_view = inflate.inflate(R.layout.roster_coach, rosterFrame, false);
            populateRosterCoachView(player_view, coach);
            player_view.setTag(coach);
            // The lambda captures this coach, so the tag is not needed to find it.
            player_view.setOnClickListener((v) -> {
                // A click after the fragment has detached does nothing, since no Activity is
                // available to build the Intent.
                if (getActivity() != null) {
                    Intent coach_activity = new Intent(getActivity(), CoachActivity.class);
                    coach_activity.putExtra("coach activity extra coach data", coach);
                    startActivity(coach_activity);
                }
            });
            rosterFrame.addView(player_view);
        }

    }

    private void populateRosterCoachView(View v, Coach coach)
    {
        format.formatTextView(v, R.id.roster_coach_name, coach.name);

        format.formatTextView(v, R.id.roster_coach_title, coach.title, true);

        ImageView thumb = (ImageView) v.findViewById(R.id.roster_coach_thumb);
        // Image loading is skipped when the fragment has no Context, leaving the thumb as
        // inflated.
        if (getContext() != null) {
            Picasso.get()
                    .load(coach.imageUrl)
                    .into(thumb);
        }
    }

    @Override
    protected Class<CoachRosterData> getClazz() {
        // Tells the base class which type to parse the response into.
        return CoachRosterData.class;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        String path = getResources().getString(R.string.LOADING_PATH_ROSTER_COACHES);
        String param = (paramString != null) ? "?" + paramString : "";
        // Emits only the route and optional query, for example path + "?team=5"; the base URL is
        // not added here.
        return Observable.just(path + param);
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_coaches;
    }

    @Override
    public boolean shouldAutoUpdate() {
        return true;
    }
}
