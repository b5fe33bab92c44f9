package com.belravel.common.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

/**
 * The LoadingFragment class adds capabilities and structure for common fragment behaviors. Specifically,
 * this allows fragments to receive Node updates and MarketStatus updates. This is also the base class
 * for ListLoadingFragment and contains the Loading logic that helps with loader callbacks.
 */
public class LoadingFragment extends YinzFragment implements YinzNodeListener {
	

	protected LoadListener loadListener;
	
	
	//---------------------------------------------------------------------------------------------
	//  LoadingFragment Lifecycle
	//---------------------------------------------------------------------------------------------
	
	
	/**
	 * Logs the creation of the fragment after YinzFragment.onCreate returned.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		DLog.v("calling on create in loading frag, already returned from yinz frag");
		
	}
	
	
	
	/**
	 * Logs and creates the view through YinzFragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		DLog.v("calling onCreateVIew in loading frag");
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}



	/**
	 * Assigns the loadListener to the activity if the activity implements the interface.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Only activities implementing LoadListener receive begin and complete callbacks;
		// otherwise loadListener stays null.
		if (activity instanceof LoadListener) {
			loadListener = (LoadListener) activity;
		}
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Loaders are initialized before dispatch, so initLoaders overrides must create all
		// loaders that dispatchLoaders uses.
		initLoaders();
		dispatchLoaders();
		
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		
		if (this.shouldRefreshOnResume())
		{
			dispatchLoadersRefresh(false);
		}
		
	}

	

	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	
	/**
	 * Kicks off a refresh of the loaders.
	 */
	public void refresh()
	{
		dispatchLoadersRefresh(false);
	}
	

	
	//---------------------------------------------------------------------------------------------
	//  LoadingFragment Subclassing
	//---------------------------------------------------------------------------------------------
	

	
	/**
	 * Used to determine when to auto refresh on resume, defaults to false.
	 */
	protected boolean shouldRefreshOnResume()
	{
		return false;
	}

	
	/**
	 * Subclasses should override to initialize their loaders.
	 */
	protected void initLoaders()
	{
		
	}

	
	
	protected void dispatchLoaders() {
		
		if (loadListener != null) {
    		loadListener.onLoadBegin();
    	}
	}

	
	
	protected void dispatchLoadersRefresh(boolean showPopup) {
		
		// Without showPopup, refresh does not signal onLoadBegin, so the listener only hears the
		// completion from populate.
		if (showPopup) {
			if (loadListener != null) {
	            loadListener.onLoadBegin();
			}
		}
	}

	
	
	/**
	 * Stub for handling a loaded node, subclasses should override this. The type
	 * passed back will allow us to differentiate loaders, which is necessary if
	 * you are instantiating multiple loaders rather than extending the
	 * LoadingFragment class.
	 */
	protected void loadWithNode(int type, Node node) {
		
	}

	
	
	/**
	 * Stub for handling a loaded JSON, subclasses should override this.
	 */
	protected void loadWithJSON(int type, String json) {
		
	}
	
	
	
	/**
	 * Called after loadWithNode and loadWithJSON, takes an integer to
	 * differentiate loaders.
	 */
	
	protected void populate(int loaderType) {
		
		// Completion is reported only when the subclass says nothing is still loading, so with
		// several loaders isLoading should stay true until the last one finishes.
		if (loadListener !=null && !isLoading())
		{
			loadListener.onLoadComplete();
			
		}
	}

	
	
	/**
	 * Stub for handling a refreshed node, subclasses should override this.
	 * Receing a node back on an refresh may require different logic than a load
	 * so the loadWithNode subclass implementation may not always be used.
	 */
	
	protected void loadRefreshWithNode(int type, Node node) {
		
	}

	
	
	/**
	 * Stub for handling a refreshed json, subclasses should override this.
	 */
	
	protected void loadRefreshWithJSON(int type, String json) {
		
	}
	
	
	
	/**
	 * Stub for handling when a refresh finishes, subclasses should override this.
	 */
	protected void populateRefresh(int type) {
		
	}

	
	
	/**
	 * Allows the subclass to report if it is currently loading, defaults to false
	 * with no implementation.
	 */
	public boolean isLoading() {
		
		return false;
	}
	
	
	/**** ANALYTICS INTERFACE METHODS ***/
	public String getAnalyticsKeyFragLoad() {
		return this.analyticsKeyFragLoad;
	}
	
	
	public String getAnalyticsKeyFragView() {
		return this.analyticsKeyFragView;
	}
	
	public String getAnalyticsKeyFragRequest() {
		return this.analyticsKeyFragRequest;
	}
	
	
	@Override
	public void setAdSource(YinzMenuActivity.AdSource adSource) {
		// Only the first source schedules refreshAd; later sources replace the field without
		// refreshing.
		if (this.adSource == null) //the first source set triggers an ad refresh
		{
			this.adSource = adSource;
			
			postOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshAd();
				}
			});
		}else
		{
			DLog.v("Updating ad");
			this.adSource = adSource;
		}
		
	}
	

	@Override
	protected YinzMenuActivity.AdSource getDefaultAdSource() {
		return null;
	}
	
	
	
	//---------------------------------------------------------------------------------------------
	//  LoadingFragment Interfaces
	//---------------------------------------------------------------------------------------------
	

	public static interface LoadListener {
		
		public void onLoadBegin();
		
		public void onLoadComplete();
	}

	
	
	@Override
	public void onVenueStatusUpdate() {
		
	}

	

	@Override
	public void onMarketStatusUpdate() {
		
		
	}



}
