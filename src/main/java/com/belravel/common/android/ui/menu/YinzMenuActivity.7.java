package com.belravel.common.android.ui.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.VideoView;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.DFPCustomParametersProvider;
import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.location.CheckLocationThread;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.YinzGeoDispatcher;
import com.belravel.common.android.location.YinzLocationManager;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FileSystemUtils;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.VideoSplashHelper;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;

public abstract class YinzMenuActivity extends YinzActivity implements NavigationMenu.NavigationMenuListener, View.OnClickListener, YinzNodeListener, YinzBottomTabBar.BottomTabListener, ModeManager.OnModeSwitchListener, DFPCustomParametersProvider
{

	public static String LOC_CHECK_URL = null;
	public static boolean ONBOARDING_ENABLED = false;
	public static long SPLASH_DURATION = 5000;
	public static long SECONDSPLASH_DURATION = 0;
	public static boolean FADE_SPLASH = false;
	public static int RESOURCE_ID_ANIMATION_FADE_OUT;
	public static boolean SECONDSPLASH_ENABLED = false;
	public static String SECONDSPLASH_CONFIGSERVER_URL = null;
	protected static File secondsplashFile;
	public static VideoSplashHelper videoSplashHelper;

	public static String SECONDSPLASH_URL = null;
	private static BaseConfig.MarketMode MARKET = BaseConfig.MarketMode.UNKNOWN;
	private static boolean usingMarketSplash = false;


	// Splash
	protected boolean isShowingSplash;
	private ImageView splashView;
	private ImageView secondsplashView;
	public boolean secondSplashDoesNotExist = false;
	private Bitmap secondsplashImage;
	private VideoView secondSplashVideoView;
	private ViewGroup secondSplashVideoViewContainer;

	private boolean geoDialogShowing = false;

	private CheckLocationThread mCheckLocationThread = null;

	private void checkExistingLocationForMarket(final YinzLocationManager.GeoFixRequest originalRequest, Location acceptible_fix)
	{
		DLog.v("MarketCheck", "GEOFENCED: Checking existing location for Market in YinzMenuActivity at url: ");
		String url = ConnectionFactory.urlToHttps(LOC_CHECK_URL);
		DLog.v("MarketCheck", url);
		mCheckLocationThread = new CheckLocationThread(url, acceptible_fix, new GeoFencedVenueActivity.CheckLocationCallback() {
			@Override
			public void onCheckLocationComplete(int responseCode, Node response, double lat, double lon, double acc, Calendar fixTime)
			{
				// A null response returns early, so neither the success nor the failure handler
				// runs and any spinner stays up.
				if (response == null)
				{
					DLog.v("MarketCheck", "RESPONSE FROM RADIO LOC CHECK WAS NULL");
					return;
				} else
				{
					if (responseCode == HttpURLConnection.HTTP_OK && response.hasChildWithName("YinzNode"))
					{
						Node n = response.getChildWithName("YinzNode");
						updateMarketFromNode(n);
					} else if (responseCode == CheckLocationThread.RESPONSE_CODE_NULL_LOCATION)
					{
						DLog.v("MarketCheck", "RADIO LOCATION WAS NULL");
					}
				}

				DLog.v("MarketCheck", "GEOFENCED: BelraVel server returned code " + responseCode + " status = " + marketStatus().name());

				// The best location is stored only when the server resolved a market status, so a
				// fix the server rejected as too inaccurate is never saved.
				if (marketStatusKnown())
				{
					//go ahead and update the "last known fix"
					BaseConfig.updateBestLocation(lat, lon, (float) acc, fixTime);

					DLog.v("MarketCheck", "Received known market status: " + MARKET.name());
					onMarketUpdateSuccess(originalRequest);
				}
				else
				{
					DLog.v("MarketCheck", "GEOFENCED: BelraVel server says location accuracy insufficient");
					// Without an originalRequest there is nothing to retry, so an unknown status
					// ends here without calling the success or failure handlers.
					if (originalRequest != null)
					{
						// This is the retry ladder after an answer of insufficient accuracy. A
						// non-forced NETWORK fix moves to GPS when fine permission is granted,
						// otherwise it retries NETWORK forced. A non-forced GPS fix falls back to
						// forced NETWORK. A forced NETWORK fix gets one forced GPS try, or fails
						// without permission. Anything else fails. A request never retries past a
						// forced GPS fix.
						if (originalRequest.provider == YinzLocationManager.Provider.NETWORK && !originalRequest.force_update)
						{
							DLog.v("MarketCheck", "GEOFENCED: Found a stale network provider location time, trying network again");
							if (hasFineLocationPermission())
							{
								originalRequest.provider = YinzLocationManager.Provider.GPS;
								requestSingleMarketFix(originalRequest, false);
							} else
							{
								requestSingleMarketFix(originalRequest, true);
							}
						} else if (originalRequest.provider == YinzLocationManager.Provider.GPS && !originalRequest.force_update)
						{
							DLog.v("MarketCheck", "GEOFENCED: Found a stale network provider location time, trying network again");
							//START A NEW LOCATION REQUEST, FORCING UPDATE FOR THIS ONE
							originalRequest.provider = YinzLocationManager.Provider.NETWORK;
							requestSingleMarketFix(originalRequest, true);
						} else if (originalRequest.provider == YinzLocationManager.Provider.NETWORK)
						{
							DLog.v("MarketCheck", "GEOFENCED: Have exhausted network provider attempts, requesting GPS fix");
							if (hasFineLocationPermission())
							{
								originalRequest.provider = YinzLocationManager.Provider.GPS;
								requestSingleMarketFix(originalRequest, true);
							} else
							{
								//Otherwise fail the market fix as we for sure didn't get one with NETWORK_PROVIDER
								onMarketUpdateFailure(originalRequest, true);
							}
						} else
						{ //Otherwise fail the market fix
							onMarketUpdateFailure(originalRequest, true);
						}
					}
				}
			}

		});

		mCheckLocationThread.start();
	}

	protected void onMarketUpdateSuccess(YinzLocationManager.GeoFixRequest request)
	{
		DLog.v("MarketCheck", "onMarketUpdateSuccess()");
		postHideGeoFixingSpinner();
		geoDialogShowing = false;

		//stop the location request
		if (request != null)
			YinzGeoDispatcher.getInstance().cancelSingleFixRequest(request.id);

		//get the app going
		onMarketStatusUpdate();
	}

	/**
	 * Failure ends the same way as success: the spinner is hidden, the fix request is cancelled
	 * and startup continues with whatever market status is known.
	 */
	protected void onMarketUpdateFailure(YinzLocationManager.GeoFixRequest request, boolean locationRequestMade)
	{
		DLog.v("MarketCheck", "Market update failed");
		postHideGeoFixingSpinner();
		geoDialogShowing = false;

		//stop the location request
		if (request != null)
			YinzGeoDispatcher.getInstance().cancelSingleFixRequest(request.id);

		//get the app going
		onMarketStatusUpdate();
	}

	private String getMiles(int rad_meters)
	{
		float METERS_PER_MILE = 1609.344f;
		// The value is rounded to whole miles, for example 4000 m / 1609.344 ≈ 2.49, which gives
		// "2".
		String rad = "" + Math.round(rad_meters / METERS_PER_MILE);
		return rad;
	}

	protected void showSplash()
	{
		if (splashView == null)
			return;
		// Touches are blocked while the splash is up. The flag is cleared only where the splash
		// views are hidden, in the second-splash timer and in the video completion listener.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		splashView.setVisibility(View.VISIBLE);
		isShowingSplash = true;

		// The timer runs off the UI thread so the sleep does not block it; every view change is
		// posted back with runOnUiThread. An interrupt only shortens the wait.
		new Thread()
		{
			public void run()
			{
				try
				{
					sleep(SPLASH_DURATION);
				} catch (InterruptedException ignored)
				{
				}

				YinzMenuActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{

						if (SECONDSPLASH_ENABLED)
						{
							// If there is a video full screen splash, show and play that.
							if (videoSplashHelper.hasVideoSplashesReady()) {
								DLog.v("Video Splash", "Local video splash found.. starting video");
								videoSplashHelper.play(() -> {
									// Show the video view and hide the main splash view
									if(inMarket()){
										secondSplashVideoView.setVideoPath(videoSplashHelper.getCurrentMarketOnlyVideoSplash().getAbsolutePath());
									}else{
										secondSplashVideoView.setVideoPath(videoSplashHelper.getCurrentVideoSplash().getAbsolutePath());
									}

									// The listeners are attached before start() so that muting,
									// completion and error handling all apply to this playback.
									muteVideoSplash();
									setSplashVideoCompleteAction();
									setSplashVideoErrorAction();

									secondSplashVideoViewContainer.setVisibility(View.VISIBLE);
									secondSplashVideoView.setVisibility(View.VISIBLE);
									splashView.setVisibility(View.GONE);
									secondSplashVideoView.start();
								});

							} else {
								// If there is no video full screen splash available, show legacy static second splash.
								DLog.v("Video Splash", "No local Video Splash found.. Falling back to legacy second splash");
								showSecondSplash();
							}
						} else {
							// With onboarding enabled, the splash is hidden here only when the
							// application provides an onboarding config that has pages to show.
							// onSplashGone runs in every case.
							if(!ONBOARDING_ENABLED
									|| getApplication() instanceof ProvideOnboardingConfig
									&& ((ProvideOnboardingConfig) YinzMenuActivity.this.getApplication()).provideInstance().hasOnBoardingPagesToShow())
							{
								if (FADE_SPLASH)
								{
									fadeOutSplash();
								} else
								{
									splashView.setVisibility(View.GONE);
								}
							}

							onSplashGone();
						}
					}
				});
			}

		}.start();

		// The download starts right after the first splash so its result can be ready when the
		// SPLASH_DURATION timer ends. The timer does not wait for it, so a slow download means
		// this launch uses whatever is already on disk.
		if (SECONDSPLASH_ENABLED) {
			downloadSecondSplashImageAndVideo();
		}
	}

	protected void crossFadeSplashes(){
		int duration = getResources().getInteger( android.R.integer.config_shortAnimTime );

		// Prepare for video fade in.
		secondSplashVideoViewContainer.setAlpha(0f);
		secondSplashVideoViewContainer.setVisibility(View.VISIBLE);
		secondSplashVideoView.start();

		// Fade out splash image.
		splashView.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				splashView.setVisibility(View.GONE);
			}
		});

		// Fade in video.
		secondSplashVideoViewContainer.animate().alpha(1f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				secondSplashVideoView.start();
			}
		});
	}

	protected void fadeOutSplash()
	{
		// setFillAfter keeps the faded state after the animation ends, so the splash does not
		// flash back before it is set to GONE.
		Animation anim = AnimationUtils.loadAnimation(this, RESOURCE_ID_ANIMATION_FADE_OUT);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation arg0)
			{
				// do nothing
			}

			@Override
			public void onAnimationRepeat(Animation arg0)
			{
				// do nothing
			}

			@Override
			public void onAnimationEnd(Animation arg0)
			{
				splashView.setVisibility(View.GONE);
			}

		});

		if (splashView != null)
			splashView.startAnimation(anim);

	}

	private void setSplashVideoCompleteAction(){
		secondSplashVideoView.setOnCompletionListener(mp -> {
			secondSplashVideoViewContainer.setVisibility(View.GONE);
			secondsplashView.setVisibility(View.GONE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			onSplashGone();
		});
	}

	private void setSplashVideoErrorAction(){
		secondSplashVideoView.setOnErrorListener((mp, what, extra) -> {
			secondSplashVideoViewContainer.setVisibility(View.GONE);
			DLog.v("Video Splash", "Error playing Splash video. Falling back to legacy second splash");
			// When the video fails, the static second splash is shown instead. Returning true
			// marks the error as handled, so the completion listener is not invoked for it.
			showSecondSplash();
			return true;
		});
	}

	private void muteVideoSplash(){
		secondSplashVideoView.setOnPreparedListener(mediaPlayer -> {
			// Both channels are set to 0 so the splash video plays silently.
			mediaPlayer.setVolume(0f, 0f);
		});
	}

	// Shows the downloaded second splash for SECONDSPLASH_DURATION, or reports
	// the splash as gone when there is none to show.
	protected void showSecondSplash()
	{
		if (secondsplashFile != null) {
			DLog.v("SECOND", "value of secondSplashFile.exists() in showSecondSplash: "+secondsplashFile.exists()+" for path " +
					secondsplashFile.getPath());
		}

		DLog.v("SECOND", "Market Mode at time of ready to show in showSecondSplash: " +MARKET.name());
		if(secondsplashFile == null){
			DLog.v("SECOND", "Determining file path in showSecondSplash()");
			String fileDirectory = FileSystemUtils.getApplicationFileDirectory(this, "Images").getPath();

			// The market file is used only when the user is in market and the last download chose
			// the market splash.
			if (inMarket() && usingMarketSplash)
			{
				secondsplashFile = new File(fileDirectory, "market_splash.jpg");
			}
			else
			{
				secondsplashFile = new File(fileDirectory, "splash.jpg");
			}
			DLog.v("SECOND", "Set splash file path (in show method) to: " +secondsplashFile.getPath());
		}
		else {
			DLog.v("SECOND", "Spalsh file path already set (in show method) to: " +secondsplashFile.getPath());
		}



		// A missing view, a missing file, or a zero duration all skip the second splash.
		// onSplashGone is still called so startup continues, and secondSplashDoesNotExist records
		// the skip.
		if (secondsplashView == null || !secondsplashFile.exists() || SECONDSPLASH_DURATION == 0)
		{
			DLog.v("SECOND", "null view or secondsplashFile does not exist returning");
			onSplashGone();
			secondSplashDoesNotExist = true;
			return;
		}

		secondSplashDoesNotExist = false;

		// Load the image and start its animation
		loadSplashFromFile(secondsplashFile);
		animateSecondSplash();

		new Thread()
		{
			public void run()
			{
				try
				{
					DLog.v("SECOND", "Second splash showing");
					sleep(SECONDSPLASH_DURATION);
				} catch (InterruptedException ignored)
				{
				}
				YinzMenuActivity.this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						DLog.v("SECOND", "setting second visibility to gone after showing second");
						// With onboarding enabled, the views and the touch block are left in place
						// and onSplashGone alone decides what happens next.
						if (!ONBOARDING_ENABLED) {
							splashView.setVisibility(View.GONE);
							secondsplashView.setVisibility(View.GONE);
							getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						}

						onSplashGone();

					}
				});

			}
		}.start();

	}

	public static boolean hasAnySecondSplashReady(Context c)
	{
		Context context = c;
		String fileDirectory = FileSystemUtils.getApplicationFileDirectory(context, "Images").getPath();

		File market_splash_file = new File(fileDirectory, "market_splash.jpg");
		File splashFile = new File(fileDirectory, "splash.jpg");

		DLog.v("SECOND", "Checking if any file exists: market: "+market_splash_file.exists()+" regular: "+splashFile.exists());
		return market_splash_file.exists() || splashFile.exists();
	}


	protected void downloadSecondSplashImageAndVideo()
	{

		Thread downloadSecondSplash = new Thread()
		{
			public void run()
			{
				DLog.v("SECOND", "Network Requesting file...");
				Connection conn = ConnectionFactory.getConnection(SECONDSPLASH_CONFIGSERVER_URL, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);

				byte[] data = conn.data;

				if (conn.successfulResponse() == true)
				{
					DLog.v("SECOND", "Network Response received");
					Node node = NodeFactory.nodeFromBytes(data);

					ArrayList<Node> items = node.getChildrenWithName("Item");
					// Both configs start as empty Nodes so the lookups below still run when no
					// Item matches; the URLs and versions then come from empty nodes instead of a
					// matched item.
					Node globalMasterConfig = new Node();
					Node localMasterConfig = new Node();

					String orientation;

					if (isLandscapeOrientation())
					{
						orientation = "Landscape";
					}
					else
					{
						orientation = "Portrait";
					}


					// Each matching Item overwrites the previous one, so the last MarketOnly item
					// and the last regular item in the response win. For tablets, an item counts
					// only when both Platform is AndroidTablet and Orientation equals the current
					// orientation.
					for (Node child : items) {
						if(!BaseConfig.isTABLET) {
							if (child.getAttributeWithName("Platform").equals("Android")) {
								if(child.getBooleanAttributeWithName("MarketOnly")) {
									globalMasterConfig = child;
								}else{
									localMasterConfig = child;
								}
							}
						} else {
							if (child.getAttributeWithName("Platform").equals("AndroidTablet") && child.getAttributeWithName("Orientation").equals(orientation)) {
								if(child.getBooleanAttributeWithName("MarketOnly")) {
									globalMasterConfig = child;
								} else {
									localMasterConfig = child;
								}
							}
						}
					}
					String localSponsorSplashUrl = localMasterConfig.getTextForChild("Url");
					String globalSponsorSplashUrl = globalMasterConfig.getTextForChild("Url");
					// The names swap here: globalSponsorVideoUrl and globalSponsorSplashVersion
					// come from localMasterConfig (the non-MarketOnly item), while
					// localSponsorVideoUrl and localSponsorSplashVersion come from
					// globalMasterConfig (the MarketOnly item). The helper calls below rely on
					// this pairing, so renaming one side without the other changes which video is
					// cached as market-only.
					String globalSponsorVideoUrl = localMasterConfig.getTextForChild("VideoUrl");
					String localSponsorVideoUrl = globalMasterConfig.getTextForChild("VideoUrl");
					String globalSponsorSplashVersion = localMasterConfig.getAttributeWithName("Version");
					String localSponsorSplashVersion = globalMasterConfig.getAttributeWithName("Version");

					// Fall back to the regular video splash when no market-only video is given
					if(!TextUtils.isEmpty(globalSponsorVideoUrl) && TextUtils.isEmpty(localSponsorVideoUrl)) {
						localSponsorVideoUrl = globalSponsorVideoUrl;
						localSponsorSplashVersion = globalSponsorSplashVersion;
					}

					videoSplashHelper.setVideoSplashVersion(globalSponsorSplashVersion);

					videoSplashHelper.setVideoMarketOnlySplashVersion(localSponsorSplashVersion);

					// A download or cache clear happens only when the server version differs from
					// the cached one, so an unchanged version never re-downloads. An empty URL
					// with a new version clears that cache instead.
					if(!videoSplashHelper.getVideoSplashVersion().equals(videoSplashHelper.getCurrentVideoSplashVersion())) {
						if (!globalSponsorVideoUrl.isEmpty()) {
							DLog.v("Video Splash", "Downloading new Video Splash");
							videoSplashHelper.downloadVideoSplash(globalSponsorVideoUrl, false);
						} else {
							videoSplashHelper.clearVideoSplashCache();
						}
					}

					if(!videoSplashHelper.getVideoMarketOnlySplashVersion().equals(videoSplashHelper.getCurrentMarketOnlyVideoSplashVersion())) {
						if (!localSponsorVideoUrl.isEmpty()) {
							DLog.v("Video Splash", "Downloading new Market Only Video Splash");
							videoSplashHelper.downloadVideoSplash(localSponsorVideoUrl, true);
						} else {
							videoSplashHelper.clearMarketOnlyVideoSplashCache();
						}
					}

					boolean currentlyInMarket = inMarket();
					DLog.v("SECOND", "Deciding on Splash now. In Market as of right now: " +currentlyInMarket);
					String sponsorSplashVersion;
					// The market splash is chosen only when the user is in market at this moment
					// and a MarketOnly image URL exists; otherwise the regular splash is used.
					if (currentlyInMarket && globalSponsorSplashUrl.length() > 0)
					{
						SECONDSPLASH_URL = globalSponsorSplashUrl;
						// Duration is given in seconds and defaults to 4 when absent, so a missing
						// attribute gives 4000 ms and Duration="6" gives 6000 ms.
						SECONDSPLASH_DURATION = globalMasterConfig.getIntAttributeWithName("Duration", 4) * 1000;
						sponsorSplashVersion = globalMasterConfig.getAttributeWithName("Version");
						usingMarketSplash = true;
					}
					else{
						DLog.v("SECOND", "Didnt find sponsor url : " +globalSponsorSplashUrl);
						SECONDSPLASH_URL = localSponsorSplashUrl;
						SECONDSPLASH_DURATION =  localMasterConfig.getIntAttributeWithName("Duration",4)*1000;
						sponsorSplashVersion = localMasterConfig.getAttributeWithName("Version");
						usingMarketSplash = false;
					}
					// The file path is fixed once per process, since secondsplashFile is static. A
					// later change in usingMarketSplash does not move it to the other file name.
					if(secondsplashFile == null){
						DLog.v("SECOND", "Determining file path in downloadSecondSplash()");
						String fileDirectory = FileSystemUtils.getApplicationFileDirectory(YinzMenuActivity.this, "Images").getPath();

						if (usingMarketSplash)
						{
							secondsplashFile = new File(fileDirectory, "market_splash.jpg");
						}
						else
						{
							secondsplashFile = new File(fileDirectory, "splash.jpg");
						}
						DLog.v("SECOND", "Set splash file path (in downlaod method) to: " +secondsplashFile.getPath());
					}

					// A fetch happens when the image is missing or its version differs from the
					// stored splash version. The new version is written together with the image in
					// writeSecondSplash.
					if (!secondsplashFile.exists() || !sponsorSplashVersion.equals(getCurrentSplashVersion()))
					{
						if (SECONDSPLASH_URL != null) {
							final String version = sponsorSplashVersion;


							ImageCache.retreiveImage(mainHandler, SECONDSPLASH_URL,
									new ImageCache.ImageCacheListener() {
										@Override
										public void onImageRetreived(String url, Bitmap response, Object param) {
											secondsplashImage = response;
											writeSecondSplash(secondsplashImage, version);
										}
									}, null);
						}
						else if (!sponsorSplashVersion.equals(getCurrentSplashVersion()) && secondsplashFile.exists())
						{
							//Delete stale splash images
							String fileDirectory = FileSystemUtils.getApplicationFileDirectory(YinzMenuActivity.this, "Images").getPath();
							File marketSplash = new File(fileDirectory, "market_splash.jpg");
							if (marketSplash.exists())
							{
								marketSplash.delete();
							}

							File simpleSplash = new File(fileDirectory, "splash.jpg");
							if (simpleSplash.exists())
							{
								simpleSplash.delete();
							}
						}
					}
				}
				else
				{
					Log.d("SECOND", "Data from config url was not valid");
				}

			}

		};
		downloadSecondSplash.start();

	}

}
