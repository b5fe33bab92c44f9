/*
 * Shows one stat row of a leader card, with the stat name between the away and home values, and
 * can remove the row from the layout.
 */
package com.belravel.nba.mobile.gamestats.leaders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.nba.jazz.R;

public class GameLeaderStatViewHolder
{
    View view;

    @BindView(R.id.game_leader_away_stat)
    TextView awayVal;

    @BindView(R.id.game_leader_home_stat)
    TextView homeVal;

    @BindView(R.id.game_leader_stat)
    TextView desc;

    public GameLeaderStatViewHolder(View view)
    {
        this.view = view;
        ButterKnife.bind(this, view);
    }

    /**
     * value1 goes to the away column and value2 to the home column.
     */
    public void bind(String desc, String value1, String value2)
    {
        this.desc.setText(desc);
        this.awayVal.setText(value1);
        this.homeVal.setText(value2);
    }

    /**
     * GONE also gives up the row's layout space, so the card shrinks.
     */
    public void hide()
    {
        this.view.setVisibility(View.GONE);
    }
}
