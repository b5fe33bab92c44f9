/*
 * Wires and clears the view fields of a GameLeaderSectionViewHolder. The constructor looks up each
 * child of the source view by resource id and assigns it to the matching field. unbind then sets
 * those fields back to null. ButterKnife.bind on the holder locates this class through the
 * _ViewBinding suffix on the holder's class name.
 */
package com.belravel.nba.mobile.gamestats.leaders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class GameLeaderSectionViewHolder_ViewBinding implements Unbinder
{
  private GameLeaderSectionViewHolder target;

  /**
   * Each lookup throws if the id is absent from source, or if the view is not of the requested
   * type. The quoted field name is used only in that error message.
   */
  public GameLeaderSectionViewHolder_ViewBinding(GameLeaderSectionViewHolder target, View source)
  {
    this.target = target;

    target.awayPlayerImg = Utils.findRequiredViewAsType(source, R.id.away_player_img, "field 'awayPlayerImg'", ImageView.class);
    target.homePlayerImg = Utils.findRequiredViewAsType(source, R.id.home_player_img, "field 'homePlayerImg'", ImageView.class);
    target.awayLogo = Utils.findRequiredViewAsType(source, R.id.away_team_logo, "field 'awayLogo'", ImageView.class);
    target.homeLogo = Utils.findRequiredViewAsType(source, R.id.home_team_logo, "field 'homeLogo'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.game_leader_section_header, "field 'header'", TextView.class);
    target.awayPlayerFirst = Utils.findRequiredViewAsType(source, R.id.away_player_first, "field 'awayPlayerFirst'", TextView.class);
    target.awayPlayerFLast = Utils.findRequiredViewAsType(source, R.id.away_player_lastt, "field 'awayPlayerFLast'", TextView.class);
    target.homePlayerFirst = Utils.findRequiredViewAsType(source, R.id.home_player_first, "field 'homePlayerFirst'", TextView.class);
    target.homePlayerFLast = Utils.findRequiredViewAsType(source, R.id.home_player_lastt, "field 'homePlayerFLast'", TextView.class);
    target.awayTeamName = Utils.findRequiredViewAsType(source, R.id.away_team_name, "field 'awayTeamName'", TextView.class);
    target.homeTeanName = Utils.findRequiredViewAsType(source, R.id.home_team_name, "field 'homeTeanName'", TextView.class);
    // The stat layouts are bound as plain View, because the holder only passes them on to
    // GameLeaderStatViewHolder.
    target.stat1View = Utils.findRequiredView(source, R.id.game_leaders_stat1_layout, "field 'stat1View'");
    target.stat2View = Utils.findRequiredView(source, R.id.game_leasders_stat2_layout, "field 'stat2View'");
    target.stat3View = Utils.findRequiredView(source, R.id.game_leasders_stat3_layout, "field 'stat3View'");
    target.stat4View = Utils.findRequiredView(source, R.id.game_leasders_stat4_layout, "field 'stat4View'");
  }

  /**
   * Can be called once. A second call throws IllegalStateException because target was already
   * nulled. Clearing target before the fields marks the binding as used up even if a later step
   * fails.
   */
  @Override
  public void unbind()
  {
    GameLeaderSectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.awayPlayerImg = null;
    target.homePlayerImg = null;
    target.awayLogo = null;
    target.homeLogo = null;
    target.header = null;
    target.awayPlayerFirst = null;
    target.awayPlayerFLast = null;
    target.homePlayerFirst = null;
    target.homePlayerFLast = null;
    target.awayTeamName = null;
    target.homeTeanName = null;
    target.stat1View = null;
    target.stat2View = null;
    target.stat3View = null;
    target.stat4View = null;
  }
}
