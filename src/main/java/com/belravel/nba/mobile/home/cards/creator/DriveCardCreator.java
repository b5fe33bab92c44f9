/*
 * Inflates a drive card and fills it from a game's featured drive: the header texts, a drive
 * graphic, one small view per stat, and a click that opens the game stats screen on a preset tab.
 * The view fields are bound only after the null-data check. When there is no card data or no
 * featured drive, the bare inflated layout is returned with its views left unfilled.
 */
package com.belravel.nba.mobile.home.cards.creator;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.drive.data.Drive;
import com.belravel.nba.mobile.gamestats.drive.list.DriveView;
import com.belravel.nba.mobile.gamestats.football.FootballStatsCardData;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingRelativeLayout;
import com.belravel.nba.mobile.statistics.team.NamedValueStat;

public class DriveCardCreator {
    @BindView(R.id.drive_from)
    TextView drive_from;
    @BindView(R.id.drive_to)
    TextView drive_to;
    @BindView(R.id.team)
    TextView team;
    @BindView(butterknife.R.id.time)
    TextView time;
    @BindView(R.id.drive_view)
    DriveView driveView;
    @BindView(R.id.final_play)
    TextView final_play;
    @BindView(R.id.drive_stat_row)
    LinearLayout stat_row;

    public ViewGroup getDriveCard(ViewGroup collection, final FootballStatsCardData gameStatsCardData, final Activity context, final String resourceMajor) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot false, the caller has to add the returned layout to collection itself.
        // The cast requires the layout's root view to be an AnalyticsReportingRelativeLayout.
        AnalyticsReportingRelativeLayout layout = (AnalyticsReportingRelativeLayout) inflater.inflate(R.layout.card_view_drive, collection, false);
        if (gameStatsCardData == null){
            return  layout;
        }
        // Fills the annotated fields from this layout; it must run before any of the setText calls
        // below, or those fields would still be null.
        ButterKnife.bind(this, layout);
        // Assumes driveStatsData is non-null whenever gameStatsCardData is.
        final Drive featuredDrive = gameStatsCardData.driveStatsData.featuredDrive;
        if (featuredDrive == null) {
            return layout;
        }

        drive_from.setText(featuredDrive.from);
        drive_to.setText(featuredDrive.to);
        team.setText(featuredDrive.team);
        time.setText(featuredDrive.start_time);
        final_play.setText(featuredDrive.final_play);

        driveView.setGraphic(featuredDrive.graphic);

        // Each stat gets its own inflated view, appended to stat_row in list order; an empty stats
        // list leaves the row empty.
        for (NamedValueStat stat : featuredDrive.stats) {
            // Passing stat_row as parent gives the view LinearLayout params without attaching it;
            // attaching happens in addView.
            View view = inflater.inflate(R.layout.drive_card_stat_view, stat_row, false);
            ((TextView)view.findViewById(R.id.stat_value)).setText(stat.value);
            ((TextView)view.findViewById(R.id.stat_name)).setText(stat.shortName);

            stat_row.addView(view);
        }
        // The listener captures context and gameStatsCardData, so the game id is read when the
        // card is clicked.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goToGameStats = new Intent(context, GameStatsTabActivity.class);
                // Extras are keyed by these literal strings, and the receiving side must use
                // identical strings to read them.
                goToGameStats.putExtra("Game stats tab activity extra game id", gameStatsCardData.id);
                // 8 selects the drive summary tab
                goToGameStats.putExtra("Game stats tab activity extra selected type", 8);
                context.startActivity(goToGameStats);
            }
        });
        return layout;
    }
}
