package com.belravel.nba.mobile.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleData;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.home.data.HeadlinePhotoData;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.home.data.VersionData;
import com.belravel.nba.mobile.live.highlights.HighlightActivity;
import com.belravel.nba.mobile.live.highlights.data.Highlight;
import com.belravel.nba.mobile.live.highlights.data.HighlightData;
import com.belravel.nba.mobile.live.highlights.data.HighlightSection;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.nba.mobile.social.hub.SocialHubItem;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.SubMenuEntry;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.web.BlockingWebActivity;
import com.belravel.nba.mobile.web.WebActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

// Home screen activity. Handles alerts, terms and login checks, push notification
// prompts, app version checks, highlight rows, and the ticket button visibility logic.
public class HomeActivity extends GeoFencedVenueActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener
{
	boolean scrolledRight = false;
	private View ticketsButton, upgradeButton;
	boolean TICKET_UPGRADE_ALWAYS_SHOW = false;
	boolean TICKET_PURCHASE_ALWAYS_SHOW = false;
	boolean TICKET_PURCHASE_LAUNCH_NATIVE = false;

	private boolean tos_showing;
	public static String HOME_LOGIN_URL, HOME_LOGIN_CALLBACK;
	private ArrayList<HomeRow> highlightRows; 
	private HomeData homeData;
	private HashMap<String, ArrayList<HomeRow>> listDataMap; 
	private HighlightData highlightData;
	private DataLoader versionLoader;
	private DataLoader.LoadFunctionWrapper versionWrapper;
	private VersionData versionData;
	private ArrayList<String> previous_alerts;
	private String alerts;
	private ScheduleData schedData;
	protected String rightGameId;
	private String currentTabId;

	private ListView list;

	@Override
	public void onImageRetreived(String url, Bitmap image, Object tag) {
		if(tag instanceof ImageView){
			ImageView iv = (ImageView) tag;
			if(iv != null){
				iv.setImageBitmap(image);
				iv.setVisibility(View.VISIBLE);
			}
			
		} else if(tag instanceof MediaItem){
			MediaItem item = (MediaItem) tag;
			View view = (View)list.findViewWithTag(item.id);
			if((view != null) && (image != null)){
					format.formatImageView(view, R.id.media_item_image, image, true);
			}
		}
		else if (tag instanceof SocialHubItem)
		{
			SocialHubItem item = (SocialHubItem) tag;
			View view = list.findViewWithTag(item.id);
			if ((view != null) && (image != null))
			{
				format.formatImageView(view, R.id.social_item_thumb , image);
			}
		}
		else if (tag instanceof SubMenuEntry)
		{
			SubMenuEntry entry = (SubMenuEntry) tag;
			View view = list.findViewWithTag(entry.title);
			if ((view != null) && (image != null))
			{
				format.formatImageView(view, R.id.submenu_item_image , image);
			}
		}
		else if(tag instanceof ScoresGame){
			
			ScoresGame game = (ScoresGame) tag;
			
			//Find the view using the "ScoresGame.game_id"
			View view = list.findViewWithTag(game.game_id);
			
			if((view != null) && (image != null)){
				
				// The away team's logo goes in the left slot. Any other URL for this game is taken
				// as the home logo and goes in the right slot.
				int imageId = R.id.schedule_item_logo_left;
				
				// Big East games carry explicit logo URLs. Other apps build the URL from the
				// tricode, so the comparison must use the same LIGHT background type that the row
				// requested.
				if(Config.isBigEastApp()){
					//Compare URL
					if(!url.equals(game.away_team.logoUrl))
						imageId = R.id.schedule_item_logo_right;
				}else{
					//Compare tricode
					if(!url.equals(LogoFactory.logoUrl(game.away_team.triCode, LogoFactory.BackgroundType.LIGHT)))
						imageId = R.id.schedule_item_logo_right;
				}
				
				format.formatImageView(view, imageId, image);
				format.setViewVisibility(view, imageId, View.VISIBLE);
			}
		}
		
		else if(tag instanceof ScheduleGame){
			
			ScheduleGame game = (ScheduleGame) tag;
			
			//Find the view using the "ScheduleGame.id"
			View view = (View) list.findViewWithTag(game.id);
			
			// NCAA rows have a single opponent logo view. A URL that is not the opponent's logo is
			// ignored, and the method returns so the two-slot logic below never runs.
			if((view != null) && (image != null) && Config.isNCAAApp()){
				//NCAA app shows the opponent logo in its own view
				if(url.equals(game.opponentLogoUrl)){
					format.formatImageView(view, R.id.ncaa_schedule_item_logo, image);
					format.setViewVisibility(view, R.id.ncaa_schedule_item_logo, View.VISIBLE);

				}
				
				return;
			}else if((view != null) && (image != null)){
				//All other apps show only one logo per schedule item
				int imageId = R.id.schedule_item_logo_left;
				
				//Assign it to the proper logo view
				if(url.equals(LogoFactory.logoUrl(game.opponentTriCode, LogoFactory.BackgroundType.LIGHT))){
					if(!game.home)
						imageId = R.id.schedule_item_logo_right;
				}else{
					if(game.home)
						imageId = R.id.schedule_item_logo_right;
				}
				
				format.formatImageView(view, imageId, image);
				format.setViewVisibility(view, imageId, View.VISIBLE);
			}
		}
	}
	
	@Override
	public Object getAnalyticsExtraDataObject() {
		return getAnalyticsMajorString();
	}
	
	private void checkAcceptanceStatus()
	{
		// The acceptance flag is stored in private preferences, so the dialog appears on every
		// call until Agree is tapped.
		final SharedPreferences pref = super.getSharedPreferences("Home activity shared preferences", Context.MODE_PRIVATE);
		if (!pref.getBoolean("Home activity preference accept verizon terms of use", false))
		{
			final String terms = loadVerizonTermsText() + this.getResources().getString(R.string.VZW_NBA_COPYRIGHT);
			final HomeActivity activity = this;
			// Agree saves the flag and Disagree closes the activity. View Agreement shows the full
			// text, and its Done button calls this method again, so the short dialog comes back
			// until the user agrees or disagrees.
			Popup.forcedPopup(this, this.getResources().getString(R.string.VZW_SHORT_TERMS_TITLE), this.getResources().getString(R.string.VZW_TERMS_AGREE),
					new Runnable()
					{
						@Override
						public void run()
						{
							SharedPreferences.Editor editor = pref.edit();
							editor.putBoolean("Home activity preference accept verizon terms of use", true);
							editor.commit();
							tos_showing = false;
						}
					}, "Agree", 
					new Runnable()
					{
						@Override
						public void run()
						{
							String title = getResources().getString(R.string.VZW_LONG_TERMS_TITLE);
							Popup.actionPopup(activity, title, terms, new Runnable()
							{
								@Override
								public void run()
								{
									checkAcceptanceStatus();
								}
							}, "Done");
						}
					}, "View Agreement",
					new Runnable()
					{
						@Override
						public void run()
						{
							tos_showing = false;
							finish();
						}
					}, "Disagree"
					);
		}
	}

	/**
	 * Reads the whole raw terms resource in 4096-byte chunks and decodes it with the platform
	 * default charset. If the read fails, a readable error message is returned so the dialog still
	 * has text to show.
	 */
	private String loadVerizonTermsText()
	{
		String summary = "";
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			InputStream inputStream = getResources().openRawResource(R.raw.verizon_terms);
			byte[] buffer = new byte[4096];
			int n = -1;
			while ( (n = inputStream.read(buffer)) != -1)
			{
				bos.write(buffer, 0, n);
			}
			summary = new String(bos.toByteArray());
		}
		catch (IOException e)
		{
			DLog.e("Error loading license agreement", e);
			summary = "Error loading license agreement.";
		}
		return summary;
	}
	
	/**
	 * This check has a side effect: an unseen id is recorded right away, so the first call returns
	 * false and every later call with the same id returns true.
	 */
	private boolean alertHasBeenShown(String id)
	{
		// The ids are reloaded first because addAlertId appends to the alerts string that this
		// load sets.
		loadAlertIds();
		boolean ret = previous_alerts.contains(id);
		if (!ret)
		{
			addAlertId(id);
		}
		return ret;
	}
	
	private void loadAlertIds()
	{
		SharedPreferences pref = super.getSharedPreferences("Home activity shared preferences", Context.MODE_PRIVATE);
		alerts = pref.getString("Home activity preference previous alert ids", "");
		previous_alerts = Tokenizer.tokenizeString(alerts);
	}
	
	/**
	 * Ids are kept as one comma-joined string, with no leading comma on the first id. For example,
	 * "a" becomes "a,b" after adding "b".
	 */
	private void addAlertId(String id)
	{
		SharedPreferences pref = super.getSharedPreferences("Home activity shared preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		if (alerts.length() > 0)
		{
			alerts += ",";
		}
		alerts += id;
		editor.putString("Home activity preference previous alert ids", alerts);
		editor.commit();
	}
	
	private boolean isLaunchFromBeacon(){
		return false;
	}
	
	protected Intent getIntentForWebActivity()
	{
		return new Intent(this, WebActivity.class);
	}
	
	protected String getIntentExtraUrlKeyForWebActivity()
	{
		return "Web activity extra url";
	}
	
	protected String getIntentExtraTitleKeyForWebActivity()
	{
		return "Web activity extra title";
	}
	
	protected String getIntentExtraResourceMajorKeyForWebActivity()
	{
		return "Web activity extra analytics major res";
	}
	
	protected String getIntentExtraResourceMinorKeyForWebActivity()
	{
		return "Web activity extra analytics minor res";
	}
	private class TicketPurchaseButtonUpdate implements Runnable{
		
		@Override
		public void run() {
			

			// The purchase button needs both a game with tickets and one of two conditions:
			// always-show is enabled, or the list is scrolled right. In every other case it is
			// hidden.
			boolean hasTickets = hasTickets(rightGameId, schedData);

			if(TICKET_PURCHASE_ALWAYS_SHOW || scrolledRight){
				ticketsButton.setVisibility(hasTickets ? View.VISIBLE : View.GONE);
			}else{
				ticketsButton.setVisibility(View.GONE);
			}
		}	
	}

	/**
	 * Null home data hides both buttons. Otherwise, when not scrolled right and always-show is
	 * off, only the upgrade button can appear, and only in the CURRENT state. When scrolled right
	 * or always-show is on, a current home game shows upgrade, and anything else shows tickets.
	 */
	private class TicketUpgradeButtonUpdate implements Runnable{
		
		@Override
		public void run() {
			
			if(homeData == null){
				DLog.v("Home data was null!"); 
				ticketsButton.setVisibility(View.GONE);
				upgradeButton.setVisibility(View.GONE);
				return;
			}
			
			// right stays false when the schedule or the game is missing, so upgrade is not
			// offered without a known home game.
			boolean right = false;
			if(schedData != null){
				ScheduleGame scheduleGame = schedData.gameForId(rightGameId);
				if(scheduleGame != null)
					right = scheduleGame.home;
			}
			
			if(!TICKET_UPGRADE_ALWAYS_SHOW && !scrolledRight){
				//Show only the upgrade button while the home state is current; otherwise hide both
				if(homeData.state == HomeData.HomeState.CURRENT){
					upgradeButton.setVisibility(View.VISIBLE);
					ticketsButton.setVisibility(View.GONE);
				}else{
					ticketsButton.setVisibility(View.GONE);
					upgradeButton.setVisibility(View.GONE);
				}
			}else{
				if(homeData.state == HomeData.HomeState.CURRENT && right){
					upgradeButton.setVisibility(View.VISIBLE);
					ticketsButton.setVisibility(View.GONE);
				}else{

					//If TICKET_PURCHASE_ALWAYS_SHOW is true and TICKET_PURCHASE_LAUNCH_NATIVE
					//is set, then just always show the tickets button
					
					if(TICKET_PURCHASE_ALWAYS_SHOW && TICKET_PURCHASE_LAUNCH_NATIVE){
						ticketsButton.setVisibility(View.VISIBLE);
						upgradeButton.setVisibility(View.GONE);
					}else{
						boolean hasTickets = hasTickets(rightGameId, schedData);
						ticketsButton.setVisibility(hasTickets ? View.VISIBLE : View.GONE);
						upgradeButton.setVisibility(View.GONE);
					}


				}
			}
		}
	}

	private void initNotifications(){
		SharedPreferences c2dmSettings = getSharedPreferences("C2DM Preferences File Name", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = c2dmSettings.edit();


		// Both Enable and Cancel record the acknowledgement in preferences and in the static flag,
		// so the prompt is only shown until one of them is tapped. The prompt is also skipped
		// while onboarding is enabled.
		if(!BetterC2DMManager.HAS_ACKED && !ONBOARDING_ENABLED){
			final HomeActivity context = this;
			Popup.actionPopup(this, "Push Notifications", this.getResources().getString(R.string.push_app_name)+" would like to send you push notifications.  Would you like to enable now?" , new Runnable() {
				@Override
				public void run() {

					editor.putBoolean("Pref Has Acked", true);
					BetterC2DMManager.HAS_ACKED = true;
					editor.commit();

					//Go to the settings screen
					Intent intent = new Intent(context, ApplicationSettingsActivity.class);
					// The settings screen reads this extra to know it was opened from the prompt.
					intent.putExtra("Notifications enabled from popup", true);
					context.startActivity(intent);
				}
			}, "Enable", new Runnable() {
				@Override
				public void run() {

					editor.putBoolean("Pref Has Acked", true);
					BetterC2DMManager.HAS_ACKED = true;
					editor.commit();

				}
			}, "Cancel");
		}


	}

	private int getCannedListLoadingId()
	{
		return R.raw.twitter;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return R.raw.home_current;
	}
	
	@Override
	public boolean shouldAutoupdate()
	{
		return true;
	}
	
	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_home;
	}

	/**
	 * Makes a blocking network request, so it must not run on the UI thread. A failed response or
	 * unparsable bytes produce an empty Node, so HeadlinePhotoData is never built from null.
	 */
	private HeadlinePhotoData loadConfigSync(String photosUrl){
		DLog.v("HEADLINE", "In loadConfigSync");
		Connection schedConnection = ConnectionFactory.getConnectionNoParameters(photosUrl);
		Node nodes;
		if(schedConnection.successfulResponse()){
			nodes = NodeFactory.nodeFromBytes(schedConnection.data);
			if(nodes == null)
				nodes = new Node();

		}else{
			nodes = new Node();
		}
		
		return new HeadlinePhotoData(nodes);		
	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_HOME;
	}

	private void checkLoginStatus()
	{
		SharedPreferences pref = super.getSharedPreferences("Home activity shared preferences", Context.MODE_PRIVATE);
		// Until the flag is set, the blocking login page is opened on every call.
		// overridePendingTransition(0,0) removes the switch animation.
		if (!pref.getBoolean("Home activity preference forced log in has logged in", false))
		{
			Intent intent = new Intent(this, BlockingWebActivity.class);
			intent.putExtra("Blocking Web activity extra url", HOME_LOGIN_URL);
			intent.putExtra("Blocking Web activity extra callback url", HOME_LOGIN_CALLBACK);
			intent.putExtra("Blocking Web activity extra analytics major res", "LOGIN");
			intent.putExtra("Blocking Web activity extra analytics minor res", "");
			this.startActivity(intent);
			this.overridePendingTransition(0,0);
		}
	}
	
	/**
	 * Marks the forced login as completed, which stops checkLoginStatus from opening the login
	 * page again.
	 */
	public static void setLoggedIn(BlockingWebActivity activity, boolean shouldBlock)
	{
		SharedPreferences pref = activity.getSharedPreferences("Home activity shared preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("Home activity preference forced log in has logged in", true);
		editor.commit();

		DLog.v("Committed the logged in boolean in Prefs");
	}	
	
	private void appVersionCheck(){
		
		DLog.v("Calling appVersionCheck() in HomeActivity");
		
		// Version loading always runs and reads from the home version loading path. The canned
		// fallback follows the home screen's canned id.
		this.versionLoader = new DataLoader(0, this) {
			
			protected boolean loadRequired() {
				return true;
			}
			
			protected boolean cannedEnabled() {
				return getCannedLoadingId() != 0;
			}
			
			protected int getLoadingPath() {
				return R.string.LOADING_PATH_HOME_VERSION;
			}
			
			protected String getLoadingUrl() {
				return null;
			}
			
			protected String getLoadingId() {
				return null;
			}
		};
		
		this.versionWrapper = new DataLoader.LoadFunctionWrapper() {
			
			public void populateCallback() {
				
				// populateCallback relies on loadCallback having set versionData first.
				if(versionData.updateAvailable){
					// A required update never lets the app continue: both Update App and Not Now
					// finish the activity. An optional update closes the activity only when Update
					// App is chosen.
					if(versionData.updateRequired)
					{
						Popup.forcedPopup(HomeActivity.this, "Update Required", versionData.message, new Runnable() {
							
							public void run() {
								
								// The store intent is started from the application context, which
								// is why it needs FLAG_ACTIVITY_NEW_TASK.
								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getApplicationContext().startActivity(i);
								finish();
							}
							}, "Update App", new Runnable() {
					
							public void run() {
							finish();
							}
						}, "Not Now", null, null);
				}else{
						Popup.actionPopup(HomeActivity.this, "Update Available", versionData.message, new Runnable() {
							
							public void run() {
								
								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getApplicationContext().startActivity(i);
								finish();
							}
							}, "Update App", new Runnable() {
					
							public void run() {
							}
						}, "Not Now", null, null);
					}
				}
			}
			
			public void loadJSONCallback(String json) {
				
			}
			
			public void loadCallback(Node node) {
				versionData = new VersionData(node);
			}
		};
		
		this.versionLoader.dispatchLoad(this.versionWrapper, false);
		
	}
	
	
	/**
	 * Rebuilds the highlights list from scratch on each call.
	 */
	private void populateHighlights(){
		highlightRows = new ArrayList<HomeRow>();
		
		HighlightActivity.showRewindListItem(Config.APP_ID);
		
		
		// With no sections, placeholder rows (an optional drives row and then the no-highlights
		// row) are added, and the loop below adds nothing.
		if(highlightData.size() == 0){
			
			//Add row(s) to indicate there are no current highlights
			
			if(HighlightActivity.alwaysShowDrivesItem(Config.APP_ID)){
				HomeRow item = new HomeRow(HomeRow.Type.DRIVES);
				this.highlightRows.add(item);
			}
			
			HomeRow item = new HomeRow(HomeRow.Type.NO_HIGLIGHTS, this.highlightData.unavailable_text, this.highlightData.unavailableImageUrl);
			this.highlightRows.add(item);
		}
		
		//Add highlight row items
		for(HighlightSection section : this.highlightData){
			//Add the section
			HomeRow row = new HomeRow(section);
			this.highlightRows.add(row);
			
			for(Highlight highlight: section){
				HomeRow r = new HomeRow(highlight);
				this.highlightRows.add(r);
			}
			
		}
		
		listDataMap.put(HomeData.ListType.getId(HomeData.ListType.HIGHLIGHTS), this.highlightRows);
		
		// The list is redrawn only when highlights is the visible tab; otherwise the stored rows
		// are used when that tab is selected.
		if(this.currentTabId.equals(HomeData.ListType.getId(HomeData.ListType.HIGHLIGHTS))){
			this.selectType(HomeData.ListType.getId(HomeData.ListType.HIGHLIGHTS));
		}
			
	}
	
	private void handleHighlightsInVenueStatus(){
		
		// Outside the venue, the highlight rows are replaced by one replays-unavailable row, using
		// the data's text when data exists and a fixed message otherwise. Inside the venue, only
		// the overlay is hidden.
		if(!this.userIsInVenue()){
			
			this.highlightRows = new ArrayList<HomeRow>();
			
			if(this.highlightData != null){
				
				HomeRow unavailable = new HomeRow(HomeRow.Type.REPLAYS_UNAVAILABLE, this.highlightData.unavailable_text);
				
				this.highlightRows.add(unavailable);
			}else{
				HomeRow unavailable = new HomeRow(HomeRow.Type.REPLAYS_UNAVAILABLE, "This feature is only available inside the venue.");
				
				this.highlightRows.add(unavailable);
			}

			
		}else{
			
			this.overlayView.setVisibility(View.GONE);
			
		}
	
	}
}
