package com.belravel.nba.mobile.schedulearchive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.schedulearchive.model.GamesData;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The games of an archived schedule, one row each: the date, "vs."/"@" the opponent, the result
 * or time, and the TV network; an inline ad row shows the ad's image and opens its link.
 */
public class ScheduleArchiveGamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private static final int TYPE_GAME = 0;
	private static final int TYPE_AD = 1;

	private GamesData.Team homeTeam;
	private List<GamesData.Game> games = new ArrayList<>();

	public void setHomeTeam(GamesData.Team homeTeam)
	{
		this.homeTeam = homeTeam;
	}

	public void setGamesList(List<GamesData.Game> games)
	{
		this.games = games;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position)
	{
		return games.get(position).isInlineAd() ? TYPE_AD : TYPE_GAME;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == TYPE_AD)
			return new RecyclerView.ViewHolder(inflater.inflate(R.layout.schedule_archive_ad_item, parent, false)) {};
		return new RecyclerView.ViewHolder(inflater.inflate(R.layout.schedule_archive_game_item, parent, false)) {};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		final GamesData.Game game = games.get(position);
		View view = holder.itemView;
		if (game.isInlineAd()) {
			Picasso.get().load(game.ad.image_url).into((ImageView) view.findViewById(R.id.schedule_archive_ad_image));
			view.setOnClickListener(v -> YCUrlResolver.get().resolveUrl(game.ad.clickthrough_url, v.getContext()));
			return;
		}
		((TextView) view.findViewById(R.id.schedule_archive_game_date)).setText(game.date);
		((TextView) view.findViewById(R.id.schedule_archive_game_opponent)).setText(
				(game.home ? "vs. " : "@ ") + game.opponentTeam.name);
		((TextView) view.findViewById(R.id.schedule_archive_game_result)).setText(
				game.result.isEmpty() ? game.time : game.wlt + " " + game.result);
		((TextView) view.findViewById(R.id.schedule_archive_game_tv)).setText(game.tv);
	}

	@Override
	public int getItemCount()
	{
		return games == null ? 0 : games.size();
	}
}
