/*
 * Binds a neutral play row: the play's description goes into one text view, and a highlighted play
 * gets a darker background and bold text while any other play gets a lighter background and normal
 * weight.
 */
package com.belravel.nba.mobile.gamestats.plays.list;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.nba.jazz.R;

public class NeutralPlayViewHolder extends Bindable<PlayRow> {

    @BindView(R.id.pbp_neutral_play_description)
    TextView mDescription;

    public NeutralPlayViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(PlayRow playRow) {
        mDescription.setText(playRow.play.description);

        if(playRow.play.highlighted){
            itemView.setBackgroundColor(Color.parseColor("#cecece"));
            mDescription.setTypeface(mDescription.getTypeface(), Typeface.BOLD);
        } else {
            itemView.setBackgroundColor(Color.parseColor("#f2f2f2"));
            // The else branch resets to a plain typeface so that a reused holder drops the bold
            // left over from a highlighted row.
            mDescription.setTypeface(null, Typeface.NORMAL);
        }


    }
}
