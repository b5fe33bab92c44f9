/*
 * Builds the rows of a mixed home list: getView switches on each HomeRow's type and hands the
 * recycled view and the row to a per-type builder, which inflates a layout only when no view is
 * passed in and then fills it from the row's game, scores game, media item, tweet, ad, highlight,
 * menu entry or team data. Cached images from ThumbnailCache or ImageCache are drawn at once;
 * otherwise a placeholder, blank or hidden image is shown and a fetch is started on the stored
 * handler, reporting to the shared imageListener or to an inline listener. Tags set on rows and
 * buttons carry model objects, and the adapter's own onClick reads them to open a ticket page,
 * resolve a game button, play game media or resolve a submenu URL. View type ids are the row type
 * ordinals, so a recycled view is only handed back for a row of the same type. The handler and
 * listener stay null until setCacheListener is called, and every uncached image fetch passes them
 * on.
 */
package com.belravel.nba.mobile.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageCache.ImageCacheListener;
import com.belravel.common.android.util.ImageFormatter;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.nba.mobile.gamestats.player.fragment.StatsGroupView;
import com.belravel.nba.mobile.gamestats.schedule.GamestatsScheduleActivity;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.live.highlights.list.HighlightAdapter;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.MediaIconFactory;
import com.belravel.nba.mobile.roster.RedesignedSortRosterActivity;
import com.belravel.nba.mobile.standings.StandingsTabActivity;
import com.belravel.nba.mobile.statistics.TeamStatisticsActivity;
import com.belravel.nba.mobile.statistics.team.StandingsStatsTable;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.SubMenuEntry;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class HomeListAdapter extends ArrayListAdapter<HomeRow> implements OnClickListener
{
	private HashMap<String, Bitmap> thumbMap;
	/**
	 * Shared listener for most image fetches. Each fetch passes a tag beside the URL: a media
	 * item, game, scores game, tweet, menu entry or badge view, depending on the row.
	 */
	private ImageCacheListener imageListener;
	/**
	 * Passed as the first argument to every ThumbnailCache and ImageCache fetch. It is set only
	 * through setCacheListener.
	 */
	private Handler handler;
	private BoxScoreTeam homeTeam;
	private BoxScoreTeam awayTeam;
	
	public HomeListAdapter(Context context, ArrayList<HomeRow> items) {
		super(context, items);
	}
	
	public void setTeams(BoxScoreTeam home, BoxScoreTeam away) {
		this.homeTeam = home;
		this.awayTeam = away;
	}
	
	/**
	 * Stores the listener and handler that later image fetches use. Rows built before this call
	 * pass null for both to the caches.
	 */
	public void setCacheListener(ImageCacheListener listener, Handler handler) {
		this.imageListener = listener;
		this.handler = handler;
	}

    /**
     * Returns false when Config.isNCAAApp() or Config.isNRLApp() is true, which tells the list to
     * ask isEnabled row by row. For any other build it reports every row as enabled.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return !Config.isNCAAApp() && !Config.isNRLApp();
    }
	
	/**
	 * Checks positions only while the activity's current tab is the schedule tab. There a null
	 * row, a row without a game, a game with disable_boxscore set, or a bye game cannot be
	 * clicked; on every other tab each position is enabled. The context is cast to HomeActivity,
	 * so the adapter must be built with that activity or this throws ClassCastException.
	 */
	@Override
	public boolean isEnabled(int position) {
		if (((HomeActivity)context).getCurrentTabId().equals(HomeData.ListType.getId(HomeData.ListType.SCHEDULE))) {
			if (items.get(position) == null) {
				return false;
			}
			if (items.get(position).game == null) {
				return false;
			}
			if (items.get(position).game.disable_boxscore){
				return false;
			}
			if (items.get(position).game.type.equals(ScheduleGame.Type.BYE)) {
				return false;
			}
		}
		
		return true;
	}
	
	public void setThumbMap(HashMap<String, Bitmap> map)
	{
		this.thumbMap = map;
	}

	/**
	 * Dispatches on item.type. Types with no case return the recycled view unchanged, which may be
	 * null when nothing was recycled.
	 */
	@Override
	protected View getView (View view, HomeRow item, int position)
	{
		switch (item.type) 
		{
			case HEADER:
				return getHeaderView(view, item);
			case NEWS:
				return getNewsView(view, item);
			case NEWS_LG:
				return getLargeNewsView(view, item);
			case PHOTOS:
				return getPhotosView(view, item);
			case PHOTOS_LG:
				return getLargePhotosView(view, item);
			case AUDIO:
				return getAudioView(view, item);
			case AUDIO_LG:
				return getLargeAudioView(view, item);
			case VIDEO:
				return getVideoView(view, item);
			case VIDEO_LG:
				return getLargeVideoView(view, item);
			case CAMERAS:
				return getCamerasView(view);
			case REWIND:
				return getRewindView(view, item);
			// Picks one of three schedule layouts by build, tested in order: the NCAA build first,
			// then any APP_ID containing "USAB", then the default layout.
			case SCHEDULE:
				if (Config.isNCAAApp()) {
					return getNCAAScheduleView(view, item);
				} else if(Config.APP_ID.contains("USAB"))
				{
					return getUSABScheduleView(view, item);
				}
				else {
					return getScheduleView(view, item);
				}
			case SUBMENU_ITEM:
				return getSubmenuItemView(view, item);
			case HIGHLIGHT:
				return getHighlightView(view, item);
			case NO_HIGLIGHTS:
				return getNoHighlightsView(view, item);
			case TWEET:
				return getTweetView(view, item);
			case TWEET_THUMB:
				return getTweetThumbView(view, item);

			case AWAY_PLAY:
				return getAwayPlayView(view, item);
			case HOME_PLAY:
				return getHomePlayView(view, item);
			case NEUTRAL_PLAY:
				return getNeutralPlayView(view, item);
			case PLAY_HEADER:
				return getPlayHeaderView(view, item);
			case NO_PLAYS:
				return getNoPlayView(view, item);
			case INLINE_AD:
				return getInlineAdView(view, item);
			case SCORES_GAME:
				return getScoresGameView(view, item);
                case TEAM_FEATURE:
                    return getTeamFeatureView(view, item);
			default:
				return view;
		}
	}

    /**
     * Tags the image view with the row's ad before any fetch starts. If the view is recycled for
     * another ad before the bitmap arrives, its tag changes and the callback draws nothing. The
     * whole row is tagged with the HomeRow so the click handler can read the ad back.
     */
    private View getInlineAdView(View view, HomeRow item) {

        if (view == null) {
            view = inflate.inflate(R.layout.inline_ad, null);
        }

        final ImageView adView = (ImageView) view.findViewById(R.id.ad_image);
        adView.setTag(item.ad);

        if (ThumbnailCache.containsImageForUrl(item.ad.image_url))
        {
            setAdBitmap(context, adView, ThumbnailCache.cachedImageForUrl(item.ad.image_url), item.ad);
        }
        else
        {
            // Copied into a final local so the anonymous listener can capture it and compare it
            // with the view's tag later.
            final AdsData.Ad ad = item.ad;
            ThumbnailCache.retreiveImage(handler, item.ad.image_url, new ImageCacheListener() {
                @Override
                public void onImageRetreived(String url, Bitmap bitmap, Object tag) {
                    ImageView tagView = (ImageView) tag;
                    // Compares by identity. Only the same ad object that was bound when the fetch
                    // began lets the bitmap through, so a stale image never lands on a reused
                    // view.
                    if (tagView != null && tagView.getTag() == ad) {
                        setAdBitmap(context, tagView, ThumbnailCache.cachedImageForUrl(url),
                                    ad);
                    }
                }
            } , adView);
        }

        // Read back by the click listener below. A new listener is attached on every bind.
        view.setTag(item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HomeRow itm = (HomeRow) v.getTag();

                // The click is recorded whether or not the ad has a clickthrough URL.
                AnalyticsManager.registerInlineClickEvent(
                        context.getResources().getString(R.string.analytics_res_major_home),
                        null,
                        itm.ad.id,
                        context.getResources().getString(R.string.app_id));

                // An empty or null clickthrough_url ends the click after the analytics event. A
                // URL starting with "http" opens WebActivity with the ad's title and id as extras;
                // any other value is handed to the URL resolver.
                if (!TextUtils.isEmpty(itm.ad.clickthrough_url)) {
                    Intent intent;
                    if (itm.ad.clickthrough_url.startsWith("http"))
                    {
                        intent = new Intent(context, WebActivity.class);
                        intent.putExtra("Web activity extra url", itm.ad.clickthrough_url);
                        intent.putExtra("Web activity extra title", itm.ad.title);
                        intent.putExtra("Web activity extra analytics major res", "AD_WEB");
                        intent.putExtra("Web activity extra analytics minor res", itm.ad.id);
                    }
                    else
                    {
                        // DO_NOT_LAUNCH makes the resolver return the intent rather than start it,
                        // so both branches launch through the same startActivity below.
                        intent = YCUrlResolver.get().intentForUrl(itm.ad.clickthrough_url, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
                    }
                    // If the resolver cannot map the URL, the intent may be null, and
                    // nothing is started.
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Only inflates the layout. No row data is bound, so every play header looks the same.
     */
    private View getPlayHeaderView(View view, HomeRow item) {

        if (view == null) {
            view = inflate.inflate(R.layout.plays_activity_list_title, null);
        }

        return view;
    }

    /**
     * Sizes the ad image by one of two rules. When AdService.majorVersionFloat() is at least 1.5
     * and the ad carries a network height, that height in dips is converted to pixels and the
     * image is centre-cropped to it; otherwise the bitmap is laid out at full width. Returns true
     * only when the resulting width and height are both positive.
     */
    private boolean setAdBitmap(Context c, ImageView adView, Bitmap b, AdsData.Ad ad)
    {
        ImageFormatter.ImageSpecs specs;
        if (AdService.majorVersionFloat() >= 1.5 && ad.hasNetworkHeight()) {
            specs = ImageFormatter.setImageWithHeight(c, b, adView, UiUtils.pixelsFromDips(ad.height, c), ImageView.ScaleType.CENTER_CROP);
        } else {
            specs = ImageFormatter.setFullWidthImage(b, adView, c);
        }

        return (specs.width > 0 && specs.height > 0);
    }


    /**
     * Ignores the row's data. Every bind attaches a new listener that resolves one fixed feature
     * URL through YCUrlResolver with this context.
     */
    private View getRewindView(View view, HomeRow item) {

        if (view == null) {
            view = inflate.inflate(R.layout.highlight_row_rewind, null);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YCUrl ycUrl = new YCUrl("yc://feature/CAMS_LIVE?path=/Live/Cameras/Rewind&title=REWIND");
                YCUrlResolver.get().resolveUrl(ycUrl, context);
            }
        });

        return view;

    }

    /**
     * Chooses the image source in order. A non-empty backgroundImageUrl is loaded with Picasso.
     * Otherwise a cached icon is drawn; if the icon isn't cached, the image is cleared so a
     * recycled row shows no stale icon, and the icon is fetched with the menu entry as tag.
     */
    private View getSubmenuItemView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = inflate.inflate(R.layout.submenu_image_item_view, null);
    	}
	    
	    ImageView image = (ImageView) view.findViewById(R.id.submenu_item_image);

    	// The row is tagged with the title string, while the button below carries the whole
    	// SubMenuEntry for onClick.
    	view.setTag(item.menuEntry.title);
    	format.formatTextView(view, R.id.submenu_item_title, item.menuEntry.title);


		// The null check on the image view applies only to this Picasso branch; the other two
		// branches look the image up again by id.
		if (!TextUtils.isEmpty(item.menuEntry.backgroundImageUrl) && image != null) {
			Picasso.get()
					.load(item.menuEntry.backgroundImageUrl)
					.into(image);

		} else if (ThumbnailCache.containsImageForUrl(item.menuEntry.icon_uri)) {
			format.formatImageView(view, R.id.submenu_item_image, ThumbnailCache.cachedImageForUrl(item.menuEntry.icon_uri));
		} else {
			((ImageView)view.findViewById(R.id.submenu_item_image)).setImageBitmap(null);
			// Tagged with the menu entry, so the shared listener gets the entry back together with
			// the icon URL.
			ThumbnailCache.retreiveImage(handler, item.menuEntry.icon_uri, imageListener, item.menuEntry);
		}



		View buttonView = view.findViewById(R.id.submenu_item_button);
		// The button, not the row, routes taps to this adapter's onClick, which matches the
		// SubMenuEntry tag.
		buttonView.setTag(item.menuEntry);
		buttonView.setOnClickListener(this);
    	
    	return view;
    }
    
    /**
     * Binds date, name and text only; no image is set.
     */
    private View getTweetView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = inflate.inflate(R.layout.home_twitter_item_view, null);
    	}
    	
    	format.formatTextView(view, R.id.twitter_item_date, item.tweet.date_formatted);
    	format.formatTextView(view, R.id.twitter_item_name, item.tweet.name);
    	format.formatTextView(view, R.id.twitter_item_text, item.tweet.text);
    	
    	return view;
    }
    
    /**
     * Uses the same layout as the plain tweet row and adds the thumbnail.
     */
    private View getTweetThumbView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = inflate.inflate(R.layout.home_twitter_item_view, null);
    	}
    	
    	format.formatTextView(view, R.id.twitter_item_date, item.tweet.date_formatted);
    	format.formatTextView(view, R.id.twitter_item_name, item.tweet.name);
    	format.formatTextView(view, R.id.twitter_item_text, item.tweet.text);
    	
    	if (ThumbnailCache.containsImageForUrl(item.tweet.imageUrl))
		{
			format.formatImageView(view, R.id.social_item_thumb, ThumbnailCache.cachedImageForUrl(item.tweet.imageUrl));
		}
		else
		{
			((ImageView)view.findViewById(R.id.social_item_thumb)).setImageBitmap(null);
			// The thumbnail is cleared first so a reused view doesn't show the previous tweet's
			// image while the fetch runs.
			ThumbnailCache.retreiveImage(handler, item.tweet.imageUrl, imageListener, item.tweet);
		}
    	
    	// Tagged with the tweet id after binding.
    	view.setTag(item.tweet.id);
    	
    	return view;
    }
    
    /**
     * Binds only the opponent and the venue; the rest of the layout is left as inflated or as a
     * recycled view left it.
     */
    private View getUSABScheduleView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = inflate.inflate(R.layout.usab_schedule_item_view, null);
    	}
    	
    	format.formatTextView(view, R.id.schedule_item_desc, item.game.opponent);
    	format.formatTextView(view, R.id.schedule_item_venue, item.game.venue);

		return view;

    }
    
    /**
     * Lays out non-bye games with a left and a right team. The game's home flag decides where the
     * opponent goes: when home is true, the opponent's name, record and logo fill the home (left)
     * slots and the row's own team fills the away (right) slots; when home is false, it is the
     * other way round. For example, home=false with team "A" and opponent "B" puts A on the left
     * and B on the right.
     */
    private View getScheduleView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = inflate.inflate(R.layout.schedule_item_view, null);
    	}

    	// Bye rows skip all team binding and reuse the same layout with its content wiped.
    	if (item.game.type != ScheduleGame.Type.BYE)
	    {
	     	TextView tv = (TextView)view.findViewById(R.id.schedule_item_logo_divider);
	     	// Set on every non-bye bind, because a recycled view may still hold the bye label
	     	// written in the else branch.
	     	if (tv != null) tv.setText(R.string.box_score_middle_text);
	    	
	    	// All six start empty and are filled by exactly one of the two branches below.
	    	String homeTeamName = "";
			String homeTeamRecord = "";
			String homeTeamUrl = "";
			String awayTeamName = "";
			String awayTeamRecord = "";
			String awayTeamUrl = "";
	     	
	    	if (item.game.home)
	    	{
	    		homeTeamName = item.game.opponent;
	    		homeTeamRecord = item.game.opponentRecord;
	    		homeTeamUrl = LogoFactory.logoUrl(item.game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);
	    		
	    		awayTeamName = item.team.name;
	    		awayTeamRecord = item.team.record;
	    		awayTeamUrl = LogoFactory.logoUrl(item.team.triCode, LogoFactory.BackgroundType.LIGHT);
	    	}
	    	else
	    	{	    		
	    		homeTeamName = item.team.name;
	    		homeTeamRecord = item.team.record;
	    		homeTeamUrl = LogoFactory.logoUrl(item.team.triCode, LogoFactory.BackgroundType.LIGHT);
	    		
	    		awayTeamName = item.game.opponent;
	    		awayTeamRecord = item.game.opponentRecord;
	    		awayTeamUrl = LogoFactory.logoUrl(item.game.opponentTriCode, LogoFactory.BackgroundType.LIGHT);
	    	}
	    	
	    	format.formatTextView(view, R.id.schedule_item_left_team, homeTeamName);
			format.formatTextView(view, R.id.schedule_item_left_time, item.game.date_formatted);
			format.formatTextView(view, R.id.schedule_item_left_tv, item.game.broadcasts, true);
			
			format.formatTextView(view, R.id.schedule_item_right_team, awayTeamName);

			// Scheduled games show both records and the start time and hide both scores. Any other
			// type shows the scores and the game state string, and hides the records. Hidden views
			// are set to GONE.
			if (item.game.type == ScheduleGame.Type.SCHEDULED)
			{
				format.formatTextView(view, R.id.schedule_item_left_team_record, homeTeamRecord, true);
				format.formatTextView(view, R.id.schedule_item_right_team_record, awayTeamRecord, true);	
				format.formatTextView(view, R.id.schedule_item_right_time, item.game.time);	
				
				view.findViewById(R.id.schedule_item_left_team_score).setVisibility(View.GONE);
				view.findViewById(R.id.schedule_item_right_team_score).setVisibility(View.GONE);
			}
			else
			{
				format.formatTextView(view, R.id.schedule_item_left_team_score, item.game.awayScore, true);
				format.formatTextView(view, R.id.schedule_item_right_team_score, item.game.homeScore, true);	
				format.formatTextView(view, R.id.schedule_item_right_time, item.game.gameStateString);	
				
				view.findViewById(R.id.schedule_item_left_team_record).setVisibility(View.GONE);
				view.findViewById(R.id.schedule_item_right_team_record).setVisibility(View.GONE);
			}
			
			// An uncached logo is set INVISIBLE, keeping its space in the row, while its fetch
			// runs. Both logo fetches use the same game as tag.
			if (ThumbnailCache.containsImageForUrl(homeTeamUrl))
			{
				format.formatImageView(view, R.id.schedule_item_logo_left, ThumbnailCache.cachedImageForUrl(homeTeamUrl));
			}
			else
			{
				format.setViewVisibility(view, R.id.schedule_item_logo_left, View.INVISIBLE);
				ThumbnailCache.retreiveImage(handler, homeTeamUrl, imageListener, item.game);
			}
			if (ThumbnailCache.containsImageForUrl(awayTeamUrl))
			{
				format.formatImageView(view, R.id.schedule_item_logo_right, ThumbnailCache.cachedImageForUrl(awayTeamUrl));
			}
			else
			{
				format.setViewVisibility(view, R.id.schedule_item_logo_right, View.INVISIBLE);
				ThumbnailCache.retreiveImage(handler, awayTeamUrl, imageListener, item.game);
			}	
			
			// When shown, the tickets button carries the ScheduleGame as its tag and routes to
			// onClick, which opens the ticket URL.
			FontButton ticketsButton = (FontButton) (view.findViewById(R.id.tickets_button));
			if (item.game.has_tickets_link)
			{
				ticketsButton.setText(item.game.tickets_label);
				ticketsButton.setOnClickListener(this);
				ticketsButton.setTag(item.game);
				ticketsButton.setVisibility(View.VISIBLE);
			}
			else
			{
				ticketsButton.setVisibility(View.GONE);
			}
			
			// The row tag is the game id, set only for non-bye rows.
			view.setTag(item.game.id);
    	}
	    else {
	    	
	    	// Clears every text and image in the tree, so a recycled game view shows nothing but
	    	// the bye label written next.
	    	if (view instanceof ViewGroup) emptyViewGroup((ViewGroup)view);
	    	TextView tv = (TextView)view.findViewById(R.id.schedule_item_logo_divider);
			if (tv != null) {
				// The bye label is enlarged to 45sp, set in scaled pixels so it follows the user's
				// font size setting.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
				tv.setText(R.string.bye);
			}
	    }
    	
    	return view;
    }
    
    /**
     * Walks the tree depth first. Nested groups recurse, image views lose their drawable and text
     * views get empty text. Buttons are TextView subclasses in Android, so their labels are
     * cleared too; other kinds of view are left as they are.
     */
    private void emptyViewGroup(ViewGroup vg)
    {
    	for (int i=0;i<vg.getChildCount();i++)
    	{
    		View v = vg.getChildAt(i);
    		if (v instanceof ViewGroup)
    		{
    			emptyViewGroup((ViewGroup)v);
    		}
    		else if (v instanceof ImageView)
    		{
    			((ImageView)v).setImageDrawable(null);
    		}
    		else if (v instanceof TextView)
    		{
    			((TextView)v).setText("");
    		}
    	}
    }
    
    /**
     * Binds venue, opponent, sport, a time or result, an optional logo and the tickets button. The
     * opponent must not be null, since isEmpty is called on it.
     */
    private View getNCAAScheduleView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = inflate.inflate(R.layout.ncaa_schedule_item_view, null);
    	}
    	
    	format.formatTextView(view, R.id.ncaa_schedule_item_location, item.game.venue);
    	// Away games get an "@ " prefix, so opponent "X" shows as "@ X". Home games and an empty
    	// opponent are shown as they are, so an empty name never becomes a bare "@ ".
    	if (item.game.home || item.game.opponent.isEmpty())
    	{
    		format.formatTextView(view, R.id.ncaa_schedule_item_opponent, item.game.opponent);
    	} else {
    		format.formatTextView(view, R.id.ncaa_schedule_item_opponent, "@ " + item.game.opponent);
    	}
    	format.formatTextView(view, R.id.ncaa_schedule_item_sport, item.game.sport);
    	
    	// Scheduled games show either the TBA text or the formatted time, depending on isTBA.
    	// Every other type shows the result string.
    	if(item.game.type == ScheduleGame.Type.SCHEDULED)
    	{
    		if(item.game.isTBA)
    		{
    			format.formatTextView(view, R.id.ncaa_schedule_item_score_time, item.game.tBAText);
    		}
    		else
    		{
    			format.formatTextView(view, R.id.ncaa_schedule_item_score_time, item.game.time_formatted);
    		}
    	}
    	else
    	{
    		format.formatTextView(view, R.id.ncaa_schedule_item_score_time, item.game.result);
    	}


    	// The empty-string test runs first but is null-safe, because "".equals(null) is false. A
    	// null or empty URL hides the logo with GONE, removing its space, while an uncached one is
    	// only made INVISIBLE during its fetch.
    	if (!"".equals(item.game.opponentLogoUrl) && item.game.opponentLogoUrl != null)
    	{
			if (ThumbnailCache.containsImageForUrl(item.game.opponentLogoUrl))
			{
				format.formatImageView(view, R.id.ncaa_schedule_item_logo, ThumbnailCache.cachedImageForUrl(item.game.opponentLogoUrl));
			}
			else
			{
				format.setViewVisibility(view, R.id.ncaa_schedule_item_logo, View.INVISIBLE);
				ThumbnailCache.retreiveImage(handler, item.game.opponentLogoUrl, imageListener, item.game);
			}
    	} else {
    		format.setViewVisibility(view, R.id.ncaa_schedule_item_logo, View.GONE);
    	}

		// Same tickets rule as the main schedule row: the game is the button's tag and onClick
		// opens its ticket URL.
		FontButton ticketsButton = (FontButton) (view.findViewById(R.id.tickets_button));
		if (item.game.has_tickets_link)
		{
			ticketsButton.setText(item.game.tickets_label);
			ticketsButton.setOnClickListener(this);
			ticketsButton.setTag(item.game);
			ticketsButton.setVisibility(View.VISIBLE);
		}
		else
		{
			ticketsButton.setVisibility(View.GONE);
		}
		
		view.setTag(item.game.id);
    	
    	return view;
    }

    /**
     * Unlike getScheduleView, this row always puts the away team on the left and the home team on
     * the right. Team logos come from each team's logoUrl in the Big East build, and from
     * LogoFactory by tricode in any other build.
     */
    private View getScoresGameView(View view, HomeRow item) {
		
    	if (view == null)
    	{
    		view = inflate.inflate(R.layout.scores_item_view, null);
    	}
    	
    	String homeTeamName = "";
		String homeTeamRecord = "";
		String homeTeamScore = "";
		String homeTeamUrl = "";
		String awayTeamName = "";
		String awayTeamRecord = "";
		String awayTeamScore = "";
		String awayTeamUrl = "";
		
		awayTeamName = item.scoresGame.away_team.name;
		awayTeamRecord = item.scoresGame.away_team.record;
		awayTeamScore = item.scoresGame.away_team.score;
		if(Config.isBigEastApp())
		{
			awayTeamUrl = item.scoresGame.away_team.logoUrl;
		}
		else
		{
			awayTeamUrl = LogoFactory.logoUrl(item.scoresGame.away_team.triCode, LogoFactory.BackgroundType.LIGHT);
		}
		
		
		homeTeamName = item.scoresGame.home_team.name;
		homeTeamRecord = item.scoresGame.home_team.record;
		homeTeamScore = item.scoresGame.home_team.score;
		if(Config.isBigEastApp())
		{
			homeTeamUrl = item.scoresGame.home_team.logoUrl;
		}
		else
		{
			homeTeamUrl = LogoFactory.logoUrl(item.scoresGame.home_team.triCode, LogoFactory.BackgroundType.LIGHT);
		}
		
		format.formatTextView(view, R.id.schedule_item_left_team, awayTeamName);

        DLog.v("TIME = " + item.scoresGame.date_formatted);
		format.formatTextView(view, R.id.schedule_item_left_time, item.scoresGame.date_formatted);
		
		format.formatTextView(view, R.id.schedule_item_right_team, homeTeamName);
		
		// Preview games show the formatted start time; every other state shows state_string.
		if(item.scoresGame.state == ScoresGame.GameState.PREVIEW)
		{
			format.formatTextView(view, R.id.schedule_item_right_time, item.scoresGame.time_formatted);	
		}
		else
		{
			format.formatTextView(view, R.id.schedule_item_right_time, item.scoresGame.state_string);	
		}
		
		// The broadcast line is always hidden for scores rows.
		view.findViewById(R.id.schedule_item_left_tv).setVisibility(View.GONE);

		// Preview games show records and hide scores; any other state shows scores and hides
		// records.
		if (item.scoresGame.state == ScoresGame.GameState.PREVIEW)
		{
			format.formatTextView(view, R.id.schedule_item_right_team_record, homeTeamRecord, true);
			format.formatTextView(view, R.id.schedule_item_left_team_record, awayTeamRecord, true);	
			format.formatTextView(view, R.id.schedule_item_right_time, item.scoresGame.time_formatted);	
			
			view.findViewById(R.id.schedule_item_left_team_score).setVisibility(View.GONE);
			view.findViewById(R.id.schedule_item_right_team_score).setVisibility(View.GONE);
		}
		else
		{
			format.formatTextView(view, R.id.schedule_item_left_team_score, awayTeamScore, true);
			format.formatTextView(view, R.id.schedule_item_right_team_score, homeTeamScore, true);	
			format.formatTextView(view, R.id.schedule_item_right_time, item.scoresGame.state_string);	
			
			view.findViewById(R.id.schedule_item_left_team_record).setVisibility(View.GONE);
			view.findViewById(R.id.schedule_item_right_team_record).setVisibility(View.GONE);
		}
		
		// Only the NRL and NBL builds overwrite the divider with "v"; other builds keep the
		// divider text as the layout or a previous bind left it.
		if((Config.isNRLApp() || Config.isNBLApp())){
			format.formatTextView(view, R.id.schedule_item_logo_divider, "v");
		}

		// Both logo fetches are tagged with the scores game, matching how schedule rows tag
		// theirs.
		if (ThumbnailCache.containsImageForUrl(awayTeamUrl))
		{
			format.formatImageView(view, R.id.schedule_item_logo_left, ThumbnailCache.cachedImageForUrl(awayTeamUrl));
		}
		else
		{
			format.setViewVisibility(view, R.id.schedule_item_logo_left, View.INVISIBLE);
			ThumbnailCache.retreiveImage(handler, awayTeamUrl, imageListener, item.scoresGame);
		}
		if (ThumbnailCache.containsImageForUrl(homeTeamUrl))
		{
			format.formatImageView(view, R.id.schedule_item_logo_right, ThumbnailCache.cachedImageForUrl(homeTeamUrl));
		}
		else
		{
			format.setViewVisibility(view, R.id.schedule_item_logo_right, View.INVISIBLE);
			ThumbnailCache.retreiveImage(handler, homeTeamUrl, imageListener, item.scoresGame);
		}

		

		View watchButton = view.findViewById(R.id.watch_button);
		// The watch button appears when the game has either media or game buttons. A game button's
		// title wins for the label, and onClick likewise resolves the game button first.
		if ((item.scoresGame.gameMedia != null && !item.scoresGame.gameMedia.isEmpty()) || (item.scoresGame.gameButtons != null && !item.scoresGame.gameButtons.isEmpty()))
		{
			// True only when gameButtons is non-null and non-empty. Since the outer test passed, a
			// false value means gameMedia has at least one item.
			boolean useGameButton = true;
			if(item.scoresGame.gameButtons == null || item.scoresGame.gameButtons.isEmpty()){
				useGameButton = false;
			}

			// The scores game becomes the button's tag; onClick applies the same priority rule, so
			// the label and the action always come from the same source.
			watchButton.setOnClickListener(this);
			watchButton.setTag(item.scoresGame);
			watchButton.setVisibility(View.VISIBLE);

			if(useGameButton){
				format.formatTextView(view, R.id.watch_button_label, item.scoresGame.gameButtons.get(0).title);
			}
			else {
				// Only the first media item supplies the label.
				MediaItem mi = item.scoresGame.gameMedia.get(0);
				format.formatTextView(view, R.id.watch_button_label, mi.title);
				// The Big East build shows the media thumbnail on the right. Its fetch passes the
				// ImageView itself as tag, and the callback draws into whatever view it receives.
				if(Config.isBigEastApp()){
					if( mi.thumbUrl != null){
						if (ThumbnailCache.containsImageForUrl(mi.thumbUrl)) {
							format.formatImageView(view, R.id.watch_button_logo_right, ThumbnailCache.cachedImageForUrl(mi.thumbUrl));
						} else{
							ThumbnailCache.retreiveImage(handler, mi.thumbUrl, new ImageCacheListener() {
								@Override
								public void onImageRetreived(String url, Bitmap bitmap, Object tag) {
									// The type check keeps a tag of any other kind from being
									// cast.
									if(tag instanceof ImageView){
										ImageView iv = (ImageView) tag;
										format.formatImageView(iv,bitmap);
									}
								}
								
							} , view.findViewById(R.id.watch_button_logo_right));
						}
					}
					
					//TODO: I should probably rename watch_button_logo_left to watch_button_icon
					format.setViewVisibility(view, R.id.watch_button_logo_left, View.GONE);
				}
			}
			// Runs after the label for both sources. The NBL build shows a bundled video icon on
			// the left, hides the right image and tints the label with the team colour. Every
			// other build looks up a drawable named "youtube" and shows it on the right only if it
			// exists, hiding the left image, so a thumbnail set above for Big East is replaced or
			// hidden here.
			if(Config.isNBLApp()){
				ImageView iv = (ImageView) view.findViewById(R.id.watch_button_logo_left);
				iv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_video));
				iv.setVisibility(View.VISIBLE);
				format.setViewVisibility(view, R.id.watch_button_logo_right, View.GONE);
				TextView tv = (TextView) view.findViewById(R.id.watch_button_label);
				tv.setTextColor(context.getResources().getColor(R.color.team_primary));
			} else {
				// An id of zero or less is treated as no such drawable, and the right image is
				// then hidden.
				int resourceId = ResourceCache.retrieveDrawableResourceId(context, "youtube");
				ImageView iv = (ImageView) view.findViewById(R.id.watch_button_logo_right);
				if(resourceId>0){
					iv.setImageDrawable(context.getResources().getDrawable(resourceId));
					iv.setVisibility(View.VISIBLE);
				} else {
					iv.setVisibility(View.GONE);
				}
				format.setViewVisibility(view, R.id.watch_button_logo_left, View.GONE);
			}
		}
		else
		{
			watchButton.setVisibility(View.GONE);
		}
		
		// The row tag is the scores game id.
		view.setTag(item.scoresGame.game_id);
    	
    	return view;
    }
    
    /**
     * The same Config.isNRLApp() test picks both the layout and the view ids, so the ids used
     * below always exist in the inflated layout. The layout is chosen only when inflating.
     */
    private View getHighlightView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		if(!Config.isNRLApp()){
    			view = inflate.inflate(R.layout.home_highlight_row, null);
    		} 
    		else
    		{
    			view = inflate.inflate(R.layout.highlight_item_view, null);
    		}
    	}

		if(!Config.isNRLApp()){
			format.formatTextView(view, R.id.home_highlight_row_description, item.highlight.description);
			format.formatTextView(view, R.id.home_highlight_row_title, item.highlight.title);
			
    		// The icon comes from HighlightAdapter, chosen by highlight type; no image is fetched.
    		format.formatImageView(view, R.id.home_highlight_row_thumb, HighlightAdapter.iconForType(item.highlight.type));
		}
		else 
		{
			format.formatTextView(view, R.id.highlight_item_description, item.highlight.description);
			format.formatTextView(view, R.id.highlight_item_title, item.highlight.title);
			
    		format.formatImageView(view, R.id.highlight_icon, HighlightAdapter.iconForType(item.highlight.type));
		}
		
    	return view;
    }
    
    private View getNoHighlightsView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = inflate.inflate(R.layout.highlight_row_no_highlights, null);
    	}
    	
    	((TextView)view.findViewById(R.id.no_highlights_text)).setText(item.unavailableText);
	    ImageView promoView = (ImageView) view.findViewById(R.id.no_highlights_sponsor);
		// An empty or null promo URL hides the image; otherwise Picasso loads it and the view is
		// made visible.
		if (TextUtils.isEmpty(item.unavailableImageUrl)) {
			promoView.setVisibility(View.GONE);
		} else {
			Picasso.get() .load(item.unavailableImageUrl) .into(promoView);
			promoView.setVisibility(View.VISIBLE);
		}

    	
    	return view;
    }
    
    /**
     * top_crop_image picks the layout variant only when inflating. Both variants share one view
     * type, so a recycled view keeps whichever variant it was first built with.
     */
    private View getLargeNewsView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = item.top_crop_image ?
    				inflate.inflate(R.layout.news_item_view_large_top_crop, null) :
    					inflate.inflate(R.layout.news_item_view_large, null);
    	}
    	
    	return formatLargeMediaView(view, item);
    }
    
    private View getLargeVideoView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = item.top_crop_image ?
    				inflate.inflate(R.layout.video_item_view_large_top_crop, null) :
    					inflate.inflate(R.layout.video_item_view_large, null);
    	}
    	
    	return formatLargeMediaView(view, item);
    }
    
    private View getLargePhotosView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = item.top_crop_image ?
    				inflate.inflate(R.layout.photos_item_view_large_top_crop, null) :
    					inflate.inflate(R.layout.photos_item_view_large, null);
    	}
    	
    	return formatLargeMediaView(view, item);
    }
    
    private View getLargeAudioView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = item.top_crop_image ?
    				inflate.inflate(R.layout.audio_item_view_large_top_crop, null) :
    					inflate.inflate(R.layout.audio_item_view_large, null);
    	}
    	
    	return formatLargeMediaView(view, item);
    }
    
    /**
     * Shared by the four large media rows, whose layouts all provide the ids used here. The row
     * tag is the media id.
     */
    private View formatLargeMediaView(View v, final HomeRow item)
    {
    	v.setTag(item.mediaItem.id);
    	
    	// With wide thumbnails on, the frame's height is overwritten from a dimension resource on
    	// every bind.
    	if (MediaActivity.USE_WIDE_THUMBNAILS)
		{
			FrameLayout frameLayout = (FrameLayout)v.findViewById(R.id.media_item_layout);

			FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
			params.height = context.getResources().getDimensionPixelSize(R.dimen.media_item_large_height_wide);
			frameLayout.setLayoutParams(params);
		}

		format.formatTextView(v, R.id.media_item_title, item.mediaItem.title);
		format.formatTextView(v, R.id.media_item_date, item.mediaItem.time_formatted);

		// Large rows use featureImageUrl, not thumbUrl. Until the image arrives, a generic bitmap
		// for the media type fills the slot, and the fetch is tagged with the media item.
		if (ThumbnailCache.containsImageForUrl(item.mediaItem.featureImageUrl))
		{
			format.formatImageView(v, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(item.mediaItem.featureImageUrl), true);
		}
		else
		{
			format.formatImageView(v, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, item.mediaItem.type));
			ThumbnailCache.retreiveImage(handler, item.mediaItem.featureImageUrl, imageListener, item.mediaItem);
		}

		// At most one live icon is shown. live_now shows the active icon; live_event without
		// live_now shows the plain one. For example, live_event=true with live_now=true shows only
		// the active icon.
		if (item.mediaItem.live_now)
    	{
    		format.setViewVisibility(v, R.id.media_item_icon_live_active, View.VISIBLE);
    	}
    	else
    	{
    		format.setViewVisibility(v, R.id.media_item_icon_live_active, View.GONE);
    	}
    	
    	if (item.mediaItem.live_event && !item.mediaItem.live_now)
    	{
    		format.setViewVisibility(v, R.id.media_item_icon_live, View.VISIBLE);
    	}
    	else
    	{
    		format.setViewVisibility(v, R.id.media_item_icon_live, View.GONE);
    	}
    	
    	// The badge appears only when the feature is on and the item is exclusive. If the badge
    	// image isn't cached yet, only the fetch starts, tagged with the badge view, and the
    	// badge's visibility is left as it was.
    	if (Config.EXCLUSIVE_CARRIER_ENABLED)
		{
			ImageView badgeView = (ImageView) v.findViewById(R.id.media_item_exclusive_carrier_badge);
			if (item.mediaItem.exclusive)
			{
				if (ThumbnailCache.containsImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL))
				{
					format.formatImageView(badgeView, ThumbnailCache.cachedImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL));
					format.setViewVisibility(badgeView, R.id.media_item_exclusive_carrier_badge, View.VISIBLE);
				}
				else
				{
					ThumbnailCache.retreiveImage(handler, Config.EXCLUSIVE_CARRIER_BADGE_URL, imageListener, badgeView);
				}
			}
			else
			{
				format.setViewVisibility(v, R.id.media_item_exclusive_carrier_badge, View.GONE);
			}
		}
		else
		{
			format.setViewVisibility(v, R.id.media_item_exclusive_carrier_badge, View.GONE);
		}

    	ImageView sponsorBadge = (ImageView) v.findViewById(R.id.media_item_sponsor_badge);
		// A sponsor badge is shown only for a non-empty URL. In-market ads also need a known
		// market status with the user in market; otherwise the badge is hidden.
		if (item.mediaItem.sponsorUrl != null) {
			//Non null sponsor ImageUrl
			if (!item.mediaItem.sponsorUrl.isEmpty()){
				//Non blank and non null sponsor imageUrl.
				if(!item.mediaItem.inMarketAd){
					//Market is not relavent
					item.mediaItem.showingSponsor = true;
					if(ThumbnailCache.containsImageForUrl(item.mediaItem.sponsorUrl)){
						format.formatImageView(sponsorBadge, ThumbnailCache.cachedImageForUrl(item.mediaItem.sponsorUrl));
						format.setViewVisibility(sponsorBadge, R.id.media_item_sponsor_badge, View.VISIBLE);
					} else {
						// The fetch is tagged with the badge view rather than the media item.
						ThumbnailCache.retreiveImage(handler, item.mediaItem.sponsorUrl, imageListener, sponsorBadge);
					}
				} else {
					//The market is relavent; only show once the user is known to be in market
					if(YinzMenuActivity.marketStatusKnown() && YinzMenuActivity.inMarket()){
						item.mediaItem.showingSponsor = true;
						if(ThumbnailCache.containsImageForUrl(item.mediaItem.sponsorUrl)){
							format.formatImageView(sponsorBadge, ThumbnailCache.cachedImageForUrl(item.mediaItem.sponsorUrl));
							format.setViewVisibility(sponsorBadge, R.id.media_item_sponsor_badge, View.VISIBLE);
						} else {
							ThumbnailCache.retreiveImage(handler, item.mediaItem.sponsorUrl, imageListener, sponsorBadge);
						}
					} else {
						format.setViewVisibility(v, R.id.media_item_sponsor_badge, View.GONE);
					}
				}
			} else {
				//blank sponsor imageUrl
				format.setViewVisibility(v, R.id.media_item_sponsor_badge, View.GONE);
			}
		} else {
			//Null Sponsor imageUrl
			format.setViewVisibility(v, R.id.media_item_sponsor_badge, View.GONE);
		}


    	return v;
    }
    
    /**
     * The small news row shows a title and thumbUrl image only, with a generic type bitmap as
     * placeholder during the fetch.
     */
    private View getNewsView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = inflate.inflate(R.layout.news_item_view, null);
    	}
    	
    	view.setTag(item.mediaItem.id);
    	
		format.formatTextView(view, R.id.media_item_title, item.mediaItem.title);
		if (ThumbnailCache.containsImageForUrl(item.mediaItem.thumbUrl))
		{
			format.formatImageView(view, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(item.mediaItem.thumbUrl));
		}
		else
		{
			format.formatImageView(view, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, item.mediaItem.type));
			ThumbnailCache.retreiveImage(handler, item.mediaItem.thumbUrl, imageListener, item.mediaItem);
		}
		
    	return view;
    }
    
    /**
     * The date line joins date and time with one space, so "Jan 5" and "7:00 PM" show as "Jan 5
     * 7:00 PM". Unlike the large rows, each live icon follows its own flag and is hidden with
     * INVISIBLE, so both can show at once.
     */
    private View getVideoView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = inflate.inflate(R.layout.video_item_view, null);
    	}

    	view.setTag(item.mediaItem.id);
    	format.formatTextView(view, R.id.media_item_title, item.mediaItem.title);
    	format.formatTextView(view, R.id.media_item_date, item.mediaItem.date_formatted+" "+item.mediaItem.time_formatted);
    	format.setViewVisibility(view.findViewById(R.id.media_item_icon_live),item.mediaItem.live_event ? View.VISIBLE : View.INVISIBLE);
    	format.setViewVisibility(view.findViewById(R.id.media_item_icon_live_active),item.mediaItem.live_now ? View.VISIBLE : View.INVISIBLE);

    	if (ThumbnailCache.containsImageForUrl(item.mediaItem.thumbUrl))
		{
			format.formatImageView(view, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(item.mediaItem.thumbUrl));
		}
		else
		{
			format.formatImageView(view, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, item.mediaItem.type));
			ThumbnailCache.retreiveImage(handler, item.mediaItem.thumbUrl, imageListener, item.mediaItem);
		}
    	
    	// Same exclusive-badge rule as formatLargeMediaView: if the badge isn't cached, only the
    	// fetch starts and the visibility is left unchanged.
    	if (Config.EXCLUSIVE_CARRIER_ENABLED)
		{
			ImageView badgeView = (ImageView) view.findViewById(R.id.media_item_exclusive_carrier_badge);
			if (item.mediaItem.exclusive)
			{
				if (ThumbnailCache.containsImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL))
				{
					format.formatImageView(badgeView, ThumbnailCache.cachedImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL));
					format.setViewVisibility(badgeView, R.id.media_item_exclusive_carrier_badge, View.VISIBLE);
				}
				else
				{
					ThumbnailCache.retreiveImage(handler, Config.EXCLUSIVE_CARRIER_BADGE_URL, imageListener, badgeView);
				}
			}
			else
			{
				format.setViewVisibility(view, R.id.media_item_exclusive_carrier_badge, View.GONE);
			}
		}
		else
		{
			format.setViewVisibility(view, R.id.media_item_exclusive_carrier_badge, View.GONE);
		}
    	
    	return view;
    }
    
    /**
     * Binds exactly like getVideoView, with its own layout.
     */
    private View getAudioView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = inflate.inflate(R.layout.audio_item_view, null);
    	}
    	
    	view.setTag(item.mediaItem.id);
    	format.formatTextView(view, R.id.media_item_title, item.mediaItem.title);
    	format.formatTextView(view, R.id.media_item_date, item.mediaItem.date_formatted+" "+item.mediaItem.time_formatted);
    	format.setViewVisibility(view.findViewById(R.id.media_item_icon_live), item.mediaItem.live_event ? View.VISIBLE : View.INVISIBLE);
    	format.setViewVisibility(view.findViewById(R.id.media_item_icon_live_active), item.mediaItem.live_now ? View.VISIBLE : View.INVISIBLE);
    	
    	if (ThumbnailCache.containsImageForUrl(item.mediaItem.thumbUrl))
		{
			format.formatImageView(view, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(item.mediaItem.thumbUrl));
		}
		else
		{
			format.formatImageView(view, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, item.mediaItem.type));
			ThumbnailCache.retreiveImage(handler, item.mediaItem.thumbUrl, imageListener, item.mediaItem);
		}
    	
    	// Same exclusive-badge rule as the video row.
    	if (Config.EXCLUSIVE_CARRIER_ENABLED)
		{
			ImageView badgeView = (ImageView) view.findViewById(R.id.media_item_exclusive_carrier_badge);
			if (item.mediaItem.exclusive)
			{
				if (ThumbnailCache.containsImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL))
				{
					format.formatImageView(badgeView, ThumbnailCache.cachedImageForUrl(Config.EXCLUSIVE_CARRIER_BADGE_URL));
					format.setViewVisibility(badgeView, R.id.media_item_exclusive_carrier_badge, View.VISIBLE);
				}
				else
				{
					ThumbnailCache.retreiveImage(handler, Config.EXCLUSIVE_CARRIER_BADGE_URL, imageListener, badgeView);
				}
			}
			else
			{
				format.setViewVisibility(view, R.id.media_item_exclusive_carrier_badge, View.GONE);
			}
		}
		else
		{
			format.setViewVisibility(view, R.id.media_item_exclusive_carrier_badge, View.GONE);
		}
    	
    	return view;
    }
    
    /**
     * Photos rows have a title, a date line and a thumbnail, but no live icons or exclusive badge.
     */
    private View getPhotosView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = inflate.inflate(R.layout.photos_item_view, null);
    	}
    	
    	view.setTag(item.mediaItem.id);
    	format.formatTextView(view, R.id.media_item_title, item.mediaItem.title);
    	format.formatTextView(view, R.id.media_item_date, item.mediaItem.date_formatted+" "+item.mediaItem.time_formatted);
    	
    	if (ThumbnailCache.containsImageForUrl(item.mediaItem.thumbUrl))
		{
			format.formatImageView(view, R.id.media_item_image, ThumbnailCache.cachedImageForUrl(item.mediaItem.thumbUrl));
		}
		else
		{
			format.formatImageView(view, R.id.media_item_image, MediaIconFactory.getGenericBitmap(context, item.mediaItem.type));
			ThumbnailCache.retreiveImage(handler, item.mediaItem.thumbUrl, imageListener, item.mediaItem);
		}
    	
    	return view;
    }


    /**
     * Reuses the team screen layout with the name, division and logo hidden. The button row is
     * rebuilt on every bind after removeAllViews, so buttons don't pile up in a recycled view.
     */
    private View getTeamFeatureView(View view, HomeRow item) {
        if (view == null)
        {
            view = inflate.inflate(R.layout.team_activity, null);
        }

        view.findViewById(R.id.team_stats_team_name).setVisibility(View.GONE);
        view.findViewById(R.id.team_stats_team_division).setVisibility(View.GONE);
        view.findViewById(R.id.team_logo).setVisibility(View.GONE);

        ViewGroup buttonLayout = (ViewGroup)view.findViewById(R.id.team_activity_button_layout);
        buttonLayout.removeAllViews();

        LinearLayout buttonsRow = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 1dp bottom margin, converted to pixels, separates the buttons from the content below.
        params.setMargins(0, 0, 0, UiUtils.pixelsFromDips(1, context));

        buttonsRow.setLayoutParams(params);
        buttonsRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonsRow.addView(getStatsButton());
        buttonsRow.addView(getRosterButton());
        buttonLayout.addView(buttonsRow);

        DLog.v("adding buttonsRow");

        View lastGamesHeaderView = view.findViewById(R.id.team_stats_last_games_header);
        // The header is shown only when there are last games; its two texts come from the team
        // data.
        if (!item.teamData.lastGames.isEmpty()) {
            lastGamesHeaderView.setVisibility(View.VISIBLE);
            ((TextView)lastGamesHeaderView.findViewById(R.id.header_in_page_text_left)).setText(item.teamData.lastGamesHeading);
            ((TextView)lastGamesHeaderView.findViewById(R.id.header_in_page_text_right)).setText(item.teamData.lastGamesDetail);
        } else {
            lastGamesHeaderView.setVisibility(View.GONE);
        }

        LinearLayout lastGamesLayout = (LinearLayout) view.findViewById(R.id.team_stats_last_games_layout);
        GridLayout leadersFrame = (GridLayout) view.findViewById(R.id.leaders_frame);
        ViewGroup standingsGroup = (ViewGroup)view.findViewById(R.id.team_standings);
        // A new table is built on each bind, filled from the division's first element and its
        // teams.
        StandingsStatsTable table = new StandingsStatsTable(context, standingsGroup);
        table.populateData(item.teamData.division.get(0), item.teamData.division.teams);

        populateLastResults(lastGamesLayout, item.teamData);

        // Leaders show only when the list is non-empty and the first entry's home leader name is
        // not the "--" placeholder. Otherwise the leaders grid is hidden.
        if (!item.teamData.leaders.isEmpty() &&
                (item.teamData.leaders.isEmpty() || !"--".equals(item.teamData.leaders.get(0).homeLeader.name))) {
            View leadersHeaderView = view.findViewById(R.id.leaders_header);
            TextView tv = (TextView)leadersHeaderView.findViewById(R.id.header_in_page_text_left);
            if (tv != null)
            {
                tv.setText("LEADING SCORERS");
            }
            leadersHeaderView.setVisibility(View.VISIBLE);
            populateLeaders(leadersFrame, item.teamData.leaders);
        } else {
            leadersFrame.setVisibility(View.GONE);
        }

        return view;

    }

    /**
     * Width 0 with weight 1 makes this button and the roster button share the row's width equally.
     * The height is 45dp converted to pixels.
     */
    private View getStatsButton() {
        View view = inflate.inflate(R.layout.button_item_box, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                UiUtils.pixelsFromDips(45, context));

        params.weight = (float)1.0;
        view.setLayoutParams(params);

        ((FontButton)view.findViewById(R.id.button_item_box_text)).setText("STATISTICS");
        view.findViewById(R.id.button_item_box_icon).setContentDescription(context.getString(R.string.acc_button_item_box_statistics));
        ((ImageView)view.findViewById(R.id.button_item_box_icon)).setImageResource(R.drawable.icon_statistics);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeamStatisticsActivity.class);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Built the same way as the statistics button, but with its own label, icon and target
     * activity.
     */
    private View getRosterButton() {
        View view = inflate.inflate(R.layout.button_item_box, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                UiUtils.pixelsFromDips(45, context));

        params.weight = (float)1.0;
        view.setLayoutParams(params);

        ((FontButton)view.findViewById(R.id.button_item_box_text)).setText("ROSTER");
        view.findViewById(R.id.button_item_box_icon).setContentDescription(context.getString(R.string.acc_button_item_box_players));
        ((ImageView)view.findViewById(R.id.button_item_box_icon)).setImageResource(R.drawable.icon_players);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RedesignedSortRosterActivity.class);
                context.startActivity(intent);
            }
        });
        return view;
    }


    /**
     * Clears the grid, then adds two cells per stat entry, away first and then home. Three entries
     * give six cells; how they wrap into rows depends on the grid's column count.
     */
    private void populateLeaders(GridLayout frame, ArrayList<LeaderGraphStatValue> leaders) {

        frame.removeAllViews();
        for (LeaderGraphStatValue l: leaders) {
            View awayLeaderView = inflate.inflate(R.layout.leader_view, null);
            View homeLeaderView = inflate.inflate(R.layout.leader_view, null);
            populateLeaderView(awayLeaderView, l.awayLeader, l.title);
            populateLeaderView(homeLeaderView, l.homeLeader, l.title);

            frame.addView(awayLeaderView);
            frame.addView(homeLeaderView);
        }

        frame.setVisibility(View.VISIBLE);

    }

    /**
     * The category label is always blanked. The thumbnail uses ImageCache rather than
     * ThumbnailCache, and the fetch passes the image view as tag for the callback to draw into.
     */
    private void populateLeaderView(View leaderView, LeaderGraphStatValue.Leader l, String category) {

        ((TextView) leaderView.findViewById(R.id.leader_view_player_name)).setText(l.name);
        ((TextView) leaderView.findViewById(R.id.leader_view_category)).setText("");
        ((TextView) leaderView.findViewById(R.id.leader_view_stat_primary)).setText(l.stat0Text);
        ((TextView) leaderView.findViewById(R.id.leader_view_stat_secondary)).setText(l.stat1Text);

        ImageView imView = (ImageView) leaderView.findViewById(R.id.leader_view_thumb);
        if (ImageCache.containsImageForUrl(l.imageUrl)) {
            imView.setImageBitmap(ImageCache.cachedImageForUrl(l.imageUrl));
        }
        else {
            ImageCache.retreiveImage(handler, l.imageUrl, new ImageCacheListener() {
                @Override
                public void onImageRetreived(String url, final Bitmap bm, Object tag ) {
                    ((ImageView) tag).setImageBitmap(bm);
                }

            }, imView);
        }

        // The Leader becomes the view's tag, and taps go to this adapter's onClick.
        leaderView.setTag(l);
        leaderView.setOnClickListener(this);
    }

    /**
     * Clears the frame and adds one row per game, with "vs." for home games and "@" for away
     * games; a home game against tricode "ABC" reads "vs. ABC".
     */
    private void populateLastResults(LinearLayout frame, TeamData teamData) {

        frame.removeAllViews();
        for (ScheduleGame g:teamData.lastGames) {

            View lastGameView = inflate.inflate(R.layout.team_last_games_row, null);

            ((FontTextView) lastGameView.findViewById(R.id.team_last_game_at)).setText(g.home ? "vs." : "@");
            ((FontTextView) lastGameView.findViewById(R.id.team_last_game_opponent)).setText(g.opponentTriCode);
            ((FontTextView) lastGameView.findViewById(R.id.team_last_game_date)).setText(g.date_formatted);
            ((FontTextView) lastGameView.findViewById(R.id.team_last_game_result)).setText(g.result);

            frame.addView(lastGameView);
        }

        // The tracker button is appended after the game rows, and only when there is at least one
        // game.
        if (!teamData.lastGames.isEmpty()) {
            // Need game tracker button
            View buttonView = inflate.inflate(R.layout.team_button_item_box_r, null);
            ((FontButton)buttonView.findViewById(R.id.button_item_box_text)).setText("GAME TRACKER");

            buttonView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, GamestatsScheduleActivity.class));
                }
            });
            frame.addView(buttonView);
        }
    }



    /**
     * Fills the frame with a StatsGroupView built from the division, using the team name column
     * width from resources. The standings button is found in rootView, not in the frame, so it
     * must exist outside the frame that is cleared here.
     */
    private void populateStandings(LinearLayout frame, TeamData teamData, View rootView) {

        frame.removeAllViews();
        StatsGroupView sgv = new StatsGroupView(context, true);
        sgv.setStandingsData(teamData.division, teamData.division.teams, teamData.division.getPrimaryColumn(), (int)context.getResources().getDimension(R.dimen.team_name_column_width), false, 8);

        frame.addView(sgv);

        View buttonView = rootView.findViewById(R.id.standings_button_item);
        ((TextView)buttonView.findViewById(R.id.button_item_box_text)).setText("STANDINGS");

        buttonView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, StandingsTabActivity.class));
            }
        });
    }

    private View getHeaderView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = inflate.inflate(R.layout.header_in_page, null);
    	}
    	
    	format.formatTextView(view, R.id.header_in_page_text, item.header);
    	
    	return view;
    }
    
    /**
     * The play rows and the no-play row below only inflate their layouts; no play data is bound
     * here.
     */
    private View getHomePlayView(View view, HomeRow item) {
    	
    	if (view == null)
    	{
    		view = inflate.inflate(R.layout.play_by_play_home_list_item, null);
    	}
    	
    	return view;
    }

    private View getAwayPlayView(View view, HomeRow item) {

        
        if (view == null)
        {
            view = inflate.inflate(R.layout.play_by_play_away_list_item, null);
        }
        
        return view;
    }
    
    private View getNoPlayView(View view, HomeRow item) {

        
        if (view == null)
        {
            view = inflate.inflate(R.layout.play_by_play_no_play, null);
        }
        
        return view;
    }

    private View getNeutralPlayView(View view, HomeRow item) {

        
        if (view == null)
        {
            view = inflate.inflate(R.layout.play_by_play_neutral_list_item, null);
        }
        
        return view;
    }
    
    /**
     * Takes no row, because the cameras row binds no data.
     */
    private View getCamerasView(View view) {
    	if (view == null)
    	{
    		view = inflate.inflate(R.layout.live_cameras_item_view, null);
    	}
    	return view;
    }

	/**
	 * Uses the type ordinal as the view type id, so adding or reordering Type constants changes
	 * the ids. getViewTypeCount stays in step because it counts the same values().
	 */
	@Override
	public int getItemViewType(HomeRow row) {
		return row.type.ordinal();
	}

	@Override
	public int getViewTypeCount() {
		return HomeRow.Type.values().length;
	}

	/**
	 * Decides by row type alone. Media, schedule, highlight, tweet and scores rows are enabled;
	 * play rows only when their play has a replay; headers, ads, cameras and every other type are
	 * not.
	 */
	@Override
	public boolean isEnabled(HomeRow item)
	{
		switch (item.type)
		{
			case NEWS:
			case NEWS_LG:
			case PHOTOS:
			case PHOTOS_LG:
			case AUDIO:
			case AUDIO_LG:
			case VIDEO:
			case VIDEO_LG:
			case SCHEDULE:
			case HIGHLIGHT:
			case TWEET:
			case TWEET_THUMB:
			case SCORES_GAME:
			{
				return true;
			}

			case AWAY_PLAY:
			case HOME_PLAY:
			case NEUTRAL_PLAY:
			{
				return item.play.has_replay;
			}
			default:
				break;
		}
		
		return false;
	}

	/**
	 * Dispatches on the tag class of the tapped view. A tag of any other class does nothing beyond
	 * the log line.
	 */
	@Override
	public void onClick(View v) {
		
		DLog.v("Tabs", "ON Click");
		if (v.getTag() instanceof ScheduleGame)
		{
			ScheduleGame game = (ScheduleGame) v.getTag();
			
			// A game tag without a tickets link does nothing.
			if (game.has_tickets_link)
			{
				Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("Web activity extra url", game.tickets_url);
                // The title is uppercased with Locale.US, so the result doesn't change with the
                // device locale (for example the Turkish dotted and dotless i).
                intent.putExtra("Web activity extra title", game.tickets_label.toUpperCase(Locale.US));
                intent.putExtra("Web activity extra analytics major res", context.getResources().getString(R.string.analytics_res_major_tickets));
                intent.putExtra("Web activity extra analytics minor res", game.id);
				context.startActivity(intent);
			}
		} else if (v.getTag() instanceof ScoresGame){
			ScoresGame game = (ScoresGame) v.getTag();
			// Game buttons take priority over game media. Only the first element of either list
			// is used.
			if(game.gameButtons != null && !game.gameButtons.isEmpty()){
				// The first game button's YCUrl is resolved directly.
				YCUrlResolver.get().resolveUrl(game.gameButtons.get(0).ycUrl, context);
			} else if(game.gameMedia != null && !game.gameMedia.isEmpty()){
				MediaItem mi = game.gameMedia.get(0);
				// With no game buttons, the first media item is played and tagged with the
				// video-on-demand analytics resource.
				MediaActivity.playMediaItem(context, mi, context.getResources().getString(R.string.analytics_res_major_video_vod));
			}
		} else if (v.getTag() instanceof SubMenuEntry){
			DLog.v("Tabs", "ON CLick for sub menu item");

			SubMenuEntry entry = (SubMenuEntry) v.getTag();
			// A YCUrl is built from the entry's url string and handed to the resolver.
			YCUrl ycurl = new YCUrl(entry.url);
			YCUrlResolver.get().resolveUrl(ycurl, context);
		}
	}
}
