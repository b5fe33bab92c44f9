/*
 * Renders the flattened score rows: day headers as plain header views, and games as score views
 * with logos, teams, date, time, scores and records. The view type is the row type's ordinal, so
 * the list only hands back a recycled view built for the same type. Each score view is tagged with
 * its game id, which ScoresActivity uses to find the row when a logo arrives.
 */
package com.belravel.nba.mobile.scores.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.scores.data.Game;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.LogoFactory.BackgroundType;

import java.util.ArrayList;

public class ScoreAdapter extends ArrayListAdapter<ScoreRow> {

    public ScoreAdapter(Context context) {
        super(context, new ArrayList<ScoreRow>());
    }

    @Override
    protected View getView(View convertView, ScoreRow row, int position) {
        // Both score row types share one layout; any other type yields null.
        switch (row.type) {
			case HEADER:
				return getHeaderView(convertView, row);
			case SCORE_1_LINE:
			case SCORE_2_LINE:
				return getScoreView(convertView, row);
			default:
				return null;
        }
    }

    private View getHeaderView(View convertView, ScoreRow row) {
        if (convertView == null)
            convertView = inflate.inflate(R.layout.header_in_page, null);

        // A recycled header view only needs its text replaced.
        format.formatTextView(convertView, R.id.header_in_page_text, row.day.name);
        return convertView;
    }

    /**
     * Every field is set on each call, including visibility, because convertView may be recycled
     * from another game. The time is only filled in for preview games and cleared otherwise.
     */
    private View getScoreView(View convertView, ScoreRow row) {
        // Only inflated when there is no view to reuse; the view type keeps header views from
        // being recycled here.
        if (convertView == null)
            convertView = inflate.inflate(R.layout.schedule_item_view_nfl, null);

        format.formatTextView(convertView,R.id.schedule_item_week, row.game.line1);

        String home_team_name = row.game.home_team.name;
        String away_team_name = row.game.away_team.name;
        String home_team_record = row.game.home_team.record;
        String away_team_record = row.game.away_team.record;

        // start image loading
        String homeLogoUrl = LogoFactory
                .logoUrl(row.game.home_team.triCode, BackgroundType.LIGHT);
        String awayLogoUrl = LogoFactory
                .logoUrl(row.game.away_team.triCode, BackgroundType.LIGHT);

        ImageView away = (ImageView) convertView.findViewById(R.id.schedule_item_away_logo);
        ImageView home = (ImageView) convertView.findViewById(R.id.schedule_item_home_logo);

        // Picasso loads each logo asynchronously into its ImageView; an empty URL starts no load.
        if(!TextUtils.isEmpty(homeLogoUrl)){
            Picasso.get().load(homeLogoUrl).into(home);
        }

        if(!TextUtils.isEmpty(awayLogoUrl)){
            Picasso.get().load(awayLogoUrl).into(away);
        }

        // end image loading
        // start team names
        format.formatTextView(convertView,R.id.schedule_item_home_team, home_team_name);
        format.formatTextView(convertView,R.id.schedule_item_away_team, away_team_name);
        // end team names
        // start date and times
        format.formatTextView(convertView,R.id.schedule_item_date, row.game.date_formatted);
        format.formatTextView(convertView,R.id.schedule_item_time, row.game.state == Game.GameState.PREVIEW ? row.game.time_formatted : "");
        // end dates and times

        // start scores and records
        format.formatTextView(convertView,R.id.schedule_item_home_score, row.game.home_team.score);
        format.formatTextView(convertView,R.id.schedule_item_away_score, row.game.away_team.score);
        format.formatTextView(convertView,R.id.schedule_item_home_record, home_team_record);
        format.formatTextView(convertView,R.id.schedule_item_away_record, away_team_record);

        // Before a game (PREVIEW) the scores are hidden and both records are shown; in any other
        // state the scores show and the records are hidden.
        format.setViewVisibility(convertView, R.id.schedule_item_home_score, row.game.state == Game.GameState.PREVIEW ? View.GONE : View.VISIBLE);
        format.setViewVisibility(convertView, R.id.schedule_item_away_score, row.game.state == Game.GameState.PREVIEW ? View.GONE : View.VISIBLE);
        format.setViewVisibility(convertView, R.id.schedule_item_home_record, row.game.state == Game.GameState.PREVIEW ? View.VISIBLE : View.GONE);
        format.setViewVisibility(convertView, R.id.schedule_item_away_record, row.game.state == Game.GameState.PREVIEW ? View.VISIBLE : View.GONE);
        // end scores and records
        convertView.setTag(row.game.game_id);
        return convertView;
    }

	@Override
    public boolean isEnabled(ScoreRow row) {
        // Headers are not clickable, so onItemClick only receives game rows.
        switch (row.type) {
			case HEADER:
				return false;
			case SCORE_1_LINE:
			case SCORE_2_LINE:
				return true;
			default:
				return false;
        }
    }

    @Override
    public int getItemViewType(ScoreRow item) {
        // Ordinals run from 0 to values().length - 1, so every type is below the count that
        // getViewTypeCount returns, as ListView requires.
        return item.type.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return ScoreRow.Type.values().length;
    }

}
