/*
 * Builds the list rows for AudioRow items by reusing or inflating a row layout. Each row shows the
 * item title and a fixed description, hides the icon, and is tagged with the item id.
 * setSelectedId sets the id whose row gets the tapped background on its next redraw.
 */
package com.belravel.nba.mobile.media.audio;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nba.jazz.R;

public class AudioDownloadAdapter extends ArrayListAdapter<AudioRow> {
	
	/**
	 * Id of the highlighted row, compared with each item's id in getView.
	 */
	String current_id = "";
	

	public AudioDownloadAdapter(Context context) {
		super(context);
	}


	@Override
	protected View getView(View convertView, AudioRow item, int position) {
		
		// Recycled rows keep old state, so the background is set in both branches below.
		if (convertView == null)
			convertView = inflate.inflate(R.layout.table_item_row, null);
		
		TextView tv;
		ImageView iv;
		
		tv = format.formatTextView(convertView, R.id.table_item_description, "Click here to preview and download");
		
		// Format title
		
		format.formatTextView(convertView, R.id.table_item_title, item.item.title);

		tv.setVisibility(View.VISIBLE);
		
		// If it's been selected, change item state
		
		if (item.item.id.equals(this.current_id))
			convertView.setBackgroundResource(R.drawable.table_item_tap);
		
		else
			convertView.setBackgroundResource(R.drawable.table_item);
		
		// Hide the icon
		iv = (ImageView) convertView.findViewById(com.pelrero.ads.R.id.table_item_icon);
		iv.setVisibility(View.GONE);
		
		convertView.setTag(item.item.id);
		
		return convertView;
	}

	
	public void setSelectedId(String id) {
		this.current_id = id;
	}
	

	@Override
	public boolean isEnabled(AudioRow item) {
		return true;
	}
	
}
