/*
 * Feeds PlayRow items to a RecyclerView, using a layout resource id as each row's view type.
 * getItemViewType picks the layout from the row type, swapping home and away in NBL builds.
 * onCreateViewHolder inflates that id and wraps it in a matching holder, and onBindViewHolder then
 * hands the row to the holder's bind.
 */
package com.belravel.nba.mobile.gamestats.plays.list;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlayRecyclerViewAdapter extends RecyclerView.Adapter<Bindable<PlayRow>> {

    private static final String TAG = PlayRecyclerViewAdapter.class.getSimpleName();
    /**
     * Holds its own list, filled by copying from the constructor's collection or from setItems, so
     * later changes to the caller's collection do not reach it.
     */
    private List<PlayRow> mPlays = new ArrayList<>();

    private BoxScoreTeam mHomeTeam;
    private BoxScoreTeam mAwayTeam;

    public PlayRecyclerViewAdapter(BoxScoreTeam homeTeam, BoxScoreTeam awayTeam, Collection<PlayRow> plays){
        mHomeTeam = homeTeam;
        mAwayTeam = awayTeam;
        mPlays.addAll(plays);
    }

    @Override
    public Bindable<PlayRow> onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View playView = layoutInflater.inflate(viewType, null);

        // The tri code follows the layout, not the row: under NBL a Home row uses the away layout
        // and so gets the away team's code.
        switch(viewType){
            case R.layout.play_by_play_home_list_item:
                return new TeamPlayViewHolder(playView, mHomeTeam.triCode);
            case R.layout.play_by_play_away_list_item:
                return new TeamPlayViewHolder(playView, mAwayTeam.triCode);
            case R.layout.play_by_play_neutral_list_item:
                return new NeutralPlayViewHolder(playView);
            default:
                // No-play rows, and any layout not listed, get a plain Bindable holder.
                return new Bindable<>(playView);
        }
    }

    @Override
    public void onBindViewHolder(Bindable<PlayRow> holder, int position) {
        holder.bind(mPlays.get(position));
    }

    @Override
    public int getItemCount() {
        return mPlays.size();
    }

    @Override
    public int getItemViewType(int position) {
        PlayRow row = mPlays.get(position);
        // NBL apps show home and away plays on opposite sides
        switch(row.type){
            case Home:
                if (Config.isNBLApp()){
                    return R.layout.play_by_play_away_list_item;
                }
                return R.layout.play_by_play_home_list_item;
            case Away:
                if (Config.isNBLApp()){
                    return R.layout.play_by_play_home_list_item;
                }
                return R.layout.play_by_play_away_list_item;
            case Neutral:
                return R.layout.play_by_play_neutral_list_item;
            case NoPlay:
                return R.layout.play_by_play_no_play;
            default:
                Log.e(TAG, "Invalid PlayRow type, returning the no play view.");
                return R.layout.play_by_play_no_play;
        }
    }

    /**
     * Replaces the rows in place; this method sends no change notification.
     */
    public void setItems(List<PlayRow> playList) {
        mPlays.clear();
        mPlays.addAll(playList);
    }

    /**
     * Returns null for a position at or past the end; a negative position still throws.
     */
    public PlayRow getPlay(int position) {
        return position < mPlays.size() ? mPlays.get(position) : null;
    }
}
