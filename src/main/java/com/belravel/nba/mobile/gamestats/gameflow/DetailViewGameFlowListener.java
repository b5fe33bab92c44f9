/*
 * Game flow listener that fills a detail panel for the selected point. The panel is found inside
 * the given container by id, and its child views are bound to this object's fields. A null point
 * hides the panel. The first and last points show a localized start or end title with the other
 * texts cleared. Any other point copies its text fields and loads its image.
 */
package com.belravel.nba.mobile.gamestats.gameflow;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;

/**
 * Knows how to populate a GameFlow detail view
 */
public class DetailViewGameFlowListener implements GameFlowListener {

    @BindView(R.id.game_flow_detail_line_1) TextView line1;
    @BindView(R.id.game_flow_detail_line_2) TextView line2;
    @BindView(R.id.player_name) TextView playerName;
    @BindView(R.id.player_detail) TextView playerDetail;
    @BindView(R.id.profile_pic) ImageView profilePic;
    View view;

    /**
     * rootResourceId must exist in container. Binding runs against that sub view, so the bound ids
     * are looked up inside it only.
     */
    public DetailViewGameFlowListener(View container, int rootResourceId) {
        // Load the sub layout (storing it instead of just binding so we can show/hide it if needed)
        view = container.findViewById(rootResourceId);
        ButterKnife.bind(this, view);
    }

    @Override
    public void populate(GameFlowData data, Point point) {
        // The view is hidden only here. The other branches make it visible again.
        if (point == null) {
            // INVISIBLE keeps the panel's layout space, so surrounding views do not shift when it
            // hides.
            view.setVisibility(View.INVISIBLE);
        }
        else if (point.type == Point.Type.FIRST || point.type == Point.Type.LAST) {
            // With no image URL the existing image stays as it was; it is not cleared.
            if (!TextUtils.isEmpty(point.imageUrl)) {
                Picasso.get().load(point.imageUrl).into(profilePic);
            }

            int titleResourceId = point.type == Point.Type.FIRST ? R.string.start_game : R.string.end_game;
            line1.setText(view.getContext().getString(titleResourceId));
            line2.setText("");
            playerName.setText("");
            playerDetail.setText("");
            view.setVisibility(View.VISIBLE);
        }
        else {
            line1.setText(point.line1);
            line2.setText(point.line2);
            playerName.setText(point.playerName);
            playerDetail.setText(point.playerDetail);
            if (!TextUtils.isEmpty(point.imageUrl)) {
                // The player_missing drawable is shown while loading and again if loading fails.
                Picasso.get().load(point.imageUrl)
                        .placeholder(R.drawable.player_missing)
                        .error(R.drawable.player_missing).into(profilePic);
            }
            view.setVisibility(View.VISIBLE);
        }

    }
}
