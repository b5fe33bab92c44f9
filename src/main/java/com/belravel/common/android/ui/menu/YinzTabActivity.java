package com.belravel.common.android.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdData;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.tabs.OnTabClickListener;
import com.belravel.common.android.ui.tabs.TabBar;
import com.belravel.common.android.ui.tabs.TextTab;
import com.belravel.common.android.util.ImageCache;

import java.io.FileNotFoundException;

/**
 * The base class representing an activity with a menu bar
 */


public abstract class YinzTabActivity extends YinzActivity implements
        OnTabClickListener, Animation.AnimationListener, View.OnClickListener {

	// The id of the views
	public static int RESOURCE_LAYOUT, RESOURCE_ID_FRAME, RESOURCE_ID_SPLASH,
			RESOURCE_ID_FRAME_SPINNER, RESOURCE_ID_ALERT, RESOURCE_ID_SPINNER,
			RESOURCE_ID_MENU, RESOURCE_ID_TITLEBAR, RESOURCE_ID_OVERLAY,
			RESOURCE_ID_OVERLAY_LABEL, RESOURCE_ID_FULL_OVERLAY,
			RESOURCE_ID_FULL_OVERLAY_LABEL, RESOURCE_ID_AD_FRAME,
			RESOURCE_ID_AD_VIEW, RESOURCE_ID_AD_BUTTON, RESOURCE_ID_RADIO_ICON_ON, RESOURCE_ID_RADIO_ICON_OFF,
            RESOURCE_ID_RADIO_ANIMATION;
	public static boolean ADS_ENABLED = false;

	public static String RESOURCE_STRING_EVENT_MINOR_AD,
            RESOURCE_STRING_RESOURCE_MAJOR_AD;

	public static boolean GEO_FENCED_NAV_RADIO = false;

    public static int RESOURCE_STRING_RESOURCE_MAJOR_RADIO, RESOURCE_STRING_EVENT_MINOR_RADIO_START,
            RESOURCE_STRING_EVENT_MINOR_RADIO_STOP;

	public static NavigationTabBarIntentResolver INTENT_RESOLVER;

	/**
	 * This is static, so the last chosen tab is shared by every instance. onResume of any tab
	 * activity reselects it.
	 */
	protected static TextTab.TabType currentType = null;

	protected TabBar tab_bar;
	protected Titlebar titlebar;
	protected View childView, alert;
	private View splashView;
	protected ProgressSpinner spinner;
	protected View spinnerFrame, overlayView, fullOverlayView;
	protected TextView overlayLabel, fullOverlayLabel;
	private FrameLayout frame;
	private ViewGroup adFrame;
	private ImageView adView;
	private View adButton;
	private AdData ad;

	public static long SPLASH_DURATION = 5000;

    protected Animation radioBufferingAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupViews();
		populateViews();

        // The titlebar is populated only after populateViews, and only if the layout contains a
        // titlebar.
        if (titlebar != null)
            populateTitlebar();
	}

	@Override
	protected void onResume() {
		// call the super method
		super.onResume();

		// select the proper tab corresponding to this activity
		if (tab_bar != null && currentType != null) {
			tab_bar.selectTab(currentType);
		}
	}

	@Override
	protected void onDestroy() {
		// Both finish and onDestroy unregister this activity, so NavigationManager may see a
		// removal twice for one activity.
		NavigationManager.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void finish() {
		NavigationManager.removeActivity(this);
		super.finish();
	}

	protected void setupViews() {
		try {
			// This class overrides setContentView to inflate into the content frame, so the base
			// layout must go through super. If the first attempt throws NotFoundException, the
			// configuration is loaded and the call is tried again. The RESOURCE_* statics are only
			// meaningful once that configuration has been applied.
			super.setContentView(RESOURCE_LAYOUT);
		} catch (Resources.NotFoundException e) {
			BaseApplication.loadConfiguration();
			super.setContentView(RESOURCE_LAYOUT);
		}

		// find the id of the frame
		frame = (FrameLayout) super.findViewById(RESOURCE_ID_FRAME);

		// find the id of the menu bar
		tab_bar = (TabBar) super.findViewById(RESOURCE_ID_MENU);

		// if the menu bar was properly found, load the tabs and add a
		// on-click-listener
		if (tab_bar != null) {
			// initialize the menu bar
			tab_bar.loadEntries(this, getResources());
			tab_bar.setOnTabClickListener(this);
		}

		// find the id of the titlebar
		titlebar = (Titlebar) super.findViewById(RESOURCE_ID_TITLEBAR);

		splashView = super.findViewById(RESOURCE_ID_SPLASH);

		alert = super.findViewById(RESOURCE_ID_ALERT);

		spinner = (ProgressSpinner) super.findViewById(RESOURCE_ID_SPINNER);
		spinnerFrame = super.findViewById(RESOURCE_ID_FRAME_SPINNER);

		overlayView = super.findViewById(RESOURCE_ID_OVERLAY);

		overlayLabel = (TextView) super.findViewById(RESOURCE_ID_OVERLAY_LABEL);

		fullOverlayView = super.findViewById(RESOURCE_ID_FULL_OVERLAY);

		fullOverlayLabel = (TextView) super
				.findViewById(RESOURCE_ID_FULL_OVERLAY_LABEL);

		adFrame = (ViewGroup) super.findViewById(RESOURCE_ID_AD_FRAME);
		adView = (ImageView) super.findViewById(RESOURCE_ID_AD_VIEW);
		adButton = super.findViewById(RESOURCE_ID_AD_BUTTON);

		// Ads appear only when the global ADS_ENABLED flag and the subclass both allow them. All
		// three ad views must exist, or the frame is left untouched.
		if (adsEnabled()) {
			if (adFrame != null && adButton != null && adView != null) {

				adButton.setOnClickListener(this);
				adView.setOnClickListener(this);

				// One ad is taken per setupViews call. If its image cannot be opened, the frame is
				// still made visible, just without the bitmap.
				ad = AdService.getNextAd();
				if (ad != null) {
					try {
						adView.setImageBitmap(BitmapFactory
								.decodeStream(getContentResolver().openInputStream(
										Uri.parse(ad.image_uri))));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					adFrame.setVisibility(View.VISIBLE);
				} else {
					adFrame.setVisibility(View.GONE);
				}
			}
		} else if (adFrame != null) {
			adFrame.setVisibility(View.GONE);
		}
	}

    protected void populateTitlebar() {
    }

	// overridden by child activities to do any processing necessary
	protected void populateViews() {

	}

	// override setContentView to set the child view to the frame container
	@Override
	public void setContentView(int layoutResourceID) {
		// inflate the child view specified by layoutResourceID
		childView = inflate.inflate(layoutResourceID, null);

		// remove all old views and add the child view
		frame.removeAllViews();
		frame.addView(childView);
	}

	// override findViewById to look only in the child view
	@Override
	public View findViewById(int resId) {
		// Lookups search only the child view, never the base layout. A subclass must call
		// setContentView(int) before using findViewById, or childView is still null here.
		return childView.findViewById(resId);
	}

	public static interface NavigationTabBarIntentResolver {
		public Intent intentForEntry(Context c, TextTab.TabType tag);
	}

	@Override
	public void onTabClick(TextTab tab) {

		// If the current activity is this one...
		if (tab.id == currentType) {
			// Tapping the tab that is already current pops the back stack: to the root for LOCATE,
			// otherwise back to the second activity.
			switch (currentType) {
			case LOCATE:
                NavigationManager.popToRoot();
				break;
			default:
                NavigationManager.popToSecondActivity();
			}
		}
		// If the user wants to go to the locate tab...
		else if (tab.id == TextTab.TabType.LOCATE) {
			NavigationManager.popToRoot();
		}
		// If the user wants to go to another child activity...
		else {

			// INTENT_RESOLVER must be assigned before any tab click. When it returns null,
			// currentType is left unchanged, but the tapped tab is still selected below.
			Intent act = INTENT_RESOLVER.intentForEntry(this, tab.id);

			if (act != null) {
				currentType = tab.id;
                NavigationManager.setSecondIntent(this, act);
			}
		}
		if (tab_bar != null)
			tab_bar.selectTab(tab.id);
	}

    //Animation listener
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation.equals(radioBufferingAnimation)){

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    //This should be called when music starts loading
    public void onBufferingStarted() {
    }

    //This should be called when music starts playing
    public void onStarted() {
    }

    //Called when player stops
    public void onStopped(RadioService.RadioStoppageReason reason) {
    }

    protected void startRadioAnimation() {
    }

	protected void showSplash() {
		if (splashView == null)
			return;

		splashView.setVisibility(View.VISIBLE);

		// The splash hides after SPLASH_DURATION milliseconds (5000 means 5 s). An interrupt hides
		// it early. The hide is posted with runOnUiThread because views may only be changed on the
		// UI thread.
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(SPLASH_DURATION);
				} catch (InterruptedException e) {
				}
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						splashView.setVisibility(View.GONE);
					}
				});
			}
		}.start();
	}

	protected void showSpinner() {
		if (spinnerFrame != null && spinner != null) {
			spinnerFrame.setVisibility(View.VISIBLE);
			spinner.startAnimation();
		}
	}

	protected void hideSpinner() {
		if (spinnerFrame != null && spinner != null) {
			spinnerFrame.setVisibility(View.GONE);
			spinner.stopAnimation();
		}
	}

	/**
	 * Use these variants from background threads. The plain show and hide methods must run on the
	 * UI thread.
	 */
	protected void postShowSpinner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showSpinner();
			}
		});
	}

	protected void postHideSpinner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideSpinner();
			}
		});
	}

	// clear cached images when memory runs low
    @Override
	public void onLowMemory(){
        ImageCache.clearCache();
    }

	@Override
	public void onClick(View clicked) {

		// Clicks are matched against the exact ad button and ad image instances set up in
		// setupViews.
		if (clicked.equals(adButton)) {
			adFrame.setVisibility(View.GONE);
		} else if (clicked.equals(adView)) {
			handleAdClick();
		}
	}

	// this should be overriden by activities that should RESPOND to menu
	// creation
	@Override
	public boolean onPrepareOptionsMenu(Menu m) {
		// do not support onPrepareOptionsMenu from any other activity
		return false;
	}

	protected void handleAdClick() {

		switch (ad.type) {

		case WEB:
			break;
		case MAPS:
			break;
		case MEDIA:
			break;
		case FEEDBACK:
			break;
		case AR:
			break;
		default:
			break;
		}

	}

	/**
	 * The subclass hook is consulted only when the global flag is on.
	 */
	protected boolean adsEnabled() {
		if (ADS_ENABLED)
			return childScreenAdsEnabled();
		
		return false;
	}

	protected boolean childScreenAdsEnabled() {
		return false;
	}
	
	protected String getIntentExtraTitleKeyForWebActivity() {
		return null;
	}
	
	protected String getIntentExtraUrlKeyForWebActivity() {
		return null;
	}
	
	protected Intent getIntentForWebActivity() {
		return null;
	}

}
