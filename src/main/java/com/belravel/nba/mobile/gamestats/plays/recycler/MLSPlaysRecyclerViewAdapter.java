package com.belravel.nba.mobile.gamestats.plays.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.plays.data.Play;
import com.belravel.nba.mobile.gamestats.plays.data.SoccerPlaysData;
import com.belravel.nba.mobile.util.LogoFactory;
import com.squareup.picasso.Picasso;

/**
 * A soccer match's plays in order: each with its time, its text and the logo of the team that
 * made it (none for a play of neither team).
 */
public class MLSPlaysRecyclerViewAdapter extends RecyclerView.Adapter<MLSPlaysRecyclerViewAdapter.PlayViewHolder> {

    private SoccerPlaysData data;

    public void setData(SoccerPlaysData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public PlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mls_play_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PlayViewHolder holder, int position) {
        Play play = data.get(position);
        holder.time.setText(play.time);
        holder.description.setText(play.description);
        String triCode = play.type == Play.PlayType.HOME ? data.homeTeamTriCode
                : play.type == Play.PlayType.AWAY ? data.awayTeamTriCode : null;
        if (triCode == null) {
            holder.logo.setVisibility(View.INVISIBLE);
        } else {
            holder.logo.setVisibility(View.VISIBLE);
            Picasso.get().load(LogoFactory.logoUrl(triCode, LogoFactory.BackgroundType.LIGHT)).into(holder.logo);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class PlayViewHolder extends RecyclerView.ViewHolder {
        final TextView time, description;
        final ImageView logo;

        PlayViewHolder(View v) {
            super(v);
            time = (TextView) v.findViewById(R.id.mls_play_time);
            description = (TextView) v.findViewById(R.id.mls_play_description);
            logo = (ImageView) v.findViewById(R.id.mls_play_logo);
        }
    }
}
