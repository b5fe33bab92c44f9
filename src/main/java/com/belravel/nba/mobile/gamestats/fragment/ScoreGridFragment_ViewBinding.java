/*
 * Binds the views of a ScoreGridFragment layout to the fragment's fields and later clears them.
 * The constructor looks up each id in the given source view and writes the result straight into
 * the target's fields, so those fields cannot be private. The ButterKnife required lookups throw
 * an exception naming the field if an id is absent or the view has another type. unbind releases
 * every reference once, and after that the binding holds no target.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

/**
 * Works with the fragment through the Unbinder interface: the caller keeps this object and calls
 * unbind when the view is torn down.
 */
public class ScoreGridFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while it is bound; null means unbind has already run.
   */
  private ScoreGridFragment target;

  public ScoreGridFragment_ViewBinding(ScoreGridFragment target, View source) {
    this.target = target;

    target.mScoreGridView = Utils.findRequiredViewAsType(source, R.id.game_stats_scores_table, "field 'mScoreGridView'", TableLayout.class);
    // Looked up as a plain View with no type check, unlike the typed lookups around it.
    target.mScheduleItemView = Utils.findRequiredView(source, R.id.box_score_schedule_item_view, "field 'mScheduleItemView'");
    target.mHomeScores = Utils.findRequiredView(source, R.id.home_scores, "field 'mHomeScores'");
    target.mAwayScores = Utils.findRequiredView(source, R.id.away_scores, "field 'mAwayScores'");
    target.mGameState = Utils.findRequiredViewAsType(source, R.id.game_state, "field 'mGameState'", TextView.class);
    target.mHeader1 = Utils.findRequiredViewAsType(source, R.id.header_one, "field 'mHeader1'", TextView.class);
    target.mHeader2 = Utils.findRequiredViewAsType(source, R.id.header_two, "field 'mHeader2'", TextView.class);
    target.mHeader3 = Utils.findRequiredViewAsType(source, R.id.header_three, "field 'mHeader3'", TextView.class);
    target.mHeader4 = Utils.findRequiredViewAsType(source, R.id.header_four, "field 'mHeader4'", TextView.class);
    target.mHeaderOverTime = Utils.findRequiredViewAsType(source, R.id.header_overtime, "field 'mHeaderOverTime'", TextView.class);
    target.mHeaderFinal = Utils.findRequiredViewAsType(source, R.id.header_final, "field 'mHeaderFinal'", TextView.class);
    target.mScheduleItemLogoLeft = Utils.findRequiredViewAsType(source, R.id.schedule_item_logo_left, "field 'mScheduleItemLogoLeft'", ImageView.class);
    target.mScheduleItemLogoRight = Utils.findRequiredViewAsType(source, R.id.schedule_item_logo_right, "field 'mScheduleItemLogoRight'", ImageView.class);
    target.gameStatsNFLInfo = Utils.findRequiredViewAsType(source, R.id.game_stats_nfl_info, "field 'gameStatsNFLInfo'", TextView.class);
    target.gameStatsNFLInfoCard = Utils.findRequiredViewAsType(source, R.id.game_stats_nfl_info_card, "field 'gameStatsNFLInfoCard'", CardView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a second call hits the
    // null check and throws instead of clearing twice.
    ScoreGridFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the destroyed view hierarchy be collected while the
    // fragment itself stays alive.
    target.mScoreGridView = null;
    target.mScheduleItemView = null;
    target.mHomeScores = null;
    target.mAwayScores = null;
    target.mGameState = null;
    target.mHeader1 = null;
    target.mHeader2 = null;
    target.mHeader3 = null;
    target.mHeader4 = null;
    target.mHeaderOverTime = null;
    target.mHeaderFinal = null;
    target.mScheduleItemLogoLeft = null;
    target.mScheduleItemLogoRight = null;
    target.gameStatsNFLInfo = null;
    target.gameStatsNFLInfoCard = null;
  }
}
