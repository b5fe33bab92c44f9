/*
 * Wraps one entry of a scrolling home or feed list, where the type field names the row layout and
 * only the payload fields that layout needs are filled. Each constructor derives or receives a
 * Type and stores its argument in the matching field, leaving every other field at its default. So
 * a caller reads type first and then the one field that constructor set, since the others stay
 * null.
 */
package com.belravel.nba.mobile.home;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.gamestats.plays.data.Play;
import com.belravel.nba.mobile.gamestats.schedule.data.ClientTeam;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.live.highlights.data.Highlight;
import com.belravel.nba.mobile.live.highlights.data.HighlightSection;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.social.hub.SocialHubItem;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.util.SubMenuEntry;
import com.belravel.nba.mobile.util.config.Config;

public class HomeRow {

    /**
     * Row layouts. Some are derived from a payload's own kind, and others are passed in directly
     * by callers through the Type-taking constructors.
     */
    public enum Type
    {
        TWEET,
        TWEET_THUMB,
        NEWS,
        NEWS_LG,
        AUDIO,
        AUDIO_LG,
        PHOTOS,
        PHOTOS_LG,
        VIDEO,
        VIDEO_LG,
        HEADER,
        HIGHLIGHT,
        NO_HIGLIGHTS,
        REPLAYS_UNAVAILABLE,
        DRIVES,
        HOME_PLAY,
        AWAY_PLAY,
        NEUTRAL_PLAY,
        NO_PLAYS,
        PLAY_HEADER,
        SCHEDULE,
        SCORES_GAME,
        PADDING,
        TEAM_FEATURE,
        SUBMENU_ITEM,
        CAMERAS,
        REWIND,
        INLINE_AD
    };

    public MediaItem mediaItem;
    public Type type;
    public String header;
    public boolean twitter_thumb = false;
    public boolean top_crop_image;

    public Highlight highlight;
    public Play play;
    public ScheduleGame game;
    public ClientTeam team;
    public ScoresGame scoresGame;
    public SocialHubItem tweet;
    public AdsData.Ad ad;
    public TeamData teamData;
    public SubMenuEntry menuEntry;

    /**
     * Filled only by the three-argument constructor that takes a type and these two strings.
     */
    public String unavailableText;
    public String unavailableImageUrl;

    // For media rows
    public HomeRow(MediaItem mediaItem, boolean is_large, boolean top_crop_image)
    {
        this.mediaItem = mediaItem;
        this.top_crop_image = top_crop_image;

        // Reads mediaItem.type, so a null item throws here. For example, a BLOG item with is_large
        // true becomes NEWS_LG, and any kind not listed falls back to plain NEWS whatever is_large
        // says.
        switch (mediaItem.type)
        {
            case NEWS:
            case BLOG:
                this.type = is_large ? Type.NEWS_LG : Type.NEWS;
                break;
            case VIDEO:
                this.type = is_large ? Type.VIDEO_LG : Type.VIDEO;
                break;
            case AUDIO:
                this.type = is_large ? Type.AUDIO_LG : Type.AUDIO;
                break;
            case PHOTOS:
                this.type = is_large ? Type.PHOTOS_LG : Type.PHOTOS;
                break;
            default:
                this.type = Type.NEWS;
                break;
        }
    }

    // Twitter
    public HomeRow(SocialHubItem tweet, boolean media_type)
    {
        this.tweet = tweet;
        // The flag picks the thumbnail layout: true gives TWEET_THUMB, false gives TWEET.
        this.type = media_type ? Type.TWEET_THUMB : Type.TWEET;
    }

    // Header
    public HomeRow(Type t, String header)
    {
        this.type = t;
        this.header = header;
    }

    /**
     * Sets only the layout, with no payload and no header, so it fits types whose layout needs no
     * data.
     */
    public HomeRow(Type t)
    {
        this.type = t;
    }

    /**
     * Same result as HomeRow(Type.HEADER, header).
     */
    public HomeRow(String header)
    {
        this.header = header;
        this.type = Type.HEADER;
    }

    /**
     * Keeps only the section's heading as a header row; the section itself is not stored.
     */
    public HomeRow(HighlightSection section)
    {
        this.header = section.heading;
        this.type = Type.HEADER;
    }

    /**
     * Like the section constructor, it keeps only the group's heading and not the group.
     */
    public HomeRow(MediaGroup group)
    {
        this.header = group.heading;
        this.type = Type.HEADER;
    }

    public HomeRow(Highlight h)
    {
        this.highlight = h;
        this.type = Type.HIGHLIGHT;
    }

    public HomeRow(ScoresGame s)
    {
        this.scoresGame = s;
        this.type = Type.SCORES_GAME;
	    // For NRL and NBL apps the home and away teams are swapped on the row's own copy of the
	    // passed ScoresGame, so the game itself, and any row built from it again, keeps them as
	    // the feed gave them.
	    if (Config.isNRLApp() || Config.isNBLApp()) {
		    // The clone replaces the reference stored just above, so for these apps scoresGame
		    // points at the copy, while for other apps it stays the passed object.
		    scoresGame = s.clone();
		    Team swap = scoresGame.away_team;
		    scoresGame.away_team = scoresGame.home_team;
		    scoresGame.home_team = swap;
	    }
    }

    public HomeRow(ScheduleGame s)
    {
        this.game = s;
        this.type = Type.SCHEDULE;
    }

    /**
     * Same SCHEDULE layout as the one-argument form, but it also records the team; the
     * one-argument form leaves team null.
     */
    public HomeRow(ScheduleGame s, ClientTeam t)
    {
        this.game = s;
        this.team = t;
        this.type = Type.SCHEDULE;
    }

    public HomeRow(Play play)
    {
        this.play = play;
        // A play whose type is neither AWAY nor HOME, including a null type, falls through to
        // NEUTRAL_PLAY.
        if (play.type == Play.PlayType.AWAY)
            type = Type.AWAY_PLAY;
        else if (play.type == Play.PlayType.HOME)
            type = Type.HOME_PLAY;
        else
            type = Type.NEUTRAL_PLAY;

    }

    /**
     * The caller picks the layout, such as NO_HIGLIGHTS or REPLAYS_UNAVAILABLE, and supplies the
     * message and image shown in place of content.
     */
    public HomeRow(Type type, String unavailableText, String unavailableImageUrl) {
        this.type = type;
        this.unavailableText = unavailableText;
        this.unavailableImageUrl = unavailableImageUrl;
    }

    public HomeRow(TeamData teamData)
    {
        this.teamData = teamData;
        this.type = Type.TEAM_FEATURE;
    }

    public HomeRow(SubMenuEntry menuEntry)
    {
        this.menuEntry = menuEntry;
        this.type = Type.SUBMENU_ITEM;
    }

    public HomeRow(AdsData.Ad ad)
    {
        this.type = Type.INLINE_AD;
        this.ad = ad;
    }
}
