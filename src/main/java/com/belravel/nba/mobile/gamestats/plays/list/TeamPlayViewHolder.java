/*
 * Binds a home or away play row in a RecyclerView: it writes the time, description and both
 * scores, then shows either the team logo or the play's headshot, loading images with Picasso. The
 * logo is built from the tri code fixed at construction. The row view is enabled only when the
 * play has a replay.
 */
package com.belravel.nba.mobile.gamestats.plays.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.LogoFactory;

public class TeamPlayViewHolder extends Bindable<PlayRow> {

    /**
     * Set once per holder by the adapter from the layout chosen, so every row bound here shows the
     * same team's logo.
     */
    private final String mTeamTriCode;
    private final View mView;

    @BindView(R.id.pbp_list_item_time) TextView mPlayTime;
    @BindView(R.id.pbp_list_item_play_description) TextView mPlayDescription;

    @BindView(R.id.pbp_list_item_logo_thumb) ImageView mLogoView;
    /**
     * Optional binding: a layout without this id leaves the field null, which bind checks before
     * loading a headshot.
     */
    @BindView(R.id.pbp_list_item_headshot_thumb) @Nullable ImageView mHeadShotView;

    @BindView(R.id.pbp_list_item_team_score) TextView mTeamScore;
    @BindView(R.id.pbp_list_item_opp_score) TextView mOpponentScore;

    @BindView(R.id.pbp_list_item_logo_group) View mLogoGroup;
    @BindView(R.id.pbp_list_item_headshot_group) View mHeadShotGroup;

    public TeamPlayViewHolder(View view, String teamTriCode) {
        super(view);
        ButterKnife.bind(this, view);
        mView = view;
        mTeamTriCode = teamTriCode;
    }

    @Override
    public void bind(PlayRow playRow) {
        mPlayTime.setText(playRow.play.time);
        mPlayDescription.setText(playRow.play.description);
        mTeamScore.setText(playRow.play.team_score);
        mOpponentScore.setText(playRow.play.opp_score);

        // Exactly one of the logo and headshot groups is visible, and both are set on every bind
        // because holders are reused across rows.
        if (playRow.play.logo) {
            mLogoGroup.setVisibility(View.VISIBLE);
            mHeadShotGroup.setVisibility(View.GONE);

            String logoUrl = LogoFactory.logoUrl(mTeamTriCode, LogoFactory.BackgroundType.LIGHT);
            if(!TextUtils.isEmpty(logoUrl)) Picasso.get().load(logoUrl).into(mLogoView);
        } else {
            mLogoGroup.setVisibility(View.GONE);
            mHeadShotGroup.setVisibility(View.VISIBLE);

            // Skipped for a layout with no headshot view; an empty URL clears the recycled image.
            if(!TextUtils.isEmpty(playRow.play.thumb_url) && mHeadShotView != null) Picasso.get().load(playRow.play.thumb_url).into(mHeadShotView);
            else if (mHeadShotView != null) { Picasso.get().cancelRequest(mHeadShotView); mHeadShotView.setImageDrawable(null); }
        }

        mView.setEnabled(playRow.play.has_replay);

    }
}
