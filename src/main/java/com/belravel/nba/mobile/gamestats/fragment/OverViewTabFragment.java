/*
 * Builds the overview tab of a game's stats screen by nesting child fragments into frames of the
 * game_stats_overview layout, chosen per league by Config checks: a score grid, game flow or an
 * NFL scoring summary with injuries, head-to-head, and a shot tracker or scoring plays, plus
 * related media in the D-League app. Each newly created child's tag is recorded as pending in
 * pendingLoading and the spinner is shown; onLoadingComplete marks a tag done and hides the
 * spinner once no entry is still pending. Children already held by the child fragment manager are
 * found by tag and reused rather than recreated, and refresh() forwards to whichever children
 * exist. The game id and player-button flag come from the arguments written by newInstance.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.BoxPlayersActivity;
import com.belravel.nba.mobile.gamestats.gameflow.GameFlowFragment;
import com.belravel.nba.mobile.injury.InjuryFragment;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This class encompasses the behavior associated with the overview
 * tab within the game stats activity.
 */
public class OverViewTabFragment extends GameStatsTabFragment
        implements View.OnClickListener, LoadingCompleteListener {
    /**
     * Log tag for the debug line written by onLoadingComplete.
     */
    private static final String TAG = OverViewTabFragment.class.getSimpleName();

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gs_box;
    }

    @Override
    public String getAnalyticsMinorString() {
        // Falls back to reading the arguments when gameId is not set yet, so a value is returned
        // even if this runs before onCreate; the key must match the one newInstance writes.
        if (TextUtils.isEmpty(gameId)) {
            Bundle b = getArguments();
            if (b != null) {
                gameId = b.getString("Game Stats Tab Fragment Game Id");
            }
        }
        return gameId;
    }

    /**
     * Read from the arguments in onCreate and passed to every child fragment and feature URL built
     * here.
     */
    private String gameId;

    private static final String TAG_SCORE_GRID_FRAGMENT = "SCORE_GRID_FRAGMENT";

    /**
     * Argument key for addPlayerButton, shared by newInstance and onCreate.
     */
    private static final String ADD_PLAYER_BTN_ARG = "add players btn arg";

    /**
     * When true the player-stats button is shown and opens BoxPlayersActivity; when false that
     * button is hidden.
     */
    private boolean addPlayerButton;

    /**
     * Scales by the screen's horizontal dpi over the default density of 160 and rounds: with an
     * xdpi of 320, 5 dp gives 5 × 2 = 10 px.
     */
    private int dpToPx(int dp) {
        float px = dp * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    /**
     * Stores the game id and button flag in the arguments so they survive fragment recreation;
     * onCreate reads them back under the same keys.
     */
    static public Fragment newInstance(String gameId, boolean addPlayerBtn) {
        Bundle args = new Bundle();
        args.putSerializable("Game Stats Tab Fragment Game Id", gameId);
        args.putBoolean(ADD_PLAYER_BTN_ARG, addPlayerBtn);
        Fragment fragment = new OverViewTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @BindView(R.id.yinz_menu_activity_spinner)
    ProgressSpinner mProgressSpinner;

    @BindView(R.id.yinz_menu_activity_spinner_frame)
    View mSpinnerFrame;

    /**
     * Maps a child fragment tag to true while it is loading and false once reported complete;
     * entries are never removed, so a finished tag stays false across view recreation.
     */
    private Map<String, Boolean> pendingLoading = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are expected from newInstance; a fragment created without them fails here with
        // a NullPointerException.
        Bundle b = getArguments();
        gameId = b.getString("Game Stats Tab Fragment Game Id");
        addPlayerButton = b.getBoolean(ADD_PLAYER_BTN_ARG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_stats_overview, container, false);
        // Binding fills mProgressSpinner and mSpinnerFrame, which the spinner logic at the end of
        // this method and onLoadingComplete rely on.
        unbinder = ButterKnife.bind(this, view);

        // Add in the related media at the bottom of the overview tab
        // if its being shown from the NBA D-League app
        if (Config.isNBADLeagueApp()) {
            // Uses its own transaction, committed before the other children are added.
            addRelatedMediaFragment();
        }

        ImageView gameflowIcon = view.findViewById(R.id.gameflow_icon);
        gameflowIcon.setColorFilter(getResources().getColor(R.color.team_secondary),
                PorterDuff.Mode.SRC_IN);
        boolean show = false;
        FragmentManager fm = getChildFragmentManager();

        // After recreation the child fragment manager may still hold the earlier score grid under
        // its tag; it is then reused and not marked pending, so only a new instance triggers the
        // spinner.
        Fragment f = fm.findFragmentByTag(ScoreGridFragment.TAG);
        if (f == null) {
            f = ScoreGridFragment.newInstance(gameId);
            show = true;
            pendingLoading.put(ScoreGridFragment.TAG, true);
        }
        // Replacing even a reused fragment places it into the freshly inflated score_grid frame.
        replaceFragment(R.id.score_grid, f, ScoreGridFragment.TAG);

        // Show the Leaders view button if there's a feature/GAME_LEADERS
        // key for games
        YCUrl url = new YCUrl("yc://feature/GAME_LEADERS?id=" + gameId);
        // The leaders button is offered only when the resolver supports the GAME_LEADERS feature
        // URL for this game.
        boolean hasLeaderScreen = YCUrlResolver.get().isYCUrlSupported(url);
        // The shared button row is shown if either button is needed; each button is then shown or
        // hidden on its own below.
        if (addPlayerButton || hasLeaderScreen) {
            view.findViewById(R.id.overview_plyerstats_btn_layout).setVisibility(View.VISIBLE);
        }

        if (addPlayerButton) {
            TextView playerStatsBtn = view.findViewById(R.id.overview_plyerstats_btn);
            playerStatsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent playersIntent = new Intent(getContext(), BoxPlayersActivity.class);
                    playersIntent.putExtra("boc players activity game id extra", gameId);

                    startActivity(playersIntent);
                }
            });

            Drawable playerStats = getResources().getDrawable(R.drawable.icon_players);
            // Mutating before tinting keeps the tint from spreading to other drawables loaded from
            // the same resource.
            Drawable vectorDrawable = DrawableCompat.wrap(playerStats).mutate();
            DrawableCompat.setTint(vectorDrawable, getResources()
                    .getColor(R.color.related_media_text_tint));
            playerStatsBtn.setCompoundDrawablesWithIntrinsicBounds(playerStats,
                    null, null, null);
            playerStatsBtn.setCompoundDrawablePadding(dpToPx(5));
        } else {
            View btn = view.findViewById(R.id.overview_plyerstats_btn);
            if (btn != null) {
                btn.setVisibility(View.GONE);
            }
        }

        if (hasLeaderScreen) {
            TextView statisticsBtn = view.findViewById(R.id.overview_leaders_btn);
            statisticsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the same feature URL that was checked above, with the current gameId,
                    // on each click.
                    YCUrlResolver.get().resolveUrl(
                          new YCUrl("yc://feature/GAME_LEADERS?id=" + gameId), getContext());
                }
            });

            Drawable statistics = getResources().getDrawable(R.drawable.icon_statistics);
            Drawable vectorDrawable = DrawableCompat.wrap(statistics).mutate();
            DrawableCompat.setTint(vectorDrawable, getResources()
                    .getColor(R.color.team_secondary));
            statisticsBtn.setCompoundDrawablesWithIntrinsicBounds(statistics,
                    null, null, null);
            statisticsBtn.setCompoundDrawablePadding(dpToPx(5));
        } else {
            View btn = view.findViewById(R.id.overview_leaders_btn);
            if (btn != null) {
                btn.setVisibility(View.GONE);
            }
        }

        // Hide the game flow card for the football and hockey leagues
        if (Config.isNFLApp() || Config.isCFLApp() || Config.isAHLApp() || Config.isNHLApp()) {
            // CFL also loses this card, yet the non-NFL branch below still adds a GameFlowFragment
            // for it, since only NHL and AHL skip that.
            View gameFlowCard = view.findViewById(R.id.game_flow_card);
            gameFlowCard.setVisibility(View.GONE);
        }
        // In the NFL a scoring summary and injury list take the place of game flow; the injury
        // fragment is not put in pendingLoading, so the spinner never waits for it.
        if (Config.isNFLApp()) {
            Fragment scoring = fm.findFragmentByTag(ScoringFragment.TAG);
            if (scoring == null) {
                scoring = ScoringFragment.newInstance(gameId);
                show = true;
                pendingLoading.put(ScoringFragment.TAG, true);
            }
            replaceFragment(R.id.scoring_frame, scoring, ScoringFragment.TAG);

            InjuryFragment injuryListingFragment =
                    (InjuryFragment) fm.findFragmentByTag(InjuryFragment.TAG);
            if (injuryListingFragment == null) {
                injuryListingFragment =
                        InjuryFragment.createFragment(2, gameId, false);
            }
            replaceFragment(R.id.injury_frame, injuryListingFragment, InjuryFragment.TAG);

            View injury = view.findViewById(R.id.injury_card);

            // Tapping the injury card resolves the INJ feature URL for this game.
            if (injury != null) {
                injury.setVisibility(View.VISIBLE);
                injury.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YCUrl url = new YCUrl("yc://feature/INJ?gameID=" + gameId);
                        YCUrlResolver.get().resolveUrl(url, getContext());
                    }
                });
            }

            View scoringFrame = view.findViewById(R.id.scoring_frame);
            if (scoringFrame != null) {
                scoringFrame.setVisibility(View.VISIBLE);
            }
        } else {
            // NHL and AHL hide the game flow frame and add no game flow fragment; every other
            // non-NFL league gets one, tracked as pending when new.
            if (Config.isNHLApp() || Config.isAHLApp()) {
                View gameFlow = view.findViewById(R.id.game_flow);
                gameFlow.setVisibility(View.GONE);
            } else {
                Fragment gameflow = fm.findFragmentByTag(GameFlowFragment.TAG);
                if (gameflow == null) {
                    gameflow = GameFlowFragment.newInstance(gameId, false);
                    show = true;
                    pendingLoading.put(GameFlowFragment.TAG, true);
                }
                replaceFragment(R.id.game_flow, gameflow, GameFlowFragment.TAG);
            }

            // Outside the NFL the injury card and scoring frame are hidden whatever their layout
            // visibility.
            View injury = view.findViewById(R.id.injury_card);
            if (injury != null) {
                injury.setVisibility(View.GONE);
            }
            View scoringFrame = view.findViewById(R.id.scoring_frame);
            if (scoringFrame != null) {
                scoringFrame.setVisibility(View.GONE);
            }
        }


        Fragment h2h = fm.findFragmentByTag(HeadToHeadFragment.TAG);
        if (h2h == null) {
            // Added in every league; it receives the analytics strings, whose minor part is the
            // game id.
            h2h = HeadToHeadFragment.newInstance(gameId, getAnalyticsMajorString(), getAnalyticsMinorString());
            show = true;
            pendingLoading.put(HeadToHeadFragment.TAG, true);
        }
      replaceFragment(R.id.head_to_head, h2h, HeadToHeadFragment.TAG);

        if (Config.isNFLApp() || Config.isCFLApp()) {
            // Don't add a shot tracker to the overview tab for NFL or CFL
            view.findViewById(R.id.shot_tracker).setVisibility(View.GONE);
        } else if (Config.isNHLApp() || Config.isAHLApp()) {
            // The shot_tracker frame holds scoring plays for NHL and AHL, a shot tracker for the
            // remaining non-football leagues, and is hidden for NFL and CFL.
            Fragment scoringPlays = fm.findFragmentByTag(ScoringPlaysFragment.TAG);
            if (scoringPlays == null) {
                scoringPlays = ScoringPlaysFragment.newInstance(gameId);
                show = true;
                pendingLoading.put(ScoringPlaysFragment.TAG, true);
            }
            replaceFragment(R.id.shot_tracker, scoringPlays, ScoringPlaysFragment.TAG);
        } else {
            Fragment shotTracker = fm.findFragmentByTag(ShotTrackerFragment.TAG);
            if (shotTracker == null) {
                shotTracker = ShotTrackerFragment.newInstance(gameId);
                show = true;
                pendingLoading.put(ShotTrackerFragment.TAG, true);
            }
            replaceFragment(R.id.shot_tracker, shotTracker, ShotTrackerFragment.TAG);
        }

        // The spinner appears only if at least one child was newly created here.
        if (show) {
            mSpinnerFrame.setVisibility(View.VISIBLE);
            mProgressSpinner.startAnimation();
        }
        // A null tag marks nothing and only rechecks the map; if no child was created, or all
        // created ones have already reported, the spinner is hidden at once.
        onLoadingComplete(null);

        return view;
    }

    private void addRelatedMediaFragment() {
        // Replace the related media fragment in the correct view
        FragmentManager fm = getChildFragmentManager();
        // Looks up by frame id rather than by tag, so an existing child in that frame is reused;
        // it is never tracked in pendingLoading.
        Fragment relatedMediaFragment = fm.findFragmentById(R.id.related_media_frame);
        if (relatedMediaFragment == null) {
            relatedMediaFragment = RelatedMediaFragment.createFragment(gameId);
        }
        fm.beginTransaction().replace(R.id.related_media_frame, relatedMediaFragment).commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound spinner fields are null from here until the next onCreateView binds them
        // again.
        unbinder.unbind();
    }

    private void replaceFragment(int frameId, Fragment f, String tag) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(frameId, f, tag);
        // commit() schedules the transaction, so the child is attached after this method returns,
        // not during it.
        transaction.commit();
    }

    @Override
    public void refresh() {
        // getChildFragmentManager throws when the fragment is not attached, so a refresh arriving
        // before attach or after detach is ignored.
        if (!isAdded()) return;

        FragmentManager fm = getChildFragmentManager();

        // Lookups use the same tags as when adding; children not created for the current league
        // come back null and are skipped.
        ScoreGridFragment sgf = (ScoreGridFragment) fm.findFragmentByTag(ScoreGridFragment.TAG);
        if (sgf != null) {
            sgf.refresh();
        }
        GameFlowFragment gf =
                (GameFlowFragment) fm.findFragmentByTag(GameFlowFragment.TAG);
        if (gf != null) {
            gf.refresh();
        }
        HeadToHeadFragment h2hf = (HeadToHeadFragment) fm.findFragmentByTag(HeadToHeadFragment.TAG);
        if (h2hf != null) {
            h2hf.refresh();
        }
        ShotTrackerFragment stf =
                (ShotTrackerFragment) fm.findFragmentByTag(ShotTrackerFragment.TAG);
        if (stf != null) {
            stf.refresh();
        }
        ScoringFragment sf = (ScoringFragment) fm.findFragmentByTag(ScoringFragment.TAG);
        if (sf != null) {
            sf.refresh();
        }

    }

    @Override
    public void onLoadingComplete(String tag) {
        Log.d(TAG, "Loading complete for: " + tag);
        // A non-null tag is marked finished; a tag not seen before is simply added as false.
        if (tag != null) {
            pendingLoading.put(tag, false);
        }

        // Hide the spinner if all fragments have finished loading
        boolean sFinishedLoading = true;
        // Any true value keeps the spinner: with score grid false and head-to-head true it stays;
        // once head-to-head reports, every value is false and the spinner is hidden and stopped.
        Collection<Boolean> stillPending = pendingLoading.values();
        for (Boolean i : stillPending) {
            if (i) {
                sFinishedLoading = false;
                break;
            }
        }
        if (sFinishedLoading) {
            mSpinnerFrame.setVisibility(View.GONE);
            mProgressSpinner.stopAnimation();
        }
    }
}
