/*
 * List adapter that shows each Message as a row with its title and description, inflating the row
 * layout only when no recycled view is passed in.
 */
package com.belravel.nba.mobile.gimbal;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nba.jazz.R;

public class GimbalMessageAdapter extends ArrayListAdapter<Message> {

	public GimbalMessageAdapter(Context context){
		super(context);		
	}
	
	
	@Override
	protected View getView(View convertView, Message item, int position) {
		
		if(convertView == null)
			convertView = inflate.inflate(R.layout.gimbal_message_row, null);
		
		format.formatTextView(convertView, R.id.gimbal_message_title, item.title);
		format.formatTextView(convertView, R.id.gimbal_message_description, item.description);		
		
		// The tag holds the message's hashCode, which Message does not override, so it reflects
		// object identity.
		convertView.setTag(Integer.valueOf(item.hashCode()));
		
		return(convertView);
	}

}
