/*
 * Base fragment that keeps an inflater when attached and a Handler and ViewFormatter when created,
 * and records the orientation once. It inflates the layout from getLayoutId and calls
 * populateViews once the activity exists. Its analytics helpers turn the string resources named by
 * getAnalyticsMajorResource and getAnalyticsMinorResource into a path ending in a slash; both
 * resources default to 0, meaning no string.
 */
package com.belravel.common.android.fragment.support;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * Base class for BelraVel Fragments with analytics string helpers and orientation checks
 */

public abstract class SupportYinzFragment extends Fragment {
	
	
	/**
	 * Shared by every instance through getLayoutId. It is 0 until assigned, and subclasses that do
	 * not override getLayoutId inflate whatever it holds.
	 */
	public static int LAYOUT_FRAGMENT_BASE;
	
	protected ViewFormatter format;
	
	protected boolean attached;
	protected Handler handler;
	protected LayoutInflater inflate;
	
	/**
	 * Set from the configuration in onCreate only, so the orientation checks reflect the
	 * orientation at creation, not later rotations.
	 */
	protected int rotation;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		inflate = LayoutInflater.from(activity);
		this.attached = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handler = new Handler();
		
		format = new ViewFormatter();
		rotation = getResources().getConfiguration().orientation;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		DLog.v("ADS", "calling onCreateVIew in yinz frag");
		
		// Uses the inflater saved in onAttach rather than the inflater argument.
		View rootView = inflate.inflate(this.getLayoutId(), container, false);
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		populateViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
	}

	protected int getLayoutId(){
		return LAYOUT_FRAGMENT_BASE;
	}

	/**
	 * The Handler is made in onCreate and bound to that thread's looper; before onCreate the
	 * runnable is dropped without running.
	 */
	public void postOnUiThread(Runnable r) {
		if (handler != null)
			this.handler.post(r);
	}

	protected String getAnalyticsMajorString() {
		
		
		if (getAnalyticsMajorResource() == 0) {
			return null;
		}
		

		return this.getResources().getString(
				this.getAnalyticsMajorResource());
	}

	protected String getAnalyticsMinorString() {
		int minorResource = this.getAnalyticsMinorResource();
		
		if (minorResource == 0) {
			return null;
		}

		return getResources().getString(minorResource);
	}

	protected String getAnalyticsTeamId() {
		if (BaseConfig.MULTIPLE_URLS)
			return BaseConfig.CURRENT_URL_ID;
		else
			return null;
	}

	/**
	 * For example, major "scores" and minor "live" give "scoreslive/". A major string already
	 * ending in '/' with no minor is returned unchanged, and with both resources 0 the result is
	 * null.
	 */
	protected String getAnalyticsGanString() {
		String majorPart = getAnalyticsMajorString();
		
		String minorPart = getAnalyticsMinorString();
		if (minorPart != null && minorPart.length() > 0)
			majorPart += minorPart;
		
		if (majorPart == null) {
			return null;
		}
		
		if (majorPart.charAt(majorPart.length() - 1) != '/')
			majorPart = majorPart + "/";

		return majorPart;
	}

	
	protected boolean isLandscapeOrientation(){
		return (rotation == Configuration.ORIENTATION_LANDSCAPE);
	}
	
	

	
	protected boolean isPortraitOrientation(){
		// A square configuration is counted as portrait.
		return (rotation == Configuration.ORIENTATION_SQUARE || rotation == Configuration.ORIENTATION_PORTRAIT);
	}


	protected boolean usesSimpleAnalytics() {
		return true;
	}

	protected int getAnalyticsMajorResource() {
		return 0;
	}

	protected int getAnalyticsMinorResource() {
		return 0;
	}
	
	protected void populateViews(){
		
	}

}
