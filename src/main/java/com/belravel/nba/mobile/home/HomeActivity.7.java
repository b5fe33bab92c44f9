package com.belravel.nba.mobile.home;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.CollectionTimeline;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.Timeline;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.draft.results.data.HomeDraftData;
import com.belravel.nba.mobile.draft.results.data.Pick;
import com.belravel.nba.mobile.home.data.FilterBarTab;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.live.highlights.data.HighlightData;
import com.belravel.nba.mobile.social.hub.TwitterKitData;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

public class HomeActivity extends GeoFencedVenueActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener {

	private TwitterAuthClient authClient;

	private ListView list;
	private HomeListAdapter listAdapter;
	private HomeData homeData;
	private HashMap<String,ArrayList<HomeRow>> listDataMap;
	private String currentTabId;

	private TextView homeTitle;
	private LinearLayout draftFrame;
	private float scrollAlpha;

	private void populateList(ArrayList<HomeRow> rows){
		listAdapter.setItems(rows);
		list.invalidateViews();
	}

	protected ArrayList<HomeRow> tempMediaRows;
	/**
	 * Inserts inline ad rows into the media list; does nothing when no media list is loaded.
	 */
	private void populateMediaInlineAds(AdsData.InlineAds inlines) {

		if (listDataMap.containsKey(HomeData.ListType.getId(HomeData.ListType.MEDIA))) {

			tempMediaRows = listDataMap.get(HomeData.ListType.getId(HomeData.ListType.MEDIA));

			LinkedList<Integer> indexList = new LinkedList<Integer>();
			indexList.add(inlines.starting_index);

			// we need to know the index for each one in order to insert them as we go
			int nonAdIndex = 0;
			for (HomeRow row: tempMediaRows) {
				if (row.type != HomeRow.Type.HEADER) {
					nonAdIndex++;

					DLog.v("Counting type " + row.type + " at position " + tempMediaRows.indexOf(row));
					// A frequency of 0 means only the starting_index ad is placed; the check also
					// keeps the modulo from dividing by zero.
					if (inlines.frequency != 0 && nonAdIndex % inlines.frequency == 0) {
						// indexOf returns the first equal row, so duplicate rows would all map to
						// that first position.
						indexList.add(tempMediaRows.indexOf(row));
					}
				} else {
					DLog.v("Skipping type " + row.type + " at position " + tempMediaRows.indexOf(row));
				}
			}

			int adIndex = 0;
			for (Integer index: indexList) {
				// each earlier ad shifts the following positions by one
				int curIndex = index + adIndex + 1;

				// Positions past the end stop all remaining ads, since later entries are never
				// smaller in a list without duplicates.
				if (curIndex >= tempMediaRows.size()) {
					break;
				}

				// Ads never go directly before a header; the position walks forward past
				// consecutive headers. If the list ends in headers this walks past the end.
				while (tempMediaRows.get(curIndex).type == HomeRow.Type.HEADER) {
					curIndex++;
				}

				// An ad already sitting at the position is kept and not doubled, but adIndex still
				// advances so the next ad and shift stay in step.
				if (tempMediaRows.get(curIndex).type != HomeRow.Type.INLINE_AD) {
					// Ads rotate through inlines.ads by adIndex; an empty ads array would make
					// this modulo divide by zero.
					tempMediaRows.add(curIndex, new HomeRow(inlines.ads[adIndex % inlines.ads.length]));
				}

				adIndex++;
			}

			// The list is edited in place off the UI thread; only the map update and redraw are
			// posted to the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listDataMap.put(HomeData.ListType.getId(HomeData.ListType.MEDIA), tempMediaRows);
					selectType(currentTabId);
				}
			});
		}
	}

	private TwitterKitData twitterKitData;
	private TweetTimelineListAdapter twitterAdapter;
	/**
	 * Builds a tweet list adapter from the default item; leaves twitterAdapter unchanged when
	 * there are no items or the type is neither collection nor search.
	 */
	private void populateTwitterKitAdapter() {

		final Callback<Tweet> actionCallback = new Callback<Tweet>() {
			@Override
			public void failure(TwitterException e) {
				// Only an auth failure on a tweet action starts a new sign-in; the results of that
				// sign-in are ignored.
				if (e instanceof TwitterAuthException) {

					authClient.authorize(HomeActivity.this, new Callback<TwitterSession>() {
						@Override
						public void success(Result<TwitterSession> result) {
						}

						@Override
						public void failure(TwitterException exception) {
						}

					});
				}
			}

			@Override
			public void success(Result<Tweet> result) {
			}
		};

		if (twitterKitData != null && twitterKitData.twitterKitItems.size() > 0) {

			TwitterKitData.Item item = twitterKitData.getDefault();
			Timeline timeline = null;

			switch (item.type) {
			case COLLECTION:
				timeline = new CollectionTimeline.Builder()
				.id(Long.valueOf(item.getQuery()))
				.build();
				break;
			case SEARCH:
				timeline = new SearchTimeline.Builder()
				.query(item.getQuery())
				.build();
				break;
			default:
				break;
			}

			if (timeline != null) {
				twitterAdapter = new TweetTimelineListAdapter.Builder(this)
				.setTimeline(timeline)
				.setViewStyle(com.belravel.nba.jazz.R.style.tw__TweetLightWithActionsStyle)
				.setOnActionCallback(actionCallback)
				.build();
			}

		}

	}

	private ArrayList<HomeRow> tempTwitterRows;
	/**
	 * Same placement rules as populateMediaInlineAds, applied to the twitter list.
	 */
	private void populateTwitterInlineAds(AdsData.InlineAds inlines) {

		if (listDataMap.containsKey(HomeData.ListType.getId(HomeData.ListType.TWITTER))) {
			tempTwitterRows = listDataMap.get(HomeData.ListType.getId(HomeData.ListType.TWITTER));

			LinkedList<Integer> indexList = new LinkedList<Integer>();
			indexList.add(inlines.starting_index);

			// we need to know the index for each one in order to insert them as we go
			int nonAdIndex = 0;
			for (HomeRow row: tempTwitterRows) {
				if (row.type != HomeRow.Type.HEADER) {
					nonAdIndex++;

					DLog.v("Counting type " + row.type + " at position " + tempTwitterRows.indexOf(row));
					if (inlines.frequency != 0 && nonAdIndex % inlines.frequency == 0) {
						indexList.add(tempTwitterRows.indexOf(row));
					}
				} else {
					DLog.v("Skipping type " + row.type + " at position " + tempTwitterRows.indexOf(row));
				}
			}

			int adIndex = 0;
			for (Integer index: indexList) {
				// each earlier ad shifts the following positions by one
				int curIndex = index + adIndex + 1;

				if (curIndex >= tempTwitterRows.size()) {
					break;
				}

				while (tempTwitterRows.get(curIndex).type == HomeRow.Type.HEADER) {
					curIndex++;
				}

				if (tempTwitterRows.get(curIndex).type != HomeRow.Type.INLINE_AD) {
					tempTwitterRows.add(curIndex, new HomeRow(inlines.ads[adIndex % inlines.ads.length]));
				}

				adIndex++;
			}

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listDataMap.put(HomeData.ListType.getId(HomeData.ListType.TWITTER), tempTwitterRows);
					selectType(currentTabId);
				}
			});
		}
	}


	private ArrayList<HomeRow> tempScheduleRows;
	/**
	 * Same placement rules as populateMediaInlineAds, applied to the schedule list.
	 */
	private void populateScheduleInlineAds(AdsData.InlineAds inlines) {

		if (listDataMap.containsKey(HomeData.ListType.getId(HomeData.ListType.SCHEDULE))) {
			tempScheduleRows = listDataMap.get(HomeData.ListType.getId(HomeData.ListType.SCHEDULE));

			LinkedList<Integer> indexList = new LinkedList<Integer>();
			indexList.add(inlines.starting_index);

			// we need to know the index for each one in order to insert them as we go
			int nonAdIndex = 0;
			for (HomeRow row: tempScheduleRows) {
				if (row.type != HomeRow.Type.HEADER) {
					nonAdIndex++;

					DLog.v("Counting type " + row.type + " at position " + tempScheduleRows.indexOf(row));
					if (inlines.frequency != 0 && nonAdIndex % inlines.frequency == 0) {
						indexList.add(tempScheduleRows.indexOf(row));
					}
				} else {
					DLog.v("Skipping type " + row.type + " at position " + tempScheduleRows.indexOf(row));
				}
			}

			int adIndex = 0;
			for (Integer index: indexList) {
				// each earlier ad shifts the following positions by one
				int curIndex = index + adIndex + 1;

				if (curIndex >= tempScheduleRows.size()) {
					break;
				}

				while (tempScheduleRows.get(curIndex).type == HomeRow.Type.HEADER) {
					curIndex++;
				}

				if (tempScheduleRows.get(curIndex).type != HomeRow.Type.INLINE_AD) {
					tempScheduleRows.add(curIndex, new HomeRow(inlines.ads[adIndex % inlines.ads.length]));
				}

				adIndex++;
			}

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listDataMap.put(HomeData.ListType.getId(HomeData.ListType.SCHEDULE), tempScheduleRows);
					selectType(currentTabId);
				}
			});
		}
	}

	private ArrayList<HomeRow> tempScoresRows;
	/**
	 * Same placement rules as populateMediaInlineAds, applied to the scores list.
	 */
	private void populateScoresInlineAds(AdsData.InlineAds inlines) {

		if (listDataMap.containsKey(HomeData.ListType.getId(HomeData.ListType.SCORES))) {
			tempScoresRows = listDataMap.get(HomeData.ListType.getId(HomeData.ListType.SCORES));

			LinkedList<Integer> indexList = new LinkedList<Integer>();
			indexList.add(inlines.starting_index);

			// we need to know the index for each one in order to insert them as we go
			int nonAdIndex = 0;
			for (HomeRow row: tempScoresRows) {
				if (row.type != HomeRow.Type.HEADER) {
					nonAdIndex++;

					DLog.v("Counting type " + row.type + " at position " + tempScoresRows.indexOf(row));
					if (inlines.frequency != 0 && nonAdIndex % inlines.frequency == 0) {
						indexList.add(tempScoresRows.indexOf(row));
					}
				} else {
					DLog.v("Skipping type " + row.type + " at position " + tempScoresRows.indexOf(row));
				}
			}

			int adIndex = 0;
			for (Integer index: indexList) {
				// each earlier ad shifts the following positions by one
				int curIndex = index + adIndex + 1;

				if (curIndex >= tempScoresRows.size()) {
					break;
				}

				while (tempScoresRows.get(curIndex).type == HomeRow.Type.HEADER) {
					curIndex++;
				}

				if (tempScoresRows.get(curIndex).type != HomeRow.Type.INLINE_AD) {
					tempScoresRows.add(curIndex, new HomeRow(inlines.ads[adIndex % inlines.ads.length]));
				}

				adIndex++;
			}

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listDataMap.put(HomeData.ListType.getId(HomeData.ListType.SCORES), tempScoresRows);
					selectType(currentTabId);
				}
			});
		}
	}

	/**
	 * Rebuilds the map with ads placed in the media list only, using the same placement rules as
	 * populateMediaInlineAds.
	 */
	private void populateInlineAds(AdsData.InlineAds inlines) {
		final HashMap<String,ArrayList<HomeRow>> tempRows = new HashMap<String,ArrayList<HomeRow>>();

		for (String key: listDataMap.keySet()) {
			// only media support inline ads currently
			if (!key.equals(HomeData.ListType.getId(HomeData.ListType.MEDIA))) {
				continue;
			}
			DLog.v("Adding ads to type " + key);
			ArrayList<HomeRow> curRows = listDataMap.get(key);
			DLog.v("curRows size = " + curRows.size());

			LinkedList<Integer> indexList = new LinkedList<Integer>();
			indexList.add(inlines.starting_index);

			// we need to know the index for each one in order to insert them as we go
			int nonAdIndex = 0;
			for (HomeRow row: curRows) {
				if (row.type != HomeRow.Type.HEADER) {
					nonAdIndex++;

					DLog.v("Counting type " + row.type + " at position " + curRows.indexOf(row));
					if (inlines.frequency != 0 && nonAdIndex % inlines.frequency == 0) {
						indexList.add(curRows.indexOf(row));
					}
				} else {
					DLog.v("Skipping type " + row.type + " at position " + curRows.indexOf(row));
				}
			}

			int adIndex = 0;
			for (Integer index: indexList) {
				// each earlier ad shifts the following positions by one
				int curIndex = index + adIndex + 1;

				if (curIndex >= curRows.size()) {
					break;
				}

				while (curRows.get(curIndex).type == HomeRow.Type.HEADER) {
					curIndex++;
				}

				if (curRows.get(curIndex).type != HomeRow.Type.INLINE_AD) {
					curRows.add(curIndex, new HomeRow(inlines.ads[adIndex % inlines.ads.length]));
				}

				adIndex++;
			}

			tempRows.put(key, curRows);
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The whole map is replaced, so lists other than media are dropped from
				// listDataMap after this runs.
				listDataMap = tempRows;
				selectType(currentTabId);
			}
		});
	}

	private TextView clock;
	private CountDownTimer draftTimer;

	/**
	 * Rebuilds the draft rows from scratch; each row with a clock replaces the shared clock field
	 * and restarts the single draft timer.
	 */
	private void populateDraftView(HomeDraftData data) {
		draftFrame.removeAllViews();
		for (Pick pick: data) {

			View row = inflate.inflate(pick.showClock ? com.belravel.nba.jazz.R.layout.home_draft_list_item_clock :
				com.belravel.nba.jazz.R.layout.home_draft_list_item_no_clock, null);


			format.formatTextView(row, com.belravel.nba.jazz.R.id.home_draft_list_item_team, pick.title);
			TextView line2 = format.formatTextView(row, com.belravel.nba.jazz.R.id.home_draft_list_item_line2, pick.description);

			if (pick.showClock) {
				clock = format.formatTextView(row, com.belravel.nba.jazz.R.id.home_draft_list_item_clock, "");
				updateDraftTimer();
			} else {
				format.formatTextView(row, com.belravel.nba.jazz.R.id.home_draft_list_item_round, pick.round);
				format.formatTextView(row, com.belravel.nba.jazz.R.id.home_draft_list_item_pick, pick.overall);
			}

			// Line 2 is hidden when the pick has an empty description.
			format.setViewVisibility(line2, pick.description.length() > 0 ? View.VISIBLE : View.GONE);

			if (pick.tricode.length() > 0) {
				String url = LogoFactory.logoUrl(pick.tricode, LogoFactory.BackgroundType.LIGHT);

				final ImageView logo = (ImageView)row.findViewById(com.belravel.nba.jazz.R.id.home_draft_list_item_logo);
				if(ThumbnailCache.containsImageForUrl(url))
					format.formatImageView(row, com.belravel.nba.jazz.R.id.home_draft_list_item_logo, ThumbnailCache.cachedImageForUrl(url), true);
				else{
					// The callback sets the captured logo view, so each row gets its own image
					// even though rows share this listener type.
					ThumbnailCache.retreiveImage(mainHandler, url, new ImageCache.ImageCacheListener(){
						public void onImageRetreived(String url_res, Bitmap bitmap, Object metadata){
							logo.setImageBitmap(bitmap);
							logo.setVisibility(View.VISIBLE);
						}
					}, logo);
				}
			}

			draftFrame.addView(row);
		}
	}

	/**
	 * Cancels any earlier timer first so only one countdown writes to the clock.
	 */
	private void updateDraftTimer() {
		if (homeData != null && homeData.draftData != null) {

			final HomeDraftData data = homeData.draftData;
			if (draftTimer != null) {
				draftTimer.cancel();
			}

			long diff = 0;

			long timestamp = 0;
			long duration = 0;
			try {
				// Elapsed time since the server timestamp. Example: 90 seconds on the clock and a
				// timestamp 30000 ms old gives 60000 ms left; a future timestamp counts as 0
				// elapsed.
				timestamp = new Date().getTime() - data.timestamp.getTime();
				// The remaining time never goes below zero, so an expired pick shows 0:00.
				duration = Math.max(0, data.seconds * 1000 - Math.max(timestamp, 0));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			diff = duration;

			DLog.v("Calling updateDraftTimer(): " + diff);

			setClock(diff);

			draftTimer = new CountDownTimer(diff, 1000){

				public void onTick(long millisUntilFinished) {
					setClock(millisUntilFinished);		    }

				public void onFinish() {
					setClock(0);
				}

			};

			// The timer is always built but only started while the clock runs, so a stopped clock
			// shows a frozen value.
			if (data.clockRunning) {
				draftTimer.start();
			}
		}
	}

	private void setClock(long diff) {
		// Hours are dropped: 3725000 ms shows as 2:05.
		int seconds = (int)(diff / 1000) % 60 ;
		int minutes = (int)((diff / (1000*60)) % 60);
		final String clockString = String.format(Locale.US, "%d:%02d", minutes, seconds);
		if (clock != null) {
			// The timer ticks may come from any thread, so the text update is posted to the UI
			// thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					clock.setText(clockString);
					DLog.v("Draft clock: "+clockString);
				}

			});
		}
	}

	/**
	 * While the draft runs the title is always shown; otherwise it follows the scroll fade, as
	 * visible or invisible on Gingerbread where alpha is not used.
	 */
	private void setDraftTitlebarVisibility() {
		if (homeTitle != null) {
			// Needs homeData and its draftData to be non-null.
			if (homeData.draftData.draftRunning) {
				homeTitle.setVisibility(View.VISIBLE);
			} else {
				if(BaseConfig.IS_GINGERBREAD)
					homeTitle.setVisibility(scrollAlpha < 1.0f ? View.INVISIBLE : View.VISIBLE);
				else
					homeTitle.setAlpha(scrollAlpha);
			}
			homeTitle.setTextColor(getResources().getColor(com.pelrero.ads.R.color.headline_icon_tint));
		}
	}

	private HighlightData highlightData;
	private void loadHighlightsWithNode(Node node){
		highlightData = new HighlightData(node);
	}

	/**
	 * Starts one load per tab; tabs must not be null despite the log check.
	 */
	private void loadListData(ArrayList<FilterBarTab> tabs){

		DLog.v("Tabs", "Loading home list.  Is list null? " + (tabs == null));
		for (FilterBarTab tab:tabs) {
			DLog.v("Tabs", "Loading data for tab type: " + tab.list_type + " id: " + tab.id);
			switch (tab.list_type) {
			case SCORES:
				super.loadWithPath(com.belravel.nba.jazz.R.string.LOADING_PATH_SCORES,
						new LoadingActivity.LoadFunctionWrapper(){
					public void populateCallback(){
						populateScores();
					}
					public void loadCallback(Node node){
						loadScoresWithNode(node);
					}
				}, false, false, false, true);
				break;
			case SCHEDULE:
				if(Config.isNCAAApp() || Config.APP_ID.contains("USAB") || Config.isNRLApp())
					super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : com.belravel.nba.jazz.R.string.LOADING_PATH_TEAM_GAME_LIST, new LoadingActivity.LoadFunctionWrapper(){
						public void populateCallback(){
							populateGames();
						}
						public void loadCallback(Node node){
							loadGamesWithNode(node);
						}
					}, false, false, false, true);
				else
					super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : com.belravel.nba.jazz.R.string.LOADING_PATH_GAME_HOME_LIST, new LoadingActivity.LoadFunctionWrapper(){
						public void populateCallback(){
							populateGames();
						}
						public void loadCallback(Node node){
							loadGamesWithNode(node);
						}
					}, false, false, false, true);
				// falls through: the schedule also loads the team data
			case TEAM:
				super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : com.belravel.nba.jazz.R.string.LOADING_PATH_TEAM_STATS, new LoadingActivity.LoadFunctionWrapper(){
					public void populateCallback(){
						populateTeam();
					}
					public void loadCallback(Node node){
						loadTeamWithNode(node);
					}
				}, false, false, false, true);
				break;

			case HIGHLIGHTS:
				super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : com.belravel.nba.jazz.R.string.LOADING_PATH_HIGHLIGHTS, new LoadingActivity.LoadFunctionWrapper(){
					public void populateCallback(){
						populateHighlights();
					}
					public void loadCallback(Node node){
						loadHighlightsWithNode(node);
					}
				}, false, false, false, true);
				break;
			case MEDIA:
				super.loadWithPath(BaseConfig.CANNED ? getCannedListLoadingId() : com.belravel.nba.jazz.R.string.LOADING_PATH_MEDIA_SHORT,
						new LoadingActivity.LoadFunctionWrapper(){
					public void populateCallback(){
						populateMedia();
					}
					public void loadCallback(Node node){
						loadMediaWithNode(node);
					}
				}, false, false, false, true);
				break;
			case TWITTER:
				// Twitter data comes as JSON from the social hub URL for this app; the XML
				// callback is empty.
				super.load(getString(com.belravel.nba.jazz.R.string.social_hub_url) + Config.APP_ID + "/0", new LoadingActivity.JSONLoadFunctionWrapper(){
					public void populateCallback() {
						if (YinzMenuActivity.USE_TWITTERKIT) {
							populateTwitterKitAdapter();
						} else {
							populateTwitter();
						}
					}
					public void loadJSONCallback(String json) {
						loadTwitterWithJSON(json);
					}
					public void loadCallback(Node node) {}
				}, false, false, false, true);
				break;
			case SUBMENU:
				loadSubMenuConfig(tab);
				break;
			default:
				break;
			}
		}		
	}


}
