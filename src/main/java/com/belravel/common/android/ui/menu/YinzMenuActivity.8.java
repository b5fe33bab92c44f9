package com.belravel.common.android.ui.menu;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdData;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.ads.DFPCustomParametersProvider;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.FramedProgressSpinner;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.VideoSplashHelper;
import com.belravel.common.integration.util.URLResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public abstract class YinzMenuActivity extends YinzActivity implements
        NavigationMenu.NavigationMenuListener, View.OnClickListener,
        YinzNodeListener, YinzBottomTabBar.BottomTabListener, ModeManager.OnModeSwitchListener, DFPCustomParametersProvider {

	// Analytics major string used for web pages opened from ads
	public static String AD_WEB_ANALYTICS_RES_MAJOR_STRING;

	// Animation resource used to fade out the splash screens
	public static int RESOURCE_ID_ANIMATION_FADE_OUT;

	// Whether to use the frame animation spinner instead of the basic spinner
	public static boolean USE_FRAME_ANIMATION_SPINNER;

	// Extra keys for the web activity launched from ads
	public static String WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MAJOR;
	public static String WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MINOR;
	public static String WEB_ACTIVITY_EXTRA_TITLE;
	public static String WEB_ACTIVITY_EXTRA_URL;

	// Whether or not to show the radio button on the titlebar
	public static boolean has_titlebar_radio;

	// List of screens that can show the titlebar radio button
	public static ArrayList<String> radioScreens = new ArrayList<String>();

	private ArrayList<RadioButtonListener> radioButtonListeners = new ArrayList<RadioButtonListener>();

	protected boolean lbs_prompt_showing = false;

	// Whether the titlebar radio button is shown even when no stream requires it on home
	public static boolean always_show_radio = true;

	// Set when the app has no second splash screen, so that hiding the first
	// splash also clears the window flags.
	public boolean secondSplashDoesNotExist = false;

	/*
	 * YinzToolbar
	 */

	/**
	 * The toolbar object shown at the top of each screen
	 */
	public YinzToolbar titlebar;

	/*
	 * Radio functionality
	 */

	/**
	 * The currently loaded RadioData object
	 */
	private static RadioData radioData;

	/**
	 * The stream currently used by the titlebar radio button
	 */
	private static Stream currentRadioStream;

	private static boolean radio_launch_pending_refresh = false;
	private TextView radioTitlebarLabel;
	private static Intent radio_intent;
	protected View radioTitlebarButton; // protected so that child classes can

	// customize their radio buttons

	private ImageView titlebarImageView;
	private boolean userCancelledLBSWindow;

	/*
	 * Splash screens
	 */
	private ImageView splashView;
	private ImageView secondsplashView;

	// in-app video splash helper
	public static VideoSplashHelper videoSplashHelper;

	/**
	 * File holding the second splash image
	 */
	protected static File secondsplashFile;

	/**
	 * Whether a splash screen is currently showing
	 */
	protected boolean isShowingSplash;

	// Basic animation spinner
	protected ProgressSpinner spinner;
	protected View spinnerFrame;

	// Frame animation spinner
	protected FramedProgressSpinner frame_spinner;
	protected View frame_spinnerFrame;

	/*
	 * Ads
	 */


	/**
	 * The various ad sources used for ads
	 */
	public enum AdSource {
		DOUBLECLICK, BELRAVEL, NONE;

		public static AdSource fromString(String s) {
			// Throws on null; an empty string counts as BELRAVEL, and any other unknown code turns
			// ads off.
			if (s.equals("DC")) return DOUBLECLICK;
			else if (s.equals("YC") || s.equals("")) return BELRAVEL;
			else return NONE;
		}
	};

	/*
	 * Non-Interactive / Hybrid ads
	 */

	/**
	 * The ad source in use
	 */
	protected AdSource adSource;

	private AdsData.Ad dynamic_ad;
	private AdsData.Ad fullPageAd;

	public static AdService.AdMediaListener adMediaListener;

	// hybrid / non-interactive
	private ImageView adView; // footer ad view
	private ViewGroup adFrame; // footer ad container
	private View adButton; // footer ad close button

	// interactive full-screen ad
	private String fullPageAdKey; // holds generated key for analytics tracking
	private ImageView fullPageAdView;
	private View fullPageAdButton;
	private ViewGroup fullPageAdFrame;

	// fullscreen non-interactive ad (for BelraVelAds)
	private ViewGroup fullScreenAdFrame;
	private View fullScreenAdButton;

	// default ad source, used if not specified in config file
	protected AdSource defaultAdSource() {
		return AdSource.BELRAVEL;
	}

	// ads are enabled when an ad source is set and it is not NONE
	protected boolean adsEnabled() {
		// A null source, such as before config is read, also counts as disabled.
		return adSource != null && adSource != AdSource.NONE;
	}

	protected boolean childScreenTitlebarRadioEnabled() {
		// Matches on this screen's analytics major string, so a screen with no entry never gets
		// the titlebar radio.
		return radioScreens.contains(getAnalyticsMajorString());
	}

	/*
	 * Radio functionality
	 */

	/**
	 * This function sets up the radio button from the first stream of the
	 * given radio data.
	 *
	 * @param data
	 *            the radio data holding the streams
	 */

	protected void setRadioStream(RadioData data) {
		// with no streams, hide the radio button and clear out any radio listeners
		if (data.size() <= 0) {
			radioTitlebarButton.setVisibility(View.GONE);
			titlebar.removeView(radioTitlebarButton);
			radioButtonListeners = new ArrayList<RadioButtonListener>();
			return;
		}

		radioData = data;
		Stream stream = data.get(0);
		currentRadioStream = stream;

		if (has_titlebar_radio) {
			if (radioTitlebarLabel != null) radioTitlebarLabel.setText(stream.label);
			if (radioTitlebarButton != null) {
				DLog.v("RADIO", "Setting radioTitlebarButton to "+(data.hasStreamShowOnHome() || always_show_radio));
				// Shown when any stream wants to be on home or always_show_radio is set; both
				// false removes the button.
				if (!data.hasStreamShowOnHome() && !always_show_radio) {
					// only show the radio button if there's a stream that mandates it must be on home,
					// or if we always want the radio visible.
					titlebar.removeView(radioTitlebarButton);
				} else {
					// addView throws if the view already has a parent, so it is added only when
					// detached.
					if (radioTitlebarButton.getParent() == null) titlebar.addView(radioTitlebarButton);
					radioTitlebarButton.setVisibility(View.VISIBLE);
				}
			}
		}
		DLog.v("setRadioStream(): radio pending refresh: "+radio_launch_pending_refresh);
		// if the user has hit a listen button just prior to this being called, just launch and don't toggle.
		if (radio_launch_pending_refresh) {
			// Cleared before launching so that a later load does not start the radio a second
			// time.
			radio_launch_pending_refresh = false;
			DLog.v("Just set stream and re-initiatingRadioService()");
			initiateRadioService(radio_intent, currentRadioStream);
		}
	}

	/**
	 * Sets the radio stream, then removes the titlebar radio button when the
	 * radio market status is "O"
	 */
	protected void setRadioStreamCustom(RadioData data) {

		setRadioStream(data);

		// Runs after setRadioStream, so it overrides the visibility that method chose.
		if("O".equals(radioMarketStatus().name()))
			titlebar.removeView(radioTitlebarButton);

	}

	/*
	 * Splash screen functions
	 */

	/**
	 * Writes the second splash image to its file as a JPEG and stores its
	 * version; deletes the file when no image is given.
	 * 
	 * @param secondsplashImage
	 *            image to be written
	 * @param version
	 *            new version of the file
	 */
	protected void writeSecondSplash(Bitmap secondsplashImage, String version) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if (secondsplashImage != null) {
				// Quality 100 keeps the JPEG at its best quality; when compression fails, nothing
				// is written and the stored version is left unchanged.
				boolean compressed = secondsplashImage.compress(
						Bitmap.CompressFormat.JPEG, 100, baos);
				if (compressed) {
					OutputStream fileOutputStream = new FileOutputStream(
							secondsplashFile);
					fileOutputStream.write(baos.toByteArray());
					fileOutputStream.close();
					// The version is stored only after the file is written, so a failed write
					// leaves the old version, and a later check can try again.
					setCurrentSplashVersion(version);
				}
			} else {
				// A null image removes the file but leaves the stored version as it was.
				secondsplashFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("SECOND", "FILE NOT FOUND");
		}
	}

	/**
	 * Sets the second splash imageview to be the loaded file.
	 * 
	 * @param splashScreenFile
	 *            local file to be loaded
	 */
	protected void loadSplashFromFile(File splashScreenFile) {
		try {
			FileInputStream input = new FileInputStream(splashScreenFile);
			// The file stream is opened before this null check, so a null file already fails
			// there; only a missing file is caught, and it hides the first splash rather than the
			// second.
			if (splashScreenFile != null) {
				DLog.v("SECOND",
						"Retriveing splash from local file path: "
								+ splashScreenFile.getPath());
			}
			secondsplashView.setImageBitmap(BitmapFactory.decodeStream(input));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.d("SECOND", "Couldn't decode the bitmap");
			splashView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fades out the first splash and shows the second splash
	 */
	protected void animateSecondSplash() {
		hideSplash(splashView, true, false);
		Log.d("SECOND", "Set secondsplashView to visible");
		this.secondsplashView.setVisibility(View.VISIBLE);
	}

	/**
	 * Fades out the splash screens.
	 */
	protected void onSplashGone() {
		hideSplashScreens(true);

		// mark that the splash is no longer showing
		isShowingSplash = false;

		// update any newly available in-app video splash files
        if (videoSplashHelper.newVideoSplashAvailable) {
            videoSplashHelper.updateFile(false);
        }

        if (videoSplashHelper.newVideoMarketOnlySplashAvailable) {
            videoSplashHelper.updateFile(true);
        }
	}

	/**
	 * Hides whichever splash screens are visible
	 * 
	 * @param animated
	 *            whether or not to fade out
	 */
	protected void hideSplashScreens(boolean animated) {
		if (splashView.getVisibility() == View.VISIBLE)
			hideSplash(splashView, animated, false);
		if (secondsplashView != null
				&& secondsplashView.getVisibility() == View.VISIBLE)
			hideSplash(secondsplashView, animated, true);
	}

	/**
	 * Hides a splash view. Set the bool to true if it is the second splash.
	 * 
	 * @param view
	 * @param animated
	 * @param isSecondSplashScreen
	 */
	private void hideSplash(final ImageView view, boolean animated,
			final boolean isSecondSplashScreen) {
		if (animated) {

			Animation fadeout = AnimationUtils.loadAnimation(this,
					RESOURCE_ID_ANIMATION_FADE_OUT);

			fadeout.setFillAfter(true);
			view.startAnimation(fadeout);
			// The listener is set after startAnimation; the end callback still fires because the
			// animation only runs on the next frame.
			fadeout.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					// Runs only once the fade ends; until then setFillAfter keeps the view drawn
					// at its final faded state.
					view.setVisibility(View.GONE);
					view.setImageBitmap(null);
					view.clearAnimation();
					System.gc();
					// The window stays untouchable until the last splash is gone, so only the
					// second splash, or the first when no second exists, lifts the flag.
					if (isSecondSplashScreen || secondSplashDoesNotExist)
						getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
		} else {
			view.setVisibility(View.GONE);
			view.setImageBitmap(null);
			System.gc();
			// Same rule as the animated path: touches are re-enabled only after the last splash
			// hides.
			if (isSecondSplashScreen || secondSplashDoesNotExist)
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

		}
	}

	/**
	 * Gets the currently active second splash version.
	 * 
	 * @return currently active second splash screen version
	 */
	protected String getCurrentSplashVersion() {
		// An empty string means no second splash version has been stored yet.
		return super.getSharedPreferences("SplashPrefs", MODE_PRIVATE)
				.getString("SplashVersion", "");
	}

	/**
	 * Stores the currently active second splash version.
	 */
	protected void setCurrentSplashVersion(String key) {
		SharedPreferences.Editor editor = super.getSharedPreferences(
				"SplashPrefs", MODE_PRIVATE).edit();
		editor.putString("SplashVersion", key);
		// commit writes synchronously, so the version is on disk before this returns.
		editor.commit();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// restart the frame spinner if it should be animating
		if (USE_FRAME_ANIMATION_SPINNER) {
			// Without both views nothing is restarted, and the call still returns before reaching
			// super.
			if (frame_spinnerFrame == null || frame_spinner == null) return;

			// Only restarts when the spinner was asked to animate; the frame animation may not
			// have started before the window had focus.
			if (frame_spinner.shouldBeAnimating()) {
				frame_spinnerFrame.setVisibility(View.VISIBLE);
				frame_spinner.startFrameAnimation();
			}

		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Tells the spinner to show animating
	 */
	protected void showLoadingSpinner() {
		if (USE_FRAME_ANIMATION_SPINNER) {
			if (frame_spinnerFrame != null && frame_spinner != null) {

				// make sure that the spinner will show itself once it is attached
				frame_spinner.setReadyForAnimation(true);
			}

		} else {
			if (spinnerFrame != null && spinner != null) {

				spinnerFrame.setVisibility(View.VISIBLE);
				spinner.startAnimation();
			}
		}
	}

	public void showSpinner() {
		if (USE_FRAME_ANIMATION_SPINNER) {
			if (frame_spinnerFrame != null && frame_spinner != null) {
				frame_spinnerFrame.setVisibility(View.VISIBLE);
				frame_spinner.startFrameAnimation();
			}

		} else {
			// With the basic spinner, showing and starting need no focus, so the shared path is
			// used.
			showLoadingSpinner();
		}
	}

	/**
	 * Stops showing the spinner
	 */
	public void hideSpinner() {
		if (USE_FRAME_ANIMATION_SPINNER) {
			if (frame_spinnerFrame != null && frame_spinner != null) {
				frame_spinnerFrame.setVisibility(View.GONE);
				frame_spinner.stopFrameAnimation();
			}
		} else {
			if (spinnerFrame != null && spinner != null) {
				spinnerFrame.setVisibility(View.GONE);
				spinner.stopAnimation();
			}
		}

	}

	/**
	 * Tells the spinner to show animating from a background thread
	 */
	public void postShowSpinner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showSpinner();
			}
		});
	}

	/**
	 * Stops the spinner from animating from a background thread
	 */
	public void postHideSpinner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideSpinner();
			}
		});
	}

	private ProgressDialog geoDialog;
	private boolean geoDialogShowing = false;
	private boolean userDismissedGeoCheck;


	protected void showGeoFixingSpinner() {
		try {
			// The dialog is built once and reused until hideGeoFixingSpinner clears it.
			if (geoDialog == null) {
				geoDialog = new ProgressDialog(this) {
					@Override
					public void onBackPressed() {
						DLog.v("Calling on back pressed in geo dialog");
						if (geoDialogShowing) {
							DLog.v("Found dialog showing and setting bools");
							geoDialogShowing = false;
							userDismissedGeoCheck = true;
						}
						super.onBackPressed();
					}
				};

				geoDialog.setIndeterminate(true);
				geoDialog.setMessage("Checking Location...");
				geoDialog.setCancelable(true);
			}

			// A dialog already on screen is dismissed first so that show() starts it afresh.
			if (geoDialogShowing) {
				geoDialog.dismiss();
			}

			geoDialog.show();
			geoDialogShowing = true;
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	protected void hideGeoFixingSpinner() {
		if (geoDialog != null)
			try {
				geoDialog.dismiss();
				// Dropped so the next show builds a new dialog.
				geoDialog = null;
				geoDialogShowing = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private ProgressDialog subscriptionDialog;

	public void postShowGeoFixingSpinner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public void postHideGeoFixingSpinner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideGeoFixingSpinner();
			}
		});
	}

	/**
	 * Creates and shows Spinner for subscription fixing
	 */
	protected void showSubscriptionSpinner() {

		try {
			if (subscriptionDialog == null) {
				// Built as non-cancelable, then made cancelable just below.
				subscriptionDialog = ProgressDialog.show(this, "",
						"Checking Subscription...", true, false);
			} else {
				subscriptionDialog.show();
			}
		} catch (WindowManager.BadTokenException e) {
			DLog.e("Token exception trying to show SubscriptionDialog", e);

		}
		// Also runs when the show failed, as long as a dialog was created before.
		if (subscriptionDialog != null)
			subscriptionDialog.setCancelable(true);
	}

	protected void hideSubscriptionSpinner() {
		if (subscriptionDialog != null) {
			try {
				this.subscriptionDialog.dismiss();
				// Cleared only when dismiss succeeds; after a failure the same dialog is reused.
				this.subscriptionDialog = null;
			} catch (Exception e) {
				DLog.e("Token exception trying to hide SubscriptionDialog", e);
			}
		}
	}

	public void postShowSubscriptionSpinner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showSubscriptionSpinner();
			}
		});
	}

	public void postHideSubscriptionSpinner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideSubscriptionSpinner();
			}
		});
	}

	/*
	 * Memory management: clear out the image cache whenever we run low on
	 * memory
	 */
	@Override
	public void onLowMemory() {
		// Called when the system is low on memory; cached images are loaded again on demand.
		ImageCache.clearCache();
	}

	/*
	 * OnClick: either the titlebar is clicked, or the ad is clicked (either the
	 * image or the "x" button)
	 */
	@Override
	public void onClick(View v) {
		// ad is closed
		if (v.equals(adButton)) {
			adFrame.setVisibility(View.GONE);

			/*
			 * case 2: full page interactive ad is closed
			 */
		} else if (v.equals(fullPageAdButton)) {
			fullPageAdFrame.setVisibility(View.GONE);
			AnalyticsManager.endFullPageAdView(fullPageAdKey);

			/*
			 * case 2.5: full screen non-interactive ad is closed
			 */
		} else if (v.equals(fullScreenAdButton)) {
			fullScreenAdFrame.setVisibility(View.GONE);
			AnalyticsManager.endFullPageAdView(fullPageAdKey);

			/*
			 * case 3: footer ad clicked
			 */
		} else if (v.equals(adView)) {
			handleAdClick(dynamic_ad);
			/*
			 * case 4: full-page ad clicked
			 */
		} else if (v.equals(fullPageAdView)) {
			handleAdClick(fullPageAd);
			AnalyticsManager.endFullPageAdView(fullPageAdKey);

			/*
			 * case 5: radio button clicked
			 */
		} else if (v.equals(radioTitlebarButton)) {
			// A null stream means no radio data has loaded, so taps are ignored until then.
			if (currentRadioStream != null) // don't let the user do anything
				// while it's initiating
				toggleRadio();

			/*
			 * case 6: title bar clicked
			 */
		} else if (v.equals(titlebar) || v.equals(titlebarImageView)
				|| (v.equals(arrow) && hasModeSwitcher())) {
				toggleModeSwitcherView();
		}

	}

	/**
	 * Given an Ad object, takes the appropriate action when the Ad is clicked
	 * @param dynamic_ad
	 */
	protected void handleAdClick(AdsData.Ad dynamic_ad) {
		// Throws on a null ad; callers pass the ad shown in the clicked view.
		DLog.v("Handling Ad Click: \nad type: "+dynamic_ad.type);
        switch (AdData.Type.fromString(dynamic_ad.type)) {
            case WEBPAGE:
                if (!TextUtils.isEmpty(dynamic_ad.clickthrough_url)) {
					Intent i;
                    // Web links open through the WEB feature with the ad's analytics extras; other
                    // links go to the resolver as they are.
                    if (dynamic_ad.clickthrough_url.startsWith("http")) {
                        Uri.Builder b = Uri.parse("yc://feature/WEB").buildUpon();
                        b.appendQueryParameter("url", dynamic_ad.clickthrough_url);
                        // DO_NOT_LAUNCH returns the intent so the extras can be added before it
                        // starts.
                        i = BaseApplication.urlResolver.intentForUrl(b.toString(), this, URLResolver.LaunchType.DO_NOT_LAUNCH);
                        if (i != null) {
                            i.putExtra(YinzMenuActivity.WEB_ACTIVITY_EXTRA_TITLE, dynamic_ad.title);
                            i.putExtra(YinzMenuActivity.WEB_ACTIVITY_EXTRA_URL, dynamic_ad.clickthrough_url);
                            i.putExtra(YinzMenuActivity.WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MAJOR, AD_WEB_ANALYTICS_RES_MAJOR_STRING);
                            i.putExtra(YinzMenuActivity.WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MINOR, dynamic_ad.id);
                        }
                    } else {
						i = BaseApplication.urlResolver.intentForUrl(dynamic_ad.clickthrough_url, this,  URLResolver.LaunchType.DO_NOT_LAUNCH);
					}

					if (i != null) super.startActivity(i);
                }
                break;
            case VIDEO:
            case AUDIO:
            case YOUTUBE:
                if (adMediaListener != null) adMediaListener.onMediaAdClicked(dynamic_ad);
                break;
            default:
                // Unknown types return here, so no click is sent to analytics.
                return;
        }

		// register event with analytics
		if (!TextUtils.isEmpty(dynamic_ad.full_page_type))
			AnalyticsManager.registerFullPageAdClickEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), dynamic_ad.id, getAnalyticsTeamId());
		else
			AnalyticsManager.registerBannerClickEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), dynamic_ad.id, getAnalyticsTeamId());

	}

	private ImageView arrow;

	public void checkWifiSettings() {
		WifiManager wifi = (WifiManager) getApplicationContext()
				.getSystemService(WIFI_SERVICE);
		// A missing WifiManager counts as Wi-Fi off, so the prompt is shown.
		boolean wifiEnabled = wifi == null ? false : wifi.isWifiEnabled();

		DLog.v("Wifi enabled? " + wifiEnabled);

		// Prompt the user to enable Wi-Fi when it is off
		if (!wifiEnabled) {
			// Set while the popup is up; either button clears it.
			lbs_prompt_showing = true;
			Popup.actionPopup(
							this,
							"Enable Wi-Fi for Location Services",
							"Your location is required for this feature due to rights restrictions.  For best results, enable Wi-Fi on your device in addition to location services to obtain sufficient accuracy.  Would you like to enable Wi-Fi in your device Settings?",
							new Runnable() {
								@Override
								public void run() {
									lbs_prompt_showing = false;
									Intent wifiSettingsIntent = new Intent(
											Settings.ACTION_WIFI_SETTINGS);
									try {
										DLog.v("request code is: " + 11111);
										// The result comes back to onActivityResult with this
										// request code.
										startActivityForResult(
												wifiSettingsIntent, 11111);
									} catch (ActivityNotFoundException ex) {
										DLog.e("Error trying to show settings", ex);
									}
								}
							}, "Settings", new Runnable() {
								@Override
								public void run() {
									lbs_prompt_showing = false;
									// Records the cancel so the location flow can see the user
									// declined.
									userCancelledLBSWindow = true;
								}
							}, "Cancel");
		}
	}
}
