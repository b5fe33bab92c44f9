/*
 * Holds a single lazily loaded HomeDraftData and hands it to registered listeners. Registering
 * either delivers the cached data at once or starts a load through DataSupportLoader. When the
 * load's XML callback arrives, the "Picks" node is parsed, stored and pushed to every listener
 * registered at that moment. Data is assigned only by that callback and never reset here, so later
 * registrations are answered from memory.
 */
package com.belravel.nba.mobile.draft.results.data;

import android.app.Application;

import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;

import java.util.ArrayList;

public class DraftDataCache {
	
	private Application application;
	private ArrayList<HomeDraftDataListener> listeners = new ArrayList<HomeDraftDataListener>();
	
	public DraftDataCache(Application a) {
		application = a;
	}
	
	/**
	 * Adds the listener only once, but calls it back on every registration: with the cached data
	 * immediately, or after loadDraftData finishes. Registering the same listener twice while data
	 * is cached therefore gives it two callbacks.
	 */
	public void registerForHomeDraftDataCallback(HomeDraftDataListener listener)
	{
		if(!listeners.contains(listener))
			listeners.add(listener);
		if(data!=null)
			listener.onDraftDataReceived(data);
		else
			loadDraftData();
	}
	
	public void unregisterForHomeDraftDataCallback(HomeDraftDataListener listener)
	{
		listeners.remove(listener);
	}
	
	public void clearListeners()
	{
		listeners.clear();
	}
	
	/**
	 * Null until the first load completes; loadRequired reads it to decide whether the loader
	 * should fetch.
	 */
	private HomeDraftData data;
	
	private void loadDraftData()
	{
		DataSupportLoader loader = new DataSupportLoader(19,application){
			@Override
			protected boolean loadRequired() {
				return DraftDataCache.this.data == null;
		    }
			@Override
			protected int getLoadingPath() {
				return R.string.LOADING_PATH_DRAFT_TEAM;
			}
		};
		loader.dispatchLoad(new DataSupportLoader.LoadFunctionWrapper() {
			@Override
			public void loadCallback(Node root) {
				data = new HomeDraftData(root.getChildWithName("Picks"));
				// Iterates over a copy so a listener that unregisters itself inside
				// onDraftDataReceived does not cause a ConcurrentModificationException.
				for(HomeDraftDataListener l : new ArrayList<HomeDraftDataListener>(listeners))
					l.onDraftDataReceived(data);
			}
			@Override
			public void loadJSONCallback(String rawJSON) {}

			@Override
			public void populateCallback() {}
			
		}, false);
	}
	
	public static interface HomeDraftDataListener {
		public void onDraftDataReceived(HomeDraftData data);
	}
}
