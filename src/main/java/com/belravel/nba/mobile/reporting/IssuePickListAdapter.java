/*
 * Fills each row's label with its string and hides the icon as INVISIBLE rather than GONE, so the
 * icon's space is kept and labels stay aligned.
 */
package com.belravel.nba.mobile.reporting;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nba.jazz.R;

import java.util.ArrayList;

public class IssuePickListAdapter extends ArrayListAdapter<String>{

	public IssuePickListAdapter(Context context, ArrayList<String> list) {
		super(context, list);
	}

	@Override
	protected View getView(View v, String s, int position) {
		format.formatTextView(v, R.id.list_pick_list_item_label, s);
		format.setViewVisibility(v, R.id.list_pick_item_icon, View.INVISIBLE);
		return v;
	}
}
