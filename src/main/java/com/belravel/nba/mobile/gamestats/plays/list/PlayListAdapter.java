/*
 * Supplies ListView rows for a play-by-play list, turning each PlayRow into a home, away, neutral
 * or empty row view and reusing convertView when one is passed. getView dispatches on the row type
 * and swaps the home and away layouts in NBL builds. The home and away builders fill in time,
 * scores and description, then show either a team logo or a player headshot from ThumbnailCache.
 * Images not yet cached are requested through ThumbnailCache with the handler and listener given
 * to setCacheListener, so that call belongs before rows are drawn. Rows can be tapped only for
 * home or away plays with a replay.
 */
package com.belravel.nba.mobile.gamestats.plays.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

public class PlayListAdapter extends ArrayListAdapter<PlayRow> {
    /**
     * The teams stay null with the one-argument constructor; setTeams must fill them before any
     * logo row is drawn, since their triCode is read directly.
     */
    private BoxScoreTeam homeTeam;
    private BoxScoreTeam awayTeam;
    /**
     * The handler and listener are only passed on to ThumbnailCache.retreiveImage when an image is
     * missing from the cache.
     */
    private Handler mainHandler;
    private ImageCache.ImageCacheListener imageListener;

    public PlayListAdapter(Context context) {
        super(context);
    }

    public PlayListAdapter(Context context, BoxScoreTeam homeTeam, BoxScoreTeam awayTeam) {
        super(context);

        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
    }

    public void setTeams(BoxScoreTeam homeTeam, BoxScoreTeam awayTeam) {
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
    }

    public void setCacheListener(ImageCache.ImageCacheListener listener, Handler handler) {
        imageListener = listener;
        mainHandler = handler;
    }


    /**
     * The enum ordinal keeps each view type in the range 0 to getViewTypeCount() minus one, as the
     * list requires; Home is 0 and NoPlay is 3.
     */
    @Override
    public int getItemViewType(PlayRow playRow) {
        return playRow.type.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return PlayRow.PlayRowType.values().length;
    }

    /**
     * A canned config disables every row; otherwise only home and away plays with a replay can be
     * tapped, matching the enabled state set on their views.
     */
    @Override
    public boolean isEnabled(int position) {
        if (Config.CANNED){
            return false;
        }
        PlayRow row = (PlayRow) getItem(position);
        switch(row.type){
            case Away:
            case Home:
                return row.play.has_replay;
            case Neutral:
            default:
                return false;
        }
    }

    /**
     * Returning false makes the list ask isEnabled for each position instead of treating every row
     * as clickable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    protected View getView(View convertView, PlayRow playRow, int position) {
        // NBL apps show home and away plays on opposite sides
        switch(playRow.type){
            case Home:
                if (Config.isNBLApp()){
                    return getAwayPlayView(convertView, playRow);
                }
                return getHomePlayView(convertView, playRow);
            case Away:
                if (Config.isNBLApp()){
                    return getHomePlayView(convertView, playRow);
                }
                return getAwayPlayView(convertView, playRow);
            case Neutral:
                return getNeutralPlayView(convertView, playRow);
            case NoPlay:
                return getNoPlayView(convertView);
        }
        return convertView;
    }

    /**
     * A passed convertView is reused as is; view types are keyed by row type and each row type
     * always goes to the same builder, so a reused view already has the layout this method
     * expects.
     */
    private View getHomePlayView(View convertView, PlayRow playRow) {

        if (convertView == null)
            convertView = inflate.inflate(R.layout.play_by_play_home_list_item, null);

        format.formatTextView(convertView, R.id.pbp_list_item_time, playRow.play.time);
        format.formatTextView(convertView, R.id.pbp_list_item_team_score, playRow.play.team_score);
        format.formatTextView(convertView, R.id.pbp_list_item_opp_score, playRow.play.opp_score);
        format.formatTextView(convertView, R.id.pbp_list_item_play_description, playRow.play.description);

        ImageView logoThumb = (ImageView) convertView.findViewById(R.id.pbp_list_item_logo_thumb);
        ImageView headShotThumb = (ImageView) convertView.findViewById(R.id.pbp_home_list_item_headshot_thumb);

        if (playRow.play.logo) {
            format.setViewVisibility(convertView, R.id.pbp_list_item_logo_group, View.VISIBLE);
            format.setViewVisibility(convertView, R.id.pbp_list_item_headshot_group, View.GONE);

            // The logo follows the team that made the play: in NBL builds this home layout shows
            // Away rows, so the away team's code is used; for example, an Away row under NBL
            // reaches here and loads the away logo.
            String imageUrl = Config.isNBLApp() ? LogoFactory.logoUrl(awayTeam.triCode, LogoFactory.BackgroundType.LIGHT):
                    LogoFactory.logoUrl(homeTeam.triCode, LogoFactory.BackgroundType.LIGHT);

            if (ThumbnailCache.containsImageForUrl(imageUrl))
                format.formatImageView(logoThumb, ThumbnailCache.cachedImageForUrl(imageUrl));
            else {
                // The thumb is hidden while the logo is fetched.
                format.setViewVisibility(logoThumb, View.GONE);
                ThumbnailCache.retreiveImage(mainHandler, imageUrl, imageListener, playRow.play);
            }

        } else {
            format.setViewVisibility(convertView, R.id.pbp_list_item_headshot_group, View.VISIBLE);
            format.setViewVisibility(convertView, R.id.pbp_list_item_logo_group, View.GONE);

            if (ThumbnailCache.containsImageForUrl(playRow.play.thumb_url))
                format.formatImageView(headShotThumb, ThumbnailCache.cachedImageForUrl(playRow.play.thumb_url));
            else {
                // Clearing the bitmap stops a reused row from showing the previous play's headshot
                // while this one loads.
                headShotThumb.setImageBitmap(null);
                ThumbnailCache.retreiveImage(mainHandler, playRow.play.thumb_url, imageListener, playRow.play);
            }
        }

        // Matches the replay test in isEnabled, which a canned config overrides.
        convertView.setEnabled(playRow.play.has_replay);

        convertView.setTag(playRow.play.description);

        return convertView;
    }

    private View getAwayPlayView(View convertView, PlayRow playRow) {

        if (convertView == null)
            convertView = inflate.inflate(R.layout.play_by_play_away_list_item, null);

        format.formatTextView(convertView, R.id.pbp_list_item_time, playRow.play.time);
        format.formatTextView(convertView, R.id.pbp_list_item_play_description, playRow.play.description);
        format.formatTextView(convertView, R.id.pbp_list_item_team_score, playRow.play.team_score);
        format.formatTextView(convertView, R.id.pbp_list_item_opp_score, playRow.play.opp_score);

        ImageView logoThumb = (ImageView) convertView.findViewById(R.id.pbp_list_item_logo_thumb);
        ImageView headShotThumb = (ImageView) convertView.findViewById(R.id.pbp_list_item_headshot_thumb);

        if (playRow.play.logo) {
            format.setViewVisibility(convertView, R.id.pbp_list_item_logo_group, View.VISIBLE);
            format.setViewVisibility(convertView, R.id.pbp_list_item_headshot_group, View.GONE);

            // This mirrors the home case: under NBL this away layout shows Home rows, so the home
            // team's logo is loaded.
            String imageUrl  = Config.isNBLApp() ? LogoFactory.logoUrl(homeTeam.triCode, LogoFactory.BackgroundType.LIGHT):
                    LogoFactory.logoUrl(awayTeam.triCode, LogoFactory.BackgroundType.LIGHT);

            if (ThumbnailCache.containsImageForUrl(imageUrl))
                format.formatImageView(logoThumb, ThumbnailCache.cachedImageForUrl(imageUrl));
            else {
                format.setViewVisibility(logoThumb, View.GONE);
                ThumbnailCache.retreiveImage(mainHandler, imageUrl, imageListener, playRow.play);
            }

        } else {
            format.setViewVisibility(convertView, R.id.pbp_list_item_headshot_group, View.VISIBLE);
            format.setViewVisibility(convertView, R.id.pbp_list_item_logo_group, View.GONE);

            if (ThumbnailCache.containsImageForUrl(playRow.play.thumb_url))
                format.formatImageView(headShotThumb, ThumbnailCache.cachedImageForUrl(playRow.play.thumb_url));
            else {
                headShotThumb.setImageBitmap(null);
                ThumbnailCache.retreiveImage(mainHandler, playRow.play.thumb_url, imageListener, playRow.play);
            }
        }

        convertView.setEnabled(playRow.play.has_replay);

        convertView.setTag(playRow.play.description);

        return convertView;
    }

    /**
     * The no-play layout carries no data, so a reused view is returned untouched.
     */
    private View getNoPlayView(View convertView) {
        return convertView == null ? inflate.inflate(R.layout.play_by_play_no_play, null): convertView;
    }

    /**
     * Sets only the description; the highlight styling of NeutralPlayViewHolder is not applied
     * here.
     */
    private View getNeutralPlayView(View convertView, PlayRow playRow) {
        if (convertView == null)
            convertView = inflate.inflate(R.layout.play_by_play_neutral_list_item, null);

        format.formatTextView(convertView, R.id.pbp_neutral_play_description, playRow.play.description);

        return convertView;
    }
}
