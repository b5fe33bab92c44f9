/*
 * Shows a list of labelled values passed in by intent, marks each one equal to the current value
 * with a check view, and returns the tapped value as the activity result. onCreate reads the
 * values, the current value and the title from extras. populateViews wraps each key-value pair in
 * a row for a ListPickAdapter, and populateTitlebar shows the title. Layout and view ids come from
 * static fields that the app must assign before launch.
 */
package com.belravel.common.android.activity.pick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.KeyValuePair;

import java.io.Serializable;
import java.util.ArrayList;

public class ListPickActivity
	extends YinzMenuActivity
	implements AdapterView.OnItemClickListener
{
	/**
	 * Until assigned these are 0, and setContentView, findViewById and inflate use them as they
	 * are.
	 */
	public static int RES_LAYOUT_ID;
	public static int RES_ID_LIST;
	public static int RES_LAYOUT_LIST_ITEM;
	public static int RES_ID_LIST_ITEM_HEADER;
	public static int RES_ID_LIST_ITEM_CHECKED;
	
	public static final String EXTRA_VALUES = "List pick activity extra values";
	public static final String EXTRA_TITLE = "List pick activity extra title";
	public static final String EXTRA_CURRENT_VALUE = "List pick activcity extra current value";
	public static final String EXTRA_RETURN_VALUE = "List pick activcity extra raturn value";
	
	private ListView list;
	private ListPickAdapter listAdapter;
	private ArrayList<KeyValuePair<Serializable>> values;
	private Serializable currentValue;
	private String title;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		// Read before super.onCreate, so the fields are set before any superclass step that may
		// call populateViews or populateTitlebar. EXTRA_VALUES must be present, because
		// populateViews iterates the list without a null check.
		values = (ArrayList<KeyValuePair<Serializable>>) intent.getSerializableExtra(EXTRA_VALUES);
		currentValue = intent.getSerializableExtra(EXTRA_CURRENT_VALUE);
		title = intent.getStringExtra(EXTRA_TITLE);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews() {
		setContentView(RES_LAYOUT_ID);
		ArrayList<ListPickRow> rows = new ArrayList<ListPickRow>();
		for (KeyValuePair<Serializable> value : values) rows.add(new ListPickRow(value));
		listAdapter = new ListPickAdapter(this,rows);
		list = (ListView) findViewById(RES_ID_LIST);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}
	
	@Override 
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setTitle(title);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		// index is the adapter position, which follows the order of the list passed in
		// EXTRA_VALUES.
		ListPickRow row = listAdapter.itemAtIndex(index);
		Intent intent = new Intent();
		// The caller reads the pair's value, not its label, back under EXTRA_RETURN_VALUE together
		// with RESULT_OK.
		intent.putExtra(EXTRA_RETURN_VALUE,row.value.getValue());
		super.setResult(RESULT_OK,intent);
		super.finish();
	}

	private class ListPickAdapter extends ArrayListAdapter<ListPickRow> {
		public ListPickAdapter(Context context,ArrayList<ListPickRow> rows) {
			super(context,rows);
		}

		@Override
		protected View getView(View view, ListPickRow row, int position) {
			// A recycled row view is reused, and only a null view is inflated.
			if (view == null) view = inflate.inflate(RES_LAYOUT_LIST_ITEM,null);
			format.formatTextView(view,RES_ID_LIST_ITEM_HEADER,row.value.getKey());
			// Uses equals, so duplicate values equal to currentValue are all checked and a null
			// currentValue checks none. INVISIBLE keeps the check's space in the row.
			boolean checked = row.value.getValue().equals(currentValue);
			int visibility = (checked) ? View.VISIBLE : View.INVISIBLE;
			format.setViewVisibility(view,RES_ID_LIST_ITEM_CHECKED,visibility);
			return view;
		}
	}
	
	private static class ListPickRow {
		public KeyValuePair<Serializable> value;
		public ListPickRow(KeyValuePair<Serializable> value) {
			this.value = value;
		}
	}
	
}
