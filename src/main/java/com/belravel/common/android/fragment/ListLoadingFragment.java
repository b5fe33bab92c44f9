package com.belravel.common.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;

/**
 * The ListLoadingFragment class provides an extension of the LoadingFragment class with a list.
 * After onCreateView is called in the subclass, a ListView will be available for use and
 * populateViews backs it with the subclass's ArrayListAdapter. The left and right tab views
 * are available to the subclass as well and are hidden if tabs are not enabled.
 */
public abstract class ListLoadingFragment<T> extends LoadingFragment implements AdapterView.OnItemClickListener {

	/**
	 * Assigned in onCreateView; null before the view exists.
	 */
	protected ListView list;
	protected View leftTab, rightTab;

	//Subclass should set these values
	public int RESOURCE_LAYOUT, RESOURCE_ID_LIST, RESOURCE_ID_TAB_LEFT, RESOURCE_ID_TAB_RIGHT;
	
	protected View leftTabText, rightTabText;
	protected ArrayListAdapter<T> listAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		list = (ListView)view.findViewById(RESOURCE_ID_LIST);
		
		leftTab = view.findViewById(RESOURCE_ID_TAB_LEFT);
		rightTab = view.findViewById(RESOURCE_ID_TAB_RIGHT);
		
		return view;
	}
	
	/**
	 * @return true if the left and right tabs should be shown
	 */
	protected abstract boolean enableTabs();
	
	protected abstract ArrayListAdapter<T> getAdapter();
	
	@Override
	protected int getLayoutId() {
		return RESOURCE_LAYOUT;
	}
	
	/**
	 * Requires onCreateView to have run; with tabs disabled the tab views must exist in the layout
	 * or this throws.
	 */
	@Override
	protected void populateViews() {
		listAdapter = getAdapter();
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		
		if (!enableTabs())
		{
			leftTab.setVisibility(View.GONE);
			rightTab.setVisibility(View.GONE);
		}
	}
	public View getLeftTab()
	{
		return this.leftTab;
	}
	public View getRightTab()
	{
		return this.rightTab;
	}
}
