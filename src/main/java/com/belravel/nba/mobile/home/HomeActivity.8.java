package com.belravel.nba.mobile.home;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.draft.results.DraftResultsActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.gamestats.boxscore.NCAABoxScoreActivity;
import com.belravel.nba.mobile.gamestats.schedule.data.GameSection;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleData;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.scores.ScoresData;
import com.belravel.nba.mobile.gamestats.scores.ScoresDay;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.home.data.FilterBarTab;
import com.belravel.nba.mobile.home.data.HomeAlert;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.live.cameras.FencedCameraSelectionActivity;
import com.belravel.nba.mobile.live.highlights.HighlightActivity;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.social.hub.SocialHubData;
import com.belravel.nba.mobile.social.hub.SocialHubItem;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.tickets.TicketsActivity;
import com.belravel.nba.mobile.twitter.TwitterActivity;
import com.belravel.nba.mobile.util.SubMenuEntry;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;

/**
 * Home screen that fills one row list per tab (media, scores, schedule, team, Twitter, submenus)
 * into listDataMap and shows the list for currentTabId. Data can arrive in any order, so each
 * populate step stores its rows and switches the view only if its tab is still the current one.
 */
public class HomeActivity extends GeoFencedVenueActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener
{

	public static String TICKET_WEB_CONFIG_URL;
	public static String TICKET_UPGRADE_URL;
	boolean TICKET_PURCHASE_LAUNCH_NATIVE = false;

	private String currentTabId;
	
	private static boolean TWITTER_THUMBS = false;

	public static int MAX_MEDIA_ITEM_COUNT;
	public static int MAX_TWITTER_ITEM_COUNT;
	
	/**
	 * The request runs on its own thread so the network call stays off the UI thread. A failed
	 * response is only logged, so that tab gets no rows and keeps whatever it showed before.
	 */
	private void loadSubMenuConfig(final FilterBarTab tab)
	{
		Thread t = new Thread()
		{
			public void run()
			{
				DLog.v("Tabs", "Loading submenu for id : " + tab.id + " at url: " + tab.url);
				Connection conn = ConnectionFactory.getConnection(tab.url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
				if (conn.successfulResponse())
				{
					DLog.v("Tabs","Submenu Data is valid");
					Node result = NodeFactory.nodeFromBytes(conn.data);

					loadSubMenuWithNode(result, tab);
				}
				else
				{
					DLog.v("Tabs","Data NOT valid: response code: " + conn.code);
				}
			}
		};
		t.start();
	}
	
	/**
	 * Runs on the loader thread and only builds rows here. Handing the list to the UI thread with
	 * runOnUiThread keeps listDataMap and the views changed from one thread only.
	 */
	private void loadSubMenuWithNode(Node n, final FilterBarTab tab)
	{
		// A missing or non-"true" UseHeaders value parses as false, so no heading rows are added.
		final boolean useHeaders = Boolean.valueOf(n.getTextForChild("UseHeaders"));
		final ArrayList<HomeRow> subMenuRows = new ArrayList<HomeRow>();
		// There are two feed layouts. With Section children, each section may add a heading row
		// before its items. Without them, the items sit under a single Items node, and that node
		// must exist.
		if (n.hasChildWithName("Section")) {
			for (Node sectionNode : n.getChildrenWithName("Section")) {
				if (useHeaders) {
					subMenuRows.add(new HomeRow(sectionNode.getAttributeWithName("Heading")));
				}
				for (Node itemNode : sectionNode.getChildrenWithName("Item")) {
					SubMenuEntry addItem = new SubMenuEntry(itemNode);
					if (addItem.type == SubMenuEntry.SubMenuEntryType.KEEPSAKE) {
						if (addItem.high_memory) {
							// We're not going to display high memory KEEPSAKE images on low memory devices
							if (BaseConfig.memoryRichDevice()) {
								subMenuRows.add(new HomeRow(addItem));
							}
						}
						else {
							subMenuRows.add(new HomeRow(addItem));
						}
					}
					else {
						subMenuRows.add(new HomeRow(addItem));
					}
					
				}
			}
		}
		else {
			for (Node itemNode : n.getChildWithName("Items").getChildrenWithName("Item")) {
				SubMenuEntry submenuEntry = new SubMenuEntry(itemNode);
				if (submenuEntry.type == SubMenuEntry.SubMenuEntryType.KEEPSAKE) {
					if (submenuEntry.high_memory) {
						// We're not going to display high memory KEEPSAKE images on low memory devices
						if (BaseConfig.memoryRichDevice()) {
							subMenuRows.add(new HomeRow(submenuEntry));
						}
					}
					else {
						subMenuRows.add(new HomeRow(submenuEntry));
					}
				}
				else {
					subMenuRows.add(new HomeRow(submenuEntry));
				}
				
			}
		}
		// Rows are built in full before this post, so the UI thread never sees a partly filled
		// list.
		this.runOnUiThread(new Runnable() { @Override public void run() { populateSubMenu(subMenuRows, tab); } });
		
	}
	
	/**
	 * The rows are stored even for a tab that is not showing. A late response then fills its tab
	 * without pulling the user away from the tab they picked.
	 */
	private void populateSubMenu(ArrayList<HomeRow> rows, FilterBarTab tab)
	{
		listDataMap.put(tab.id, rows);
		if (currentTabId.equals(tab.id)) 
		{
			selectType(tab.id);
		}
		else {
			DLog.v("Tabs","Could not select type for current type: " + currentTabId);
		}
	}
	
	private void loadMediaWithNode(Node n)
	{
		mediaData = new MediaData(n);
	}
	/**
	 * MAX_MEDIA_ITEM_COUNT counts items only, not group heading rows. With a cap of 5 and groups
	 * of 3, 4 and 2 items, the list gets heading, 3 items, heading, 2 items, and the third group
	 * adds nothing. A cap of 0 or less gives an empty list.
	 */
	private void populateMedia()
	{
		this.mediaRows = new ArrayList<HomeRow>();
		
		int mediaFilteredItemCount = 0;
		for (MediaGroup group : this.mediaData)
		{
			
			// This check stops a heading from being added once the cap is reached. Without it,
			// later groups would show headings with no items under them.
			if (mediaFilteredItemCount < MAX_MEDIA_ITEM_COUNT) {
				mediaRows.add(new HomeRow(group));
			}
	
			for (MediaItem item : group)
			{
				if (mediaFilteredItemCount < MAX_MEDIA_ITEM_COUNT) {
					
					// Create new home row for the item, using the item's thumbnail type, or the feed's large image setting if the thumbnail type is null
					mediaRows.add(new HomeRow(item, item.thumbnailType != null ? item.thumbnailType == MediaItem.ThumbnailType.LARGE : this.mediaData.hasLargeImages, this.mediaData.topCropImages));
					mediaFilteredItemCount++;
				}
				else {
					// This only leaves the current group. The outer loop keeps going but adds
					// nothing more.
					break;
				}
			}
			
		}

		this.listDataMap.put(HomeData.ListType.getId(HomeData.ListType.MEDIA), this.mediaRows);
		
		// The ready flag is set before the check, so ads can be merged from either side. If ads
		// arrived first they are merged here; otherwise the ads path finds this flag set. The
		// populated flag keeps them from being merged twice.
		this.mediaReadyForAds = true;
		if (!this.populatedMediaAds && this.inlineAds != null)
		{
			populateMediaInlineAds(this.inlineAds);
		}
		
		if (currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.MEDIA))) 
		{
			selectType(HomeData.ListType.getId(HomeData.ListType.MEDIA));
		}
		else {
			DLog.v("Tabs","Could not select type for current type: " + currentTabId);
		}
	}
	
	private void loadScoresWithNode(Node n)
	{
		scoresData = new ScoresData(n);
	}
	/**
	 * Each day adds a heading row and then one row per game. A day with no games still shows its
	 * heading.
	 */
	private void populateScores()
	{
		DLog.v("CALLED POPULATE SCORES");
		
		this.scoresRows = new ArrayList<HomeRow>();
		for (ScoresDay day : this.scoresData)
		{
			scoresRows.add(new HomeRow(day.name));
			for (ScoresGame g : day)
			{
				scoresRows.add(new HomeRow(g));
			}
		}

		this.listDataMap.put(HomeData.ListType.getId(HomeData.ListType.SCORES), this.scoresRows);
		
		this.scoresReadyForAds = true;
		if (!this.populatedScoresAds && this.inlineAds != null)
		{
			populateScoresInlineAds(this.inlineAds);
		}
		
		if (currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.SCORES))) 
		{
			selectType(HomeData.ListType.getId(HomeData.ListType.SCORES));
		}
		
	}
	private void loadGamesWithNode(Node n)
	{
		schedData = new ScheduleData(n);
	}
	private void loadTeamWithNode(Node n)
	{
		teamData = new TeamData(n);
	}
	private void populateTeam()
	{
		// The team tab always has exactly one row built from teamData.
		this.teamRows = new ArrayList<HomeRow>(1);
		this.teamRows.add(new HomeRow(teamData));
		this.listDataMap.put(HomeData.ListType.getId(HomeData.ListType.TEAM), this.teamRows);
		
		if (currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.TEAM))) 
		{
			selectType(HomeData.ListType.getId(HomeData.ListType.TEAM));
		}
		
	}
	/**
	 * Each section adds a heading row and then one row per game. The rows also carry
	 * schedData.client.
	 */
	private void populateGames()
	{
		DLog.v("CALLED POPULATE GAMES");
		
		this.gameRows = new ArrayList<HomeRow>();
		for (GameSection section : this.schedData)
		{
			gameRows.add(new HomeRow(section.heading));
			for (ScheduleGame g : section)
			{
				gameRows.add(new HomeRow(g, schedData.client));
			}
		}

		this.listDataMap.put(HomeData.ListType.getId(HomeData.ListType.SCHEDULE), this.gameRows);
		
		this.scheduleReadyForAds = true;
		if (!this.populatedScheduleAds && this.inlineAds != null)
		{
			populateScheduleInlineAds(this.inlineAds);
		}
		
		if (currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.SCHEDULE))) 
		{
			selectType(HomeData.ListType.getId(HomeData.ListType.SCHEDULE));
		}
		
	}
	/**
	 * When parsing fails, socialData becomes null, so populateTwitter returns without touching the
	 * Twitter list.
	 */
	private void loadTwitterWithJSON(String jsonString)
	{
		try
		{
			socialData = new SocialHubData(jsonString, "0", Config.APP_ID);
		}
		catch (JSONException e)
		{
			DLog.v("CAUGHT JSON EXCEPTION: message: " + e.getMessage() + " cause: " + e.getCause());
			socialData = null;
			e.printStackTrace();
		}
	}
	private void populateTwitter()
	{
		if (socialData == null)
		{
			return;
		}
		
		this.twitterRows = new ArrayList<HomeRow>();
		this.twitterRows.add(new HomeRow("LATEST TWEETS"));
		SocialHubData.SocialStream s = socialData.getStream(socialData.defaultStreamId);
		// Returning here leaves listDataMap and the ad flags unchanged for the Twitter tab, even
		// though twitterRows has already been replaced.
		if (s == null)
		{
			DLog.v("Tried to populate Twitter with null SocialStream.  Aborting.");
			return;
		}
		// Only tweets count toward MAX_TWITTER_ITEM_COUNT. The "LATEST TWEETS" heading is always
		// added on top of them.
		int mediaFilteredItemCount = 0;
		for (SocialHubItem item : s)
		{
			if (mediaFilteredItemCount >= MAX_TWITTER_ITEM_COUNT) {
				break;
			}
			mediaFilteredItemCount++;
			this.twitterRows.add(new HomeRow(item, TWITTER_THUMBS));
		}

		this.listDataMap.put(HomeData.ListType.getId(HomeData.ListType.TWITTER), this.twitterRows);
		
		this.twitterReadyForAds = true;
		if (!this.populatedTwitterAds && this.inlineAds != null)
		{
			populateTwitterInlineAds(this.inlineAds);
		}
		
		if (currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.TWITTER))) 
		{
			selectType(HomeData.ListType.getId(HomeData.ListType.TWITTER));
		}
		
	}
	
	@Override
	public void onClick(View v)
	{
		DLog.v("onClick");
		// A click on the full overlay returns before super.onClick, so the parent class never sees
		// it.
		if (v.equals(fullOverlayView))
		{
			return;
		}
		else if (v.equals(this.alert_close))
		{
			this.alertView.setVisibility(View.GONE);
			this.alertDismissed = true;
			populate();
		}
		else if (v.equals(this.alert_go))
		{
			Intent i = new Intent(this, WebActivity.class);
			i.putExtra("Web activity extra title", this.current_alert.title);
			i.putExtra("Web activity extra url", this.current_alert.url);
			i.putExtra("Web activity extra analytics major res", getResources().getString(com.belravel.nba.jazz.R.string.analytics_res_major_alert_link));
			i.putExtra("Web activity extra analytics minor res", this.current_alert.id);
			startActivity(i);
		}
		else if (listFilterButtons.contains(v) && !this.listIsScrolling)
		{
			lastMin = lastMax = lastFirst = -1;
			selectType( ((FilterBarTab) v.getTag()).id);
		}
		else if(v.equals(leftBox) || v.equals(rightBox) || v.equals(currentBox))
		{
			String gameId = null;
			if(v.equals(leftBox) && leftGameId != null)
			{
				gameId = leftGameId;
			}
			else if(v.equals(rightBox) && rightGameId != null)
			{
				gameId = rightGameId;
			}
			else if(v.equals(currentBox) && currentGameId != null)
			{
				gameId = currentGameId;
			}
			
			DLog.v("onClick gameId = "+gameId);
			// A box whose game id is null does nothing.
			if (gameId != null) {
				
				Intent intent = null;
				
				// The target screen and the extra key depend on the app type. The NCAA and NRL
				// screens read the gametracker key, and the rest read the game stats key.
				if(Config.isNCAAApp()){
					intent = new Intent(this, NCAABoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", gameId);
				}else if(Config.isNRLApp()){
					intent = new Intent(this, BoxScoreActivity.class);
					intent.putExtra("Gametracker activity extra game id", gameId);
				}else{
					intent = new Intent(this, GameStatsTabActivity.class);
					intent.putExtra("Game stats tab activity extra game id", gameId);
				}
				
				this.startActivity(intent);
			}
		}
		else if (v.equals(draftFrame))
		{
			Intent intent = new Intent(this, DraftResultsActivity.class);
			this.startActivity(intent);
		}
		else if (v.equals(upgradeButton))
		{
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("Web activity extra title", "SEAT UPGRADE");
			intent.putExtra("Web activity extra url", TICKET_UPGRADE_URL);
			intent.putExtra("Web activity extra analytics major res", "UPGRADE");
			this.startActivity(intent);
		}
		else if (v.equals(ticketsButton))
		{
			if (HomeActivity.TICKET_WEB_CONFIG_URL == null)
			{
				DLog.v("TICKET_WEB_CONFIG_URL WAS NULL");
			}
			
			// The native tickets screen is used only when the flag is set and the config URL is
			// known. Otherwise the ticket link of the right-hand game is used, and when it has
			// none the click does nothing.
			if (TICKET_PURCHASE_LAUNCH_NATIVE && HomeActivity.TICKET_WEB_CONFIG_URL != null)
			{
				Intent i = new Intent(this, TicketsActivity.class);
				i.putExtra("Extra tickets config url", HomeActivity.TICKET_WEB_CONFIG_URL);
				this.startActivity(i);
				
			}
			else if (this.hasTickets(this.rightGameId, this.schedData))
			{
				ScheduleGame g = this.schedData.gameForId(this.rightGameId);
				if (g != null && g.has_tickets_link) {
					Intent i = new Intent(this,WebActivity.class);
					i.putExtra("Web activity extra title", g.tickets_label.toUpperCase(Locale.US));
					i.putExtra("Web activity extra url", g.tickets_url);
					i.putExtra("Web activity extra analytics major res", "TKT");
					i.putExtra("Web activity extra analytics minor res", g.id);
					this.startActivity(i);
				}
			}
		}
		else if (this.leftStatButtons.contains(v))
		{
			setHeadlineStatLeader(v, this.leftStatButtons, (LeaderGraphStatValue) v.getTag(), this.leftBox);
		}
		else if (this.currentStatButtons.contains(v))
		{
			setHeadlineStatLeader(v, this.currentStatButtons, (LeaderGraphStatValue) v.getTag(), this.currentBox);
		}
		else if (this.rightStatButtons.contains(v))
		{
			setHeadlineStatLeader(v, this.rightStatButtons, (LeaderGraphStatValue) v.getTag(), this.rightBox);
		}
			
		// Every branch except the overlay one falls through to this call, so the parent class also
		// handles these clicks.
		super.onClick(v);
	}
	
	/**
	 * Returns false for a null or empty id, for missing schedule data, or for an id that is not in
	 * the schedule.
	 */
	private boolean hasTickets(String gameId, ScheduleData schedData)
	{
		if (gameId == null || gameId.length() == 0 || schedData == null) return false;
		
		ScheduleGame gameForId = schedData.gameForId(gameId);
		if (gameForId == null) return false;

		return gameForId.has_tickets_link;
	}
	
	@Override
	public void onBackPressed()
	{
		// Back does nothing while the terms screen is showing.
		if (tos_showing)
		{
			return;
		}
		super.onBackPressed();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		HomeRow row = listAdapter.itemAtIndex(position);
		DLog.v("Tabs", "on item click");
		switch (row.type)
		{
		case HIGHLIGHT:
			HighlightActivity.openHighlight(this, row.highlight);
			break;
		case NEWS:
		case NEWS_LG:
		case PHOTOS:
		case PHOTOS_LG:
		case VIDEO:
		case VIDEO_LG:
		case AUDIO:
		case AUDIO_LG:
			
			// Live events that have not started yet are blocked, except for the YCURL subtype,
			// which is passed on regardless.
			if (row.mediaItem.live_event && !row.mediaItem.live_now && row.mediaItem.subtype != MediaItem.Subtype.YCURL)
			{
				Popup.popup(this, "Not Live", "This item is not yet live.  Check back soon!");
				return;
			}
			// Exclusive carrier handling only applies when it is enabled
			if (Config.EXCLUSIVE_CARRIER_ENABLED) {
				// Then check if the item is exclusive
				if (row.mediaItem.exclusive) { 
					// Exclusive carrier events should only be played back on their explicit carrier
					if (CarrierData.getCarrier() == Config.EXCLUSIVE_CARRIER) {
						MediaActivity.playMediaItem(this, row.mediaItem, getResourceId(row.mediaItem.type));
						// This marks that playback was launched from this screen.
						this.paused = true;
					} else {
						// This isn't the exclusive carrier. Popup and ignore the click.
						Popup.popup(this, CarrierData.WirelessCarrier.fullCarrierName(Config.EXCLUSIVE_CARRIER)+" Exclusive Content", MediaActivity.getCarrierMessage(this));
					}
				} else {
					// This isn't an exclusive carrier item. Play as normal.
					MediaActivity.playMediaItem(this, row.mediaItem, getResourceId(row.mediaItem.type));
					this.paused = true;
				}
			} else {
				// This isn't an exclusive carrier event. Play as normal.
				MediaActivity.playMediaItem(this, row.mediaItem, getResourceId(row.mediaItem.type));
				this.paused = true;
			}			
			break;
		case CAMERAS:
			Intent intent;
			// Both branches open the same screen, so VENUE_CHECK_VERSION has no effect here.
			if (BaseConfig.VENUE_CHECK_VERSION > 0) 
			{
				intent = new Intent(this, FencedCameraSelectionActivity.class);
			}
			else {
				intent = new Intent(this, FencedCameraSelectionActivity.class);
			}
			
			if(Config.isNCAAApp() && this.getLoadingGroup() != null){
				intent.putExtra("Extra string group id parameter value", this.getLoadingGroup());
			}
			this.startActivity(intent);
			break;
		case SCHEDULE:
			Intent intent2;
			if (Config.isNCAAApp()) 
			{
				intent2 = new Intent(this, NCAABoxScoreActivity.class);
				intent2.putExtra("Gametracker activity extra game id", row.game.id);
			}
			else if (Config.isNRLApp())
			{
				intent2 = new Intent(this, BoxScoreActivity.class);
				intent2.putExtra("Gametracker activity extra game id", row.game.id);
			}
			else {
				intent2 = new Intent(this, GameStatsTabActivity.class);
				intent2.putExtra("Game stats tab activity extra game id", row.game.id);
				// Selected type 0 opens the first tab of the game stats screen.
				intent2.putExtra("Game stats tab activity extra selected type", 0);
			}
			super.startActivity(intent2);
			break;
		case SCORES_GAME:
			Intent intent3 = new Intent(this, GameStatsTabActivity.class);
			intent3.putExtra("Game stats tab activity extra game id", row.game.id);
			intent3.putExtra("Game stats tab activity extra selected type", 0);
			super.startActivity(intent3);
			break;
		case TWEET:
		case TWEET_THUMB:
			com.belravel.nba.mobile.twitter.data.Tweet t = new com.belravel.nba.mobile.twitter.data.Tweet(row.tweet);
			// When there is no social data, an empty string is passed instead of null.
			String user = socialData == null ? "" : socialData.hashtag_append_string;
			TwitterActivity.openTweet(this, t, user);
			break;
		case SUBMENU_ITEM:
			SubMenuEntry subMenuEntry = row.menuEntry;
			YCUrl url = new YCUrl(subMenuEntry.url);
			YCUrlResolver.get().resolveUrl(url, this);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only VIDEO gets an analytics resource. Every other type gets null.
	 */
	private String getResourceId(MediaItem.Type type)
	{
		switch (type) {
		case VIDEO:
			return getResources().getString(com.belravel.nba.jazz.R.string.analytics_res_major_video_vod);
		default:
			return null;
		}
	}
	
	protected boolean paused;
	private boolean tos_showing;
	
	private View leftBox;	
	private View rightBox;
	private View currentBox;
	
	private String currentGameId;
	private String leftGameId;
	protected String rightGameId;
	
	private LinearLayout draftFrame;
	
	private View ticketsButton;
	private View upgradeButton;
	
	private View alertView;
	
	private View alert_close;
	private View alert_go;
	private HomeAlert current_alert;
	private boolean alertDismissed;
	
	private ScheduleData schedData;
	private ScoresData scoresData;
	private MediaData mediaData;
	private SocialHubData socialData;
	private TeamData teamData;

	private HashMap<String, ArrayList<HomeRow>> listDataMap;
	
	private ArrayList<HomeRow> scoresRows;
	private ArrayList<HomeRow> mediaRows;
	private ArrayList<HomeRow> gameRows;
	private ArrayList<HomeRow> twitterRows;
	private ArrayList<HomeRow> teamRows;
	
	private HomeListAdapter listAdapter;

	private ArrayList<TextView> leftStatButtons;
	private ArrayList<TextView> rightStatButtons;
	private ArrayList<TextView> currentStatButtons;
	
	private boolean listIsScrolling;
	int lastFirst;
	private int lastMin;

	private int lastMax;

	/**
	 * Each tab's inline ads go in once. A tab needs both its ready flag and inlineAds to be set
	 * before they are merged.
	 */
	private boolean populatedMediaAds, populatedTwitterAds, populatedScheduleAds, populatedScoresAds;
	private boolean mediaReadyForAds, twitterReadyForAds, scheduleReadyForAds, scoresReadyForAds;
	private AdsData.InlineAds inlineAds;
	
	private ArrayList<View> listFilterButtons;
}
