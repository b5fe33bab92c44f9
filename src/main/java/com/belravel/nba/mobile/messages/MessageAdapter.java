/*
 * Binds MessageRow items to list row views, choosing one of three layouts by the row's type. The
 * enum ordinal is reported as the view type, so the list hands back only a recycled view of the
 * same layout, and each bind rewrites every field it sets because that view may still hold an
 * earlier row's text.
 */
package com.belravel.nba.mobile.messages;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.nba.jazz.R;

public class MessageAdapter extends ArrayListAdapter<MessageRow> {
	public MessageAdapter(Context c) {
		super(c);
	}
	
	@Override
	public int getViewTypeCount() { return MessageRow.Type.values().length; }
	@Override
	public int getItemViewType(MessageRow row) { return row.type.ordinal(); }
	@Override
	public boolean isEnabled(MessageRow row) {
		switch (row.type)
		{
			case REMOVE:
			case MESSAGE:
				return true;
			default:
				return false;
		}
	}
	@Override
	protected View getView(View convertView, MessageRow item, int position) {
		switch (item.type)
		{
			case NONE: return this.getNoMessagesView(convertView, item);
			case REMOVE: return this.getRemoveMessageView(convertView, item);
			case MESSAGE: return this.getMessageView(convertView, item);
			default:
				break;
		}
		
		return convertView;
	}
	
	private View getNoMessagesView(View convertView, MessageRow item) {
		// The empty-inbox layout holds no per-row data, so a recycled view is returned as is.
		if (convertView == null) convertView = MessageAdapter.this.inflate.inflate(R.layout.messages_no_messages_item, null);
		return convertView;
	}
	
	private View getMessageView(View convertView, MessageRow item) {
		if (convertView == null)
			convertView = MessageAdapter.this.inflate.inflate(R.layout.messages_message_item, null);
		
		// The date comes from the message's preformatted string, not its raw timestamp.
		MessageAdapter.this.format.formatTextView(convertView, R.id.message_list_item_date, item.message.date_formatted);
		MessageAdapter.this.format.formatTextView(convertView, R.id.message_list_item_title, item.message.title);
		
		// Visibility is set in both branches because a recycled view may still be hidden or may
		// still show an older description.
		if(item.message.description!=null && item.message.description.length()!=0)
		{
			MessageAdapter.this.format.setViewVisibility(convertView, R.id.message_list_item_description, View.VISIBLE);
			MessageAdapter.this.format.formatTextView(convertView, R.id.message_list_item_description, item.message.description);
		}
		else
		{
			MessageAdapter.this.format.setViewVisibility(convertView, R.id.message_list_item_description, View.GONE);
	
		}
		
		return convertView;
	}
	
	private View getRemoveMessageView(View convertView, MessageRow item) {
		// Same binding as getMessageView, but on the remove layout used in edit mode.
		if (convertView == null)
			convertView = MessageAdapter.this.inflate.inflate(R.layout.messages_remove_message_item, null);
	
		MessageAdapter.this.format.formatTextView(convertView, R.id.message_list_item_date, item.message.date_formatted);
		MessageAdapter.this.format.formatTextView(convertView, R.id.message_list_item_title, item.message.title);
		
		if(item.message.description!=null && item.message.description.length()!=0)
		{
			MessageAdapter.this.format.setViewVisibility(convertView, R.id.message_list_item_description, View.VISIBLE);
			MessageAdapter.this.format.formatTextView(convertView, R.id.message_list_item_description, item.message.description);
		}
		else
		{
			MessageAdapter.this.format.setViewVisibility(convertView, R.id.message_list_item_description, View.GONE);
	
		}
		
		return convertView;
	}
	
	private boolean rowsAreClickable;
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
}
