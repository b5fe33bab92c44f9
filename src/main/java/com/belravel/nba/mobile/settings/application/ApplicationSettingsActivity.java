/*
 * Builds and runs a settings screen: on view setup it reads saved preferences and the push tag
 * data, builds an ordered list of ApplicationSettingsRow models in setupList, and then
 * populateList inflates one view per row into listFrame and wires up its spinners and checkboxes.
 * Choices for refresh period and article text size are written both to static fields read
 * elsewhere and to a private SharedPreferences file. Notification checkbox clicks go through
 * onClick to onNotificationSettingClick, which asks BetterC2DMManager to opt in, opt out or update
 * tags. The RegistrationListener callbacks later clear the pending flag, hide the spinner and, on
 * failure, flip boxes back using box_old and box_new. Disabling takes two steps: every tag is
 * turned off first, and only a successful settings update then triggers the opt-out.
 */
package com.belravel.nba.mobile.settings.application;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.IntegrationEventManager;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.LinkAccountActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.events.UserProfileLoadedEvent;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.NotificationTags;
import com.belravel.nba.mobile.feedback.FeedbackActivity;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.media.blogs.BlogActivity;
import com.belravel.nba.mobile.media.news.ArticleFragment;
import com.belravel.nba.mobile.media.news.RedesignNewsArticleFragment;
import com.belravel.nba.mobile.privacy.PrivacyPolicyActivity;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity.ApplicationSettingsRow.Type;
import com.belravel.nba.mobile.settings.notifications.NotificationSettingsActivity;
import com.belravel.nba.mobile.ticketmaster.TicketmasterManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import static com.belravel.nba.mobile.accounts.BelravelAccountManager.DONT_SHOW_LOGIN_IN_SETTINGS;
import static com.belravel.nba.mobile.accounts.BelravelAccountManager.SSO_V2_WORKFLOWS_ENABLED;
import static com.belravel.nba.mobile.accounts.BelravelAccountManager.YC_ACCOUNT_ENABLED;
import static com.belravel.nba.mobile.accounts.BelravelAccountManager.isUserAuthenticated;

/**
 * Acts as the RegistrationListener passed to BetterC2DMManager.optIn and updateSetting, so each
 * push request started here ends in one of the success or error callbacks near the end of the
 * class, which clear the pending state.
 */
public class ApplicationSettingsActivity extends YinzMenuActivity implements BetterC2DMManager.RegistrationListener
{

	/**
	 * The keys declared through PREFERENCE_OPT_IN_BEACONS live in the private preferences file
	 * named by APP_SETTINGS_PREF_FILENAME; populateViews reads them, and the two setters and the
	 * beacon handler write them back with commit.
	 */
	public static final String PREFERENCE_AUTOREFRESH_PERIOD = "Application Settings Preference Auto Refresh";
	public static final String PREFERENCE_ARTICLE_TEXT_SIZE = "Application Settings Preference Article Text Size";
	public static final String APP_SETTINGS_PREF_FILENAME = "Application Settings Preferences Filename";
	public static final String PREFERENCE_OPT_IN_BEACONS = "Application Settings Preference User Opten In to Beacons";
	/**
	 * Boolean key in the PREFERENCE_PREVIEW_REDUCE_CLICK file; when true, a single tap on the
	 * version label opens hidden settings instead of counting taps.
	 */
	public static final String PREVIEW_MODE_REDUCE_CLICK_STATUS = "Application preview mode workflow status";
	public static final String PREFERENCE_PREVIEW_REDUCE_CLICK = "Application preview Preferences Filename";
	private static final int REQUEST_AUTOREFRESH = 0;
	private static final int REQUEST_ARTICLE_TEXT_SIZE = 1;
	private static final int REQUEST_ZOS_SERVICE = 2;
	private static final int REQUEST_HOME_LIST = 3;

	/**
	 * When the launching intent carries this extra as true, onCreate starts the opt-in right away.
	 */
	public static final String EXTRA_FROM_POPUP 		= "Notifications enabled from popup";
	public static final String EXTRA_TEST_TAG 			= "Notifications include test tag";


	/**
	 * Registered in onResume and released in onPause, so at most one profile subscription is live
	 * while the screen is in front.
	 */
	private Subscription mRxBusSubscription;

    /**
     * Set when the login screen is launched from the account row; onResume consumes it once and
     * rebuilds the list so the account rows show the new login state.
     */
    private boolean loggingIn;


	/**
	 * Current values mirrored from preferences; populateList positions the spinners from them.
	 */
	private long updatePeriod;
	private int articleTextSize;

	private Spinner refreshSpinner,textSizeSpinner;
	
	/**
	 * Static, so values set by loadConfig outlive this activity instance and are seen by the next
	 * instance's populateTrustE.
	 */
	public static String TRUSTE_IMAGE_URL;
	public static String TRUSTE_LINK;
	
	
	/**
	 * Reused across taps, so each count update replaces the text of one toast rather than stacking
	 * new ones.
	 */
	private Toast hiddenSettingsToast;
	
	private View rootView, buttonLeft, buttonRight, logoutButton, linkAccountsView;
	private LinearLayout listFrame, customButtonsGroup;
	private TextView appVersion, accountLabel;
	private ImageView trusteSeal; 
	/**
	 * pending makes onNotificationSettingClick ignore clicks while a push request is in flight;
	 * disabling marks the first half of the two-step opt-out, so onSettingsUpdateSuccess knows to
	 * follow with the unregister.
	 */
	private boolean pending, disabling = false, testing = false;
	/**
	 * Not null after populateViews, which falls back to an empty tag set.
	 */
	private NotificationTags tag_data;
	/**
	 * Row models in display order; setupList builds them once and every populateList renders them
	 * again.
	 */
	private ArrayList<ApplicationSettingsRow> array;
    /**
     * The master opt-in pair and the beacon pair; they are set only when populateList renders the
     * matching row, so they stay null when no such row exists.
     */
    private CheckBox enabled, disabled, beaconEnabled, beaconDisabled;

    /**
     * Per-tag enable and disable boxes for the rows currently shown; each box carries its
     * NotificationTag as its view tag, which checkBoxForId matches on.
     */
    private ArrayList<CheckBox> disableBoxes, enableBoxes;

	/**
	 * Boxes changed by the last tag update; onSettingsUpdateError re-checks every box_old box and
	 * unchecks every box_new box, undoing the click.
	 */
	private CheckBox[] box_new, box_old;
	private String strAltColor;
	/**
	 * color is the parsed alternate color; secretClickCount counts consecutive taps on the version
	 * label and resets on any other click.
	 */
	private int color, secretClickCount = 0;


	private boolean zosServiceEnabled;
	/**
	 * Rebuilt by getRefreshArray and getTextSizeArray on each populateList; the positionOf methods
	 * search these lists, so the lists must be built first.
	 */
	private ArrayList<KeyValuePair<Long>> refreshRates;
	private ArrayList<KeyValuePair<Integer>> textSizes;

	private boolean beaconsOptedIn;

	/**
	 * Static privacy link from config; when it is null, the privacy button opens
	 * PrivacyPolicyActivity instead of the web view.
	 */
	public static String PRIVACY_URL;
	public static final String EXTRA_PRIVACY_URL = "Privacy policy url";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		// Defaults to false, so a launch without the extra skips the opt-in below.
		boolean notificationTagsEnabled = getIntent().getBooleanExtra(EXTRA_FROM_POPUP, false);

		super.onCreate(savedInstanceState);
		
		if (notificationTagsEnabled)
		{
			enableNotifications();
			// enabled is set only once populateList renders a NOTIFICATION_ENABLE row, so this
			// check skips the box update when that row is absent; the opt-in request has already
			// been sent either way.
			if (enabled != null)
			{
				enabled.setChecked(true);
				disabled.setChecked(false);
			}
		}

	


	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();

		if (loggingIn)
		{
			loggingIn = false;
			populateList();
		}

        // The profile event may be delivered off the main thread, so the list rebuild is posted
        // with runOnUiThread; the sticky event is removed after it is handled.
        mRxBusSubscription = RxBus.getInstance().register(UserProfileLoadedEvent.class, new Action1<UserProfileLoadedEvent>() {
            @Override
            public void call(UserProfileLoadedEvent userSSOEvent) {
                ApplicationSettingsActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        populateList();
                    }
                });

                RxBus.getInstance().removeLastStickyEvent();
            }
        });
	}
	
	
	
	protected void onPause()
	{
		super.onPause();

        // Unsubscribing here pairs with the register call in onResume, so returning to the screen
        // never stacks a second listener.
        if (mRxBusSubscription != null && !mRxBusSubscription.isUnsubscribed()) {
            mRxBusSubscription.unsubscribe();
        }
	}
	

	@Override
	protected void populateViews()
	{
		// Restore current preferences saved locally
		SharedPreferences prefs = super.getSharedPreferences(APP_SETTINGS_PREF_FILENAME, MODE_PRIVATE);
		// Defaults when nothing is saved: AutoupdateManager.DEFAULT_PERIOD for refresh, 16 (the
		// "Small" entry) for text size, and not opted in to beacons.
		updatePeriod = prefs.getLong(PREFERENCE_AUTOREFRESH_PERIOD, AutoupdateManager.DEFAULT_PERIOD);
		DLog.v("Update period from prefs: " + updatePeriod);
		articleTextSize = prefs.getInt(PREFERENCE_ARTICLE_TEXT_SIZE, 16);
		beaconsOptedIn = prefs.getBoolean(PREFERENCE_OPT_IN_BEACONS, false);
					
		disableBoxes = new ArrayList<CheckBox>();
		enableBoxes = new ArrayList<CheckBox>();
		
		// The fallback of an empty NotificationTags built over a blank Node keeps the later size()
		// calls and for-each loops in addTagRows, disableNotifications and setDefaultTags working
		// when the manager has no data.
		tag_data = BetterC2DMManager.getTagData();

		if (tag_data == null)
		{
			tag_data = new NotificationTags(new Node()); 
		}
		setContentView(R.layout.settings_activity);
		rootView =  findViewById(R.id.root);

		// Both fixed buttons and each config button use this activity as their click listener;
		// onClick tells them apart by identity or by view tag.
		buttonLeft = findViewById(R.id.settings_button_left);
		TextView tLeft = (TextView) buttonLeft.findViewById(R.id.button_item_box_text);
		tLeft.setText("APP FEEDBACK");
		buttonLeft.setOnClickListener(this);
		
		buttonRight = findViewById(R.id.settings_button_right);
		TextView tRight = (TextView) buttonRight.findViewById(R.id.button_item_box_text);
		tRight.setText("PRIVACY POLICY");
		buttonRight.setOnClickListener(this);

        customButtonsGroup = (LinearLayout) findViewById(R.id.custom_button_group);
		// Stays hidden until loadConfig adds at least one configured button.
		customButtonsGroup.setVisibility(View.GONE);

		trusteSeal = (ImageView) findViewById(R.id.truste_seal);

		// Get the app version
		appVersion = (TextView) findViewById(R.id.app_version);
		
		// The version label doubles as the entry to hidden settings; see the tap counter in
		// onClick.
		appVersion.setOnClickListener(this);
		try
		{
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			appVersion.setText("Version " + version);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			DLog.e("Error getting package version", e);
		}
		
		// listFrame and strAltColor must be set before the list is built and rendered below,
		// because populateList adds rows into listFrame and tints the checkboxes with strAltColor.
		listFrame = (LinearLayout) findViewById(R.id.table_list_frame);
		
		// Example: an opaque red alternate color parses to 0xFFFF0000, so strAltColor becomes
		// "#ffff0000", an ARGB string that Color.parseColor accepts again when the checkboxes are
		// tinted.
		color = Color.parseColor(BaseConfig.getAlternateColor());
		strAltColor = "#" + Integer.toHexString(color);
		// Build the array
		setupList();
		
		//LOAD LIST
		populateList();

		// Runs before loadConfig, so it reads the TrustE static fields as an earlier loadConfig
		// left them; values loaded by the next line take effect the next time this screen is
		// built.
		populateTrustE();

		loadConfig();
	}

	private void loadConfig()
	{
		// Each Button child of the config adds one button, and the optional PrivacyUrl and TrustE
		// children overwrite the static link fields.
		Node config =  ConfigLoader.retrieveConfig("app_settings_config");

		List<Node> buttons = config.getChildrenWithName("Button");

		for (Node button: buttons) {
			String buttonLabel = button.getTextForChild("Label");
			String buttonURL = button.getTextForChild("Url");

			View buttonView = inflate.inflate(R.layout.button_item_box_no_icon, customButtonsGroup, false);
			// A width of 0 with weight 1 gives each config button an equal share of the row; the
			// height is 45dp converted to pixels.
			buttonView.setLayoutParams(new LinearLayout.LayoutParams(0, UiUtils.pixelsFromDips(45, this), 1));
			TextView buttonText =  (TextView) buttonView.findViewById(R.id.button_item_box_text);
			buttonText.setText(buttonLabel);

			// The YCUrl tag is what routes a click on this button to YCUrlResolver in onClick.
			buttonView.setTag(new YCUrl(buttonURL));
			buttonView.setOnClickListener(this);
			customButtonsGroup.addView(buttonView);
			customButtonsGroup.setVisibility(View.VISIBLE);
		}

		if (config.hasChildWithName("PrivacyUrl")) {
			PRIVACY_URL = config.getTextForChild("PrivacyUrl");
		}

		if (config.hasChildWithName("TrustE")) {
			Node trusteNode = config.getChildWithName("TrustE");
			TRUSTE_IMAGE_URL = trusteNode.getAttributeWithName("ImageUrl");
			TRUSTE_LINK = trusteNode.getAttributeWithName("Link");
			// Sets the static compliance flag that populateTrustE checks before showing the seal.
			Config.TRUSTE_COMPLIANT = trusteNode.getBooleanAttributeWithName("Compliant");
		}
	}


	private void populateTrustE()
	{
		//truste logo
		if (Config.TRUSTE_COMPLIANT)
		{
			if (TRUSTE_IMAGE_URL != null)
			{
				// A cached image is shown at once; otherwise it is fetched, and the seal becomes
				// visible only when a non-null bitmap arrives.
				if (ThumbnailCache.containsImageForUrl(TRUSTE_IMAGE_URL))
				{
					format.formatImageView(trusteSeal, ThumbnailCache.cachedImageForUrl(TRUSTE_IMAGE_URL));
				}
				else
				{
					ThumbnailCache.retreiveImage(mainHandler, TRUSTE_IMAGE_URL, new ImageCache.ImageCacheListener()
					{
						public void onImageRetreived(String url, Bitmap thumbnail, Object object)
						{
							if (thumbnail != null)
							{
								trusteSeal.setImageBitmap(thumbnail);
								trusteSeal.setVisibility(View.VISIBLE);
							}
						}
					}, null);
				}
			}
			else
			{
				trusteSeal.setVisibility(View.GONE);
			}
		}
		else
		{
			trusteSeal.setVisibility(View.GONE);
		}
		
		if (TRUSTE_LINK != null)
		{
			// Uses the same web extra key strings as the privacy policy branch in onClick, with
			// overview mode and wide viewport turned on.
			trusteSeal.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(ApplicationSettingsActivity.this, WebActivity.class);
					intent.putExtra("Web activity extra title", "TRUSTe");
					intent.putExtra("Web activity extra url", TRUSTE_LINK);

                    intent.putExtra("Web activity extra analytics major res", "TRUSTE");

                    intent.putExtra("Web activity extra analytics minor res", "");

					intent.putExtra("Web Activity extra overview mode", true);
					intent.putExtra("Web Activity extra wide viewport", true);

					startActivity(intent);				
				}
			});
		}
	}


	@Override
	protected void populateTitlebar()
	{
		showAvatarIconInTitleBar = false;
		super.populateTitlebar();
		
		setTitle("SETTINGS");
	}
	
	private void setupList()
	{



		array = new ArrayList<ApplicationSettingsRow>();
		// Both variants use the same four sections in a different order: this branch shows
		// account, notifications, application and custom; the other shows application, account,
		// custom and notifications.
		if(Config.isAFLApp()) {

			addAccountRows();

			addTagRows();

			addRefreshAndTextSizeRows();

			addCustomSettings();
		} else {
			addRefreshAndTextSizeRows();

			addAccountRows();

			addCustomSettings();

			addTagRows();
		}
	}

	private void addRefreshAndTextSizeRows(){
		array.add(new ApplicationSettingsRow("APPLICATION"));

		array.add(new ApplicationSettingsRow("Auto-Refreshing", Type.AUTOREFRESH));


		array.add(new ApplicationSettingsRow("Article Text Size", Type.ARTICLE_TEXT_SIZE));

	}

	private void addAccountRows(){

		// Because && binds tighter than ||, the rows appear when accounts are enabled, login is
		// not suppressed in settings and the settings feature config lists at least one optional
		// or required account; they also appear whenever a user is already authenticated.
		if (YC_ACCOUNT_ENABLED && !DONT_SHOW_LOGIN_IN_SETTINGS &&
				(BelravelAccountManager.getFeatureConfig(SSOConfigData.SSOFeatureType.SETTINGS.toString()).optionalAccounts.size() > 0 ||
				BelravelAccountManager.getFeatureConfig(SSOConfigData.SSOFeatureType.SETTINGS.toString()).requiredAccounts.size() > 0)
				|| isUserAuthenticated()) {
			array.add(new ApplicationSettingsRow("ACCOUNT"));

			array.add(new ApplicationSettingsRow("Not Logged In", Type.ACCOUNT_LOGIN));

			// The linked-accounts row is added only when accounts are configured and at least one
			// workflow allows linking; populateList still hides it unless the user is logged in
			// with SSO v2 workflows enabled.
			if (BelravelAccountManager.getSSOConfig().accounts.size() > 0 &&
					BelravelAccountManager.getSSOConfig().getNumberOfWorflowsWithLinkAccountsEnabled() > 0)
			{
				array.add(new ApplicationSettingsRow("Linked Accounts",  Type.LINKED_ACCOUNTS));
			}
		}
	}

	private void addCustomSettings(){
		// Custom rows are appended as given; populateList casts each CUSTOM row to
		// CustomSettingsManager.CustomSetting and lets it build its own view.
		if(CustomSettingsManager.hasCustomSettings()){
			array.addAll(CustomSettingsManager.getCustomSettings());
		}
	}

	private void addTagRows(){

		if (tag_data != null)
		{
			// When this league-variant check is false, the section gets a header and master toggle
			// only if tags exist, then one row per visible tag; otherwise it always gets the
			// header, the master toggle and a link row to NotificationSettingsActivity, with no
			// per-tag rows.
			if(!Config.isNBADLeagueApp()) {
				if (tag_data.size() > 0)
				{
					array.add(new ApplicationSettingsRow("NOTIFICATIONS"));
					array.add(new ApplicationSettingsRow("Enable Notifications", Type.NOTIFICATION_ENABLE));
				}

				for (NotificationTag temp : tag_data)
				{
					// Hidden and test tags never get rows. The STH tag (matched
					// case-insensitively) needs ticketing authorization, and two other ids need an
					// authenticated user. Skipped tags get no row, but disableNotifications and
					// setDefaultTags still send them because those methods walk all of tag_data.
					if (!temp.hidden && !temp.isTest)
					{
						if (temp.tag_id.equalsIgnoreCase("STH") && !TicketmasterManager.isAuthorized())
						{
							DLog.v("IGNORING STH TAG");
							continue;
						}
						else if(temp.tag_id.equals("PENS_POINTS") && !isUserAuthenticated()) {
							DLog.v("IGNORING PENS_POINTS TAG");
							continue;
						}
						else if(temp.tag_id.equals("SSO_EXCLUSIVES") && !isUserAuthenticated()) {
							DLog.v("IGNORING SSO_EXCLUSIVES TAG");
							continue;
						}
						// Header tags become section header rows labelled with their description.
						if (temp.isHeader)
						{
							array.add(new ApplicationSettingsRow(temp.description));
						}
						else
						{
							array.add(new ApplicationSettingsRow(temp));
						}
					}
				}

			} else {
				array.add(new ApplicationSettingsRow("NOTIFICATIONS"));
				array.add(new ApplicationSettingsRow("Enable Notifications", Type.NOTIFICATION_ENABLE));

				array.add(new ApplicationSettingsRow("Notification Settings", Type.NOTIFICATION_LINK));
			}


	}
	}
	
	private void populateList()
	{
		View item;
		// The frame and the box lists are cleared together, so after this rebuild the lists hold
		// exactly the boxes shown; this method runs again after login and on profile events.
		listFrame.removeAllViews();
		enableBoxes.clear();
		disableBoxes.clear();
		
		// The tracking event is sent only when the application object implements the analytics
		// interface.
		if(getApplicationContext() instanceof ThirdPartyAnalyticsInterface)
			((ThirdPartyAnalyticsInterface)(getApplicationContext())).trackEvent("settings");
		
		for (ApplicationSettingsRow r : array)
		{
			switch (r.type)
			{
			// Each case inflates one row view; the default case skips adding, so a type without a
			// case, such as MANAGE_PROFILE, produces no view.
			case HEADER:
				item = getHeaderRow(r);
				break;
			case ARTICLE_TEXT_SIZE:
				item = getChoiceSettingRow(r);

				textSizeSpinner = (Spinner)item.findViewById(R.id.setting_spinner);
				AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int pos, long id) {
						// Reads the pair from the spinner's selected item rather than from pos;
						// the value is the point size, so picking "Large" stores 20.
						KeyValuePair timePair = (KeyValuePair)textSizeSpinner.getSelectedItem();
						DLog.v("Called TEXT SIZE  onItemSelected: seelcted item: pair key: "+ timePair.getKey() + " value: " + timePair.getValue());

						setArticleTextSize((Integer)timePair.getValue());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{

					}
				};
				
				ArrayList<KeyValuePair<Integer>> textSizeArray = getTextSizeArray();
				setAdapterArray(textSizeArray, textSizeSpinner);
				// The size list must be built first because positionOfTextSizeValue searches
				// textSizes; a stored size that is not in the list falls back to position 0.
				textSizeSpinner.setSelection(positionOfTextSizeValue(articleTextSize));

				textSizeSpinner.setOnItemSelectedListener(listener);
				break;
			// These two types are rendered without listeners or stored values.
			case HOME_PLAYS_LIST:
				item = getChoiceSettingRow(r);
				break;
			case ZOS_SERVICE:
				item = getEnableSettingRow(r);
				break;
			case AUTOREFRESH:
				
				item = getChoiceSettingRow(r);

				refreshSpinner = (Spinner)item.findViewById(R.id.setting_spinner);
				AdapterView.OnItemSelectedListener autorefreshListener = new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
						KeyValuePair timePair = (KeyValuePair)refreshSpinner.getSelectedItem();
						DLog.v("Called AUTOREFRESH onItemSelected: seelcted item: pair key: "+ timePair.getKey() + " value: " + timePair.getValue());
						
						// Example: choosing the "30 sec" entry passes 30000 ms to
						// setAutorefreshPeriod.
						setAutorefreshPeriod((Long)timePair.getValue());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{
						
					}
				};
				
				ArrayList<KeyValuePair<Long>> refreshRateArray = getRefreshArray();
				setAdapterArray(refreshRateArray, refreshSpinner);

				// A saved period that is not among the five choices selects position 0, "Off".
				refreshSpinner.setSelection(positionOfRefreshValue(updatePeriod));
				refreshSpinner.setOnItemSelectedListener(autorefreshListener);
				
				break;
			case NOTIFICATION_SETTING:

				item = getEnableSettingRow(r);
				NotificationTag tag = r.tag;
				
				// Both boxes of a tag row carry the same NotificationTag, so either one can be
				// matched back to its partner by tag_id.
				CheckBox enableBox = (CheckBox)item.findViewById(R.id.setting_enabled_checkbox);
				enableBox.setTypeface(FontService.primaryRegular(),Typeface.NORMAL);
				enableBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor(strAltColor)));
				CheckBox disableBox = (CheckBox)item.findViewById(R.id.setting_disabled_checkbox);
				disableBox.setTypeface(FontService.primaryRegular(),Typeface.NORMAL);
				disableBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor(strAltColor)));
				TextView label = (TextView)item.findViewById(R.id.setting_label);
				label.setText(tag.description);
				
				enableBox.setOnClickListener(this);
				enableBox.setChecked(tag.enabled);
				enableBox.setTag(tag);
				disableBox.setChecked(!tag.enabled);
				disableBox.setOnClickListener(this);
				disableBox.setTag(tag);
				
				// Box lists are cleared at the start of each rebuild, so checkBoxForId finds the
				// box currently shown for an id.
				enableBoxes.add(enableBox);
				disableBoxes.add(disableBox);
				break;
			case NOTIFICATION_ENABLE:
				item = getEnableSettingRow(r);
				enabled = (CheckBox)item.findViewById(R.id.setting_enabled_checkbox);
				enabled.setTypeface(FontService.primaryRegular(),Typeface.NORMAL);
				enabled.setButtonTintList(ColorStateList.valueOf(Color.parseColor(strAltColor)));
				disabled = (CheckBox)item.findViewById(R.id.setting_disabled_checkbox);
				disabled.setTypeface(FontService.primaryRegular(),Typeface.NORMAL);
				disabled.setButtonTintList(ColorStateList.valueOf(Color.parseColor(strAltColor)));

				enabled.setOnClickListener(this);
				disabled.setOnClickListener(this);
				
				// The master pair reflects BetterC2DMManager.HAS_OPTED_IN at render time, so
				// exactly one of the two boxes starts checked.
				enabled.setChecked(BetterC2DMManager.HAS_OPTED_IN);
				disabled.setChecked(!BetterC2DMManager.HAS_OPTED_IN);
				break;
			case NOTIFICATION_LINK:
				item = getNotificationLinkRow(r);

				// getNotificationLinkRow tags this view with its Type, which onClick uses to open
				// NotificationSettingsActivity.
				item.setOnClickListener(this);
			break;	
			case BEACON_ENABLE:
				item = getEnableSettingRow(r);
				// Tagging every beacon view "BEACON" routes its clicks to onBeaconSettingClick.
				item.setTag("BEACON");

				beaconEnabled = (CheckBox)item.findViewById(R.id.setting_enabled_checkbox);
				beaconEnabled.setTag("BEACON");
				beaconEnabled.setTypeface(FontService.primaryRegular(),Typeface.NORMAL);
				beaconEnabled.setButtonTintList(ColorStateList.valueOf(Color.parseColor(strAltColor)));
				// Exactly one box of the pair starts checked, based on the saved opt-in.
				if (beaconsOptedIn)
				{
					beaconEnabled.setChecked(true);
				}
				beaconDisabled = (CheckBox)item.findViewById(R.id.setting_disabled_checkbox);
				beaconDisabled.setTypeface(FontService.primaryRegular(),Typeface.NORMAL);
				beaconDisabled.setButtonTintList(ColorStateList.valueOf(Color.parseColor(strAltColor)));
				beaconDisabled.setTag("BEACON");
				if (!beaconsOptedIn)
				{
					beaconDisabled.setChecked(true);
				}
				beaconEnabled.setOnClickListener(this);
				beaconDisabled.setOnClickListener(this);
				break;	
			case ACCOUNT_LOGIN:
				item = getButtonSettingRow(r);
				// The vertical padding is 20 raw pixels, not dips.
				item.setPadding(item.getPaddingLeft(), 20, item.getPaddingRight(), 20);
				logoutButton = item.findViewById(com.facebook.R.id.button);
				// The "ACCOUNT" tag routes clicks to onAccountButtonClick, which logs out or
				// starts login depending on the current state.
				logoutButton.setTag("ACCOUNT");
				logoutButton.setOnClickListener(this);

				accountLabel = (TextView)item.findViewById(R.id.setting_label);

				if (isUserAuthenticated())
				{
                    DLog.v("SSO","FOund user autheniticated when populating settings");
					((TextView)logoutButton).setText(R.string.log_out);
					accountLabel.setText(getUserAccountLabel());
					logoutButton.setVisibility(View.VISIBLE);
				}
				else
				{
                    DLog.v("SSO","FOund user NOT autheniticated when populating settings");
					accountLabel.setText("Not Logged In");
					((TextView)logoutButton).setText(R.string.log_in);
					// INVISIBLE rather than GONE keeps the button's space in the row when login is
					// not offered.
					logoutButton.setVisibility(SSO_V2_WORKFLOWS_ENABLED ? View.VISIBLE : View.INVISIBLE);
				}
				break;
			case LINKED_ACCOUNTS:
				item = getButtonFullSettingRow(r);
				((TextView)item.findViewById(R.id.setting_label)).setText("Linked Accounts");
				item.setOnClickListener(this);
				item.setTag("LINKED_ACCOUNTS");
				// Stored in linkAccountsView so that a logout from the confirmation popup can hide
				// the row without a rebuild.
				item.setVisibility(isUserAuthenticated() && SSO_V2_WORKFLOWS_ENABLED ?  View.VISIBLE : View.GONE);

				linkAccountsView = item;
				break;
			case CUSTOM:
				// The cast assumes every CUSTOM row came from
				// CustomSettingsManager.getCustomSettings.
				CustomSettingsManager.CustomSetting customSetting = (CustomSettingsManager.CustomSetting) r;
				item = customSetting.getSettingsRow(inflate, format);
				break;
			default:
				continue;
			}
			listFrame.addView(item);
		}

	}


	private String getUserAccountLabel()
	{
        DLog.v("SSO", "User name: " + BelravelAccountManager.getUserName());
        DLog.v("SSO", "User full name: " + BelravelAccountManager.getUserFullName());
        DLog.v("SSO", "User email: " + BelravelAccountManager.getUserEmail());

		// Falls back in order from full name to email to a variant-specific default; for example,
		// an empty name with a non-empty email returns the email. length() is called on both
		// values, so both must be non-null.
		String userDescription = BelravelAccountManager.getUserFullName();
		String userEmail = BelravelAccountManager.getUserEmail();
		String defaultLabel = Config.isAFLApp() ? "Telstra Customer" : "Logged In";

		if(userDescription.length() <= 0){
			if(userEmail.length() > 0){
				userDescription = userEmail;
			} else{
				userDescription = defaultLabel;
			}
		}
		return userDescription;
	}

	
	private ArrayList<KeyValuePair<Integer>> getTextSizeArray()
	{
		textSizes = new ArrayList<KeyValuePair<Integer>>();
		// The list is rebuilt on every call; each pair's key is the display label and its value
		// the point size.
		textSizes.add(new KeyValuePair(getArticleTextSizeString(12), 12)); 
		textSizes.add(new KeyValuePair(getArticleTextSizeString(16), 16)); 
		textSizes.add(new KeyValuePair(getArticleTextSizeString(18), 18)); 
		textSizes.add(new KeyValuePair(getArticleTextSizeString(20), 20)); 
		textSizes.add(new KeyValuePair(getArticleTextSizeString(24), 24)); 
		
		return textSizes;
	}
	
	private int positionOfTextSizeValue(int value)
	{
		// Linear search by value: 18 returns 2, and a value that is absent returns 0.
		for (int i = 0; i < textSizes.size(); i++)
		{
			if (textSizes.get(i).getValue() == value)
			{
				return i;
			}
		}
		return 0;
	}

	
	private ArrayList<KeyValuePair<Long>> getRefreshArray()
	{
		refreshRates = new ArrayList<KeyValuePair<Long>>();
		// Values are in milliseconds, 0, 10 s, 15 s, 30 s and 1 min, which getTimeString labels
		// "Off", "10 sec", "15 sec", "30 sec" and "1 min".
		refreshRates.add(new KeyValuePair(getTimeString(0l), 0l)); 
		refreshRates.add(new KeyValuePair(getTimeString(10*1000l), 10*1000l)); 
		refreshRates.add(new KeyValuePair(getTimeString(15*1000l), 15*1000l)); 
		refreshRates.add(new KeyValuePair(getTimeString(30*1000l), 30*1000l)); 
		refreshRates.add(new KeyValuePair(getTimeString(1*60*1000l), 1*60*1000l)); 
		
		return refreshRates;
	}
	
	private int positionOfRefreshValue(long value)
	{
		for (int i = 0; i < refreshRates.size(); i++)
		{
			if (refreshRates.get(i).getValue() == value)
			{
				return i;
			}
		}
		return 0;
	}
	
	
	private <T> void setAdapterArray (ArrayList<T> objects, Spinner spinner)
	{
		// settings_spinner lays out the closed spinner and settings_spinner_item each drop-down
		// entry.
		ArrayAdapter<T> adapter = new ArrayAdapter<T>(this, R.layout.settings_spinner, objects);
		adapter.setDropDownViewResource(R.layout.settings_spinner_item);
        spinner.setAdapter(adapter);
	}
	
	
	private View getButtonSettingRow(ApplicationSettingsRow r)
	{
		// Inflated with no parent; the row gets its layout params when populateList adds it to
		// listFrame.
		View item = inflate.inflate(R.layout.settings_item_button, null);
		return item;
	}
	
	private View getButtonFullSettingRow(ApplicationSettingsRow r)
	{
		View item = inflate.inflate(R.layout.settings_item_button_full, null);
		return item;
	}
	
	private View getChoiceSettingRow(ApplicationSettingsRow r)
	{
		View item = inflate.inflate(R.layout.settings_item_choice, null);
		format.formatTextView(item, R.id.setting_label, r.header);
		return item;
	}

	private View getNotificationLinkRow(ApplicationSettingsRow r)
	{
		View item = inflate.inflate(R.layout.settings_item_link, null);
		// The Type tag is what onClick checks to recognise the notification link row.
		item.setTag(r.type);
		format.formatTextView(item, R.id.settings_link_text, r.header);
		return item;
	}
	
	private View getEnableSettingRow(ApplicationSettingsRow r)
	{
		View item = inflate.inflate(R.layout.settings_item_enable, null);
		format.formatTextView(item, R.id.setting_label, r.header);
		return item;
	}
	
	private View getHeaderRow(ApplicationSettingsRow r)
	{
		View item = inflate.inflate(R.layout.table_header_row, null);
		format.formatTextView(item, R.id.table_header_row_text, r.header);
		return item;
	}
	
	private void setAutorefreshPeriod(long period)
	{
		updatePeriod = period;
		// Writes the static period as well, so code reading AutoupdateManager.AUTOUPDATE_PERIOD
		// sees the new value without rereading preferences.
		AutoupdateManager.AUTOUPDATE_PERIOD = period;
		// Save preferences to shared prefs
		SharedPreferences prefs = getSharedPreferences(APP_SETTINGS_PREF_FILENAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(PREFERENCE_AUTOREFRESH_PERIOD, updatePeriod);
		// commit writes synchronously on the calling thread and returns whether it succeeded; the
		// result is ignored here.
		editor.commit();
	}
	
	
	private void setArticleTextSize(int size)
	{
		articleTextSize = size;
		// Three article screens each hold their own static size, so all three are updated along
		// with the saved preference.
		ArticleFragment.ARTICLE_TEXT_SIZE = size;
		RedesignNewsArticleFragment.ARTICLE_TEXT_SIZE = size;
		BlogActivity.ARTICLE_TEXT_SIZE = size;
		
		// Save preferences to shared prefs
		SharedPreferences prefs = getSharedPreferences(APP_SETTINGS_PREF_FILENAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREFERENCE_ARTICLE_TEXT_SIZE, articleTextSize);
		editor.commit();
	}
	
	
	private static String getArticleTextSizeString(int size)
	{
		switch (size)
		{
		case 12:
			return "Extra Small";
		case 16:
			return "Small";
		case 18:
			return "Medium"; 
		case 20:
			return "Large"; 
		case 24:
			return "Extra Large"; 
		}
		// Any size other than the five listed returns an empty label.
		return "";
	}
	
	
	private static String getTimeString(long mSeconds)
	{
		long hours, min, sec;
		// Converts milliseconds to whole seconds, then to minutes, then to hours, truncating each
		// time. Example: 90000 ms gives 90 s, which is not under 60, so it becomes 1 min and
		// returns "1 min"; 7200000 ms gives 7200 s, then 120 min, then "2 hours".
		mSeconds = mSeconds / 1000l;
		sec = mSeconds;
		
		if (mSeconds == 0)
		{
			return "Off";
		}
		else if (mSeconds == 1)
		{
			return sec + " sec";
		}
		else if (mSeconds < 60)
		{
			return sec + " sec";
		}
		
		mSeconds = mSeconds / 60l;
		min = mSeconds;
		
		if (mSeconds == 1)
		{
			return min + " min";
		}
		else if (mSeconds < 60)
		{
			return min + " min";
		}
		
		mSeconds = mSeconds / 60l;
		hours = mSeconds;
		
		// Only hours get a plural form, so 1 gives "1 hour" and 3 gives "3 hours"; seconds and
		// minutes always use "sec" and "min".
		if (mSeconds == 1)
		{
			return hours + " hour";
		}
		else
		{
			return hours + " hours";
		}
	}

	@Override
	public void onClick(View view)
	{
		// super.onClick runs first for every view; this method then dispatches by view identity
		// and by view tag.
		super.onClick(view);
		
		if (view.equals(appVersion))
		{
			SharedPreferences prefs = getSharedPreferences(PREFERENCE_PREVIEW_REDUCE_CLICK, MODE_PRIVATE);
			boolean previewMode = prefs.getBoolean(PREVIEW_MODE_REDUCE_CLICK_STATUS, false);
			// In preview mode each tap opens hidden settings directly and the counter is left
			// unchanged.
			if(previewMode) {
				startActivity(new Intent(this, HiddenSettingsActivity.class));
			} else {
				secretClickCount++;
				// The toast starts after the sixth tap: tap 6 shows "4 taps away", tap 9 shows "1
				// taps away" and tap 10 shows "0 taps away", after which the check below opens
				// hidden settings and resets the count.
				if (secretClickCount > 5)
				{
					if (hiddenSettingsToast == null)
					{
						hiddenSettingsToast = Toast.makeText(ApplicationSettingsActivity.this, "You are " + (10 - secretClickCount) + " taps away from accessing hidden settings",
								Toast.LENGTH_SHORT);
					}
					else
					{
						hiddenSettingsToast.setText("You are " + (10 - secretClickCount) + " taps away from accessing hidden settings");
					}
					hiddenSettingsToast.show();
				}
			}
			if (secretClickCount == 10)
			{
				// Also, reset click count to 0
				secretClickCount = 0;
				startActivity(new Intent(this, HiddenSettingsActivity.class));
			}
		}
		else
		{
			// Any other click breaks the tap sequence.
			secretClickCount = 0;

			if (view.equals(buttonLeft))
			{
				startActivity(new Intent(this, FeedbackActivity.class));
			}
			else if (view.equals(buttonRight)) {
				if(PRIVACY_URL != null) {
					Intent intent = new Intent(this, WebActivity.class);
					intent.putExtra("Web activity extra title", "PRIVACY POLICY");
					intent.putExtra("Web activity extra url", PRIVACY_URL);

					intent.putExtra("Web Activity extra overview mode", true);
					intent.putExtra("Web Activity extra wide viewport", true);

					intent.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_privacy));
					intent.putExtra("Web activity extra analytics minor res", "");

					startActivity(intent);

				} else {
					startActivity(new Intent(this, PrivacyPolicyActivity.class));
				}
			} else if (view.getTag() != null && view.getTag() instanceof YCUrl) {
				YCUrl url = (YCUrl) view.getTag();
				YCUrlResolver.get().resolveUrl(url, this, URLResolver.LaunchType.PUSH_TOP);
			} else if (view.getTag() != null && "BEACON".equals(view.getTag()))
			{
				onBeaconSettingClick(view);
			}
			else if (view.getTag() != null && view.getTag() instanceof Type)
			{
				// Other Type tags are ignored.
				if (view.getTag().equals(Type.NOTIFICATION_LINK))
				{
					startActivity(new Intent(this, NotificationSettingsActivity.class));
				}
			}
			else if (view.getTag() != null && "ACCOUNT".equals(view.getTag()))
			{
				onAccountButtonClick(view);
			}
			else if (view.getTag() != null && "LINKED_ACCOUNTS".equals(view.getTag()))
			{
				Intent intent = new Intent(this, LinkAccountActivity.class);
				intent.putExtra("LinkAccountActivity accounts config", BelravelAccountManager.getSSOConfig());
	            startActivity(intent);
			}
			else
			{
				onNotificationSettingClick(view);
			}
		}

	}

	public void onAccountButtonClick(View current)
	{
		// When a user is logged in, a confirmation popup appears; only its OK action logs out, and
		// Cancel does nothing.
		if (isUserAuthenticated())
		{
			Popup.actionPopup(this, "Log Out", "Are you sure you want to log out?", new Runnable()
			{
				@Override
				public void run()
				{
					// After logout the existing views are updated in place rather than by
					// rebuilding the list.
					BelravelAccountManager.logoutSync(ApplicationSettingsActivity.this);

					accountLabel.setText("No Account Linked");
					IntegrationEventManager.performActionEvent("sso login event action type", "linked-veritix");

					((TextView)logoutButton).setText(R.string.log_in);
					logoutButton.setVisibility(SSO_V2_WORKFLOWS_ENABLED ? View.VISIBLE : View.INVISIBLE);

					if(linkAccountsView != null) {
						linkAccountsView.setVisibility(View.GONE);
					}
				}
			}, getString(com.pelrero.ads.R.string.ok), new Runnable() {
				@Override
				public void run() {

				}
			}, getString(R.string.cancel));
		}
		else
		{
			// The flag is set before leaving, so onResume rebuilds the rows once the login screen
			// returns.
			loggingIn = true;
			startBelravelLogin();
		}
	}

	private void startBelravelLogin()
	{
		Intent intent = BelravelAccountManager.initLandingPage(this, "SETTINGS", null, false);
		startActivity(intent);
	}

	public void onBeaconSettingClick(View current)
	{
		// A click on either box keeps the pair exclusive, so clicking the already checked box
		// leaves it checked; the choice is saved at once.
		if (current.equals(beaconEnabled))
		{
			beaconDisabled.setChecked(false);
			beaconEnabled.setChecked(true);
			beaconsOptedIn = true;
			// Save preferences to shared prefs
			SharedPreferences prefs = getSharedPreferences(APP_SETTINGS_PREF_FILENAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(PREFERENCE_OPT_IN_BEACONS, true);
			editor.commit();
		}
		else
		{
			beaconDisabled.setChecked(true);
			beaconEnabled.setChecked(false);
			beaconsOptedIn = false;
			// Save preferences to shared prefs
			SharedPreferences prefs = getSharedPreferences(APP_SETTINGS_PREF_FILENAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(PREFERENCE_OPT_IN_BEACONS, false);
			editor.commit();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

        DLog.v("SSO", "onActivityResult rquest code: " + requestCode);
		// Only the result for request code 12 is handled: success shows the user label and a
		// log-out text, and any other result code logs out synchronously.
		if (requestCode == 12)
		{
			if (resultCode == RESULT_OK)
			{
				accountLabel.setText(getUserAccountLabel());
				((TextView)logoutButton.findViewById(R.id.button_full_text)).setText("Log Out");
				logoutButton.setVisibility(View.VISIBLE);
			}
			else
			{
				BelravelAccountManager.logoutSync(this);

				accountLabel.setText("No Account Linked");
				((TextView)logoutButton.findViewById(R.id.button_full_text)).setText("Log In");
			}
		}
		
	}


	public void onNotificationSettingClick(View current)
	{
		if (pending) return;
		
		// A CheckBox toggles itself before its click listener runs, so isChecked reports the state
		// after the click. Checked means the user just turned the box on; unchecked means they
		// clicked the already checked box, which is re-checked and nothing is sent.
		if (current.equals(enabled))
		{
			disabled.setChecked(false);
			if (enabled.isChecked())
			{
				DLog.v("enabling");
				enabled.setChecked(true);
				enableNotifications();
			}
			else
			{
				enabled.setChecked(true);
				DLog.v("enabled was already checked do nothing");
			}
		}
		else if (current.equals(disabled))
		{
			enabled.setChecked(false);
			if (disabled.isChecked())
			{
				DLog.v("disabling");
				disabled.setChecked(true);
				disableNotifications();
			}
			else
			{
				disabled.setChecked(true);
				DLog.v("disabled is already checked do nothing");
			}
		}
		else if (enableBoxes.contains(current))		// turning on notification setting
		{
			CheckBox box = (CheckBox)current;
			NotificationTag tag = (NotificationTag)current.getTag();
			// The same toggle rule applies to per-tag boxes; the partner disable box is found by
			// the tag's id.
			CheckBox disableBox = checkBoxForId(disableBoxes, tag.tag_id);
			
			box.setButtonTintList(ColorStateList.valueOf(Color.parseColor(strAltColor)));
			disableBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor(strAltColor)));
			disableBox.setChecked(false);
			
			if (!box.isChecked())
			{
				// Already on, do nothing
				DLog.v(tag.description + " already on, do nothing");
				box.setChecked(true);
			}
			else
			{
				// Per-tag changes need the master opt-in; while the master disable box is checked,
				// the click is reverted and a popup explains why.
				if (disabled.isChecked())
				{
					Popup.popup(this, "Not Yet Registered", "You must first opt-in to the notification service under \"Enable Service\" before you can set your message settings.");
					box.setChecked(false);
					disableBox.setChecked(true);
					return;
				}
				else
				{
					box.setChecked(true);
				}
				
				// Records what to undo if the server update fails; see onSettingsUpdateError.
				box_new = new CheckBox[] {box};
				box_old = new CheckBox[] {disableBox};
				// Check for exclusivity
				if (tag.exclusive_id.length() > 0)
				{
					// This tag excludes another tag, so make sure that other tag is off
					CheckBox ex_box = checkBoxForId(enableBoxes, tag.exclusive_id);
					NotificationTag ex_tag = (NotificationTag)ex_box.getTag();
					CheckBox ex_dis_box = checkBoxForId(disableBoxes, tag.exclusive_id);
					NotificationTag ex_dis_tag = (NotificationTag)ex_dis_box.getTag();
					
					// When the excluded tag is on, both tags are sent in one update, this tag true
					// and the other false, and both pairs join the undo arrays; when it is already
					// off, only this tag is sent.
					if (ex_box.isChecked())
					{
						// The exclusive tag is on, turn it off
						ex_dis_box.setChecked(true);
						ex_box.setChecked(false);
						// Update our checkbox array that must be updated in case of failure
						box_new = new CheckBox[] {box, ex_dis_box};
						box_old = new CheckBox[] {disableBox, ex_box};
						// Change both tags at same time
						changeSettingStatus(new String[] {tag.tag_id, tag.exclusive_id}, new boolean[] {true, false});
						DLog.v("turning off exclusive for: " + tag.exclusive_id);
					}
					else
					{
						DLog.v(tag.exclusive_id + " already off, do nothing");
						ex_dis_box.setChecked(true);
						ex_box.setChecked(false);
						changeSettingStatus(tag.tag_id, true);
					}
				}
				else
				{
					changeSettingStatus(tag.tag_id, true);
				}
				
			}
		}
		else if (disableBoxes.contains(current))	// turning off notification setting
		{
			CheckBox box = (CheckBox)current;
			NotificationTag tag = (NotificationTag)current.getTag();
			CheckBox enableBox = checkBoxForId(enableBoxes, tag.tag_id);
			enableBox.setChecked(false);
			
			enableBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor(strAltColor)));
			box.setButtonTintList(ColorStateList.valueOf(Color.parseColor(strAltColor)));
			
			// Checked here means the disable box was just turned on, so the tag is switched off on
			// the server; otherwise the user clicked an already checked disable box, and it is
			// re-checked.
			if (box.isChecked())
			{
				if (disabled.isChecked())
				{
					Popup.popup(this, "Not Yet Registered", "You must first opt-in to the notification service under \"Enable Service\" before you can set your message settings.");
					box.setChecked(false);
					enableBox.setChecked(true);
					return;
				}
				else
				{
					box.setChecked(true);
				}
					
				
				box_new = new CheckBox[] {box};
				box_old = new CheckBox[] {enableBox};
				changeSettingStatus(tag.tag_id, false);
				DLog.v("turning off: " + tag.description);
			}
			else
			{
				// Already off, do nothing
				DLog.v(tag.description + " already off, do nothing");
				box.setChecked(true);
			}
			
		}
	}
	
	/**
	 * Matches on the tag_id of each box's NotificationTag view tag, so every box in the list must
	 * carry one or the cast fails. If nothing matches, a new CheckBox outside any layout is
	 * returned, so callers can set its state without a null check and the change shows nowhere.
	 */
	private CheckBox checkBoxForId(ArrayList<CheckBox> boxes, String id)
	{
		for (CheckBox box : boxes)
		{
			NotificationTag t = (NotificationTag)box.getTag();
			if (t.tag_id.equals(id))
			{
				return box;
			}
		}
		return new CheckBox(this);
	}
	
	private void enableNotifications()
	{
		// pending is set before the request, so clicks wait for a listener callback.
		pending = true;
		changeNotificationStatus(true);
	}
	
	private void disableNotifications()
	{
		pending = true;
		// disabling tells onSettingsUpdateSuccess to follow with the opt-out once all tags are
		// off; if the update fails, an unregistration error is reported instead.
		disabling = true;
		// Every tag in tag_data is sent as false, hidden and test tags included; for example, tags
		// a, b and c give ids {a, b, c} with {false, false, false}.
		String[] tags = new String[tag_data.size()];
		boolean[] enable = new boolean[tag_data.size()];
		int i = 0;
		for (NotificationTag t : tag_data)
		{
			tags[i] = t.tag_id;
			enable[i] = false;
			i++;
		}
		changeSettingStatus(tags, enable, true);
	}
	
	
	private void changeNotificationStatus (boolean enable, boolean show_spinner)
	{
		if (show_spinner)
		{
			postShowSpinner();
		}
		// The result arrives through onRegistrationSuccess or onRegistrationError on this
		// listener.
		BetterC2DMManager.optIn(enable, this);
	}
	
	private void changeNotificationStatus (boolean enable)
	{
		changeNotificationStatus(enable, true);
	}
	
	private void changeSettingStatus (String which, boolean enable, boolean show_spinner)
	{
		if (show_spinner)
		{
			postShowSpinner();
		}
		// The result comes back through onSettingsUpdateSuccess or onSettingsUpdateError;
		// geofences are re-initialised once the request is sent, not after it completes.
		BetterC2DMManager.updateSetting(which, enable, this);
		
		// Update our geofence manager
		GeofenceManager.init(getApplication(), false);
	}
	
	private void changeSettingStatus (String which, boolean enable)
	{
		changeSettingStatus(which, enable, true);
	}
	
	
	private void changeSettingStatus (String[] which, boolean[] enable, boolean show_spinner)
	{
		if (show_spinner)
		{
			postShowSpinner();
		}
		// The arrays are parallel: enable[i] is the new state for which[i].
		BetterC2DMManager.updateSetting(which, enable, this);
		// Update our geofence manager
		GeofenceManager.init(getApplication(), false);
	}
	
	private void changeSettingStatus (String[] which, boolean[] enable)
	{
		changeSettingStatus(which, enable, true);
	}
	
	
	@Override
	public void onRegistrationSuccess(BetterC2DMManager.C2DMCode code)
	{
		// Each callback hides the spinner and clears pending, so clicks are accepted again.
		postHideSpinner();
		
		pending = false;
		switch (code)
		{
		case REGISTRATION_SUCCESS:
			Popup.popup(this, "Registration Successful", "You are now registered to receive push notifications! Please select your desired message types.");
			// After a fresh registration every tag is set to its default, and the integration
			// events then carry the updated tag data.
			runOnUiThread(new Runnable()
			{
				
				@Override
				public void run()
				{
					setDefaultTags();

					IntegrationEventManager.performActionEvent("gcm tag register action type", BetterC2DMManager.getTagData());
					IntegrationEventManager.performActionEvent("sso login event action type", "linked-veritix");

				}
			});
			break;
			
		case UNREGISTRATION_SUCCESS:
			Popup.popup(this, "Unregistered Device", "You are no longer registered to receive push notifications.");
			IntegrationEventManager.performActionEvent("gcm tag unregister action type", BetterC2DMManager.getTagData());

			break;
		default:
		}
		
	}
	
	private void setDefaultTags()
	{
		// Gated tags are sent as enabled only when their default is on and their condition holds:
		// ticketing authorization for STH and an authenticated user for the two other ids.
		// Example: a default-on STH tag without authorization is sent as false.
		String[] tags = new String[tag_data.size()];
		boolean[] enable = new boolean[tag_data.size()];
		int i = 0;
		for (NotificationTag t : tag_data)
		{
			tags[i] = t.tag_id;
			if (t.tag_id.equalsIgnoreCase("STH"))
			{
				enable[i] = t.enabled_by_default && TicketmasterManager.isAuthorized();
			}
			else if(t.tag_id.equals("PENS_POINTS")) {
				enable[i] = t.enabled_by_default && BelravelAccountManager.isUserAuthenticated();
			}
			else if(t.tag_id.equals("SSO_EXCLUSIVES")) {
				enable[i] = t.enabled_by_default && BelravelAccountManager.isUserAuthenticated();
			}
			else
			{
				enable[i] = t.enabled_by_default;
			}
			
			CheckBox enable_box = checkBoxForId(enableBoxes, t.tag_id);
			CheckBox disable_box = checkBoxForId(disableBoxes, t.tag_id);
			enable_box.setButtonTintList(ColorStateList.valueOf(Color.parseColor(strAltColor)));
			disable_box.setButtonTintList(ColorStateList.valueOf(Color.parseColor(strAltColor)));
			// Boxes for tags that have no row come from checkBoxForId's fallback and are not
			// shown.
			disable_box.setChecked(!t.enabled_by_default);
			enable_box.setChecked(t.enabled_by_default);
			i++;
		}
		// Sent without showing the spinner.
		changeSettingStatus(tags, enable, false);
	}

	protected void onStop()
	{
		super.onStop();
		BetterC2DMManager.clearState();
	}
	
	@Override
	public void onRegistrationError(BetterC2DMManager.C2DMCode code)
	{
		postHideSpinner();
		
		pending = false;
		switch (code)
		{
		case REGISTRATION_ERROR_GENERAL:
			Popup.popup(this, "Registration Error", "There was a problem registering your device.  Please check your network connection and try again.");
			
			break;
		case UNREGISTRATION_ERROR_GENERAL:
			Popup.popup(this, "Unregistration Error", "There was a problem unregistering your device.  Please check your network connection and try again.");
			break;
		case REGISTRATION_ERROR_DEVICE_ID:
			Popup.popup(this, "Registration Error", "Your device is not currently supported for push notifications.  So that we can attempt to support your device in the future, please contact support@appvendor.example and specify your device model and OS version.");
			break;
		default:
			
		}
		// After any error the master pair is reset to HAS_OPTED_IN, so the boxes match the
		// manager's current opt-in flag; the null check covers screens without the master row.
		runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				if (enabled == null)
					return;
				enabled.setChecked(BetterC2DMManager.HAS_OPTED_IN);
				disabled.setChecked(!BetterC2DMManager.HAS_OPTED_IN);
			}
		});
	}
	
	@Override
	public void onSettingsUpdateSuccess()
	{		
		postHideSpinner();
		pending = false;

		IntegrationEventManager.performActionEvent("gcm tag register action type", BetterC2DMManager.getTagData());
		// Second step of disableNotifications: all tags are off, so the device now opts out.
		if (disabling)
		{
			disabling = false;
			changeNotificationStatus(false);
		}
	}

	@Override
	public void onSettingsUpdateError()
	{
		postHideSpinner();
		
		pending = false;
		// A failed tag update while disabling is reported as an unregistration error, which also
		// resets the master pair.
		if (disabling)
		{
			disabling = false;
			onRegistrationError(BetterC2DMManager.C2DMCode.UNREGISTRATION_ERROR_GENERAL);
		}
		else
		{
			Popup.popup(this, "Problem Updating Settings", "There was a problem updating your push settings.  Please check your network connection and try again.");
			// Flip the checks back
			runOnUiThread(new Runnable()
			{
				
				@Override
				public void run()
				{
					// Undoes the last tag click: boxes recorded as previously on are re-checked
					// and the newly set ones are cleared.
					if (box_old != null && box_old.length > 0)
					{
						for (int i = 0; i < box_old.length; i++)
						{
							box_old[i].setChecked(true);
						}
					}
					if (box_new != null && box_new.length > 0)
					{
						for (int i = 0; i < box_new.length; i++)
						{
							box_new[i].setChecked(false);
						}
					}
				}
			});
		}
	}
	
	
	@Override
	protected int getAnalyticsMajorResource(){
		return R.string.analytics_res_major_settings_app;	
	}

	/**
	 * Row model: header holds the label text, type selects how populateList renders the row, and
	 * tag is set only for per-tag rows.
	 */
	public static class ApplicationSettingsRow {
		
		public enum Type
		{
			HEADER,
			ARTICLE_TEXT_SIZE,
			AUTOREFRESH,
			HOME_PLAYS_LIST,
			ZOS_SERVICE,
			NOTIFICATION_ENABLE,
			NOTIFICATION_SETTING,
			NOTIFICATION_LINK,
			BEACON_ENABLE,
			ACCOUNT_LOGIN,
			LINKED_ACCOUNTS,
			MANAGE_PROFILE,
			CUSTOM
		}
		
		public String header, value;
		public Type type;
		public NotificationTag tag;
		
		/**
		 * A row with only a label is a section header.
		 */
		public ApplicationSettingsRow (String h)
		{
			header = h;
			type = Type.HEADER;
		}
		
		
		public ApplicationSettingsRow (String h, Type t)
		{
			header = h;
			type = t;
		}
		
		
		/**
		 * Per-tag row, labelled with the tag's description.
		 */
		public ApplicationSettingsRow (NotificationTag t)
		{
			header = t.description;
			tag = t;
			type = Type.NOTIFICATION_SETTING;
		}
	}

	
	
}
