/*
 * Fetches data for a fragment or activity parent with a GET request on a background thread and
 * hands the result back through LoadFunctionWrapper callbacks. The URL comes from subclass hooks,
 * in this order: a canned id, an explicit URL, or the base URL plus a string-resource path and an
 * optional loading id. A dispatch sets the shared loading flag, builds the URL and starts a thread
 * running loadSync. loadSync passes either the raw JSON string or the parsed XML root to the
 * wrapper, posts the populate step to the UI thread, and clears the flag on every outcome. Failed
 * or malformed responses go to serverError, which can show a popup, notify a LoadListener activity
 * and log analytics.
 */
package com.belravel.common.android.fragment;

import android.app.Activity;
import android.app.Fragment;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.YinzAnalyticsInterface;
import com.belravel.common.android.loading.YinzNodeHandler;
import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;

/**
 * Class for loading/parsing data for fragments
 */
public class DataLoader {
	/**
	 * The constructor chosen sets isFragmentParent or isActivityParent; loading is true from
	 * dispatch until loadSync finishes; pageLoadMode is passed to load as its usesAnalytics flag;
	 * reportGeo goes with every request.
	 */
	private boolean pageLoadMode, isFragmentParent, isActivityParent, loading, reportGeo;

	/**
	 * Appended to the resource path; once set by a dispatchLoad overload it stays in place for
	 * later loads and refreshes.
	 */
	protected String loadingId = null;
	/**
	 * When true, loadSync passes the YinzNode element to YinzNodeHandler.updateNode along with the
	 * collected listeners.
	 */
	public boolean nodeUpdater = true;

	/**
	 * Set only by the fragment constructors; all fragment callbacks in this class go through it.
	 */
	private LoadingFragment parent_fragment;
	/**
	 * Handed back unchanged to each parent callback so a fragment with several loaders can tell
	 * their results apart.
	 */
	private int loader_type;
	private YinzActivity activity;
	/**
	 * Cast to Activity wherever it is used, so it must be an Activity at runtime.
	 */
	private YinzAnalyticsInterface analyticsInterface;
	private String overrideLeague;
	/**
	 * When true, the response body goes to loadJSONCallback as a string, and XML parsing and node
	 * listeners are skipped.
	 */
	private boolean jsonResponse;


	/**
	 * Construct a DataLoader
	 * @param loader_type This will be passed back to the parent fragment in loadWithNode for multi-load implementations (otherwise just set to 0)
	 */
    public DataLoader(int loader_type, YinzActivity activity)
    {
		// Activity parent with jsonResponse left false.
		this.loader_type = loader_type;
		this.activity = activity;
		isActivityParent = true;
	}

	/**
	 * Passing false sets neither parent flag, so no override league is found and the path falls
	 * back to "" plus the loading id.
	 */
	public DataLoader(int loader_type, YinzAnalyticsInterface analyticsInterface, boolean isActivityParent)
	{
		this.loader_type = loader_type;
		this.analyticsInterface = analyticsInterface;
		this.isActivityParent = isActivityParent;
	}

	public DataLoader(int loader_type, YinzAnalyticsInterface analyticsInterface, boolean isActivityParent, boolean jsonResponse)
	{
		this.loader_type = loader_type;
		this.analyticsInterface = analyticsInterface;
		this.isActivityParent = isActivityParent;
		this.jsonResponse = jsonResponse;
	}
	
	/**
	 * Construct a DataLoader
	 * @param loader_type This will be passed back to the parent fragment in loadWithNode for multi-load implementations (otherwise just set to 0)
	 */
	public DataLoader(int loader_type, LoadingFragment parent_fragment)
	{
		// Fragment parent; resources, league and callbacks all come from parent_fragment.
		this.loader_type = loader_type;
		this.parent_fragment = parent_fragment; 
		isFragmentParent = true;
	}

	public DataLoader(int loader_type, LoadingFragment parent_fragment, boolean jsonResponse)
	{
		this.loader_type = loader_type;
		this.parent_fragment = parent_fragment;
		this.jsonResponse = jsonResponse;
		isFragmentParent = true;
	}
	

	/**
	 * Call this function to set the DataLoader on using the geofence location
	 * @param reportGeo
	 */
	public void reportLocationParameters(boolean reportGeo)
	{
		// The flag is forwarded as the last argument of ConnectionFactory.getConnection on each
		// request.
		this.reportGeo = reportGeo;
	}

	public boolean parentFragmentAvailable(Fragment f)
	{
		// Resource lookups and callbacks need the fragment to be attached to an activity.
		return f != null && f.isAdded();
	}
	
	/* Used to create custom loading methods and get around the routine load method
	 * Allows for easy implementation for parameter-based ID passing
	 */
	protected String getLoadingId()
	{
		// Subclasses can override this to supply the id without using the field.
		return loadingId;
	}
	
	protected boolean cannedEnabled()
	{
		// Canned data is used only when a subclass returns a non-zero canned id.
		return getCannedLoadingId() != 0;
	}
	
	/**
	 * Priority order: with BaseConfig.CANNED on and a canned id of 5, the URL is just "5";
	 * otherwise getLoadingUrl wins; otherwise the base URL plus the path; null when no path can be
	 * built.
	 */
	private String buildLoadingUrl()
	{
		String loadingUrl = getLoadingUrl();
		if (BaseConfig.CANNED && cannedEnabled())
		{
			return String.valueOf(getCannedLoadingId());
		}
		else if (loadingUrl != null)
		{
			return loadingUrl;
		}
		else if (buildLoadingPath() != null)
		{
			return BaseConfig.getBaseUrl(getOverrideLeague()) + buildLoadingPath();
		}
		else
		{
			return null;
		}
	}

	/**
	 * The fragment's leagueParam takes precedence over its activity's override string; null when
	 * neither parent gives one.
	 */
	private String getOverrideLeague()
	{
		if (isFragmentParent && parentFragmentAvailable(parent_fragment))
		{
			if (parent_fragment.leagueParam != null)
				return parent_fragment.leagueParam;
			else if (parent_fragment.getActivity() instanceof YinzActivity)
				return ((YinzActivity)parent_fragment.getActivity()).getOverrideLeagueString();
		}
		else if (isActivityParent)
		{
			if (activity != null && activity instanceof YinzActivity)
				return activity.getOverrideLeagueString();
			else if (analyticsInterface != null && analyticsInterface instanceof YinzActivity)
				return ((YinzActivity)analyticsInterface).getOverrideLeagueString();
		}
		return null;
	}
	
	/**
	 * Returns null when the parent is unavailable. For example, a resource string "/scores/" and
	 * loading id "12" give "/scores/12".
	 */
	private String buildLoadingPath()
	{
		if (isFragmentParent && !parentFragmentAvailable(parent_fragment))
		{
			DLog.v("DATA LOADER CANNOT LOAD - PARNET FRAGMENT WAS NULL OR WAS NOT YET ADDED TO ACTIVITY");
			return null;
		}
		else if (isActivityParent && activity == null && analyticsInterface == null)
		{
			DLog.v("DATA LOADER CANNOT LOAD - ACTIVITY IS NULL");
			return null;
		}
			
		String path;
		
		// getLoadingPath defaults to 0, which is not a valid resource id, so a subclass must
		// override it unless it supplies a URL or a canned id.
		if (parent_fragment != null)
			path = parent_fragment.getResources().getString(getLoadingPath());
		else if (activity != null)
			path = activity.getResources().getString(getLoadingPath());
		else if (analyticsInterface != null && isActivityParent)
			path = ((Activity) analyticsInterface).getResources().getString(getLoadingPath());
		else
			path = "";

		String loadingId = getLoadingId();
    	if (loadingId != null)
    		path += loadingId;
    	return path;
	}
	
	/**
	 * Hooks for subclasses; the defaults mean no path, no canned data and no explicit URL.
	 */
	protected int getLoadingPath() { return 0; }
	
	protected int getCannedLoadingId() { return 0; }
	
	protected String getLoadingUrl() { return null; }
	
	/**
	 * Override to implement strict loading avoidance logic
	 */
	protected boolean loadRequired()
	{
		return true;
	}
	
	/**
	 * true routes refresh results to populate and loadWithNode; false routes them to the Refresh
	 * variants.
	 */
	protected boolean usesSimpleRefresh()
	{
		return true;
	}
	
	/**
	 * Call this method to dispatch the loader
	 */
	public void dispatchLoad(boolean popupError)
	{
		// The built-in wrapper calls parent_fragment, so activity parents must use the wrapper
		// overload instead.
		if (isActivityParent) return;

		if (!loadRequired())
		{
			// If the fragment has detached, nothing is posted and populate never runs.
			if (parentFragmentAvailable(parent_fragment))
				parent_fragment.postOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						parent_fragment.populate(loader_type);
					}});
		}
		else
		{
			// Set before the URL is built and cleared again when the URL cannot be built.
			loading = true;
			final String loadUrl = buildLoadingUrl();
			if(loadUrl == null)
			{
				loading = false;
				return;
			}
			else
			{
				// The spinner flag is true here, unlike refresh.
				load(loadUrl, new LoadFunctionWrapper() {

					@Override
					public void populateCallback()
					{
						parent_fragment.populate(loader_type);
					}

					@Override
					public void loadCallback(Node node)
					{
						parent_fragment.loadWithNode(loader_type, node);
					}

					@Override
					public void loadJSONCallback(String json)
					{
						parent_fragment.loadWithJSON(loader_type, json);
					}

				}, pageLoadMode, popupError, true);
			}
		}
	}
	
	/**
	 * For each successful response, loadSync calls exactly one of loadCallback or loadJSONCallback
	 * on the worker thread and then posts populateRunnable to the UI thread.
	 */
	public abstract static class LoadFunctionWrapper
	{
		public abstract void populateCallback();	// should be like Fragment.populate(i) where i is the loader ID
		public abstract void loadCallback(Node n);	// should be like Fragment.loadWithNode(i, n) where i is the loader ID and n is the returned node
		public abstract void loadJSONCallback(String s);

		/**
		 * One Runnable per wrapper, so the same instance is posted on every successful load.
		 */
		public final Runnable populateRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				populateCallback();
			}
		};
	}
	
	/**
	 * Works for both parent kinds; if neither flag is set, a skipped load populates nothing.
	 */
	public void dispatchLoad(final LoadFunctionWrapper wrapper, boolean popupError)
	{
		if (!loadRequired())
		{
			if (isFragmentParent)
			{
				if (parentFragmentAvailable(parent_fragment))
					parent_fragment.postOnUiThread(new Runnable(){
						@Override
						public void run()
						{
							wrapper.populateCallback();
						}});
			}
			else if (isActivityParent)
			{
				// An activity parent built from an analytics interface has a null activity, so the
				// interface is used as the activity instead.
				Activity uiActivity = activity != null ? activity : (Activity) analyticsInterface;
				uiActivity.runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						wrapper.populateCallback();
					}});
			}
		}
		else
		{
			// Set before the URL is built, so isLoading reports true even while the URL is being
			// resolved.
			loading = true;
			final String loadUrl = buildLoadingUrl();
			if(loadUrl == null)
			{
				loading = false;
				return;
			}
			else
			{
				load(loadUrl, wrapper, pageLoadMode, popupError, true);
			}
		}
	}
	
	/**
	 * The stored id persists, so later refreshes reuse it.
	 */
	public void dispatchLoad(String loadingId, LoadFunctionWrapper wrapper, boolean popupError)
	{
		this.loadingId = loadingId;
		dispatchLoad(wrapper, popupError);
	}
	
	public void dispatchLoad(String loadingId, boolean popupError)
	{
		// Returns before storing the id, so an activity parent's loadingId is left unchanged.
		if (isActivityParent) return;
		this.loadingId = loadingId;
		dispatchLoad(popupError);
	}
	
	/**
	 * Read from other threads while loadSync updates the flag on its worker thread.
	 */
	public boolean isLoading()
	{
		return loading;
	}

	/**
	 * Dispatch a new thread and run a load, not a view
	 * @param functionWrapper
	 */
	protected void load(final String loadUrl, final LoadFunctionWrapper functionWrapper, final boolean usesAnalytics, final boolean popupError, final boolean showSpinner)
	{
		// A new thread for each call, and nothing stops it once it has started.
		new Thread(){
			public void run()
			{
				loadSync(loadUrl, functionWrapper, usesAnalytics, popupError, showSpinner);
			}
		}.start();
	}

	/**
	 * Run a load on the current thread
	 * @param loadUrl
	 * @param functionWrapper
	 * @param usesAnalytics
	 * @param popupError
	 */
	protected void loadSync(String loadUrl, LoadFunctionWrapper functionWrapper, final boolean usesAnalytics, final boolean popupError, final boolean showSpinner)
	{
		
		// Always a GET request; reportGeo decides whether location parameters are sent.
		Connection response = ConnectionFactory.getConnection(loadUrl, ConnectionFactory.RequestMethod.GET,
				null, null, null, true, true, reportGeo);

		// Only HTTP 200 with a body counts as success; any other code, or 200 with null data, goes
		// to serverError.
		if (response.code == 200 && response.data != null)
		{
			if (jsonResponse)
			{
				// Bytes are decoded with the platform default charset.
				functionWrapper.loadJSONCallback(new String(response.data));
				loading = false;
			}
			else
			{
				Node root = NodeFactory.nodeFromBytes(response.data);

				// A 200 response whose root lacks a YinzNode child is still treated as a server
				// error.
				if (!root.hasChildWithName("YinzNode"))
				{
					serverError(response, usesAnalytics, popupError);
					loading = false;
					return;
				}
				
				Node node = root.getChildWithName("YinzNode");

				// Collects the fragment, its activity, and either the activity or the analytics
				// activity, whichever of them implement YinzNodeListener.
				ArrayList<YinzNodeListener> listeners = new ArrayList<YinzNodeListener>();
				if (parent_fragment != null)
				{
					if (parent_fragment instanceof YinzNodeListener)
						listeners.add(parent_fragment);
					
					Activity parent_activity = parent_fragment.getActivity();
					if (parent_activity != null && parent_activity instanceof YinzNodeListener)
						listeners.add((YinzNodeListener)parent_activity);
				}
				if (activity != null)
				{
					if (activity instanceof YinzNodeListener)
						listeners.add((YinzNodeListener)activity);
				}
				else if (analyticsInterface != null && isActivityParent)
				{
					Activity leagueActivity = (Activity)analyticsInterface;
					if (leagueActivity instanceof YinzNodeListener)
						listeners.add((YinzNodeListener)leagueActivity);
				}
				
				if (nodeUpdater)
					YinzNodeHandler.updateNode(node, listeners);
				
				// The callback receives the whole root, not only the YinzNode child.
				functionWrapper.loadCallback(root);
				// Cleared before populate is posted, so a refresh can start while populate is
				// still pending.
				loading = false;
			}
			
			// Page-load analytics are logged for both JSON and XML successes, after the data
			// callback.
			if (AnalyticsManager.ANALYTICS_ENABLED && usesAnalytics)
			{
				if (isFragmentParent && parent_fragment != null)
					AnalyticsManager.loadedPageLoad(parent_fragment.getAnalyticsKeyFragLoad(), GeoFencedVenueActivity.userIsInVenue());
				else if (isActivityParent)
				{
					if (activity != null)
						AnalyticsManager.loadedPageLoad(activity.getAnalyticsKeyPageLoad(), GeoFencedVenueActivity.userIsInVenue());
				}
			}

			// The populate step runs on the UI thread, through whichever parent the flags select.
			if (isFragmentParent && parent_fragment != null)
				parent_fragment.postOnUiThread(functionWrapper.populateRunnable);
			else if (isActivityParent && activity != null)
				activity.runOnUiThread(functionWrapper.populateRunnable);
			else if (isActivityParent && analyticsInterface != null)
				((Activity)analyticsInterface).runOnUiThread(functionWrapper.populateRunnable);
		}
		else
		{
			// Logs the URL and the status code before handling the error.
			DLog.v("Error connecting to ("+ loadUrl +") ["+ response.code +"]");
			serverError(response, usesAnalytics, popupError);
			loading = false;
		}
	}
	
	/**
	 * This function will cause the fragment to re-run it's node-loading process without displaying a loading spinner
	 */
	public void refresh(boolean popupError)
	{
		// Fragment-only, and ignored while a load is running; unlike dispatch, it does not consult
		// loadRequired.
		if (isActivityParent) return;
        if (loading)
            return;
		// No analytics and no spinner are used for refreshes.
		load(buildLoadingUrl(), new LoadFunctionWrapper(){

			@Override
			public void populateCallback()
			{
				// usesSimpleRefresh is checked when each callback runs, not when the refresh
				// starts.
				if (usesSimpleRefresh())
					parent_fragment.populate(loader_type);
				else
					parent_fragment.populateRefresh(loader_type);
			}
			@Override
			public void loadCallback(Node n)
			{
				if (usesSimpleRefresh())
					parent_fragment.loadWithNode(loader_type, n);
				else
					parent_fragment.loadRefreshWithNode(loader_type, n);
			}
			@Override
			public void loadJSONCallback(String s)
			{
				if (usesSimpleRefresh())
					parent_fragment.loadWithJSON(loader_type, s);
				else
					parent_fragment.loadRefreshWithJSON(loader_type, s);
			}
		}, false, popupError, false);
	}
	
	public void refresh(LoadFunctionWrapper wrapper, boolean popupError)
	{
		// Unlike the fragment refresh, there is no parent-type check, so activity parents can
		// refresh through their own wrapper.
		if(loading)
			return;
		load(buildLoadingUrl(), wrapper, false, popupError, false);
	}

	/**
	 * Resolves the parent's activity, shows a popup only when popupError is set, and records the
	 * response code as an error analytics value.
	 */
	protected void serverError(Connection response, final boolean usesAnalytics, final boolean popupError) {
		try {
			Activity errActivity = null;
			if (isFragmentParent && parent_fragment != null)
				errActivity = parent_fragment.getActivity();
			else if (isActivityParent && activity != null)
				errActivity = activity;
			else if (isActivityParent && analyticsInterface != null)
				errActivity = (Activity)analyticsInterface;
			if (popupError && errActivity != null)
				Popup.popup(errActivity, Connection.errorPopupTitle(response),
						Connection.errorPopupMessage(response));
			// The LoadListener is notified even when no popup is shown, so the activity learns
			// that the load ended without data.
			if (	errActivity != null &&
					errActivity instanceof LoadingFragment.LoadListener)
				((LoadingFragment.LoadListener) errActivity).onLoadComplete();

            if (AnalyticsManager.ANALYTICS_ENABLED && usesAnalytics)
            {
            	if (isFragmentParent && parent_fragment != null)
                    AnalyticsManager.errorPageLoad(parent_fragment.getAnalyticsKeyFragLoad(), String.valueOf(response.code));
            	else if (isActivityParent && activity != null)
                    AnalyticsManager.errorPageLoad(activity.getAnalyticsKeyPageLoad(), String.valueOf(response.code));
            	else if (isActivityParent && analyticsInterface != null && activity != null)
            		AnalyticsManager.errorPageLoad(activity.getAnalyticsKeyPageLoad(), String.valueOf(response.code));
            }
		} catch (Exception e) {
			// Exceptions are printed and swallowed so that error handling never throws out of the
			// worker thread.
			e.printStackTrace();
		}
	}
}
