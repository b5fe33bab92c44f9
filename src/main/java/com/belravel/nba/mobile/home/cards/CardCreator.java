/*
 * Builds the home-screen stat cards (game flow, shot tracker and box-score matchup) as inflated
 * view groups filled from game data. Each builder inflates a layout, sets the analytics fields
 * `major`, `minor` and `typeMinor` on the card root, fills the views, and attaches a click
 * listener. The listener logs a card click with the same `typeMinor` string and opens
 * `GameStatsTabActivity` with the game id and a tab index. Each card has two overloads: one takes
 * `GameStatsCardData` with an `Activity`, and the other takes the specific data object with any
 * `Context`. No state is kept between calls.
 */
package com.belravel.nba.mobile.home.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.AbsoluteIconView;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.basketball.BasketballStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.LinearGraphStatView;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.gamestats.gameflow.NewGameFlowView;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerShot;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingLinearLayout;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingRelativeLayout;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.Locale;

public class CardCreator
{

    /**
     * Builds the game flow card from combined card data. Null or non-basketball data returns a
     * freshly inflated page with no analytics tags, no data and no listener. The cast on the next
     * inflation requires the layout root to be an `AnalyticsReportingRelativeLayout`.
     */
    public static ViewGroup getGameFlowCard(ViewGroup collection, final GameStatsCardData gameStatsCardData, final Activity context, final String resourceMajor)
    {
        DLog.v("in getGameFlowCard");

        LayoutInflater inflater = LayoutInflater.from(context);

        if (gameStatsCardData == null || !(gameStatsCardData instanceof BasketballStatsCardData)) {
            return (ViewGroup) inflater.inflate(R.layout.card_view_game_flow_page, collection, false);
        }

        GameFlowData gameFlowData = ((BasketballStatsCardData) gameStatsCardData).gameFlowData;

        AnalyticsReportingRelativeLayout cardPage = (AnalyticsReportingRelativeLayout) inflater.inflate(R.layout.card_view_game_flow_page, collection, false);

        NewGameFlowView gameFlowView = (NewGameFlowView) cardPage.findViewById(R.id.game_flow_view);
        gameFlowView.showBottomSectionMarkers(false);

        // `minor` is left null, and the click event below also passes null, so the view and click
        // reports carry the same keys.
        cardPage.major = resourceMajor;
        cardPage.minor = null;

        final String gameId = gameStatsCardData.id;
        // The tag has the form "GAME_FLOW|" plus the id; an id of "123" gives "GAME_FLOW|123". The
        // same string is rebuilt in the click handler.
        cardPage.typeMinor = "GAME_FLOW|" + gameId;

        // Missing flow data still returns the tagged page, but without colors, data or a click
        // listener.
        if(gameFlowData == null)
            return cardPage;

        boolean client_is_home = gameFlowData.client_is_home;

        // The preview text is visible only while the box state is PREVIEW and is hidden for every
        // other state.
        if (gameFlowData.box_state == BoxScoreData.BoxState.PREVIEW)
        {
            cardPage.findViewById(R.id.flow_preview_text).setVisibility(View.VISIBLE);
        } else
        {
            cardPage.findViewById(R.id.flow_preview_text).setVisibility(View.GONE);
        }

        try
        {
            // Any exception here, including a null latest point, is swallowed, so the graph keeps
            // its default colors and still gets its data below. The client team's color is passed
            // first and the opponent's second, picked through `client_is_home`.
            Point latestPoint = gameFlowData.getLatestPoint();
            gameFlowView.setTeamColors
                    (
                            LogoFactory.primaryColorIntForTriCode(client_is_home ? latestPoint.home_team : latestPoint.away_team),
                            LogoFactory.primaryColorIntForTriCode(client_is_home ? latestPoint.away_team : latestPoint.home_team)
                    );

        } catch (Exception e)
        {
            //No data? Just catching it, for now....
            DLog.v("No data... just catching it for now");
        }

        gameFlowView.setData(gameFlowData);

        cardPage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The extra keys are literal strings that the receiving activity must read under
                // the same names. Tab index 0 is sent here.
                Intent i = new Intent(context, GameStatsTabActivity.class);
                i.putExtra("Game stats tab activity extra game id", gameStatsCardData.id);
                i.putExtra("Game stats tab activity extra selected type", 0);

                AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, "GAME_FLOW|" + gameId, Config.APP_ID);
                context.startActivity(i);
            }
        });

        return cardPage;
    }

    /**
     * Builds the redesigned game flow card from flow data alone and works with any `Context`.
     * Besides the graph it fills team color indicators, logos and per-quarter scores. Null data
     * yields a page tagged "GAME_FLOW|" with an empty id and nothing else.
     */
    public static ViewGroup getGameFlowCard(ViewGroup collection, final GameFlowData gameFlowData, final Context context, final String resourceMajor)
    {
        DLog.v("in getGameFlowCard");

        LayoutInflater inflater = LayoutInflater.from(context);

        AnalyticsReportingLinearLayout cardPage = (AnalyticsReportingLinearLayout) inflater.inflate(R.layout.redesign_card_view_game_flow_page, collection, false);

        NewGameFlowView gameFlowView = (NewGameFlowView) cardPage.findViewById(R.id.game_flow_view);
        gameFlowView.showBottomSectionMarkers(false);

        cardPage.major = resourceMajor;
        cardPage.minor = null;

        // Unlike the other overload, this method computes the tag before the null check, so a null
        // input still produces a tagged card.
        cardPage.typeMinor = "GAME_FLOW|" + (gameFlowData != null ? gameFlowData.id : "");

        if(gameFlowData == null)
            return cardPage;

        boolean client_is_home = gameFlowData.client_is_home;

        if (gameFlowData.box_state == BoxScoreData.BoxState.PREVIEW)
        {
            cardPage.findViewById(R.id.flow_preview_text).setVisibility(View.VISIBLE);
        } else
        {
            cardPage.findViewById(R.id.flow_preview_text).setVisibility(View.GONE);
        }

        try
        {
            // This uses the same color choice and exception swallowing as the other overload: the
            // client team's color goes first.
            Point latestPoint = gameFlowData.getLatestPoint();
            gameFlowView.setTeamColors
                    (
                            LogoFactory.primaryColorIntForTriCode(client_is_home ? latestPoint.home_team : latestPoint.away_team),
                            LogoFactory.primaryColorIntForTriCode(client_is_home ? latestPoint.away_team : latestPoint.home_team)
                    );

        } catch (Exception e)
        {
            //No data? Just catching it, for now....
            DLog.v("No data... just catching it for now");
        }

        gameFlowView.setData(gameFlowData);

        cardPage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent i = new Intent(context, GameStatsTabActivity.class);
                // The handler reads `gameFlowData.id` at click time, not at build time.
                i.putExtra("Game stats tab activity extra game id", gameFlowData.id);
                i.putExtra("Game stats tab activity extra selected type", 0);

                AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, "GAME_FLOW|" + gameFlowData.id, Config.APP_ID);
                context.startActivity(i);
            }
        });

        View awayTeamIndicator = cardPage.findViewById(R.id.away_team_indicator);
        View homeTeamIndicator = cardPage.findViewById(R.id.home_team_indicator);

        ImageView awayTeamLogo = (ImageView) cardPage.findViewById(R.id.away_team_logo);
        ImageView homeTeamLogo = (ImageView) cardPage.findViewById(R.id.home_team_logo);

        TextView awayTeamQ1Score = (TextView) cardPage.findViewById(R.id.away_team_q1_score);
        TextView homeTeamQ1Score = (TextView) cardPage.findViewById(R.id.home_team_q1_score);
        TextView awayTeamQ2Score = (TextView) cardPage.findViewById(R.id.away_team_q2_score);
        TextView homeTeamQ2Score = (TextView) cardPage.findViewById(R.id.home_team_q2_score);
        TextView awayTeamQ2TotalScore = (TextView) cardPage.findViewById(R.id.away_team_q2_total_score);
        TextView homeTeamQ2TotalScore = (TextView) cardPage.findViewById(R.id.home_team_q2_total_score);
        TextView awayTeamQ3Score = (TextView) cardPage.findViewById(R.id.away_team_q3_score);
        TextView homeTeamQ3Score = (TextView) cardPage.findViewById(R.id.home_team_q3_score);
        TextView awayTeamQ3TotalScore = (TextView) cardPage.findViewById(R.id.away_team_q3_total_score);
        TextView homeTeamQ3TotalScore = (TextView) cardPage.findViewById(R.id.home_team_q3_total_score);
        TextView awayTeamQ4Score = (TextView) cardPage.findViewById(R.id.away_team_q4_score);
        TextView homeTeamQ4Score = (TextView) cardPage.findViewById(R.id.home_team_q4_score);
        TextView awayTeamQ4TotalScore = (TextView) cardPage.findViewById(R.id.away_team_q4_total_score);
        TextView homeTeamQ4TotalScore = (TextView) cardPage.findViewById(R.id.home_team_q4_total_score);

        // One try block covers the indicators, logos and scores. The first exception skips every
        // later step, so the card is returned partly filled rather than failing.
        try
        {
            awayTeamIndicator.setBackgroundColor(LogoFactory.primaryColorIntForTriCode(gameFlowData.awayTriCode));
            homeTeamIndicator.setBackgroundColor(LogoFactory.primaryColorIntForTriCode(gameFlowData.homeTriCode));

            // A logo is requested only when `logoUrl` returns a non-empty string. Otherwise the
            // image view keeps whatever the layout gives it.
            if (!TextUtils.isEmpty(LogoFactory.logoUrl(gameFlowData.awayTriCode, LogoFactory.BackgroundType.LIGHT)))
            {
                Picasso.get()
                        .load(LogoFactory.logoUrl(gameFlowData.awayTriCode, LogoFactory.BackgroundType.LIGHT))
                        .into(awayTeamLogo);
            }

            if (!TextUtils.isEmpty(LogoFactory.logoUrl(gameFlowData.homeTriCode, LogoFactory.BackgroundType.LIGHT)))
            {
                Picasso.get()
                        .load(LogoFactory.logoUrl(gameFlowData.homeTriCode, LogoFactory.BackgroundType.LIGHT))
                        .into(homeTeamLogo);
            }

            // The guard only checks for at least one section, yet indexes 0 through 3. With fewer
            // than four sections, `get` throws `IndexOutOfBoundsException`, which is caught below.
            // The quarters set before that keep their text, and the rest keep layout defaults.
            if (gameFlowData.sections != null && gameFlowData.sections.size() > 0)
            {
                // The first section fills only the Q1 total fields. Sections 1 to 3 each fill both
                // a per-section score and a total.
                awayTeamQ1Score.setText(gameFlowData.sections.get(0).awayTotalScore);
                homeTeamQ1Score.setText(gameFlowData.sections.get(0).homeTotalScore);

                awayTeamQ2Score.setText(gameFlowData.sections.get(1).awayScore);
                homeTeamQ2Score.setText(gameFlowData.sections.get(1).homeScore);
                awayTeamQ2TotalScore.setText(gameFlowData.sections.get(1).awayTotalScore);
                homeTeamQ2TotalScore.setText(gameFlowData.sections.get(1).homeTotalScore);

                awayTeamQ3Score.setText(gameFlowData.sections.get(2).awayScore);
                homeTeamQ3Score.setText(gameFlowData.sections.get(2).homeScore);
                awayTeamQ3TotalScore.setText(gameFlowData.sections.get(2).awayTotalScore);
                homeTeamQ3TotalScore.setText(gameFlowData.sections.get(2).homeTotalScore);

                awayTeamQ4Score.setText(gameFlowData.sections.get(3).awayScore);
                homeTeamQ4Score.setText(gameFlowData.sections.get(3).homeScore);
                awayTeamQ4TotalScore.setText(gameFlowData.sections.get(3).awayTotalScore);
                homeTeamQ4TotalScore.setText(gameFlowData.sections.get(3).homeTotalScore);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            DLog.e("Error parsing GameFlowData", e);
        }

        return cardPage;
    }

    /**
     * Builds the shot tracker card from combined card data. The card is tagged before the type
     * check, so null data gives "SHOT_TRACKER|" with an empty id, and non-basketball data returns
     * a tagged but unfilled page. For basketball data it needs non-null shot tracker and box score
     * data.
     */
    public static ViewGroup getShotTrackerCard(ViewGroup collection, final GameStatsCardData gameStatsCardData, final Activity context, final String resourceMajor)
    {
        DLog.v("in getShotTrackerCard");

        LayoutInflater inflater = LayoutInflater.from(context);
        int shots_made_count = 0, shots_miss_count = 0;

        AnalyticsReportingRelativeLayout cardPage = (AnalyticsReportingRelativeLayout) inflater.inflate(R.layout.card_view_shot_tracker_page, collection, false);

        cardPage.major = resourceMajor;
        cardPage.minor = null;
        final String gameId = gameStatsCardData != null ? gameStatsCardData.id : "";
        cardPage.typeMinor = "SHOT_TRACKER|" + gameId;

        if (gameStatsCardData == null || !(gameStatsCardData instanceof BasketballStatsCardData)) {
            return cardPage;
        }

        ShotTrackerData shotTrackerData = ((BasketballStatsCardData) gameStatsCardData).shotTrackerData;

        String teamName;
        AbsoluteIconView shotTrackerShotCourt = (AbsoluteIconView) cardPage.findViewById(R.id.st_shot_court);
        // The icons are cleared before plotting, so the court shows only the shots added in this
        // call.
        shotTrackerShotCourt.clearIcons();

        ArrayList<ShotTrackerShot> shots;
        // The home team is chosen when `Config.APP_ID` contains its tri code anywhere as a
        // substring. In every other case the away team's shots and name are used. The name comes
        // from the box score, not from the shot data.
        if (Config.APP_ID.contains(shotTrackerData.homeTeam.triCode))
        {
            shots = shotTrackerData.homeTeam.shots;
            teamName = gameStatsCardData.boxScoreData.homeTeam.name;
        } else
        {
            shots = shotTrackerData.awayTeam.shots;
            teamName = gameStatsCardData.boxScoreData.awayTeam.name;
        }

        // An empty shot list shows the preview text, and both counters stay 0, so the labels read
        // "Shots Missed 0" and "Shots Made 0".
        if (shots.size() < 1)
        {
            cardPage.findViewById(R.id.st_preview_text).setVisibility(View.VISIBLE);
        } else
        {
            cardPage.findViewById(R.id.st_preview_text).setVisibility(View.GONE);
        }

        for (ShotTrackerShot shot : shots)
        {

            int resId;
            // Only `MAKE` counts as made; every other shot type is drawn with the miss icon and
            // counted as a miss. Each icon is placed at the shot's x and y on the court view.
            if (shot.type == ShotTrackerShot.Type.MAKE)
            {
                resId = R.drawable.tracker_make_mob;
                shots_made_count++;
            } else
            {
                resId = R.drawable.tracker_miss_mob;
                shots_miss_count++;
            }
            shotTrackerShotCourt.addIcon(resId, shot.x, shot.y);
        }

        ((TextView) cardPage.findViewById(R.id.shot_tracker_mascot_label)).setText(teamName.toUpperCase(Locale.US) + " Shot Tracker");
        ((TextView) cardPage.findViewById(R.id.shot_tracker_missed)).setText("Shots Missed " + shots_miss_count);
        ((TextView) cardPage.findViewById(R.id.shot_tracker_made)).setText("Shots Made " + shots_made_count);

        // Tab index 6 is sent, and `gameId` was captured when the card was built.
        cardPage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent i = new Intent(context, GameStatsTabActivity.class);
                i.putExtra("Game stats tab activity extra game id", gameStatsCardData.id);
                i.putExtra("Game stats tab activity extra selected type", 6);
                AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, "SHOT_TRACKER|" + gameId, Config.APP_ID);
                context.startActivity(i);
            }
        });

        return cardPage;
    }

    /**
     * Builds the shot tracker card from shot data alone. There is no null guard, so
     * `shotTrackerData` and both of its teams must be non-null. The team name comes from the shot
     * data's own team, not from a box score.
     */
    public static ViewGroup getShotTrackerCard(ViewGroup collection,
                                               final ShotTrackerData shotTrackerData,
                                               final Context context,
                                               final String resourceMajor)
    {

        LayoutInflater inflater = LayoutInflater.from(context);
        int shots_made_count = 0, shots_miss_count = 0;

        AnalyticsReportingRelativeLayout cardPage = (AnalyticsReportingRelativeLayout) inflater.inflate(R.layout.card_view_shot_tracker_page, collection, false);

        cardPage.major = resourceMajor;
        cardPage.minor = null;
        // The tag uses `shotTrackerData.gameId`, and the click handler rebuilds it from the same
        // field.
        cardPage.typeMinor = "SHOT_TRACKER|" + shotTrackerData.gameId;

        String teamName;
        AbsoluteIconView shotTrackerShotCourt = (AbsoluteIconView) cardPage.findViewById(R.id.st_shot_court);
        shotTrackerShotCourt.clearIcons();

        ArrayList<ShotTrackerShot> shots;
        // The team is chosen by the same substring test against `Config.APP_ID` as the other
        // overload, falling back to the away team.
        if (Config.APP_ID.contains(shotTrackerData.homeTeam.triCode))
        {
            shots = shotTrackerData.homeTeam.shots;
            teamName = shotTrackerData.homeTeam.name;
        } else
        {
            shots = shotTrackerData.awayTeam.shots;
            teamName = shotTrackerData.awayTeam.name;
        }

        if (shots.size() < 1)
        {
            cardPage.findViewById(R.id.st_preview_text).setVisibility(View.VISIBLE);
        } else
        {
            cardPage.findViewById(R.id.st_preview_text).setVisibility(View.GONE);
        }

        // Shots are counted and drawn the same way as the other overload: `MAKE` is made, anything
        // else is missed.
        for (ShotTrackerShot shot : shots)
        {

            int resId;
            if (shot.type == ShotTrackerShot.Type.MAKE)
            {
                resId = R.drawable.tracker_make_mob;
                shots_made_count++;
            } else
            {
                resId = R.drawable.tracker_miss_mob;
                shots_miss_count++;
            }
            shotTrackerShotCourt.addIcon(resId, shot.x, shot.y);
        }

        ((TextView) cardPage.findViewById(R.id.shot_tracker_mascot_label)).setText(teamName.toUpperCase(Locale.US) + " Shot Tracker");
        ((TextView) cardPage.findViewById(R.id.shot_tracker_missed)).setText("Shots Missed " + shots_miss_count);
        ((TextView) cardPage.findViewById(R.id.shot_tracker_made)).setText("Shots Made " + shots_made_count);

        cardPage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent i = new Intent(context, GameStatsTabActivity.class);
                // The game id is read from the captured shot data when the click happens.
                i.putExtra("Game stats tab activity extra game id", shotTrackerData.gameId);
                i.putExtra("Game stats tab activity extra selected type", 6);
                AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, "SHOT_TRACKER|" + shotTrackerData.gameId, Config.APP_ID);
                context.startActivity(i);
            }
        });

        return cardPage;
    }

    /**
     * Builds the box-score matchup card. It is tagged "GAME_MATCHUP|" plus the id, or an empty id
     * when the data is null, in which case the page is returned with no listener or graph.
     * Otherwise it wires the click first, sending tab index 0, then delegates the filling to
     * `setBoxCardData`.
     */
    public static ViewGroup getBoxCard(ViewGroup collection, final GameStatsCardData gameStatsCardData, final Activity context, final String resourceMajor)
    {
        DLog.v("in getBoxCard");

        LayoutInflater inflater = LayoutInflater.from(context);

        AnalyticsReportingLinearLayout cardPage = (AnalyticsReportingLinearLayout) inflater.inflate(R.layout.card_view_stats_graph_page, collection, false);

        cardPage.major = resourceMajor;
        cardPage.minor = null;
        final String gameId = gameStatsCardData != null ? gameStatsCardData.id : "";
        cardPage.typeMinor = "GAME_MATCHUP|" + gameId;

        if (gameStatsCardData == null) {
            return cardPage;
        }

        cardPage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(context, GameStatsTabActivity.class);
                i.putExtra("Game stats tab activity extra game id", gameStatsCardData.id);
                i.putExtra("Game stats tab activity extra selected type", 0);

                // The click reports the "GAME_MATCHUP" tag, matching the `typeMinor` set on the
                // page.
                AnalyticsManager.registerCardViewClickEvent( resourceMajor, null, "GAME_MATCHUP|" + gameId, Config.APP_ID);
                context.startActivity(i);
            }
        });

        return setBoxCardData(cardPage, gameStatsCardData, context);
    }


    /**
     * Fills the matchup card from the first stats section of the box score only. It needs non-null
     * `boxScoreData` with both teams and at least one section, or it throws to the caller. The
     * away team's logo and color take the left side and the home team's take the right.
     */
    private static ViewGroup setBoxCardData(ViewGroup boxCardView, GameStatsCardData gameStatsCardData, Activity context)
    {
        // The two colors are computed once and passed to every graph row in the same
        // away-then-home order as the logos.
        int awayTeamLightColor = LogoFactory.primaryColorIntForTriCode(gameStatsCardData.boxScoreData.awayTeam.triCode);
        int homeTeamLightColor = LogoFactory.primaryColorIntForTriCode(gameStatsCardData.boxScoreData.homeTeam.triCode);

        BoxScoreStatList boxScoreStatData = gameStatsCardData.boxScoreData.statsSections.get(0);

        // Unlike the game flow card, the logos here load without an empty-URL check.
        Picasso.get()
                .load(LogoFactory.logoUrl(gameStatsCardData.boxScoreData.awayTeam.triCode, LogoFactory.BackgroundType.LIGHT))
                .into(((ImageView)boxCardView.findViewById(R.id.stats_graph_left_logo)));

        Picasso.get()
                .load(LogoFactory.logoUrl(gameStatsCardData.boxScoreData.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT))
                .into(((ImageView)boxCardView.findViewById(R.id.stats_graph_right_logo)));

        LinearLayout graphFrame = (LinearLayout) boxCardView.findViewById(R.id.stats_graph_frame);

        // One `LinearGraphStatView` is appended per stat, in list order. The views go under the
        // layout's frame without clearing it first, which relies on the freshly inflated layout.
        for (BoxScoreStat stat : boxScoreStatData.stats)
        {
            LinearGraphStatView g = new LinearGraphStatView(context);
            g.setColors(awayTeamLightColor, homeTeamLightColor);
            g.setValue(stat, LinearGraphStatView.Type.BOX_SCORE);
            graphFrame.addView(g);
        }

        return boxCardView;
    }
}
