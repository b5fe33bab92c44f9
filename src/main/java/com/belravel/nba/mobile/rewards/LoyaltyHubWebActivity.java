/*
 * Shows the loyalty hub web page in a WebView, set up from intent extras that onCreate reads and
 * then configured in populateViews. The page is loaded only after LoyaltyManager returns a valid
 * user ticket. After that, the basic profile is fetched and its name, email and picture are pushed
 * into the page through javascript: URLs. The page calls native code through LoyaltyHubInterface,
 * registered as "YinzNativeApplication". YinzWebViewClient intercepts yc links and resolves them
 * to intents; some of these are started for a result that onActivityResult handles. While the
 * activity is resumed, an action-response callback refreshes hub data whenever points are awarded.
 */
package com.belravel.nba.mobile.rewards;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.locator.WebLocatorActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("SetJavaScriptEnabled")
public class LoyaltyHubWebActivity extends LandscapeEligibleActivity implements
		LoyaltyManager.LoyaltyActionResponseCallback {

	public static AuthenticationType ACCOUNT_AUTH_TYPE;
	
	/**
	 * Key for the wallet-prompt acknowledgement. onCreate reads it into HAS_ACKED_WALLET_PROMPT,
	 * defaulting to false when the key was never written.
	 */
	public static final String PREF_HAS_ACKED_WALLET = "Shared Preferences Has Acked Wallet Signup Prompt";
	/**
	 * Name of the private preferences file that holds the wallet-prompt flag.
	 */
	public static final String PREFS_FILE_NAME = "Shared Preferences Loyalty Hub Activity";
	
	/**
	 * Intent extra keys. onCreate reads the URL, title, POST flag and data, analytics strings,
	 * zoom, viewport, overview, geolocation, storage, portrait lock and callback URL keys.
	 * EXTRA_HUB_REFERRER is put on the intents this activity starts.
	 */
	public static final String EXTRA_URL = "Loyalty Hub Web Activity extra url";
	public static final String EXTRA_TITLE = "Loyalty Hub Web Activity extra title";
    public static final String EXTRA_HTTP_POST = "Loyalty Hub Web Activity http post";
    /**
     * Read with getSerializableExtra and cast to byte[], so anything other than a byte array or
     * null in this extra makes onCreate throw ClassCastException.
     */
    public static final String EXTRA_HTTP_POST_DATA = "Loyalty Hub Web Activity http post data";
    public static final String EXTRA_ANALYTICS_MAJOR_RES = "Loyalty Hub Web Activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR_RES = "Loyalty Hub Web Activity extra analytics minor res";
    public static final String EXTRA_HEADERS = "Loyalty Hub Web Activity extra headers";
    /**
     * Passed to ZoomDensity.valueOf, so the value must be the exact name of a constant, such as
     * "CLOSE". Any other string throws IllegalArgumentException during onCreate.
     */
    public static final String EXTRA_DEFAULT_ZOOM = "Loyalty Hub Web Activity extra default zoom";
    public static final String EXTRA_WIDE_VIEWPORT = "Loyalty Hub Web Activity extra wide viewport";
    public static final String EXTRA_OVERVIEW_MODE = "Loyalty Hub Web Activity extra overview mode";
    public static final String EXTRA_ENABLE_GEO = "Loyalty Hub Web Activity extra enable geolocation";
    public static final String EXTRA_ENABLE_STORAGE = "Loyalty Hub Web Activity extra enable storage";
    public static final String EXTRA_LOCK_PORTRAIT = "Loyalty Hub Web Activity extra lock portrait";
    /**
     * Set to true on every intent that launchFeature and shouldOverrideUrlLoading resolve and
     * start.
     */
    public static final String EXTRA_HUB_REFERRER = "Loyalty hub activity referrer boolean";
    public static final String EXTRA_CALLBACK_URL = "Loyalty Hub Web Activity extra callback url";
    public static final String EXTRA_PROMPT_WALLET = "Loyalty hub prompt for wallet signup";
    public static final String EXTRA_AUTH_INFO = "Loyalty hub activity auth ticket info";
    
	
	/**
	 * Stays null unless the zoom extra is present, and populateViews then falls back to
	 * ZoomDensity.FAR.
	 */
	protected WebSettings.ZoomDensity default_zoom = null;
	protected String title;
	/**
	 * The page that is first loaded. Its host also defines what isHubPage treats as part of the
	 * hub.
	 */
	protected String url;
	/**
	 * When true, load() sends postData with postUrl instead of calling loadUrl.
	 */
	protected boolean isPost;
	protected byte[] postData;
	protected boolean wide_viewport;
	protected boolean overview_mode;
	protected boolean enable_geo;
	protected boolean enable_storage;
	protected boolean popup;
	protected boolean lock_portrait;
	protected WebView webView;
	protected LoyaltyHubInterface hubInterface;
	protected String analyticsMajorRes;
	protected String analyticsMinorRes;
	/**
	 * Compared with each page's URL in onPageStarted. Null or empty skips that check.
	 */
	protected String callback_url;
    /**
     * These stay empty strings until profileLoaded is true and the matching getter fills them from
     * BelravelAccountManager.
     */
    protected String userName = "";
    protected String userEmail = "";
    protected String userPic = "";
	
	private static final boolean DEBUG = true;
	
	
	/**
	 * When the previous history entry's URL contains this fragment path, back closes the activity
	 * instead of returning to that entry.
	 */
	private static final String PATH_TO_SKIP = "/#/landing";
	
	/**
	 * Set to true by the page's getUserProfile call, and cleared only when the matching getter
	 * actually pushes a value.
	 */
	boolean requestedName;
	boolean requestedEmail;
	boolean requestedPic;
	
	/**
	 * True after a ticket request succeeds and false after one fails. On failure the page is never
	 * loaded.
	 */
	boolean loyalty_init = false;
	/**
	 * Guards the three profile getters. It becomes true only in the basic-profile success
	 * callback.
	 */
	boolean profileLoaded = false;
	
    /**
     * Request codes for startActivityForResult. 291 is used when the resolved intent targets
     * social settings, and onActivityResult branches on both values.
     */
    public static final int REQUEST_USER_AUTHENTICATION = 291;
    public static final int REQUEST_FACEBOOK_AUTH = 292;
    
    /**
     * Static, so all instances share it. Each onCreate reloads it from preferences.
     */
    private static boolean HAS_ACKED_WALLET_PROMPT = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All extras are read before super.onCreate, so every field is already set when the base
		// class's creation code runs.
		Intent i = getIntent();
    	this.url = i.getStringExtra(EXTRA_URL);
    	this.title = i.getStringExtra(EXTRA_TITLE);
    	this.isPost = i.getBooleanExtra(EXTRA_HTTP_POST, false);
    	this.postData = (byte[]) i.getSerializableExtra(EXTRA_HTTP_POST_DATA);
    	analyticsMajorRes = i.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
    	analyticsMinorRes = i.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
    	if (analyticsMajorRes != null) {
    		DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);
    	}
    	if (i.hasExtra(EXTRA_DEFAULT_ZOOM))
    		this.default_zoom = WebSettings.ZoomDensity.valueOf(i.getStringExtra(EXTRA_DEFAULT_ZOOM));
    	this.wide_viewport = i.getBooleanExtra(EXTRA_WIDE_VIEWPORT, false);
    	this.overview_mode = i.getBooleanExtra(EXTRA_OVERVIEW_MODE, false);
    	this.enable_geo = i.getBooleanExtra(EXTRA_ENABLE_GEO, false);
    	this.enable_storage = i.getBooleanExtra(EXTRA_ENABLE_STORAGE, false);
    	this.lock_portrait = i.getBooleanExtra(EXTRA_LOCK_PORTRAIT, false);
    	this.callback_url = i.getStringExtra(EXTRA_CALLBACK_URL);
    	SharedPreferences sp = getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
        HAS_ACKED_WALLET_PROMPT = sp.getBoolean(PREF_HAS_ACKED_WALLET, false);
    	// Must come before onResume and onPause, which use CookieSyncManager.getInstance(). That
    	// call throws IllegalStateException if no instance was created.
    	CookieSyncManager.createInstance(this);
        super.onCreate(savedInstanceState);
        // Set after super.onCreate. It overrides any orientation the landscape-capable base class
        // chose.
        if (lock_portrait){
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
	}
	
	@Override
	protected void onResume() {
        // Cookie sync and the action-response callback are paired with onPause, so award responses
        // reach this activity only while it is in the foreground.
        CookieSyncManager.getInstance().startSync();
        LoyaltyManager.registerActionResponseCallback(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
        CookieSyncManager.getInstance().stopSync();
        LoyaltyManager.unregisterActionResponseCallback(this);
		super.onPause();
	}

	@Override
	protected void populateViews() {
	    setContentView(R.layout.web_activity);
	    
	    webView = (WebView)findViewById(R.id.web_activity_web);
        WebSettings s = this.webView.getSettings();
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(false);
        // Uses the zoom from the intent when one was given, and FAR otherwise.
        s.setDefaultZoom(this.default_zoom != null ? this.default_zoom : WebSettings.ZoomDensity.FAR);

        s.setUseWideViewPort(wide_viewport);
        s.setLoadWithOverviewMode(overview_mode);

        // Required for the hub page itself and for the javascript: URLs that LoyaltyHubInterface
        // loads to call page functions.
        s.setJavaScriptEnabled(true);
        
        // Database and DOM storage are switched on only when the storage extra was true. Otherwise
        // the WebView keeps its defaults.
        if(this.enable_storage){
        	  s.setDatabaseEnabled(true);
        	  
        	  // Database path is derived from the running app's package name
      		String databasePath = "/data/data/" + getApplicationContext().getPackageName() + "/databases";
                  
          DLog.v("Loyalty|Hub", "Setting loyalty hub db path to: " + databasePath);
          s.setDatabasePath(databasePath);
        
      	  s.setDomStorageEnabled(true);
        }
        
        s.setPluginState(WebSettings.PluginState.ON);
        
        webView.setVerticalScrollbarOverlay(true);
        webView.overlayVerticalScrollbar();
        
        webView.setWebViewClient(new YinzWebViewClient());
        
        // With geolocation enabled, every origin that asks is granted access without a prompt. The
        // grant is not retained (third argument false), so it is asked again later. Console
        // messages are logged and reported as handled by returning true.
        if (this.enable_geo){
            DLog.v("Enabling geo in webview");
            s.setGeolocationEnabled(true);
            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                   DLog.v("Calling back onGeoLocationPermissionShowPrompt: origin: " + origin);
                   callback.invoke(origin, true, false);
                }
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                	DLog.v("JS Console: " + consoleMessage.message() + " -- From line "
                            + consoleMessage.lineNumber() + " of "
                            + consoleMessage.sourceId() );
                    return true;
                }
            });
        }else{
            DLog.v("NOT enabling geo in webview");
        	webView.setWebChromeClient(new WebChromeClient());
        }
        

        // The bridge needs both the activity, for dialogs and runOnUiThread, and the WebView, to
        // push javascript: calls. Both are set before it is exposed to page script.
        hubInterface = new LoyaltyHubInterface();
        hubInterface.setContext(this);
        hubInterface.setWebView(webView);
        // Page script reaches the @JavascriptInterface methods of hubInterface under this global
        // name.
        webView.addJavascriptInterface(hubInterface, "YinzNativeApplication");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            WebView.setWebContentsDebuggingEnabled(true);
        
        // The spinner stays up until onPageFinished, or until the ticket request fails. No page is
        // loaded until a ticket arrives.
        showSpinner();
   
        initializeLoyaltyTicketAsync();
	}
	

    /**
     * Empty hooks. populateViews sets wide viewport and overview mode directly from the fields
     * instead of calling these.
     */
    protected void setUseWideViewPort(WebSettings s) {
    }

    protected void setLoadWithOverviewMode(WebSettings s) {
    }

    private void load(){
        // Called only from the ticket success callback. POST uses postData exactly as it came from
        // the intent.
        if (this.isPost) {
            DLog.v("Calling postUrl is WebVew: url: postData is null:" + (postData == null));
        	webView.postUrl(url, postData);
        }else{
    	    webView.loadUrl(url);
        }
    }
    /**
     * Launch the loyalty landing page in place of the current top activity
     * 
     */
    public static void launchLandingPage(Context context, String title){
    	// Builds the landing-page intent and lets NavigationManager replace the top activity with
    	// it. The title argument is not passed on.
    	Intent i = LoyaltyManager.initLandingPage(context, false);
		NavigationManager.replaceTopActivity(context, i, true);
    }

    /**
     * Refresh the hub data when an action response awarded points
     */
	public void loyaltyActionResponse(Updates result) {
		// Only a positive total triggers a refresh. A response that awards zero points leaves the
		// page as it is.
		if (result.totalPointsAwarded() > 0){
			hubInterface.refreshHubData();
		}	
	}

	
	private boolean isSocialSettings(Intent intent){
		// An implicit intent has no component and gives false. Otherwise the test matches by
		// class-name suffix, so any class ending in "SocialSettingsActivity" counts.
		ComponentName c = intent.getComponent();
		return c != null ? c.getClassName().endsWith("SocialSettingsActivity") : false;
	}

	private boolean isHubPage(String pageUrl){
		// Compares only the hosts of the hub URL and the page, ignoring case. Scheme, port and
		// path are ignored, so two URLs whose hosts differ only in letter case count as the same
		// hub.
		Uri hub = Uri.parse(url);
		Uri page = Uri.parse(pageUrl);
		return hub.getHost() != null && hub.getHost().equalsIgnoreCase(page.getHost());
	}
	
	  private void initializeLoyaltyTicketAsync() {
		  // Any success from the ticket request reports the enroll-bonus action. It also reports a
		  // link action when that account type is linked, then marks init done, loads the page and
		  // fetches the profile.
		  postShowSpinner();
		  BelravelAccountManager.AccountRequestListener loyaltyCallback = new BelravelAccountManager.AccountRequestListener() {
		    	
		    	@Override
		    	public void onSuccess(AccountRequestType request, Object result) {
		    		
		    		DLog.v("YCAuth|Loyalty", "Registered a YC account (or Refreshed YC token) from an Amex credential after logging in to Amex account");
		    		
		    			// Send enroll bonus action to server
		    			LoyaltyManager.UserAction bonusLoyaltyAction = new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.ENROLL_BONUS);
		    			LoyaltyManager.reportAction(LoyaltyHubWebActivity.this, bonusLoyaltyAction);
		    			
		    			// Send link_account action when a TM account is linked
		    			if (BelravelAccountManager.isAccountLinked(AuthenticationType.TICKETMASTER)){
		    				DLog.v("Loyalty", "****Found linked TM account and sending link action");
		    				LoyaltyManager.UserAction act = new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.LINK_ACCOUNT);
		    				act.account_type = AuthenticationType.TICKETMASTER;
		    				LoyaltyManager.reportAction(LoyaltyHubWebActivity.this, act);
		    			}
		    		
		    		loyalty_init = true;
		    		
		    		// show the page
	                mainHandler.post(new Runnable(){
	                    public void run(){
	                        load();
	                    }
	                });

	                // update profile info
	                
	                BelravelAccountManager.getBasicUserProfile(new BelravelAccountManager.AccountRequestListener() {
	                    
	                    @Override
	                    public void onSuccess(AccountRequestType request, Object result) {
	                        DLog.v("HubInterface", "PROFILE UPDATED");
	                        // profileLoaded must be set before the getters, because each returns
	                        // early while it is false. This call also answers any getUserProfile
	                        // request the page made before the profile arrived.
	                        profileLoaded = true;
	                        getUserName();
	                        getUserEmail();
	                        getUserPic();
	                    }
	                    
	                    @Override
	                    public void onFailure(AccountRequestType request, int responseCode,  SSOErrorResponse response) {
	                        DLog.v("HubInterface", "PROFILE UPDATE FAILED");
	                    }
	                });
	              
	              
		    	}

				@Override
		    	public void onFailure(AccountRequestType requestCode, int responseCode, SSOErrorResponse response) {
					DLog.v("YCAuth|Loyalty|HubInterface", "FAILED to register a YC account (or Refreshed YC token) from an Amex credential after logging in to Amex account");
					// Response code 904 additionally shows a popup. Pressing OK logs out
					// synchronously and replaces this screen with the landing page. Every failure
					// then clears loyalty_init and hides the spinner.
					if (responseCode == 904) {
						
						// Launch a popup and wait for user to ack
						Popup.actionPopup(LoyaltyHubWebActivity.this, "Login Error", "There was a problem logging you in.  Please try again.", new Runnable(){
							public void run(){
								// Log out and launch the landing page
								BelravelAccountManager.logoutSync(LoyaltyHubWebActivity.this);
								launchLandingPage(LoyaltyHubWebActivity.this, title);
								
							}
						}, "OK");
					}

					loyalty_init = false;
					postHideSpinner();
		    	    
		    	}
		    };

		    // request a ticket.  They'll be queued if necessary, returned if valid, or refreshed
		    // if expired
		    boolean mustReturn = true;
		    boolean forceRefresh = true;
		    LoyaltyManager.getValidUserTicket(loyaltyCallback, mustReturn, forceRefresh);
	    		    
	 }
	 

    
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	 
    	 // Every case ends by calling super.onActivityResult. Only the default case hides the
    	 // spinner directly; the other cases hide it in their callbacks.
    	 switch(requestCode){
         	
			case REQUEST_USER_AUTHENTICATION:
			     	DLog.v("OnActivityResult from UserAccountActivity: result code: " + resultCode + " data: " + (data != null ? data.getDataString() : "data is null")); 
					     	 // After a successful return from social settings, a ticket is fetched
					     	 // again. The install id is pushed before the ticket so the page has
					     	 // both, and then the spinner is hidden.
					     	 if (resultCode == Activity.RESULT_OK){
								LoyaltyManager.getValidUserTicket(new BelravelAccountManager.AccountRequestListener() {
									
									@Override
									public void onSuccess(AccountRequestType request, Object result) {
										AuthTicketInfo ticket = (AuthTicketInfo)result;
										hubInterface.setHubInstallId(LoyaltyManager.getInstallID());
										hubInterface.setValidTicket(ticket);
										postHideSpinner();
									}
									
									@Override
									public void onFailure(AccountRequestType request, int responseCode, SSOErrorResponse response) { }
									
									public void onFailure(AccountRequestType request, int responseCode, String title, String message) {
										showGenericAuthErrorPopup();
										postHideSpinner();
									}
								}, true);
					    	 }else{
					    		 showGenericAuthErrorPopup();
					    		 postHideSpinner();
					    	 }
			
		            break;
		         case REQUEST_FACEBOOK_AUTH:
		            authorizeFacebook(this);
		            break;
		         
		         
		         // Loyalty hub barcode scan result
		         case 9002:
		        	 // Only a RESULT_CANCELED return that carries a "Barcode" extra is processed.
		        	 // The scanner's result code is taken as it stands.
		        	 if(resultCode == RESULT_CANCELED && data != null && data.hasExtra("Barcode") ) {
		        		 postShowSpinner();
		        		 String raw = data.getStringExtra("Barcode");
		        		 String extracted_uuid = raw;
		        		 // Keeps everything after the marker; 7 is the length of "y_code=". For
		        		 // example, "abc?y_code=1234" becomes "1234", and a code without the
		        		 // marker is used whole.
		        		 if (raw.contains("y_code=")){
		        		     extracted_uuid = raw.substring(raw.indexOf("y_code=") + 7);
		        		 }
		        		 DLog.v("Barcode scan success result  raw code: " + raw + " extracted uuid: " + extracted_uuid);
		        		 LoyaltyManager.validateLoyaltyCode(LoyaltyHubWebActivity.this, extracted_uuid, new LoyaltyManager.ValidateLoyaltyCodeListener() {
							 
							@Override
							public void success(Node result) {
								postHideSpinner();
								
								String campaign = result.getTextForChild("Campaign");
		        				// A Campaign of "servergenerated" marks a ticket scan. This choice
		        				// sets which title and fallback message the popups use.
		        				boolean is_ticket = campaign.equals("servergenerated");
								// On success, a ticket scan only shows the returned FailureMessage
								// under the ticket title. Any other code is submitted with its
								// UUID, Campaign and Group. A failed flag shows FailureMessage, or
								// a fallback string when it is empty.
								if (result.getBooleanChildWithName("SuccessFlag")) {
									if (is_ticket) {
									    Popup.popup(LoyaltyHubWebActivity.this, getString(R.string.loyalty_ticket_scan_title),result.getTextForChild("FailureMessage"));
									}
									else {
										// Go to next step
									    LoyaltyManager.submitLoyaltyCodeAction(LoyaltyHubWebActivity.this, result.getTextForChild("UUID"), result.getTextForChild("Campaign"), result.getTextForChild("Group"));
									}
								} else {
								    Popup.popup(LoyaltyHubWebActivity.this, (is_ticket ? getString(R.string.loyalty_ticket_scan_title) : getString(R.string.loyalty_code_scan_title)),(TextUtils.isEmpty(result.getTextForChild("FailureMessage"))? getString(is_ticket ? R.string.loyalty_ticket_scan_error : R.string.loyalty_code_scan_error) : result.getTextForChild("FailureMessage")));
								}
								// Runs after every validation that reached success(), whatever the
								// flag, so the page reloads its data.
								hubInterface.refreshHubData();
							}
							
							@Override
							public void failure(Node result) {
								postHideSpinner();
								 // The error text comes from the Title and Content children of
								 // UserMessage. The OK action does nothing.
								 Node error = result.getChildWithName("UserMessage");
								Popup.actionPopup(LoyaltyHubWebActivity.this, error.getTextForChild("Title"), error.getTextForChild("Content"), new Runnable(){
											@Override
											public void run() {
											}
								}, "OK");
								 
							}
						});
		        	 }
		        	 break;
		         // Unlisted request codes still hide the spinner, so a returning activity cannot
		         // leave it showing.
		         default: {
		             postHideSpinner();
		             break;
		         }
		     }
		     super.onActivityResult(requestCode, resultCode, data);
	 }
	
	private void getUserName(){
	    
	    // Called both from the profile callback and from the page's getUserProfile. A page request
	    // made before the profile loads is a no-op here and is answered later by the profile
	    // callback.
	    if (!profileLoaded){
	        return;
	    }
        DLog.v("Profile", "Using SSO name in Loyalty Hub Activity");
        userName = BelravelAccountManager.getUserFullName();
        hubInterface.setHubUserName(userName);
    	   
    	requestedName = false;
    }
    
    /**
     * Same gate as getUserName. Pushes the stored email into the page and clears the email request
     * flag.
     */
    private void getUserEmail(){
        if (!profileLoaded){
            return;
        }
        userEmail = BelravelAccountManager.getUserEmail();
	    hubInterface.setHubUserEmail(userEmail);
	    requestedEmail = false;
    }

    private void getUserPic(){
        
        if (!profileLoaded){
            return;
        }
        
        // Reads the picture from the stored profile that the basic-profile request filled in.
        userPic = BelravelAccountManager.getStoredUserProfile().getProfilePic();
        hubInterface.setHubUserPic(userPic);
        
    	requestedPic = false;

    }
    
    public void showGenericAuthErrorPopup(){
    	Popup.popup(this, "Authentication Error", "There was a problem authenticating your account.  Please go to the Settings page and try again." );
    }
   
    public void showAuthErrorPopup(String title,String message){
    	Popup.popup(this, title, message );
    }
    
	public class LoyaltyHubInterface{
		
		/**
		 * Cast to Activity in launchFeature and nativeAlert, so it must be an Activity.
		 */
		private Context mContext;
		private WebView web;
		
		public void setWebView(WebView wv){
			this.web = wv;
		}
		public void setContext(Context c){
			this.mContext = c;
		}
		
    	@JavascriptInterface
		public void getAppValidTicket(){
            DLog.v("YCAuth|HubInterface", "Calling getAppValidTicket() in Hub");
		   // Fetches the ticket on a separate thread. Every outcome pushes the install id first.
		   // Success then passes the real ticket, and both failure forms pass two empty strings,
		   // so the page always gets a setHubValidTicket call.
		   new Thread(){
				public void run(){
					LoyaltyManager.getValidUserTicket(new BelravelAccountManager.AccountRequestListener() {
						
						@Override
						public void onSuccess(AccountRequestType request, Object result) {
							LoyaltyHubInterface.this.setHubInstallId(LoyaltyManager.getInstallID());
							AuthTicketInfo ticket = (AuthTicketInfo)result;
				            DLog.v("YCAuth|HubInterface", "Setting valid ticket in hub: " + ticket.ticket);
				            LoyaltyHubInterface.this.setValidTicket(ticket);
						}
						
						@Override
						public void onFailure(AccountRequestType request, int responseCode, SSOErrorResponse response) {
							LoyaltyHubInterface.this.setHubInstallId(LoyaltyManager.getInstallID());
				            DLog.v("YCAuth|HubInterface", "Failed to get hub ticket.  setting empties");
				            LoyaltyHubInterface.this.setValidTicket("", "");
						}

						public void onFailure(AccountRequestType request,int responseCode, String title, String msg) {
							LoyaltyHubInterface.this.setHubInstallId(LoyaltyManager.getInstallID());
				            DLog.v("YCAuth|HubInterface", "Failed to get hub ticket.  setting empties");
				            LoyaltyHubInterface.this.setValidTicket("", "");
						}
					}, true);		
				}
			}.start(); 
		}
    	
    	@JavascriptInterface
    	public void enrollUser(){
    	    DLog.v("YCAuth|HubInterface", "Calling enrollUser in Hub");
		
    	}
    	

    	@JavascriptInterface
    	public void loginUser(){
    	    DLog.v("YCAuth|HubInterface", "Calling loginUser in Hub");

    	}
    	
    	@JavascriptInterface
    	public void logoutUser(){
        	 DLog.v("YCAuth|HubInterface", "Calling logoutUser() in Hub");
        	 // Logs out synchronously on the bridge thread, then hands the landing-page intent to
        	 // NavigationManager.
        	 BelravelAccountManager.logoutSync(LoyaltyHubWebActivity.this);
        	 launchLandingPage(LoyaltyHubWebActivity.this, title);
		}
    	
    	@JavascriptInterface
        public void getUserProfile(){
    	    DLog.v("YCAuth|HubInterface", "Calling getBasicUserProfile in Hub");
            // The flags are set before the getters run. If the profile is not yet loaded they stay
            // true until the profile callback calls the getters and clears them.
            requestedName = true;
            requestedPic = true;
            requestedEmail = true;
            
            getUserName();
            getUserEmail();
            getUserPic();
    	    
        }
    	
    	@JavascriptInterface
    	public void launchFeature(String url){
    	    DLog.v("YCAuth|HubInterface", "Calling launchFeature() in Hub for uri: " + url);
    	    YCUrl ycUrl = new YCUrl(url);
    	    
            if (ycUrl.isLinkTicketmasterFeature()){
                DLog.v("Hub", "Found TM link");
            }
    	    
    	    // Resolves the yc URL to an intent without launching it, so the referrer extra can be
    	    // added and the start can happen on the UI thread. Social settings is started for
    	    // REQUEST_USER_AUTHENTICATION so its result comes back to onActivityResult.
    	    Intent i = YCUrlResolver.get().resolveUrl(ycUrl, mContext, URLResolver.LaunchType.DO_NOT_LAUNCH);
    	    i.putExtra(EXTRA_HUB_REFERRER, true);
    	    final Intent intent = i;
    	    ((Activity)mContext).runOnUiThread(new Runnable(){
    	        public void run(){
            	    if (isSocialSettings(intent)){
            	        startActivityForResult(intent,REQUEST_USER_AUTHENTICATION);
            	    }else{
            	        startActivity(intent);
                    }
    	        }
    	    });
    	    
    	}
    	
    	/**
    	 * Allow js in the hub to call an arbitrary message alert
    	 * @param message
    	 */
    	@JavascriptInterface
    	public void nativeAlert(String message){
    	    DLog.v("HubInterface", "Calling nativeAlert() in Hub: " + message);
    	    // The builder is prepared on the bridge thread and only shown on the UI thread.
    	    // BadTokenException is swallowed, so an alert that arrives after the window is gone is
    	    // dropped without a crash.
    	    AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
        	ab.setTitle(LoyaltyManager.getHubTitle());
        	ab.setMessage(message);
        	ab.setPositiveButton("OK", null);
        	final AlertDialog.Builder ab_final = ab;
        	((Activity)mContext).runOnUiThread(new Runnable(){
    	        public void run(){
    	        	try {
    	        		ab_final.create().show();
    	        	} catch (WindowManager.BadTokenException e) {}
    	        }
    	    });
    	}
    	
    	/**
         * Allow js in the hub to call an arbitrary message alert
         * @param title
         * @param message
         */
        @JavascriptInterface
        public void nativeAlert(String title, String message){
            DLog.v("HubInterface", "Calling nativeAlert() in Hub: " + title + " : " + message);
            // Same flow as the one-argument alert, but the page supplies the title instead of
            // getHubTitle.
            AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
            ab.setTitle(title);
            ab.setMessage(message);
            ab.setPositiveButton("OK", null);
            final AlertDialog.Builder ab_final = ab;
            ((Activity)mContext).runOnUiThread(new Runnable(){
                public void run(){
                	try {
    	        		ab_final.create().show();
    	        	} catch (WindowManager.BadTokenException e) {}                    
                }
            });
        }
    	
    	private void setValidTicket(final AuthTicketInfo ticket){
    		runOnUiThread(new Runnable(){
                public void run(){
                    // Sends the ticket string and its absolute expiry in milliseconds as two
                    // single-quoted arguments to setHubValidTicket.
                    web.loadUrl("javascript:setHubValidTicket('"
                             + ticket.ticket + "','"
                             + ticket.expiration_abs_millis + "')");
                }
    		});
    	}
    	
    	private void setValidTicket(final String ticket, final String expiration){
            // Used on failure with empty values, which produces setHubValidTicket('','').
            DLog.v("YCAuth|HubInterface", "Passing ticket to Hub  via setValidTicket(): \n" + ticket + "\nExpires: " + expiration);
    	    runOnUiThread(new Runnable(){
                public void run(){
                    web.loadUrl("javascript:setHubValidTicket('"
                             + ticket + "','"
                             + expiration + "')");
                }
    	    });
    	}
    	
        // Escapes a value for use inside a single-quoted JS string literal
        private String escapeJs(String value){
            // Null comes back as null. String concatenation then turns it into the text null, so
            // the page receives setHubUserName('null').
            if (value == null){
                return null;
            }
            // Backslashes are doubled before quotes are escaped. The reverse order would double
            // the backslash just added before each quote. For example, a\b becomes a\\b and it's
            // becomes it\'s.
            return value.replace("\\", "\\\\").replace("'", "\\'");
        }
    	
        private void setHubUserName(final String userName){
            DLog.v("YCAuth|HubInterface|Profile", "Setting user profile name: " + userName);
            runOnUiThread(new Runnable(){
                public void run(){
                    // Escaped so quotes or backslashes in the name cannot end the string literal
                    // early.
                    web.loadUrl("javascript:setHubUserName('"
                             + escapeJs(userName) + "')");

                }
            });
        }
        
        private void setHubUserEmail(final String userEmail){
            DLog.v("YCAuth|HubInterface|Profile", "Setting user profile email: " + userEmail);
            runOnUiThread(new Runnable(){
                public void run(){
                    web.loadUrl("javascript:setHubUserEmail('"
                             + escapeJs(userEmail) + "')");

                }
            });
        }
        
        private void setHubUserPic(final String userPic){
            DLog.v("YCAuth|HubInterface|Profile", "Setting user profile url: " + userPic);
            runOnUiThread(new Runnable(){
                public void run(){
                    web.loadUrl("javascript:setHubUserPic('"
                             + escapeJs(userPic) + "')");

                }
            });
        }
       
        private void setHubInstallId(final String installId){
            DLog.v("YCAuth|HubInterface|InstallID", "Setting install id: " + installId);
            runOnUiThread(new Runnable(){
                public void run(){
                    // The install id is placed into the call as it is, without escapeJs.
                    web.loadUrl("javascript:setHubInstallId('"
                             + installId + "')");

                }
            });
        }
        
        /**
         * Public so the activity can call it after points are awarded and after each completed
         * code validation.
         */
        public void refreshHubData(){
            DLog.v("YCAuth|HubInterface|refresh", "Refreshing hub data");
            runOnUiThread(new Runnable(){
                public void run(){
                    web.loadUrl("javascript:refreshHubData()");
                }
            });
        } 
	}
	
	/**
	 * Custom WebViewClient to handle TM link callbacks
	 * 
	 *
	 */
	private class YinzWebViewClient extends WebViewClient {
		
		/**
		 * Checks in order: a JS_ALERT action shows a popup, the LOC feature opens the locator, and
		 * non-yc URLs stay in the WebView only when isHubPage matches, otherwise opening in an
		 * external viewer. Remaining yc links resolve to an intent. The method returns false only
		 * for hub pages.
		 */
		@Override  
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	        DLog.v("WebViewActivity callback shouldOverride for url: " + url);
	        // Check for alert call from JS
	        if (url.startsWith("yc://action/JS_ALERT")) {
	            DLog.v("FOund callback for popup");
                // Missing query parameters come back null. Without js_callback, pressing OK loads
                // "javascript:null".
                YCUrl parsed = new YCUrl(url);
	            String title = parsed.getQueryParameter("title");
	            String message = parsed.getQueryParameter("message");
	            String callback = parsed.getQueryParameter("js_callback");
	            DLog.v( "Foudn parameters: " + title + " " + message + " " + callback);
	            Popup.actionPopup(LoyaltyHubWebActivity.this, title, message, new Runnable(){
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + callback);
                    } 
                }, "OK");
	            return true;
	        }else if (url.startsWith("yc://feature/LOC")) {
	            // Opens the locator directly, bypassing URL resolution and the referrer extra.
	            startActivity(new Intent(LoyaltyHubWebActivity.this, WebLocatorActivity.class));
	            return true;
	        }
	        //only handle YC urls.  Otherwise, return false for a hub page, let the webview handle itself
	        DLog.v("YCAuth|HubInterface", "Url OVERRRIDE in Hub for url: " + url);
	        YCUrl ycUrl = new YCUrl(url);
	        if (!ycUrl.isYCLink()) {
	            if (isHubPage(url)) {return false;}
	            // Pages outside the hub open in an external viewer, not in this web view
	            try {
	                // If no app handles the URL, the exception is logged and the URL is still
	                // treated as handled, so the WebView does not load it.
	                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	            } catch (ActivityNotFoundException e) {
	                DLog.v("No activity to open url: " + url);
	            }
	            return true;
	        }
        
	        //handle this callback
	        if (ycUrl.isLinkTicketmasterFeature()){
	            DLog.v("Hub", "Found TM link");
	        }

	        final Intent i = YCUrlResolver.get().resolveUrl(ycUrl, LoyaltyHubWebActivity.this, URLResolver.LaunchType.DO_NOT_LAUNCH);
	        i.putExtra(EXTRA_HUB_REFERRER, true);
	        
	        // -1 means a plain startActivity. Social settings maps to REQUEST_USER_AUTHENTICATION
	        // and the LOYALTY_SCANNER feature maps to 9002, the code onActivityResult treats as a
	        // scan.
	        int ACTIVITY_REQ = -1;  //Launch this activity as startActivityForResult?
	        
	        // Activities whose results are handled in onActivityResult
            if(isSocialSettings(i)){
            	ACTIVITY_REQ = REQUEST_USER_AUTHENTICATION;
            } else if (ycUrl.isBelraVelFeature("LOYALTY_SCANNER")) {
            	ACTIVITY_REQ = 9002;
            }
		    
            final int _req = ACTIVITY_REQ;
		    // This callback already runs on the UI thread, so runOnUiThread executes the start
		    // immediately.
		    runOnUiThread(new Runnable(){
		        public void run(){
		            if (_req != -1){
		                startActivityForResult(i,_req);
		            }else{
		                startActivity(i);
		            }
		      }
		    });
	            
	        return true;  
	    }  
	    
		
		@Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        DLog.v("WebViewActivity callback onPageStarted for url: " + url);
	        
	        // Only a non-empty callback_url is compared. Both authorities, host plus any port, are
	        // logged.
	        if (callback_url != null && callback_url.length() > 0){
	            URL callbackURL = null;
	            URL pageURL = null;
	            try {
                    URL parsedCallback = new URL(callback_url);
                    pageURL = new URL(url);
                    // callbackURL is assigned only after both parses succeed. A non-null
                    // callbackURL therefore guarantees pageURL is non-null below.
                    callbackURL = parsedCallback;
                } catch (MalformedURLException e) {
                    DLog.v("Problem creating callabck URL");
                    e.printStackTrace();
                }
	            if (callbackURL != null){
	                String hostCallback = callbackURL.getAuthority();
	                String hostPage = pageURL.getAuthority();
	                DLog.v("Callback Url authority: " + hostCallback);
	                DLog.v("Page Url authority: " + hostPage);
	                hostCallback.equals(hostPage);
	            }
	        }
	        super.onPageStarted(view, url, favicon);
	    }

	    @Override
	    public void onPageFinished(WebView view, String url) {
	        DLog.v("WebViewActivity callback onPageFinished for url: " + url);
	        // Hides the spinner shown during the ticket request. Every finished page calls this,
	        // including later navigations.
	        postHideSpinner();
	        super.onPageFinished(view, url);
	    }
	    
	    @Override
	    public void onReceivedError(WebView webView, int errorCode,
	            String description, String failingUrl) {
	        // Errors are only logged. The spinner is hidden later only if onPageFinished fires.
	        DLog.v("WebView Error: code: " + errorCode + " description: " +  description + " failing url: " + failingUrl);
	    }
	}
	
	private void authorizeFacebook(Context context) {
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		// The title comes from the intent extra and is null when the extra is absent.
		setTitle(this.title);
	}
	
	@Override
	public String getAnalyticsMajorString() {
		// Both analytics strings are null when the launching intent omitted them.
		return analyticsMajorRes;
	}

	@Override
	public String getAnalyticsMinorString() {
		return analyticsMinorRes;
	}
	
	 
	@Override
	public void onBackPressed() {
	    
	    // Takes the entry just before the current one, which is only possible when the current
	    // index is above 0. With history [landing, rewards] at index 1, the previous entry is the
	    // landing page, whose URL contains the skip path, so the activity closes instead of going
	    // back. At index 0 there is no entry, canGoBack is false, and the activity closes.
	    WebBackForwardList history = this.webView.copyBackForwardList();
	    int index = -1;
	    WebHistoryItem item = null;

	    if (history != null) {
	        index = history.getCurrentIndex();
	        if (index > 0) {
	            item = history.getItemAtIndex(index - 1);
	        }
	        DLog.v("Loyalty", "--------------------");
	        if (item == null) {
	        DLog.v("Loyalty", "Back item null");
	        } else {
	            DLog.v("Loyalty","Hub Back/Forward List: Array size: " + history.getSize() + "\n" +
	                    " current index before pop: "  + index + "\n" +
	                    " current title before pop: " + history.getCurrentItem().getTitle() + "\n" +
	                    " back item title: " + item.getTitle() + "\n" +
	                    " back item url: " + item.getUrl() + "\n" +
	                    " back item orig url: " + item.getOriginalUrl());
	        }
	        DLog.v("Loyalty", "--------------------");
	    }
	    
	    
	    
	    boolean skip = (item != null && item.getUrl().contains(PATH_TO_SKIP));
	    if (skip) {
	        DLog.v("Loyalty", "Native override, popping loyalty hub");
	        super.onBackPressed();
	    } else {
	        if (webView.canGoBack()) {
	            webView.goBack();
	        } else {
	            super.onBackPressed();
	        }
	    }
	    
	}
	
}
