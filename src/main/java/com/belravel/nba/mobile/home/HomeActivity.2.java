package com.belravel.nba.mobile.home;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.integrations.ProximityIntegrationManager;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.IntegrationEventManager;
import com.belravel.common.integration.WhamCityInterface;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.home.data.FilterBarConfigData;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.http.CurrentGameRequest;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.social.hub.TwitterKitData;
import com.belravel.nba.mobile.util.config.Config;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/*
	This is the home/ main activiy for the application
 */
public class HomeActivity extends GeoFencedVenueActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener
{
	private CurrentGameRequest currentGameRequest;

	public static boolean TAP_TEXT_ENABLED = false;
	public static boolean TICKET_UPGRADE_ENABLED  = false;
	public static boolean TICKET_PURCHASE_ENABLED = false;
	public static boolean MESSAGE_CENTER_ENABLED = false;
	public static boolean VENUE_CHECKED_TABS = false;

	public static String LAUNCH_BOX_ID;

	private FilterBarConfigData filterBarData;

	private View upgradeButton; //ticket upgrades
	private View ticketsButton; //ticket purchase/ upgrades

	private boolean populatedAds = false;
	private boolean readyForAds = false;
	private boolean mediaReadyForAds = false;
	private boolean scoresReadyForAds = false;
	private boolean populatedMediaAds, populatedScheduleAds, populatedScoresAds, populatedTwitterAds;

	private AdsData.InlineAds inlineAds;

	protected boolean paused;

	int lastFirst;
	private int lastMax, lastMin;

	private YinzMenuActivity.PrerollConfigListener mPrerollConfigListener;

	private TwitterKitData twitterKitData;
	private TwitterAuthClient authClient;

	private HomeData homeData;

	private RelativeLayout headlinePhotoGroupFront, headlinePhotoGroupBack;
	private HeadlinePhotoThread headlinePhotoThread;

	private boolean hasShownTapText;

	private WhamCityInterface whamCityInterface;

	private RadioData radioData;

	private OnSplashGoneInterface onSplashGoneInterface;

	// Loaders
	private DataLoader boxLoader, radioLoader, twitterLoader;
	private DataLoader.LoadFunctionWrapper boxWrapper, radioWrapper, twitterWrapper;

	private void initLoaders()
	{
		//used for the top photo group
		boxLoader = new DataLoader(0,this)
		{
			@Override
			protected boolean cannedEnabled()
			{
				// Canned data is used only when a canned loading id has been set.
				return getCannedLoadingId() != 0;
			}

			@Override
			protected String getLoadingUrl()
			{
				return null;
			}

			@Override
			protected boolean loadRequired()
			{
				// No box score is fetched until dispatchLoad has supplied a game id.
				return loadingId != null;
			}

			@Override
			protected int getLoadingPath()
			{
				return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
			}

		};

		boxWrapper = new DataLoader.LoadFunctionWrapper()
		{
			@Override
			public void populateCallback()
			{
				populateHeadlineBox();
			}

			@Override
			public void loadCallback(Node node)
			{
				loadBoxWithNode(node);
			}

			@Override
			public void loadJSONCallback(String s){}
		};

		(radioLoader = new DataLoader(0,this)
		{
			@Override
			protected boolean cannedEnabled()
			{
				return getCannedLoadingId() != 0;
			}

			@Override
			protected String getLoadingUrl()
			{
				return null;
			}

			@Override
			protected int getLoadingPath()
			{
				return R.string.LOADING_PATH_RADIO;
			}

			@Override
			protected boolean loadRequired()
			{
				return true;
			}
		}).reportLocationParameters(BaseConfig.SERVER_GEO_REPORTING_ENABLED);

		radioWrapper = new DataLoader.LoadFunctionWrapper()
		{
			@Override
			public void populateCallback()
			{
				// An empty or missing radio list leaves the stream unchanged.
				if(radioData != null && radioData.size() > 0)
				{
					DLog.v("Calling setRadioStream() in Home");
					setRadioStream(radioData);
				}
			}

			@Override
			public void loadCallback(Node node)
			{
				radioData = new RadioData(node);
				DLog.v("Got radio data in Home, size: "+radioData.size());
			}

			@Override
			public void loadJSONCallback(String s){}
		};


		twitterLoader = new DataLoader(0,this)
		{
			@Override
			protected String getLoadingUrl()
			{
				return HomeActivity.this.getResources().getString(R.string.config_base_url) + HomeActivity.this.getResources().getString(R.string.LOADING_PATH_TWITTER_KIT);
			}

			@Override
			protected boolean loadRequired()
			{
				return true;
			}
		};

		twitterWrapper = new DataLoader.LoadFunctionWrapper()
		{
			@Override
			public void loadCallback(Node node)
			{
				twitterKitData = new TwitterKitData(node);
			}

			@Override
			public void populateCallback()
			{
				populateTwitterKitAdapter();
			}

			@Override
			public void loadJSONCallback(String s){}
		};

		currentGameRequest = new CurrentGameRequest(this);
	}

	private void dispatchBoxLoaders(String left_game_id, String right_game_id, String current_game_id)
	{
		// Each non-null id starts its own load through the same loader and wrapper, so
		// populateHeadlineBox can run once per game.
		if(left_game_id != null)
			boxLoader.dispatchLoad(left_game_id, boxWrapper, false);

		if(right_game_id != null)
			boxLoader.dispatchLoad(right_game_id, boxWrapper, false);

		if(current_game_id != null)
			boxLoader.dispatchLoad(current_game_id, boxWrapper, false);
	}


	private boolean isAppLaunch;
	@Override
	protected void onStart()
	{
		super.onStart();
		// Cleared on every start, so it stays true only until the first onStart after it is set.
		isAppLaunch = false;

		ProximityIntegrationManager.onActivityStart(this);
	}

	private void initiateVenueCheck()
	{
		DLog.v("VenueCheck|GeoCheck", "INitiating venue check. current status: " + userIsInVenue());
		boolean currentlyNotInVenue = !userIsInVenue();
		// With 4G in the venue, an unexpired location cache and a cached in-venue status, no new
		// location check is run.
		if(BaseConfig.VENUE_HAS_4G && !LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS) && !currentlyNotInVenue)
		{

		}
		else
		{
			// The location prompt is not shown again once the user has cancelled it.
			boolean showPopup  = !userCanceledLbsDialog();
			boolean showSpinner = false;
			// When the last check found the user outside the venue, the cached location is not
			// reused, so a user who has just arrived is picked up.
			boolean bypassCache = currentlyNotInVenue; // If test status was false (out of venue) we should bypass cache
			performVenueCheck(showPopup, showSpinner, bypassCache);
		}
	}

	private void performVenueCheck(boolean showPopup, boolean showSpinner, boolean bypassCache)
	{
		super.venueCheck(showPopup, showSpinner, new LocationUpdateListener()
		{
			@Override
			public void onLocationUpdated(boolean locationReturned, boolean isInVenue)
			{
				// The location callback may arrive off the main thread, so the tab rebuild and
				// refresh are posted to the UI thread.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						DLog.v("VenueCheck|GeoCheck", "Retruned from venue check and refreshing. current status: " + userIsInVenue());
						handleVenueCheckUpdate();
						refresh(false, false);
					}
				});
			}
		}, bypassCache);
	}

	private void handleVenueCheckUpdate()
	{
		// Re-reads the venue status so the tab and highlight updates below use the result of the
		// check that just finished.
		userIsInVenue();
		if(VENUE_CHECKED_TABS)
		{
			// filterBarData may still be null if the venue check returns before the filter bar
			// config has loaded. Tabs are rebuilt only when it exists.
			if(filterBarData != null)
			{
				setupListFilterBar(filterBarData.tabs);
				loadListData(filterBarData.tabs);
			}
		}

		handleHighlightsInVenueStatus();

	}


	@Override
	protected void onResume()
	{
		super.onResume();

		if(VENUE_CHECKED_TABS){
			initiateVenueCheck();
		}

		paused = false;

		DLog.v("Calling onResume() in HomeActivity");

		// The populated flags are reset on every resume so the ads fetched below are placed again
		// rather than skipped as already shown.
		populatedAds = false;
		populatedMediaAds = false;
		populatedScheduleAds = false;
		populatedScoresAds = false;
		populatedTwitterAds = false;

		readyForAds = false;

		String session = "";
		// Inline ads can arrive before the media or scores sections are ready. In that case they
		// are kept in inlineAds and the matching populated flag stays false, so those sections can
		// place them later.
		subscriptions.add(AdService.getInlineAdsObservable("HOME", session)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.computation())
				.subscribe(new Action1<AdsData.InlineAds>()
				{
					@Override
					public void call(AdsData.InlineAds inlines)
					{
						DLog.v("INLINES", "In fragment onInlineAdsReceived");
						// A null or empty ad set leaves both the stored ads and the populated
						// flags as they are.
						if(inlines == null){
							return;
						}
						if(inlines.isEmpty()){
							return;
						}

						if(mediaReadyForAds){
							populateMediaInlineAds(inlines);
							populatedMediaAds = true;
						}
						else{
							HomeActivity.this.inlineAds = inlines;
							populatedMediaAds = false;
						}

						if(scoresReadyForAds){
							populateScoresInlineAds(inlines);
							populatedScoresAds = true;
						}
						else{
							HomeActivity.this.inlineAds = inlines;
							populatedScoresAds = false;
						}
					}
				})

		);


		// -1 marks the visible range as unknown until the next scroll reports real bounds.
		lastMin = -1;
		lastMax = -1;

		handleLaunchFromPushNotification();

		// Marks the home screen as the current menu entry each time it comes to the front.
		YinzMenuActivity.currentId = "0";

		// A fresh photo thread is created on every resume because onPause interrupts the previous
		// one.
		headlinePhotoThread = new HeadlinePhotoThread(this, headlinePhotoGroupFront, headlinePhotoGroupBack, this);
		headlinePhotoThread.start();

		if (TAP_TEXT_ENABLED)
			hasShownTapText = false;

		if(VENUE_CHECKED_TABS){
			initiateVenueCheck();
		}

		if(whamCityInterface != null)
			whamCityInterface.update();

		// The preroll listener is attached only while the activity is resumed and is cleared again
		// in onPause.
		prerollConfigListener = mPrerollConfigListener;

		currentGameRequest.call().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BoxScoreData>()
				{
					@Override
					public void onCompleted()
					{
					}

					@Override
					public void onError(Throwable e)
					{
						// A failed current-game request is treated the same as no active game, so
						// the loyalty flag is never left set from an earlier resume.
						LoyaltyManager.setGameIsActive(false);
					}

					@Override
					public void onNext(BoxScoreData box)
					{
						// Any state other than CURRENT, including a finished or upcoming game,
						// clears the loyalty game-active flag.
						boolean isActive = box.box_state == BoxScoreData.BoxState.CURRENT;
						LoyaltyManager.setGameIsActive(isActive);
					}
				});
	}

	@Override
	protected void onPause(){
		super.onPause();
		lastFirst = -1;

		// Interrupting only a live thread leaves a thread that never started or has already ended
		// untouched.
		if (headlinePhotoThread != null && headlinePhotoThread.isAlive())
			headlinePhotoThread.interrupt();

		prerollConfigListener = null;
	}

	@Override
	protected void onDestroy()
	{
		// The splash callback is dropped before teardown so it cannot call into a destroyed
		// activity.
		onSplashGoneInterface = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		ProximityIntegrationManager.onActivityResult(requestCode, resultCode, data, this);

		// authClient must be non-null here. A Twitter sign-in result is handed to it before the
		// superclass handles the result.
		authClient.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
    }

	//checks if this activity load was triggered by a push notification click (with a specified game id)
	private void handleLaunchFromPushNotification()
	{
		// LAUNCH_BOX_ID is cleared before the box score screen opens, so returning to home does
		// not open the same game a second time.
		String gameId = LAUNCH_BOX_ID;
		if(gameId != null )
		{
			LAUNCH_BOX_ID = null;
			Intent i;
			// The two target screens read different extra keys. Each key must match exactly what
			// its activity looks for.
			if(Config.isNHLApp())
			{
				i = new Intent(this, GameStatsTabActivity.class);
				i.putExtra("Game stats tab activity extra game id",gameId);
				i.putExtra("Game stats tab activity extra selected type", 0);
			}
			else
			{
				i = new Intent(this, BoxScoreActivity.class);
				i.putExtra("Gametracker activity extra game id",gameId);
			}

            super.startActivity(i);
		}
	}

	@Override
	protected void loadWithNode(Node node)
	{
		homeData = new HomeData(node);
		LoyaltyManager.setGameday(homeData.isGameday);
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();

		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// titlebar refresh button
		if (!Config.APP_ID.equals("NBA_CLE")) // Cleveland doesn't have the background circle around the refresh button
		{
			refreshButton.setBackgroundResource(R.drawable.headline_icon_bg_state);
			ImageView refresh_button = refreshButton.findViewById(R.id.view_button_titlebar_icon);
			refresh_button.setColorFilter(getResources().getColor(R.color.headline_icon_tint));
		}
		else
		{
			ImageView refresh_button = refreshButton.findViewById(R.id.view_button_titlebar_icon);
			refresh_button.setColorFilter(Color.argb(255, 255, 255, 255));
		}

		// Third Party Integration: Message center config
		{
			if (MESSAGE_CENTER_ENABLED)
			{
				titlebar.setAdditionalRightIconButton(this, R.drawable.icon_messages, new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						IntegrationEventManager.performActionEvent("third party message center launch event type", HomeActivity.this);
					}
				}, 20, false);

				// The message icon is tinted white to match the title bar icons.
				View vMessage = titlebar.rightFrame.findViewById(R.id.view_button_titlebar_icon);
				if(vMessage instanceof ImageView)
				{
					((ImageView)vMessage).setColorFilter(Color.argb(255, 255, 255, 255));
				}

			}
		}

		//ticket upgrades
		if (TICKET_UPGRADE_ENABLED)
		{
			// The upgrade and tickets buttons start hidden. Both share one layout, and only the
			// tickets copy gets its label changed.
			ticketsButton = inflate.inflate(R.layout.button_headline_upgrade, null);
			FontTextView tv = ticketsButton.findViewById(R.id.button_item_box_text);
			tv.setText("TICKETS");
			titlebar.setAdditionalRightView(this,ticketsButton,false);
			ticketsButton.setOnClickListener(this);
			ticketsButton.setVisibility(View.GONE);

			upgradeButton = inflate.inflate(R.layout.button_headline_upgrade, null);
			titlebar.setAdditionalRightView(this,upgradeButton,false);
			upgradeButton.setOnClickListener(this);
			upgradeButton.setVisibility(View.GONE);
		}


		//ticket purchase
		if (TICKET_PURCHASE_ENABLED)
		{
			// When both ticket flags are on, this replaces the tickets view created in the upgrade
			// block and adds a second one to the title bar.
			ticketsButton = inflate.inflate(R.layout.button_headline_upgrade, null);
			FontTextView tv = ticketsButton.findViewById(R.id.button_item_box_text);
			tv.setText("TICKETS");
			titlebar.setAdditionalRightView(this,ticketsButton,false);
			ticketsButton.setOnClickListener(this);
			ticketsButton.setVisibility(View.GONE);
		}
	}
}
