package com.belravel.common.android.ui.menu;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.DFPCustomParametersProvider;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.ui.FramedProgressSpinner;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.common.android.util.DLog;
import java.util.List;

/**
 * The primary activity for populating and controlling the UI of the application 
 */
public abstract class YinzMenuActivity extends YinzActivity implements NavigationMenu.NavigationMenuListener, View.OnClickListener, YinzNodeListener, YinzBottomTabBar.BottomTabListener, ModeManager.OnModeSwitchListener, DFPCustomParametersProvider
{
	/** 
	 * True if this menu uses a side navigation structure
	 */
	public static boolean USES_NAV_DRAWER;
	
	/**
	* True to use expandable list for menu
	*/
	public static boolean EXPAND_MENU_MODE;
	
	/** 
	 * Resource id for the DrawerLayout
	 */
	public static int RESOURCE_ID_DRAWER_LAYOUT;
	
	/** 
	 * True if the spinner that is shown while content loads should be replaced by a frame animation
	 */
	public static boolean USE_FRAME_ANIMATION_SPINNER;
	
	/** 
	 * Resource id for the Toolbar
	 */
	public static int RESOURCE_ID_TITLEBAR;
	
	/** 
	 * Resource id for the panel which is used as a wrapper for view content specific to a particular menu item 
	 */
	public static int RESOURCE_ID_FRAME;
	
	/** 
	 * Resource id for the ImageView for home page splash image
	 */
	public static int RESOURCE_ID_SPLASH;
	
	/** 
	 * Resource id for the ImageView for subsequent app opens splash image
	 */
	public static int RESOURCE_ID_SECONDSPLASH;
	
	/** 
	 * Resource id for the ImageView for subsequent app opens animated video splash image
	 */
	public static int RESOURCE_ID_SECOND_ANIMATED_VIDEO_SPLASH;
	
	/** 
	 * Resource id for the animated video splash image's container
	 */
	public static int RESOURCE_ID_SECOND_ANIMATED_VIDEO_SPLASH_CONTAINER;
	
	/** 
	 * Resource id for the ImageView for the sponsor image 
	 */
	public static int RESOURCE_ID_SPONSOR_IMAGE;
	
	/** 
	 * Resource id for the leftmost menu icon 
	 */
	public static int RESOURCE_ID_MENU_ICON;
	
	/** 
	 * Resource id for the alert view
	 */
	public static int RESOURCE_ID_ALERT;

	/** 
	 * Resource id for spinner which is shown while content loads 
	 */
	public static int RESOURCE_ID_SPINNER;

	/**
	 * Resource id for the frame around the spinner
	 */
	public static int RESOURCE_ID_SPINNER_FRAME;
	
	/** 
	 * Resource id for the overlay view which is shown when MediaUX object is retrieved
	 */
	public static int RESOURCE_ID_OVERLAY;
	
	/** 
	 * Resource id for the overlay label which is shown when MediaUX object is retrieved
	 */
	public static int RESOURCE_ID_OVERLAY_LABEL;

	/** 
	* Resource id for the overlay header which is shown when MediaUX object is retrieved
	*/
	public static int RESOURCE_ID_OVERLAY_HEADER;

	/**
	* Resource id for the overlay logo which is shown when MediaUX object is retrieved
	*/
	public static int RESOURCE_ID_OVERLAY_LOGO;

	/**
	* Resource id for the overlay sponsor which is shown when MediaUX object is retrieved
	*/
	public static int RESOURCE_ID_OVERLAY_SPONSOR;

	/**
	* Resource id for the full screen overlay view which is shown when MediaUX object is retrieved
	*/
	public static int RESOURCE_ID_FULL_OVERLAY;

	/**
	* Resource id for the overlay label which is shown when MediaUX object is retrieved
	*/
	public static int RESOURCE_ID_FULL_OVERLAY_LABEL;

    /**
     * Resource id for the container to contain an ad pod image
     */
    public static int RESOURCE_ID_AD_FRAME;

    /**
	 * Resource id for the ad container image
	 */
	public static int RESOURCE_ID_AD_IMAGE_FRAME;

	/**
	 * Resource id for the ad image
	 */
	public static int RESOURCE_ID_AD_VIEW;
	
	/**
	 * Resource id for the END AD button
	 */
	public static int RESOURCE_ID_AD_BUTTON;
    
    /**
	 * Resource id for the container to contain an ad pod image
	 */
	public static int RESOURCE_ID_FULL_PAGE_AD_FRAME;
	
	/**
	 * Resource id for the ad container image
	 */
	public static int RESOURCE_ID_FULL_PAGE_AD_IMAGE_FRAME;


	/**
	 * Resource id for the ad image
	 */
	public static int RESOURCE_ID_FULL_PAGE_AD_VIEW;
	
	/**
	 * Resource id for the END AD button
	 */
	public static int RESOURCE_ID_FULL_PAGE_AD_BUTTON;
	
	/**
	 * Resource id for the frame that holds the full screen ad
	 */
	public static int RESOURCE_ID_FULL_SCREEN_AD_FRAME;
	
	/**
	 * Resource for full screen web view that will contain the click to & assets for the valid full screen ad
	 */
	public static int RESOURCE_ID_FULL_SCREEN_AD_WEB_VIEW;
	
	/**
	 * Resource id for the END AD button
	 */
	public static int RESOURCE_ID_FULL_SCREEN_AD_BUTTON;
	
	/**
	 * Resource id for the web view to contain ad imagery
	 */
	public static int RESOURCE_ID_WEB_AD_VIEW;
	
	/** 
	 * Resource id for the side menu
	 */
	public static int RESOURCE_ID_SIDE_MENU;
	
	/** 
	 * Resource id for the root of the activity content beside the side menu
	 */
	public static int RESOURCE_SIDE_ROOT;

	/**
	 * Resource id for the side menu background image
	 */
	public static int RESOURCE_ID_SIDE_MENU_BACKGROUND_IMAGE;

	/**
	 * This is the layout id of the overall activity
	 */
	public static int RESOURCE_LAYOUT;
	
	/**
	 * Resource id for the drawer open description string (when navigation drawer is used)
	 */
	public static int RESOURCE_ID_STRING_DRAWER_OPEN;
	
	/**
	 * Resource id for the drawer close description string (when navigation drawer is used)
	 */
	public static int RESOURCE_ID_STRING_DRAWER_CLOSE;
	
	/**
	 * Resource id for the container that will host any custom media content
	 */
	public static int RESOURCE_ID_MEDIA_PLAYER;
	
	/**
	 * Resource id for the side menu container
	 */
	public static int RESOURCE_ID_SIDE_MENU_CONTAINER;
	
	/**
	 * Resource id for the Frame Spinner View
	 */
	public static int RESOURCE_ID_FRAME_SPINNER;
	
	/**
	 * Resource id for the Frame Spinner Frame
	 */
	public static int RESOURCE_ID_FRAME_SPINNER_FRAME;
	
	/**
	 * the BottomTabLayout that surrounds the global tab bar if it's used
	 */
	public static int RESOURCE_ID_ACTIVITY_TAB_BAR_LAYOUT;
	
	/**
	 * Resource id for the global tabbar if it's included on this Activity
	 */
	public static int RESOURCE_ID_ACTIVITY_TAB_BAR;
	
	/**
	 * the menu drawer
	 */
	private DrawerLayout mDrawerLayout;
	
	/**
	 * the expandable menu
	 */
	protected ExpandableNavigationMenu sideMenu;
	
	/**
	 * where global tabs should be displayed
	 */
	protected YinzBottomTabBar tabBar;
	
	/**
	 * this is the layout the whole bottomtabbar is wrapped in, and is used to show/hide it
	 */
	protected View tabBarLayout;
	
	/**
	 * the Tabs displayed on the global menu
	 */
	protected volatile List<NavigationSideMenuEntry> tabs;
	
	/**
	 * id of an alternate toolbar; when set, the standard toolbar is hidden
	 */
	public int ALTERNATE_TOOLBAR_ID = 0;

	/**
	 * A pointer to the Toolbar
	 */
	public YinzToolbar titlebar;

	/**
	 * A pointer to the imageView containing side menu background image
	 */
	protected ImageView sideMenuBackGroundImage;
	
	/**
	 * The frame animation spinner shown while content loads
	 */
	protected FramedProgressSpinner frame_spinner;
	
	/**
	 * The frame that contains the spinner.  The "spinner" is the spinning-circle animation whereas
	 * the "spinnerFrame" is the border that encapsulates the spinner.
	 */
	protected View frame_spinnerFrame;
    
    /**
	 * The frame that contains the spinner.  The "spinner" is the spinning-circle animation whereas
	 * the "spinnerFrame" is the border that encapsulates the spinner.
	 */
	protected View spinnerFrame;
	
	/**
	 * The frame that contains the ad.
	 */
	private ViewGroup adFrame;
    
    /**
	 * The frame that contains the ad.
	 */
	private ViewGroup adImageFrame;
	
	/**
	 * The frame that contains the fullscreen ad.
	 */
	private ViewGroup fullPageAdFrame;
	
	/**
	 * The frame that contains the fullscreen ad.
	 */
	private ViewGroup fullPageAdImageFrame;
	
	/**
	 * The frame that contains the fullscreen ad.
	 */
	private ViewGroup fullScreenAdFrame;
	
	/**
	 * The visible ImageView for the ad, so we can clear the image when we're not displaying an ad.
	 */
	private ImageView adView;
	
	/**
	 * The visible ImageView for the ad, so we can clear the image when we're not displaying an ad.
	 */
	private ImageView fullPageAdView;
	
	/**
	 * The web view for the ad.
	 */
	private WebView webAdView;
	
	/**
	 * The visible View for the ad, so that we can close the wrapped ad.
	 */
	private View adButton;
	
	/**
	 * The visible View for the full screen ad, so that we can close the wrapped ad.
	 */
	private View fullPageAdButton;
	
	/**
	 * The visible View for the full screen ad, so that we can close the wrapped ad.
	 */
	private View fullScreenAdButton;
	
	/**
	 * The visible full screen WebView for the full screen ad, so that we can display the asset providers html5 as the fullscreen ad.
	 */
	private WebView fullScreenAdWebView;	
	
	/**
	 * The position of the side menu
	 */
	protected int menuPosition;

	/**
	 * The panel that wraps the content of the current menu item
	 */
	private FrameLayout frame;
	
	private ImageView splashView;
    
    private ImageView secondsplashView;
	
	private VideoView secondSplashVideoView;
    
    private ViewGroup secondSplashVideoViewContainer;
	
	private ViewGroup mediaPlayerContainer;
	
	/**
	 * The imageview that holds the full-size sponsor
	 */
	protected ImageView sponsorImage;
	
	protected ImageView topSponsorImage;


	/**
	 * A convenience identifier for full screen
	 */
	protected View fullOverlayView;

	/**
	 * A convenience identifier for the sponsor image overlay label
	 */
	protected TextView fullOverlayLabel;

	/**
	 * A convenience identifier for the sponsor image overlay
	 */
	protected View overlayView;

	/**
	 * A convenience identifier for the sponsor image overlay label
	 */
	protected TextView overlayLabel;

	/**
	* A convenience identifier for the sponsor image overlay header
	*/
	protected TextView overlayHeader;
	/**
	* A convenience identifier for the sponsor image overlay logo
	*/
	protected ImageView overlayLogo;

	/**
	* A convenience identifier for the sponsor image overlay sponsor
	*/
	protected ImageView overlaySponsor;

	/**
	 * This is the view that's used globally throughout the app for communicating user-level messages (such
	 * as Wi-Fi not working or trying to download).
	 */
	protected View alert;
	
	/**
	 * This is the spinner widget that is displayed while content loads
	 */
	protected ProgressSpinner spinner;

	/**
	 * The container that holds the side menu.
	 */
	protected FrameLayout sideMenuContainer;
	
	/**
	 * This is the container for the full app Activity content.
	 */
	protected View sideActivityFrame;

	/**
	 * Inflates and caches the various views used by the activity.  If an activity
	 * view that this class expects to use is missing, the corresponding field is
	 * left null.  If the layout resource can't be found, the configuration is
	 * reloaded and the layout is set again.
	 */
	protected void setupViews()
	{
		// When the layout resource can't be found, the configuration is reloaded once and the
		// layout is set again. A second NotFoundException is not caught and propagates to the
		// caller.
		try
		{
			super.setContentView(RESOURCE_LAYOUT);
		}
		catch(Resources.NotFoundException e)
		{
			// The configuration must be reloaded before the retry, because the retry reads the
			// same static RESOURCE_LAYOUT that the configuration is expected to fill in.
			BaseApplication.loadConfiguration();
			super.setContentView(RESOURCE_LAYOUT);
		}

		frame = (FrameLayout)super.findViewById(RESOURCE_ID_FRAME);
		sponsorImage = (ImageView)super.findViewById(RESOURCE_ID_SPONSOR_IMAGE);
		topSponsorImage = (ImageView)super.findViewById(com.belravel.common.android.R.id.yinz_menu_activity_sponsor_header_top);
		splashView = (ImageView)super.findViewById(RESOURCE_ID_SPLASH);
        secondsplashView = (ImageView)super.findViewById(RESOURCE_ID_SECONDSPLASH);
        secondSplashVideoView = (VideoView)super.findViewById(RESOURCE_ID_SECOND_ANIMATED_VIDEO_SPLASH);
		secondSplashVideoViewContainer = (ViewGroup)super.findViewById(RESOURCE_ID_SECOND_ANIMATED_VIDEO_SPLASH_CONTAINER);
		// This runs after the splash views are cached but before the alert, spinner and overlay
		// fields are assigned, so those fields still hold their previous values, or null on first
		// setup, while it runs.
		updateRadioButtonStates();
		alert = (View)super.findViewById(RESOURCE_ID_ALERT);
		spinner = (ProgressSpinner)super.findViewById(RESOURCE_ID_SPINNER);
		spinnerFrame = (View)super.findViewById(RESOURCE_ID_SPINNER_FRAME);
		
		// When the flag is off, frame_spinner and frame_spinnerFrame are never assigned here and
		// keep whatever they held before.
		if(USE_FRAME_ANIMATION_SPINNER)
		{
			frame_spinner = (FramedProgressSpinner)super.findViewById(RESOURCE_ID_FRAME_SPINNER);
			frame_spinnerFrame = (View)super.findViewById(RESOURCE_ID_FRAME_SPINNER_FRAME);
		}

		overlayView = super.findViewById(RESOURCE_ID_OVERLAY);
		overlayLabel = (TextView)super.findViewById(RESOURCE_ID_OVERLAY_LABEL);
		overlayHeader = (TextView)super.findViewById(RESOURCE_ID_OVERLAY_HEADER);
		overlayLogo = (ImageView)super.findViewById(RESOURCE_ID_OVERLAY_LOGO);
		overlaySponsor = (ImageView)super.findViewById(RESOURCE_ID_OVERLAY_SPONSOR);

		fullOverlayView = super.findViewById(RESOURCE_ID_FULL_OVERLAY);
		fullOverlayLabel = (TextView)super.findViewById(RESOURCE_ID_FULL_OVERLAY_LABEL);
        
        adFrame = (ViewGroup) super.findViewById(RESOURCE_ID_AD_FRAME);
        adImageFrame = (ViewGroup) super.findViewById(RESOURCE_ID_AD_IMAGE_FRAME);
        adView = (ImageView) super.findViewById(RESOURCE_ID_AD_VIEW);
        fullPageAdFrame = (ViewGroup) super.findViewById(RESOURCE_ID_FULL_PAGE_AD_FRAME);
        fullPageAdImageFrame = (ViewGroup) super.findViewById(RESOURCE_ID_FULL_PAGE_AD_IMAGE_FRAME);
        fullPageAdView = (ImageView) super.findViewById(RESOURCE_ID_FULL_PAGE_AD_VIEW);
		fullScreenAdFrame = (ViewGroup) super.findViewById(RESOURCE_ID_FULL_SCREEN_AD_FRAME);
		fullScreenAdWebView = (WebView) super.findViewById(RESOURCE_ID_FULL_SCREEN_AD_WEB_VIEW);
		// The three ad close buttons are dereferenced right after lookup. The layout must
		// therefore contain all three ids, while the other ad views may be absent and stay null.
		fullScreenAdButton = super.findViewById(RESOURCE_ID_FULL_SCREEN_AD_BUTTON);
				// All three close buttons get the same tag string, so code that inspects the tag
				// cannot tell which ad frame a button belongs to.
				fullScreenAdButton.setTag("YinzMenuActivity ad close button");
		webAdView = (WebView) super.findViewById(RESOURCE_ID_WEB_AD_VIEW);
		adButton = super.findViewById(RESOURCE_ID_AD_BUTTON);
		adButton.setTag("YinzMenuActivity ad close button");
		fullPageAdButton = super.findViewById(RESOURCE_ID_FULL_PAGE_AD_BUTTON);
		fullPageAdButton.setTag("YinzMenuActivity ad close button");
		mediaPlayerContainer = (ViewGroup)super.findViewById(RESOURCE_ID_MEDIA_PLAYER);
        
        sideActivityFrame = (View)super.findViewById(RESOURCE_SIDE_ROOT);

		// Find MenuView depending on type, and if a menu view or exists.
		DLog.v("Menu", "LOOKING FOR MENU");
		// The expandable branch runs when EXPAND_MENU_MODE is set or when the view found at
		// RESOURCE_ID_SIDE_MENU is already an ExpandableNavigationMenu. Otherwise sideMenu stays
		// null, and the getPosition call below throws, so every layout used here must supply an
		// ExpandableNavigationMenu.
		if( EXPAND_MENU_MODE == false && !(superFindViewById(RESOURCE_ID_SIDE_MENU) instanceof ExpandableNavigationMenu))
			DLog.v("Menu", "SIDE MENU FOUND");
		else
		{
			DLog.v("Menu", "EXPAND MENU FOUND");
			sideMenu = (ExpandableNavigationMenu)superFindViewById(RESOURCE_ID_SIDE_MENU);
			sideMenuContainer = (FrameLayout) super.findViewById(RESOURCE_ID_SIDE_MENU_CONTAINER);
			// In bottom-nav mode the menu gets RIGHT foreground gravity and may load a background
			// image. Otherwise it gets LEFT gravity and the background image field is not looked
			// up.
			if(ExpandableNavigationMenu.isBottomNav())
			{
				sideMenu.setForegroundGravity(Gravity.RIGHT);
				sideMenuBackGroundImage = (ImageView)super.findViewById(RESOURCE_ID_SIDE_MENU_BACKGROUND_IMAGE);
				// The image is loaded only for a non-empty URL, so a null or empty URL leaves the
				// background view untouched. The getter is called twice, so both calls are assumed
				// to return the same value.
				if(!TextUtils.isEmpty(ExpandableNavigationMenu.getBackgroundImageUrl())){
					Picasso.get().load(ExpandableNavigationMenu.getBackgroundImageUrl()).into(sideMenuBackGroundImage);
				}
			}
			else
				sideMenu.setForegroundGravity(Gravity.LEFT);
		}
		// This dereferences sideMenu without a null check, even though the listener registration
		// at the end of the method does check. Any reorder or new branch that can leave sideMenu
		// null must handle this line too.
		menuPosition = sideMenu.getPosition();
		// In bottom-nav mode the tab bar layout and its tab bar must both exist in the layout,
		// since both are dereferenced unconditionally. The tab bar is looked up inside
		// tabBarLayout rather than the whole activity.
		if(ExpandableNavigationMenu.isBottomNav()){
			tabBarLayout = super.findViewById(RESOURCE_ID_ACTIVITY_TAB_BAR_LAYOUT);
			tabBar = (YinzBottomTabBar) tabBarLayout.findViewById(RESOURCE_ID_ACTIVITY_TAB_BAR);
			tabBar.setOnMoreButtonClickedListener(this);
			// The layout and the tab bar are made visible separately, because hiding either one
			// hides the tabs.
			tabBarLayout.setVisibility(View.VISIBLE);
			tabBar.setVisibility(View.VISIBLE);

		}

		// A value of 0 means no alternate toolbar. Any other value hides the standard toolbar if
		// present, and then neither titlebar nor the drawer toggle is set up by this method.
		if(ALTERNATE_TOOLBAR_ID == 0) 
		{
			titlebar = (YinzToolbar) super.findViewById(RESOURCE_ID_TITLEBAR);
			setUpTitlebar();
		}
		else
		{
			if(super.findViewById(RESOURCE_ID_TITLEBAR) != null)
			{
				super.findViewById(RESOURCE_ID_TITLEBAR).setVisibility(View.GONE);
			}

		}
		DLog.v("Menu", "Menu position: " + menuPosition);

		// The listener is registered last, so menu callbacks cannot arrive before titlebar, the
		// tab bar and menuPosition are in place.
		if ( sideMenu != null ) sideMenu.setListener(this);
	}
		
	/**
	 * This is a no-op unless sideMenu exists and bottom navigation is on. The work is posted to
	 * the UI thread, so it may be called from a background thread.
	 */
	public void refreshMenuItemViews() {
		Log.d("YinzMenuActivity","refreshMenuItemViews() called");
		if ( null != sideMenu && ExpandableNavigationMenu.isBottomNav() ) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sideMenu.loadEntries();
					// Existing tabs are cleared before loadTabs so entries are not duplicated.
					// tabs is volatile because it is read from more than one thread.
					if(tabs != null) tabs.clear();
					loadTabs();
					// The 3D menu is rebuilt only after the tabs have been reloaded, so it sees
					// the fresh entries.
					if(ExpandableNavigationMenu.is3dMoreMenu())
							setUp3DMenu();
				}
			});
		}
	}
	
	/**
	 * This sets the toolbar as the support action bar and wires the drawer toggle. It is called
	 * from setupViews only when no alternate toolbar is in use.
	 */
	public void setUpTitlebar() {
		// Titlebar
		if ( null != titlebar ) {
			setSupportActionBar(titlebar);
			if(getSupportActionBar() != null) {
				getSupportActionBar().setHomeButtonEnabled(true);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				if(ExpandableNavigationMenu.isBottomNav())
				{
					// Bottom navigation drops the navigation icon, because the menu is reached
					// from the tab bar rather than the hamburger.
					titlebar.setNavigationIcon(null);
				}
				else
				{
					titlebar.setNavigationIcon(RESOURCE_ID_MENU_ICON);
				}
				
				getSupportActionBar().setDisplayShowCustomEnabled(true);
			}
		}

		//This will make the hamburger icon open the drawer-menu
		mDrawerLayout = (DrawerLayout) super.findViewById(RESOURCE_ID_DRAWER_LAYOUT);
		// USES_NAV_DRAWER is static and is only ever set to true here. Once any activity finds a
		// drawer layout, it stays true for every instance.
		if(mDrawerLayout != null)
		{
			USES_NAV_DRAWER = true;
			// The toggle is built even when titlebar is null. In that case ActionBarDrawerToggle
			// falls back to the activity's action bar for its indicator.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,titlebar, RESOURCE_ID_STRING_DRAWER_OPEN, RESOURCE_ID_STRING_DRAWER_CLOSE)
			{
				/** Called when a drawer has settled in a completely closed state. */
				@Override
				public void onDrawerClosed(View view) {
					super.onDrawerClosed(view);
				}

				/** Called when a drawer has settled in a completely open state. */
				@Override
				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);
					// Opening the drawer is reported to AnalyticsManager, and also to the
					// third-party listener as a "menu" event when that listener is set.
					AnalyticsManager.registerMenuOpened();
					if ( null != thirdPartyAnalyticsListener )
						thirdPartyAnalyticsListener.trackEvent("menu");				
				}
			};

			// Set the drawer toggle as the DrawerListener
			mDrawerLayout.setDrawerListener(mDrawerToggle);
			
			// In bottom-nav mode the drawer indicator is turned off so the toolbar does not show a
			// hamburger for the drawer.
			if(ExpandableNavigationMenu.isBottomNav()){
				mDrawerToggle.setDrawerIndicatorEnabled(false);
			}
		}
	}

	/**
	 * This convenience overload passes false to updateAd(boolean).
	 */
	protected void updateAd() { updateAd(false); }
}
