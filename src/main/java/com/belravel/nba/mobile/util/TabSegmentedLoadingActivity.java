/*
 * Base class for loading screens that show fragments in a ViewPager kept in step with a TabLayout.
 * A subclass supplies the pager adapter and says whether its tabs depend on a web call. If they do
 * not, tabs are built in populateViews; if they do, tabs are built in populate once loading
 * finishes. currentPosition tracks the selected page, survives recreation through the saved-state
 * bundle, and chooses which fragment supplies the analytics strings, which are refreshed along
 * with the ad on each page change.
 */
package com.belravel.nba.mobile.util;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.nba.jazz.R;

import java.util.HashMap;

public abstract class TabSegmentedLoadingActivity extends LoadingActivity implements AdobeManager.LoadingAdobeTracker
{
	private static final String BUNDLE_CURRENT_POSITION = "BUNDLE_CURRENT_POSITION";
	protected ViewPager viewPager;
	protected TabLayout tabLayout;
	/**
	 * This is restored in onCreate, updated in onPageSelected and read by both analytics getters.
	 */
	protected int currentPosition = 0;
	CustomOnclickListener mListener;
	public interface CustomOnclickListener {
		void customOnClick(int tabPos, String tabTitle);
	}
	/**
	 * A value of -1 means no starting tab. A subclass sets it before initTabs runs to open on a
	 * given page.
	 */
	protected int startingPosition = -1;
	protected FragmentStatePagerAdapter adapter;
	

	@Override
	protected void onCreate(Bundle _savedInstanceState)
	{
		super.onCreate(_savedInstanceState);

		if (_savedInstanceState != null) {
			currentPosition = _savedInstanceState.getInt(BUNDLE_CURRENT_POSITION, 0);
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) { 
    	super.onSaveInstanceState(outState);
    	outState.putInt(BUNDLE_CURRENT_POSITION, currentPosition);
    }
    
	@Override
	protected void populateViews()
	{
		super.populateViews();
		
		setContentView(getLayoutId());

		viewPager = (ViewPager) findViewById(R.id.tab_segmented_viewpager);
		// Returning false leaves touch events unconsumed, so the pager still handles swipes.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		//change analytics when page changes
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The position is stored before the analytics call so that the getters query the
				// newly shown fragment.
				currentPosition = position;
				updateAd();
				loadedAdobeExtraVarsReady(true);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	
		tabLayout = (TabLayout) findViewById(R.id.tab_segmented_tabs);
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if (tab != null) {
					registerTabChange(tab.getText().toString());
				}
				if (mListener != null) {
					mListener.customOnClick(tab.getPosition(), (String) tab.getText());
				}

			}
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}
			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// Tabs that do not depend on the web call are set up now, and the rest wait for populate,
		// so only one of the two paths calls initTabs.
		if (!createsTabsFromWebCall()) {
			initTabs();
		}

	}

	/**
	 * Sets the listener notified whenever a tab is selected
	 */
	public void setOnMoreButtonClickedListener(CustomOnclickListener _listener) {
		mListener = _listener;
	}


	private void initTabs() {
		//set up the adapter for the viewpager
		adapter = getFragmentPagerAdapter();
		try {
			// Up to three pages on each side of the current one are kept alive.
			viewPager.setOffscreenPageLimit(3);

			viewPager.setAdapter(adapter);
			// set up tabbar to sync with view
			tabLayout.setupWithViewPager(viewPager);
			if (startingPosition > -1) {
				viewPager.setCurrentItem(startingPosition, true);
			}
		} catch (IllegalStateException | NullPointerException e) {
			return;
		}
		updateAd();
		loadedAdobeExtraVarsReady();
	}

	/**
	 * So we can programmatically jump to a tab
	 */
	public void moveToTabPosition(int position) {
		// A change of page fires onPageSelected, which updates currentPosition, the ad and
		// analytics.
		viewPager.setCurrentItem(position);
	}

	protected abstract FragmentStatePagerAdapter getFragmentPagerAdapter();
	protected abstract boolean createsTabsFromWebCall();


	@Override
	protected void populate()
	{
		super.populate();
		if (createsTabsFromWebCall()) {
			initTabs();
		}
	}
	
	@Override
	public String getAnalyticsMajorString()
	{
		if(adapter!=null)
		{
			// instantiateItem returns the fragment at currentPosition, creating it if needed. A
			// resource of 0 means the fragment has none, so the superclass value is used.
			YinzSupportFragment temp = (YinzSupportFragment)adapter.instantiateItem(viewPager, currentPosition);
			int res = temp.getAnalyticsMajorResource();
			if(res!=0){
				return getResources().getString(res);
			}
		}
		
		return super.getAnalyticsMajorString();
	}

	@Override
	public String getAnalyticsMinorString()
	{
		if(adapter!=null)
		{
			YinzSupportFragment temp = (YinzSupportFragment)adapter.instantiateItem(viewPager, currentPosition);
			// Once an adapter exists, the fragment's string is returned with no fallback to the
			// superclass.
			return temp.getAnalyticsMinorString();
		}
		
		return super.getAnalyticsMinorString();
	}
	
	protected int getLayoutId()
	{
		// A subclass may supply another layout, as long as it contains the tab_segmented_viewpager
		// and tab_segmented_tabs views looked up in populateViews.
		return R.layout.tab_segmented_activity;
	}

	@Override
	protected boolean usesRefreshButton()
	{
		return false;
	}
	
	@Override
	public HashMap<String, String> getLoadedAdobeExtraVars()
	{
		// A new empty map is returned each time, so no extra Adobe variables are sent.
		return new HashMap<String, String>();
	}
	
	
}
