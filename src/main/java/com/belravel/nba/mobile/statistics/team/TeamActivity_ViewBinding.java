/*
 * Binds six TeamActivity view fields to their layout ids, and clears them again on unbind,
 * following the ButterKnife Unbinder pattern.
 */
package com.belravel.nba.mobile.statistics.team;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

/**
 * Class for TeamActivity View Binding.
 */
public class TeamActivity_ViewBinding implements Unbinder {
    private TeamActivity target;

    public TeamActivity_ViewBinding(TeamActivity target) {
        // Searches from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public TeamActivity_ViewBinding(TeamActivity target, View source) {
        this.target = target;
        // Each lookup is required: ButterKnife's Utils throws when an id is missing or the view
        // has the wrong type, and names the field in the message.
        target.rootView = Utils.findRequiredView(source, R.id.team_activity_root, "field 'rootView'");
        target.statRowsFrame = Utils.findRequiredViewAsType(source, R.id.team_stat_row_frame, "field 'statRowsFrame'", LinearLayout.class);
        target.leadersFrame = Utils.findRequiredViewAsType(source, R.id.leaders_frame, "field 'leadersFrame'", GridLayout.class);
        target.logoView = Utils.findRequiredViewAsType(source, R.id.team_logo, "field 'logoView'", ImageView.class);
        target.lastGamesLayout = Utils.findRequiredViewAsType(source, R.id.team_stats_last_games_layout, "field 'lastGamesLayout'", LinearLayout.class);
        target.teamStandings = Utils.findRequiredViewAsType(source, R.id.team_standings, "field 'teamStandings'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        TeamActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields means the activity no longer references these views after unbinding.
        target.rootView = null;
        target.statRowsFrame = null;
        target.leadersFrame = null;
        target.logoView = null;
        target.lastGamesLayout = null;
        target.teamStandings = null;
    }
}
