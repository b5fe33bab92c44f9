/*
 * Ties a fragment's load cycle to its host activity. On attach, the activity is kept as up to
 * three optional listeners. Once the activity exists, initLoaders and then dispatchLoaders run,
 * and populate or populateRefresh later report completion. Subclasses override the empty hooks
 * (initLoaders, the loadWith methods, isLoading, shouldRefreshOnResume) to do the real loading.
 * Venue, market and ad-source callbacks are passed on to the activity when it also implements
 * YinzNodeListener.
 */
package com.belravel.common.android.fragment.support;

import android.app.Activity;
import android.os.Bundle;

import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

public class SupportLoadingFragment extends SupportYinzFragment

implements YinzNodeListener{

	/**
	 * Each listener field stays null unless the activity given to onAttach implements that
	 * interface, which is why every call on them is null-checked.
	 */
	protected LoadListener loadListener;
	protected LoadTypeListener loadTypeListener;
	protected YinzNodeListener nodeListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DLog.v("calling on create in loading frag, already returned from yinz frag");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof LoadListener)
			loadListener = (LoadListener) activity;
		if (activity instanceof LoadTypeListener)
			loadTypeListener = (LoadTypeListener) activity;
		if(activity instanceof YinzNodeListener){
			DLog.v("YinzNode", "Setting nodeListener in laoding fragment to be: " + activity.getLocalClassName());
			nodeListener = (YinzNodeListener) activity;
		}
		else{
			DLog.v("YinzNode", "DID NOT set nodeListener in loading fragment");
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The base onActivityCreated runs populateViews first, so views are populated before
		// loaders are set up and the begin events fire.
		super.onActivityCreated(savedInstanceState);

		initLoaders();
		dispatchLoaders();
	}

	public interface LoadListener {

		public void onLoadBegin();

		public void onLoadComplete();

	}

	public interface LoadTypeListener {

		public void onLoadBegin(boolean isRefresh);

		public void onLoadComplete(int type);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Off by default because shouldRefreshOnResume returns false; a subclass returning true
		// gets a begin event with isRefresh false on every resume.
		if (shouldRefreshOnResume())
			dispatchLoadersRefresh( false);
	}

	public void refresh() {
		dispatchLoadersRefresh(false);
	}

	/**
	 * Stays false here, so populate and populateRefresh always notify; a subclass that reports
	 * true suppresses the completion events.
	 */
	public boolean isLoading() {
		return false;
	}

	protected void initLoaders() {

	}

	protected boolean shouldRefreshOnResume() {
		return false;
	}

	/**
	 * The first load reports isRefresh as true to the typed listener, while refresh() and onResume
	 * go through dispatchLoadersRefresh with false.
	 */
	protected void dispatchLoaders() {
		if (loadListener != null)
			loadListener.onLoadBegin();
		if (loadTypeListener != null)
			loadTypeListener.onLoadBegin(true);
	}

	/**
	 * load_external_data is handed to LoadTypeListener.onLoadBegin as its isRefresh argument.
	 */
	protected void dispatchLoadersRefresh(boolean  load_external_data) {
		if (loadListener != null)
			loadListener.onLoadBegin();
		if (loadTypeListener != null)
			loadTypeListener.onLoadBegin(load_external_data);
	}

	protected void populate(int type) {
		if (loadListener != null && !isLoading())
			loadListener.onLoadComplete();
		if (loadTypeListener != null && !isLoading())
			loadTypeListener.onLoadComplete(type);
	}

	/**
	 * Sends the same completion notifications as populate.
	 */
	protected void populateRefresh(int type) {
		if (loadListener != null && !isLoading())
			loadListener.onLoadComplete();
		if (loadTypeListener != null && !isLoading())
			loadTypeListener.onLoadComplete(type);
	}

	protected void loadWithNode(int type, Node node) {
	}

	protected void loadRefreshWithNode(int type, Node node) {
	}

	protected void loadRefreshWithJSON(int type, String json) {
	}

	protected void loadWithJSON(int type, String json) {
	}

	@Override
	public void onVenueStatusUpdate() {
		if(nodeListener != null)
			nodeListener.onVenueStatusUpdate();
	}

	@Override
	public void onMarketStatusUpdate() {
		if(nodeListener != null)
			nodeListener.onMarketStatusUpdate();	
	}

	@Override
	public void setAdSource(final YinzMenuActivity.AdSource adSource) {
		if(nodeListener != null){
			DLog.v("YinzNode", "setting ad source in nodeListener");
			nodeListener.setAdSource(adSource);
		}
	
	}

}
