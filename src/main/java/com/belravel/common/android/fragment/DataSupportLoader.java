package com.belravel.common.android.fragment;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.YinzAnalyticsInterface;
import com.belravel.common.android.loading.YinzNodeHandler;
import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The DataSupportLoader class is used to load data from the server within the context of a Fragment (e.g. 
 * one that inherits {@link com.belravel.common.android.fragment.LoadingSupportFragment}), an Activity or an Application.
 * The URL is built from the base URL, the string resource returned by getLoadingPath() and the loading id, which
 * can be used for context-specific information such as a game id or player id. The whole URL can also be supplied
 * by overriding getLoadingUrl().
 * 
 * <b>Note:</b> Further control over the exact loading logic can be obtained by subclassing this class and
 * overriding its loading functions.
 * 
 * @see com.belravel.common.android.fragment.LoadingSupportFragment
 */
public class DataSupportLoader {
	
	/**
	 * Set only by the fragment and activity constructors and the flag-taking constructors; when
	 * both flags stay false (Application parent) the URL is still built but dispatchLoad and
	 * refresh skip activity-only branches.
	 */
	private boolean isActivityParent;
	private boolean isFragmentParent;
	private int loader_type;
	protected String loadingId = null;
	private Application application;
	private YinzActivity activity;
	private YinzAnalyticsInterface analyticsInterface;
	private LoadingSupportFragment parent_fragment;
	/**
	 * Written from the loader thread and read from the UI thread without synchronization; true
	 * from dispatch until the response or error has been handled.
	 */
	private boolean loading;
	private boolean jsonResponse;
	/**
	 * Once set it is never cleared, so a canceled loader stays inert for the rest of its life.
	 */
	private boolean canceled;
	public boolean nodeUpdater = true;	//flag that indicates if the loader should pass the response's YinzNode to the node listeners. If the intended response will not have this node, set this flag to false
	private HashMap<String, String> headers;
	private String overrideLeague = null;
    private boolean reportGeo;
	
	//---------------------------------------------------------------------------------------------
	//  Subclassing
	//---------------------------------------------------------------------------------------------
    
    /**
     * A subclass may override this function to supply the whole URL to load from.
     *
     * @return the URL if known, null to build it from the loading path and loading id
     */
    protected String getLoadingUrl()
    {
        return null;
    }

	
	/**
	 * Returns the string resource id of the path for the specific data that
	 * this DataLoader will load
	 */
	protected int getLoadingPath() {
		return 0;
	}
	
	/**
	 * Returns the id that a DataLoader will use when the CANNED flag is set; 0 disables canned loading.
	 * This id should be set in the subclass DataLoader.
	 */
	protected int getCannedLoadingId() {
		return 0;
	}

	/**
	 * Returns false if the subclass does not need to load. In that case the populate callback
	 * is triggered without loading.
	 */
	protected boolean loadRequired() {
		return true;
	}
	
	/**
	 * Indicates whether a refresh uses the regular load and populate callbacks of the parent fragment
	 * instead of the refresh-specific ones.
	 */
	protected boolean usesSimpleRefresh() {
		return true;
	}
    
	/**
	 * Returns a boolean which represents whether or not the Fragment is ready to be acted on. 
	 * Many of the functions in the DataSupportLoader class act on the parent Fragment of the loader,
	 * so there needs to be a check that the parent Fragment is not null and is ready to be acted upon
	 * @param f the parent Fragment that the DataSupportLoader will be acting on
	 */
	public boolean parentFragmentAvailable(Fragment f)
	{
		if (f != null && f.isAdded())
			return true;
		return false;
	}
	
	/**
	 * Creates and initializes a new instance of DataSupportLoader that is attached to a LoadingSupportFragment.
	 * @param parent_fragment the LoadingSupportFragment that this DataSupportLoader instance is attached to
	 */
	public DataSupportLoader(int type, LoadingSupportFragment parent_fragment)
	{
		this.loader_type = type;
		this.parent_fragment = parent_fragment;
		isFragmentParent = true;
	}
	
	/**
	 * Creates and initializes a new instance of DataSupportLoader that is attached to a LoadingSupportFragment.
	 * @param parent_fragment the LoadingSupportFragment that this DataSupportLoader instance is attached to
	 * @param jsonResponse whether the response is handled as JSON instead of XML
	 */
	public DataSupportLoader(int type, LoadingSupportFragment parent_fragment, boolean jsonResponse)
	{
		this.loader_type = type;
		this.parent_fragment = parent_fragment;
		this.jsonResponse = jsonResponse;
		isFragmentParent = true;
	}
	
	/**
	 * Creates and initializes a new instance of DataSupportLoader that is attached to an Application 
	 * @param application the Application to which this DataSupportLoader instance is attached 
	 */
	public DataSupportLoader(int type, Application application)
	{
		this.loader_type = type;
		this.application = application;
	}
	
	/**
	 * Creates and initializes a new instance of DataSupportLoader that is attached to a YinzActivity.
	 * @param activity the YinzActivity to which this DataSupportLoader instance is attached 
	 */
	public DataSupportLoader(int type, YinzActivity activity)
	{
		this.loader_type = type;
		this.activity = activity;
		isActivityParent = true;
	}
	
	public DataSupportLoader(int type, YinzAnalyticsInterface activity, boolean isActivityParent)
	{
		this.loader_type = type;
		this.analyticsInterface = activity;
		this.isActivityParent = isActivityParent;
	}
	
	public DataSupportLoader(int type, YinzAnalyticsInterface activity, boolean isActivityParent, boolean jsonResponse)
	{
		this.loader_type = type;
		this.analyticsInterface = activity;
		this.isActivityParent = isActivityParent;
		this.jsonResponse= jsonResponse;
	}
	
    /**
     * Sets the league parameter explicitly; it is used to build the base url unless the parent overrides it
     * @param league the league string passed to the base url
     */
    public void setLeagueParam(String league)
    {
    	this.overrideLeague = league;
    }

    /**
     * Sets whether location parameters are reported with the request
     */
    public void reportLocationParameters(boolean reportLocation)
    {
        reportGeo = reportLocation;
    }


	/**
	 * Returns the current value of the loading id (used in conjunction with the loading path) to
	 * produce the full URL from which this DataLoader will get data. Subclasses may override it
	 * to supply context specific information (such as a game id or player id).
	 */
	protected String getLoadingId()
	{
		return loadingId;
	}
	
	/**
	 * Returns whether getCannedLoadingId has been set in the subclass.
	 */
	protected boolean cannedEnabled()
	{
		if (getCannedLoadingId() != 0)
			return true;
		return false;
	}
	
	/**
	 * With BaseConfig.CANNED on and a nonzero canned id, the canned id wins even over
	 * getLoadingUrl(); otherwise an explicit URL wins, then base URL plus path. Returns null when
	 * the path cannot be built.
	 */
	private String buildLoadingUrl()
	{
		String loadingUrl = getLoadingUrl();
		if (BaseConfig.CANNED && cannedEnabled())
		{
			loadingUrl = String.valueOf(getCannedLoadingId());
		}else
		if (loadingUrl == null)
		{
			if (buildLoadingPath() != null)
			{
				// buildLoadingPath() runs twice here, so its log line and resource lookup also
				// happen twice.
				loadingUrl = BaseConfig.getBaseUrl(getOverrideLeague()) + buildLoadingPath();
			}else
			{
				return null;
			}
		}
		return loadingUrl;
	}
	
	/**
	 * Precedence for a fragment parent: fragment leagueParam, then the hosting YinzActivity's
	 * override, then setLeagueParam. For an activity parent the activity's value replaces
	 * setLeagueParam only when it is a YinzMenuActivity.
	 */
	private String getOverrideLeague()
	{
		String leagueOverride = overrideLeague;
		if (isFragmentParent && parentFragmentAvailable(parent_fragment))
		{
			//Fragment override has priority
			if (parent_fragment.leagueParam != null)
			{
				leagueOverride = parent_fragment.leagueParam;
			}else
			{
				//Activity override has priority over DataSupportLoader override
				if (parent_fragment.getActivity() instanceof YinzActivity)
				{
					// This can replace a non-null setLeagueParam value with whatever the activity
					// returns, including null.
					leagueOverride = ((YinzActivity)parent_fragment.getActivity()).getOverrideLeagueString();
				}
			}
		}else
		if (isActivityParent)
		{
			if (activity != null && (activity instanceof YinzMenuActivity))
			{
				leagueOverride = activity.getOverrideLeagueString();
			}else
			if (analyticsInterface != null && (analyticsInterface instanceof YinzMenuActivity))
			{
				leagueOverride = ((YinzActivity)analyticsInterface).getOverrideLeagueString();
			}
		}
		return leagueOverride;
	}
	
	/**
	 * Builds resource path plus loading id, for example path "/stats/player/" with id "42" gives
	 * "/stats/player/42". A null id leaves the bare path.
	 */
	private String buildLoadingPath()
	{
		if (isFragmentParent && !parentFragmentAvailable(parent_fragment))
		{
			DLog.v("DATA LOADER CANNOT LOAD - PARNET FRAGMENT WAS NULL OR WAS NOT YET ADDED TO ACTIVITY");
			return null; 
		}else
		if (isActivityParent && activity == null && analyticsInterface == null)
		{
			DLog.v("DATA LOADER CANNOT LOAD - ACTIVITY IS NULL");
			return null; 
		}

		// Resources are tried in the order fragment, application, activity, analytics interface;
		// the first non-null owner decides.
		String loadingPath = "";
		if (parent_fragment != null) {
			loadingPath = parent_fragment.getResources().getString(getLoadingPath());
		} else if (application != null) {
			loadingPath = application.getResources().getString(getLoadingPath());
		} else if (activity != null) {
			loadingPath = activity.getResources().getString(getLoadingPath());
			
		} else if (analyticsInterface != null && isActivityParent) {
			// The cast requires the analytics interface to be an Activity whenever
			// isActivityParent is true.
			loadingPath = ((Activity)analyticsInterface).getResources().getString(getLoadingPath());
		}
		String loadingId = getLoadingId();
		if (loadingId != null)
		{
			loadingPath = loadingPath + loadingId;
		}
		return loadingPath;
	}
	
	/**
	 * Loads for the parent fragment. Does nothing for an activity parent. If the URL cannot be built
	 * (e.g. the LoadingSupportFragment is not attached to an activity), this just returns.
	 * @param showLoader whether a connection error is shown in a popup
	 */
	public void dispatchLoad(boolean showLoader)
	{
		//---------------------------------------------------------------------------------------------
		//  YinzActivity
		//---------------------------------------------------------------------------------------------
		
		if(isActivityParent)
			return;
		
		//---------------------------------------------------------------------------------------------
		//  YinzFragment
		//---------------------------------------------------------------------------------------------
		
		if (!loadRequired())
		{
			if (parentFragmentAvailable(parent_fragment)) {
				parent_fragment.postOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        parent_fragment.populate(loader_type);
                    }
                });
			}
			
			return;
		}
		
		// Set before the URL is built and cleared again when the URL cannot be built.
		loading = true;
		
		String loadingUrl = buildLoadingUrl();
		if (loadingUrl == null) {
			loading = false;
			return;
		}
		
		// The last argument marks a page load, which loadSync receives as isPageLoad and uses to
		// gate page-load analytics.
		load(loadingUrl, getAdditionalHeaders(), new LoadFunctionWrapper() {
			
			@Override
			public void populateCallback() {
				// The canceled checks matter because the callbacks run after the network call,
				// possibly after the fragment was torn down.
				if (!canceled) {
					parent_fragment.populate(loader_type);
				}
			}
			
			@Override
			public void loadCallback(Node n) {

				if (!canceled) {
					parent_fragment.loadWithNode(loader_type, n);
				}
			}
			
			@Override
			public void loadJSONCallback(String json) {
				if (!canceled) {
					parent_fragment.loadWithJSON(loader_type, json);
				}
			}
		}, showLoader, true);
	}
	
	/**
	 * Loads and passes the results to the given wrapper. If the URL cannot be built
	 * (e.g. the LoadingSupportFragment is not attached to an activity), this just returns.
	 * @param functionWrapper the callbacks for the loaded data
	 * @param showLoader whether a connection error is shown in a popup
	 */
	public void dispatchLoad(final LoadFunctionWrapper functionWrapper, boolean showLoader)
	{
		//---------------------------------------------------------------------------------------------
		//  YinzFragment
		//---------------------------------------------------------------------------------------------
		
		if (!loadRequired())
		{
			if (isFragmentParent) {
				if (parentFragmentAvailable(parent_fragment)) {
					parent_fragment.postOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!canceled) {
								functionWrapper.populateCallback();
							}
						}
					});
				}
			}
			else if (isActivityParent) {
				
				// An activity parent built from the analytics-interface constructor has activity
				// null, so the analytics interface is used as the Activity then.
				Activity uiActivity = activity != null ? activity : (Activity)analyticsInterface;
				uiActivity.runOnUiThread(new Runnable() {									
					@Override
					public void run() {
						if (!canceled) {
							functionWrapper.populateCallback();
						}
					}
				});
				
			}
			return;
		}

		loading = true;
		
		String loadingUrl = buildLoadingUrl();
		if (loadingUrl == null) {
			loading = false;
			return;
		}
		
		load(loadingUrl, getAdditionalHeaders(), functionWrapper, showLoader, true);
	}
	
	/**
	 * Sets the loading id and loads with the given wrapper.
	 * @param loading_id the id appended to the loading path
	 */
	public void dispatchLoad(String loading_id, LoadFunctionWrapper functionWrapper, boolean showLoader)
	{
		// The id stays set for later loads and refreshes until replaced.
		loadingId = loading_id;
		dispatchLoad(functionWrapper, showLoader);
	}
	
	/**
	 * Sets the loading id and loads for the parent fragment. Does nothing for an activity parent.
	 * @param loading_id the id appended to the loading path
	 */
	public void dispatchLoad(String loading_id, boolean showLoader)
	{
		//---------------------------------------------------------------------------------------------
		//  YinzActivity
		//---------------------------------------------------------------------------------------------
		
		if (isActivityParent)
			return;
		
		//---------------------------------------------------------------------------------------------
		//  YinzFragment
		//---------------------------------------------------------------------------------------------
		
		this.loadingId = loading_id;
		dispatchLoad(showLoader);
	}
	
	public boolean isLoading()
	{
		return this.loading;
	}

	/**
	 * Runs loadSync on a new thread.
	 */
	protected void load(final String url, final HashMap<String, String> additionalHeaders, final LoadFunctionWrapper loadFunctionWrapper,
			final boolean dispatchPopup, final boolean isPageLoad)
	{
		// Each call starts its own thread, so two dispatches can run concurrently and finish in
		// either order.
		Thread t = new Thread()	{
			@Override
			public void run(){
				loadSync(url, additionalHeaders, loadFunctionWrapper, isPageLoad, dispatchPopup, isPageLoad);
			}
		};
		t.start();

	}
	
	/**
	 * Loads synchronously, updates the corresponding YinzNodeListeners, calls the load callback of the
	 * LoadFunctionWrapper and posts its populate callback to the UI thread
	 */
	protected void loadSync(String url, HashMap<String, String> additionalHeaders, LoadFunctionWrapper f, boolean isPageLoad, boolean dispatchPopup, boolean isPageView)	{
		if (canceled) {
			return;
		}
		
		Connection c = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, additionalHeaders, null, true, true, reportGeo);
		
		// Only a 200 with a body counts as success; any other code or a null body goes to
		// serverError.
		if(c.code == 200 && c.data != null) {
						
			if (jsonResponse) {
				
				f.loadJSONCallback(new String(c.data));
				// loading is cleared after the load callback, so refresh stays blocked while the
				// callback runs.
				loading = false;
			} else {
				
				Node root = NodeFactory.nodeFromBytes(c.data);
				
				// n may be null when the response lacks a YinzNode child; set nodeUpdater to false
				// for such responses.
				Node n = root.getChildWithName("YinzNode");
				
				//Collect every YinzNodeListener we might have (checking type and null) so the node handler can update them
				ArrayList<YinzNodeListener> nodeListeners = new ArrayList<YinzNodeListener>();
				// For a fragment parent both the fragment and its activity may be collected, and
				// the activity check below is separate, so a listener can be added more than once.
				if (parent_fragment != null && parent_fragment instanceof YinzNodeListener) {
					nodeListeners.add(parent_fragment);
					
					FragmentActivity activity = parent_fragment.getActivity();
					if (activity != null && activity instanceof YinzNodeListener) {
						nodeListeners.add((YinzNodeListener)activity);
					}
				}
				if (activity != null) {
					if (activity instanceof YinzNodeListener) {
						nodeListeners.add((YinzNodeListener)activity);
					}
				} else if (analyticsInterface != null && isActivityParent) {
						Activity cursoryActivity = (Activity)analyticsInterface;
						if (cursoryActivity instanceof YinzNodeListener)
							nodeListeners.add((YinzNodeListener)cursoryActivity);
				}
				
				if(this.nodeUpdater) {
					YinzNodeHandler.updateNode(n, nodeListeners);
				}
				
				f.loadCallback(root);
				loading = false;
			}
			
			if(AnalyticsManager.ANALYTICS_ENABLED && isPageLoad)
			{
				if(isFragmentParent && parent_fragment != null) {
					AnalyticsManager.loadedPageLoad(parent_fragment.getAnalyticsKeyFragLoad(), GeoFencedVenueActivity.userIsInVenue());
				} else if(isActivityParent && activity != null) {
					AnalyticsManager.loadedPageLoad(activity.getAnalyticsKeyPageLoad(), GeoFencedVenueActivity.userIsInVenue());
				}
			}
			
			// Populate is posted even after a cancel; the wrapper's own checks must filter it.
			if (isFragmentParent && parent_fragment != null) {
				parent_fragment.postOnUiThread(f.populateRunnable);
			} else if (isActivityParent && activity != null) {
				activity.runOnUiThread(f.populateRunnable);
			} else if (isActivityParent && analyticsInterface != null) {
				((Activity)analyticsInterface).runOnUiThread(f.populateRunnable);
			}
			
		} else{
			DLog.v("Error connecting to ("+url+") ["+c.code+"]");
			serverError(c, isPageLoad, dispatchPopup);
			loading = false;
			
		}
	}
	
	/**
	 * Reloads the data for the parent fragment unless a load is in progress.
	 * Does nothing for an activity parent.
	 */
	public void refresh(boolean dispatchPopup)
	{
		//---------------------------------------------------------------------------------------------
		//  YinzActivity
		//---------------------------------------------------------------------------------------------
		
		if (isActivityParent)
			return;
		
		//---------------------------------------------------------------------------------------------
		//  YinzFragment
		//---------------------------------------------------------------------------------------------
		
		if(loading == true)
			return;
		
		// A null URL reaches load here unchecked, unlike dispatchLoad, and refresh does not set
		// loading.
		load(buildLoadingUrl(), getAdditionalHeaders(), new LoadFunctionWrapper() {
			
			@Override
			public void populateCallback() {
				if(parent_fragment != null && !canceled) {
					if(usesSimpleRefresh()) {
						parent_fragment.populate(loader_type);
					} else {
						parent_fragment.populateRefresh(loader_type);
					}
				}
			}
			
			@Override
			public void loadCallback(Node n) {
				if(parent_fragment != null && n != null && !canceled) {
					if(usesSimpleRefresh()) {
						parent_fragment.loadWithNode(loader_type, n);
					} else {
						parent_fragment.loadRefreshWithNode(loader_type, n);
					}
				}
			}
			
			@Override
			public void loadJSONCallback(String json) {
				if(parent_fragment != null && json != null && !json.isEmpty() && !canceled) {
					if(usesSimpleRefresh()) {
						parent_fragment.loadWithJSON(loader_type, json);
					} else {
						parent_fragment.loadRefreshWithJSON(loader_type, json);
					}
				}
			}
		}, dispatchPopup, false);
	}
	
	/**
	 * Reloads the data with the given wrapper unless a load is in progress.
	 */
	public void refresh(LoadFunctionWrapper functionWrapper, boolean dispatchPopup)
	{
		if(loading == true)
			return;
		
		load(buildLoadingUrl(), getAdditionalHeaders(), functionWrapper, dispatchPopup, false);
		
	}
	
	public void setAdditionalHeader(HashMap<String, String> additionalHeaders)
	{
		headers = additionalHeaders;
	}
	
	private HashMap<String, String> getAdditionalHeaders()
	{
		return headers;
	}
    
	/**
	 * Cancels the loader so that pending loads and callbacks are skipped.
	 */
	public void cancel()
	{
		this.canceled = true;
	}

	/**
	 * Exceptions are caught and printed so a failure in the popup or analytics cannot escape the
	 * loader thread.
	 */
	protected void serverError(final Connection c, final boolean isPageView, final boolean dispatchPopup)
	{
		
		try{
			
			Activity refActivity = null;
			
			if (isFragmentParent && parent_fragment != null) {
				refActivity = parent_fragment.getActivity();
			} else if (isActivityParent && activity != null) {
				refActivity = activity;
			} else if (isActivityParent) {
				if (analyticsInterface != null)
					refActivity = (Activity)analyticsInterface;
			}
			
			if (dispatchPopup && refActivity != null)
			{
                    // The popup is shown from the loader thread.
                    Popup.popup(refActivity, Connection.errorPopupTitle(c) , Connection.errorPopupMessage(c));
			}
			
			// Notifies the activity's load listener so any loading state it shows ends on failure
			// too.
			if (refActivity != null && refActivity instanceof LoadingFragment.LoadListener) {
                ((LoadingFragment.LoadListener)refActivity).onLoadComplete();
            }
            
			if(AnalyticsManager.ANALYTICS_ENABLED && isPageView)
			{
                if(isFragmentParent && parent_fragment != null) {
                    AnalyticsManager.errorPageLoad(parent_fragment.getAnalyticsKeyFragLoad(), String.valueOf(c.code));
                } else if(isActivityParent && activity != null) {
                    AnalyticsManager.errorPageLoad(activity.getAnalyticsKeyPageLoad(), String.valueOf(c.code));
                } else if(isActivityParent && analyticsInterface != null) {
                    AnalyticsManager.errorPageLoad(activity.getAnalyticsKeyPageLoad(), String.valueOf(c.code));
                }
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        
	}
	
	/**
	 * Subclasses supply the three callbacks; populateRunnable exists so the same instance can be
	 * posted to a UI thread.
	 */
	public static abstract class LoadFunctionWrapper
	{
		public final Runnable populateRunnable = new Runnable() {
			@Override
			public void run() {
				LoadFunctionWrapper.this.populateCallback();
			}
		};
		public abstract void populateCallback();
		
		public abstract void loadCallback(Node n);
		
		public abstract void loadJSONCallback(String json);
	}
}
