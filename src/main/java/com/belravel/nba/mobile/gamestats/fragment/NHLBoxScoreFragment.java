/*
 * Shows one hockey game's box score tab: a schedule card or a period score grid, a two-colour stat
 * graph, and lists of scoring plays and penalties. newInstance stores the game ID in the
 * arguments, and onCreate reads it back. initLoaders builds a DataSupportLoader keyed on that ID.
 * dispatchLoaders shows the activity spinner and starts the load, and loadWithNode parses the
 * returned node into dataBoxScore. When populate runs with data present, it fills the views found
 * in onCreateView, reveals the root view, sets the activity title and hides the spinner, so
 * onCreateView must have run first.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.util.LogoFactory;

/**
 * Game stats tab showing NHL box scores
 */
public class NHLBoxScoreFragment extends GameStatsTabFragment {

    /**
     * Read from the arguments in onCreate; it is the loader's loading ID and is also passed to the
     * BoxScoreData constructor in loadWithNode.
     */
    private String gameId;
    /**
     * Null until loadWithNode runs. While it is null, populate returns at once and the loader's
     * loadRequired reports that a load is needed.
     */
    protected BoxScoreData dataBoxScore;

    /**
     * Inflated in onCreateView and kept INVISIBLE until populate has filled every section.
     */
    private View rootView;
    /**
     * Created in initLoaders; dispatchLoaders and isLoading use it without a null check, so
     * initLoaders must run before either.
     */
    private DataSupportLoader loader;
    /**
     * Emptied and refilled by populateGraph on each populate, holding one bar per stat plus
     * spacers.
     */
    private LinearLayout graphFrame;
    /**
     * After populate, either this grid or scheduleItemView is visible, never both, chosen by the
     * game's box_state.
     */
    private View scoreGridView;
    private View teamsHeaderView;
    private View scheduleItemView;
    private View playerStatsButton;

    /**
     * Creates a new {@link NHLBoxScoreFragment}
     *
     * @param gameId an ID for the game shown by this fragment
     */
    public static Fragment newInstance(final String gameId){
        // The key string must match the one read in onCreate, or gameId comes back null.
        Bundle args = new Bundle();
        args.putSerializable("Game Stats Tab Fragment Game Id", gameId);
        NHLBoxScoreFragment f = new NHLBoxScoreFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; without arguments getArguments
        // returns null and this line throws.
        gameId = getArguments().getString("Game Stats Tab Fragment Game Id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.nhl_box_score_activity, container, false);
        // Hidden so a half-filled layout is never shown; only populate makes it visible again.
        rootView.setVisibility(View.INVISIBLE);

        graphFrame = (LinearLayout) rootView.findViewById(R.id.graph_frame);
        scoreGridView = rootView.findViewById(R.id.box_score_row_score_full);
        teamsHeaderView = rootView.findViewById(R.id.box_score_row_teams_header);
        scheduleItemView = rootView.findViewById(R.id.box_score_schedule_item_view);
        playerStatsButton = rootView.findViewById(R.id.box_score_row_player_stats_button);
        //  The player stats button is always hidden here
        playerStatsButton.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    protected void populate(int contentPath) {
        // The superclass runs first, before any of the early returns below.
        super.populate(contentPath);

        //  If the data is null or not complete, return
        if( dataBoxScore == null )
            return;
        // The score grid's switch reads boxData.box_state, so the tab stays hidden until this part
        // of the data exists.
        if( dataBoxScore.boxData == null )
            return;

        //  If the game is a "PREVIEW", only populate the schedule, hide the score grid
        if( dataBoxScore.box_state == BoxScoreData.BoxState.PREVIEW ) {
            // A preview has no period scores yet, so only the teams, records, date and time are
            // shown.
            populateScheduleView();
            scheduleItemView.setVisibility(View.VISIBLE);
            scoreGridView.setVisibility(View.GONE);
        }
        //  Otherwise, populate the score grid, hide the schedule item
        else {
            // The grid picks its own layout from boxData.box_state, including blank placeholders
            // for a preview.
            populateScoreGrid(scoreGridView, dataBoxScore);
            scheduleItemView.setVisibility(View.GONE);
            scoreGridView.setVisibility(View.VISIBLE);
        }

        //  Populate the graph
        populateGraph();

        //  Populate the scoring and penalties
        populateScoring();
        // Penalties reuse the scoring-play row layout but come from penaltyPeriods.
        populatePenalties();

        //  Populate the headers with the home and away teams
        ((FontTextView) teamsHeaderView.findViewById(R.id.header_in_page_text_left))
                .setText(dataBoxScore.awayTeam.triCode);
        ((FontTextView) teamsHeaderView.findViewById(R.id.header_in_page_text_right))
                .setText(dataBoxScore.homeTeam.triCode);

        //  Everything is loaded, reveal the layout
        rootView.setVisibility(View.VISIBLE);

        // For away BOS and home TOR the title reads "BOS @ TOR, " followed by date_formatted. The
        // spinner hidden here is the one shown by dispatchLoaders or dispatchLoadersRefresh.
        YinzMenuActivity activity = (YinzMenuActivity)getActivity();
        if(activity != null){
            activity.setTitle(dataBoxScore.awayTeam.triCode + " @ " + dataBoxScore.homeTeam.triCode
                    + ", " + dataBoxScore.date_formatted);
            activity.postHideSpinner();
        }
    }

    /**
     * Populates the schedule item shown when data has a box_state = PREVIEW
     */
    private void populateScheduleView() {

        //  Set up the text
        format.formatTextView(scheduleItemView, R.id.schedule_item_left_team,
                dataBoxScore.awayTeam.name);
        // The left column is always the away team and the right column the home team, matching the
        // teams header order in populate.
        format.formatTextView(scheduleItemView, R.id.schedule_item_left_team_record,
                dataBoxScore.awayTeam.record);
        // The left time slot holds the day-of-week date and the right slot the start time, so
        // together they read as date and time.
        format.formatTextView(scheduleItemView, R.id.schedule_item_left_time,
                dataBoxScore.date_formatted_dow);
        // The TV label is hidden in this view.
        scheduleItemView.findViewById(R.id.schedule_item_left_tv)
                .setVisibility(View.GONE);

        format.formatTextView(scheduleItemView, R.id.schedule_item_right_team,
                dataBoxScore.homeTeam.name);
        format.formatTextView(scheduleItemView, R.id.schedule_item_right_team_record,
                dataBoxScore.homeTeam.record);
        format.formatTextView(scheduleItemView, R.id.schedule_item_right_time,
                dataBoxScore.time_formatted);

        // Logo URLs are built from the team tri-codes on a light background.
        String logoAway = LogoFactory.logoUrl(dataBoxScore.awayTeam.triCode, LogoFactory.BackgroundType.LIGHT);
        String logoHome = LogoFactory.logoUrl(dataBoxScore.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT);

        // The text above is already set; only the image loads are skipped when the fragment has no
        // context.
        if(getContext() == null)
            return;

        // Picasso rejects an empty path, so an empty URL leaves the logo view as it is instead of
        // throwing.
        if (!TextUtils.isEmpty(logoAway))
            Picasso.get().load(logoAway)
                    .into((ImageView)scheduleItemView.findViewById(R.id.schedule_item_logo_left));
        if(!TextUtils.isEmpty(logoHome))
            Picasso.get().load(logoHome)
                    .into((ImageView)scheduleItemView.findViewById(R.id.schedule_item_logo_right));
    }

    /**
     * Populates the graph that shows the relative values of {@link BoxScoreStat} data from the
     * {@link BoxScoreData#statsSections}
     */
    private void populateGraph(){

        // Without stats sections, graphFrame keeps whatever it already holds.
        if(dataBoxScore == null || dataBoxScore.statsSections == null)
            return;

        // Clearing first stops a repeated populate, such as after a refresh, from stacking
        // duplicate bars.
        graphFrame.removeAllViews();

        //  Find the colors for the away and home teams
        int colorAway = LogoFactory.primaryColorIntForTriCode(dataBoxScore.awayTeam.triCode);
        // Each bar is drawn in the two teams' primary colours, away first, matching the away-left,
        // home-right order used elsewhere.
        int colorHome = LogoFactory.primaryColorIntForTriCode(dataBoxScore.homeTeam.triCode);

        // A context is needed to construct the graph views, so nothing is added when the fragment
        // is detached.
        Context context = getContext();
        if(context == null)
            return;
        //  Parse each of the stats
        for (int i = 0; i < dataBoxScore.statsSections.size(); i++) {
            // Each stat in a section becomes one LinearGraphStatView added in order.
            for(BoxScoreStat stat : dataBoxScore.statsSections.get(i).stats){
                //  Create the view for the stat and set it up
                LinearGraphStatView view = new LinearGraphStatView(context);
                view.setColors(colorAway, colorHome);
                view.setValue(stat, LinearGraphStatView.Type.BOX_SCORE);
                graphFrame.addView(view);
            }

            //  Add buffer after each section
            if(i < dataBoxScore.statsSections.size() - 1){
                // The spacer goes only between sections, so three sections give two spacers. With
                // a null parent, layout_ attributes on the spacer's root are not applied.
                View v = inflate.inflate(R.layout.box_graph_space, null);
                graphFrame.addView(v);
            }
        }
    }

    /**
     * Populates the grid of scores
     * @param v a {@link View} instance to populate
     * @param box a {@link BoxScoreData} to parse for data
     */
    private void populateScoreGrid(View v, BoxScoreData box){

        // The grid's row labels are the away and home tri-codes.
        format.formatTextView(v, R.id.box_score_row_score_away_team, box.awayTeam.triCode);
        format.formatTextView(v, R.id.box_score_row_score_home_team, box.homeTeam.triCode);

        LogoFactory.logoUrl(box.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT);

        // Only CURRENT, FINAL and PREVIEW are handled; any other state leaves the grid's cells as
        // they were.
        switch(dataBoxScore.boxData.box_state){

            case CURRENT:
            case FINAL:
                // Live and final games share one path that reads the periods map by column.
                // Entries for ONE, TWO, THREE and TOTAL must be present, or the name reads below
                // throw.
                BoxScoreBoxData game = dataBoxScore.boxData;
                BoxScoreBoxPeriod p1 = game.periods.get(BoxScoreBoxPeriod.Column.ONE);
                BoxScoreBoxPeriod p2 = game.periods.get(BoxScoreBoxPeriod.Column.TWO);
                BoxScoreBoxPeriod p3 = game.periods.get(BoxScoreBoxPeriod.Column.THREE);
                BoxScoreBoxPeriod total = game.periods.get(BoxScoreBoxPeriod.Column.TOTAL);

                format.formatTextView(v, R.id.box_score_row_score_state, game.state);
                format.formatTextView(v, R.id.box_score_row_score_label_one, p1.name);
                format.formatTextView(v, R.id.box_score_row_score_label_two, p2.name);
                format.formatTextView(v, R.id.box_score_row_score_label_three, p3.name);
                format.formatTextView(v, R.id.box_score_row_score_label_total, total.name);
                format.formatTextView(v, R.id.box_score_row_score_period_one_away, p1.away);
                format.formatTextView(v, R.id.box_score_row_score_period_two_away, p2.away);
                format.formatTextView(v, R.id.box_score_row_score_period_three_away, p3.away);
                format.formatTextView(v, R.id.box_score_row_score_period_total_away, total.away);
                format.formatTextView(v, R.id.box_score_row_score_period_one_home, p1.home);
                format.formatTextView(v, R.id.box_score_row_score_period_two_home, p2.home);
                format.formatTextView(v, R.id.box_score_row_score_period_three_home, p3.home);
                format.formatTextView(v, R.id.box_score_row_score_period_total_home, total.home);

                // The overtime column is filled and shown only when hasOT is set; otherwise its
                // three frames are set to GONE so the grid closes up.
                if(game.hasOT) {
                    BoxScoreBoxPeriod ot = game.periods.get(BoxScoreBoxPeriod.Column.OT);
                    format.formatTextView(v, R.id.box_score_row_score_label_ot, ot.name);
                    format.formatTextView(v, R.id.box_score_row_score_period_ot_away, ot.away);
                    format.formatTextView(v, R.id.box_score_row_score_period_ot_home, ot.home);

                    format.setViewVisibility(v, R.id.box_score_row_score_label_ot_frame, View.VISIBLE);
                    format.setViewVisibility(v, R.id.box_score_row_score_period_ot_away_frame, View.VISIBLE);
                    format.setViewVisibility(v, R.id.box_score_row_score_period_ot_home_frame, View.VISIBLE);
                }
                else {
                    format.setViewVisibility(v, R.id.box_score_row_score_label_ot_frame, View.GONE);
                    format.setViewVisibility(v, R.id.box_score_row_score_period_ot_away_frame, View.GONE);
                    format.setViewVisibility(v, R.id.box_score_row_score_period_ot_home_frame, View.GONE);
                }
                break;
            case PREVIEW:
                // For a preview the state cell holds the date and time joined by ", ".
                format.formatTextView(v, R.id.box_score_row_score_state,
                        box.date_formatted + ", " + box.time_formatted);

                // Preview headers are fixed labels 1 to 4 plus T for total, and only this branch
                // writes the fourth-column cells.
                format.formatTextView(v, R.id.box_score_row_score_label_one, "1");
                format.formatTextView(v, R.id.box_score_row_score_label_two, "2");
                format.formatTextView(v, R.id.box_score_row_score_label_three, "3");
                format.formatTextView(v, R.id.box_score_row_score_label_four, "4");
                format.formatTextView(v, R.id.box_score_row_score_label_total, "T");

                // Period cells stay blank and each total shows "--" until the game has scores.
                format.formatTextView(v, R.id.box_score_row_score_period_one_away, "");
                format.formatTextView(v, R.id.box_score_row_score_period_two_away, "");
                format.formatTextView(v, R.id.box_score_row_score_period_three_away, "");
                format.formatTextView(v, R.id.box_score_row_score_period_four_away, "");
                format.formatTextView(v, R.id.box_score_row_score_period_total_away, "--");

                format.formatTextView(v, R.id.box_score_row_score_period_one_home, "");
                format.formatTextView(v, R.id.box_score_row_score_period_two_home, "");
                format.formatTextView(v, R.id.box_score_row_score_period_three_home, "");
                format.formatTextView(v, R.id.box_score_row_score_period_four_home, "");
                format.formatTextView(v, R.id.box_score_row_score_period_total_home, "--");

                // A preview never shows overtime.
                format.setViewVisibility(v, R.id.box_score_row_score_label_ot_frame, View.GONE);
                format.setViewVisibility(v, R.id.box_score_row_score_period_ot_away_frame, View.GONE);
                format.setViewVisibility(v, R.id.box_score_row_score_period_ot_home_frame, View.GONE);
                break;
        }
    }

    /**
     * Populate the {@link BoxScoreData#scoringPeriods}
     */
    private void populateScoring(){

        // Cleared first so a refresh replaces the rows instead of appending to them.
        LinearLayout layoutRows = (LinearLayout) rootView.findViewById(R.id.box_score_row_scoring_rows);
        layoutRows.removeAllViews();

        //  For each of the {@link BoxScoreScoringPeriod}, populate the section
        for(BoxScoreScoringPeriod period : dataBoxScore.scoringPeriods){
            // Each period gets a left/right header row; setPadding takes pixels, not dp.
            View section = inflate.inflate(R.layout.header_in_page_lr, null);
            section.setPadding(5,0,5,0);
            format.formatTextView(section, R.id.header_in_page_text_left, period.mainHeading);
            format.formatTextView(section, R.id.header_in_page_text_right, period.subHeading);
            layoutRows.addView(section);

            // The period is iterated directly to get its plays, each becoming one row under the
            // period's header.
            for(BoxScoreScoringPlay play : period){
                View v = inflate.inflate(R.layout.box_score_row_scoring_play, null);
                // Verbose log of each play's time, title and description.
                DLog.v(play.time + " : " + play.title + ", " + play.description);
                format.formatTextView(v, R.id.box_score_row_play_time, play.time);
                format.formatTextView(v, R.id.box_score_row_play_title, play.title);
                format.formatTextView(v, R.id.box_score_row_play_description, play.description);

                // The logo starts INVISIBLE rather than GONE, so the row keeps its space while the
                // image loads or if loading fails.
                String logoUrl = LogoFactory.logoUrl(play.team, LogoFactory.BackgroundType.LIGHT);
                ImageView logo = (ImageView) v.findViewById(R.id.box_score_row_play_team_logo);
                format.setViewVisibility(v, R.id.box_score_row_play_team_logo, View.INVISIBLE);
                if(getContext() != null)
                    loadTeamLogo(logoUrl, logo);

                layoutRows.addView(v);
            }
        }
    }

    /** Loads a play's team logo and shows it once the image has arrived. */
    private void loadTeamLogo(String logoUrl, final ImageView logo) {
        // Visibility changes only on success; onError does nothing, so a failed load leaves the
        // logo invisible.
        Picasso.get().load(logoUrl).into(logo, new Callback() {
            @Override
            public void onSuccess() {
                logo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Populate the {@link BoxScoreData#penaltyPeriods}
     */
    private void populatePenalties(){

        // Same layout steps as populateScoring, applied to penaltyPeriods and a separate rows
        // container.
        LinearLayout layoutRows = (LinearLayout) rootView.findViewById(R.id.box_score_row_penalty_rows);
        layoutRows.removeAllViews();

        //  For each of the {@link BoxScoreScoringPeriod}, populate the section
        for(BoxScoreScoringPeriod period : dataBoxScore.penaltyPeriods){
            View section = inflate.inflate(R.layout.header_in_page_lr, null);
            section.setPadding(5,0,5,0);
            format.formatTextView(section, R.id.header_in_page_text_left, period.mainHeading);
            format.formatTextView(section, R.id.header_in_page_text_right, period.subHeading);
            layoutRows.addView(section);

            for(BoxScoreScoringPlay play : period){
                View v = inflate.inflate(R.layout.box_score_row_scoring_play, null);
                DLog.v(play.time + " : " + play.title + ", " + play.description);
                format.formatTextView(v, R.id.box_score_row_play_time, play.time);
                format.formatTextView(v, R.id.box_score_row_play_title, play.title);
                format.formatTextView(v, R.id.box_score_row_play_description, play.description);

                String logoUrl = LogoFactory.logoUrl(play.team, LogoFactory.BackgroundType.LIGHT);
                ImageView logo = (ImageView) v.findViewById(R.id.box_score_row_play_team_logo);
                format.setViewVisibility(v, R.id.box_score_row_play_team_logo, View.INVISIBLE);
                if(getContext() != null)
                    loadTeamLogo(logoUrl, logo);

                layoutRows.addView(v);
            }
        }
    }

    @Override
    protected void initLoaders() {
        super.initLoaders();

        // The loader is created with ID 0, and its overrides read gameId and dataBoxScore from
        // this fragment each time they are called.
        loader = new DataSupportLoader(0, this) {
            @Override
            protected String getLoadingId() {
                // The game ID serves as the loading ID.
                return gameId;
            }

            @Override
            protected boolean loadRequired() {
                // Once loadWithNode has stored data, this returns false.
                return dataBoxScore == null;
            }

            @Override
            protected boolean cannedEnabled() {
                // Canned content is turned off for this loader.
                return false;
            }

            @Override
            protected int getLoadingPath() {
                // The loading path comes from a string resource ID.
                return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
            }
        };
    }

    @Override
    protected void dispatchLoaders() {
        super.dispatchLoaders();

        // The spinner is hidden again at the end of a successful populate.
        YinzMenuActivity activity = (YinzMenuActivity)getActivity();
        if(activity != null){
            activity.postShowSpinner();
        }

        // This passes true, while dispatchLoadersRefresh forwards the caller's canned flag.
        loader.dispatchLoad(true);
    }

    @Override
    protected void dispatchLoadersRefresh(boolean canned) {
        super.dispatchLoadersRefresh(canned);

        YinzMenuActivity activity = (YinzMenuActivity)getActivity();
        if(activity != null){
            activity.postShowSpinner();
        }

        // Unlike dispatchLoaders, this checks for a null loader before dispatching.
        if(loader != null)
            loader.dispatchLoad(canned);
    }

    @Override
    protected void loadWithNode(int loaderId, Node node) {
        // Each load replaces the previous data object outright, built from the node and the stored
        // gameId.
        dataBoxScore = new BoxScoreData(node, gameId);
    }

    @Override
    public boolean isLoading() {
        // Reports the loader's own loading state.
        return loader.isLoading();
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        // Returning true asks the superclass to refresh this tab whenever the fragment resumes.
        return true;
    }
}
