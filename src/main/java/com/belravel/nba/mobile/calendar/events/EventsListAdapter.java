/*
 * Supplies rows for the events list and keeps the handler and image-cache listener passed in by
 * the activity. Every row type is drawn with the same no-image layout. That layout fills a date
 * widget with month and day, a date line and the title, and tags the view with the event ID.
 */
package com.belravel.nba.mobile.calendar.events;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.nba.jazz.R;

public class EventsListAdapter extends ArrayListAdapter<EventRow> {

	private Handler handler;
	private ImageCache.ImageCacheListener listener;

	public EventsListAdapter(Context context, Handler handler, ImageCache.ImageCacheListener listener) {
		super(context);
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	protected View getView(final View convertView, EventRow item, int position) {
		// Both branches build the simple view, so the row type affects only enablement and the
		// recycling type.
		switch(item.type) {
		case SIMPLE_EVENT:
			return this.getSimpleEventView(convertView, item);
		default:
			return this.getSimpleEventView(convertView, item);
		}
	}

	private View getSimpleEventView(final View convertView, final EventRow item) {
		View retView = convertView;
		// A recycled view is reused as it is; only a missing one is inflated.
		if(retView == null) {
			retView = inflate.inflate(R.layout.event_item_view_no_image, null);
		}
		View dateWidget = retView.findViewById(R.id.date_widget);
		format.formatTextView(dateWidget, R.id.month, item.event.month_short);
		format.formatTextView(dateWidget, R.id.day, item.event.day);
		format.formatTextView(retView, R.id.event_item_date, item.event.date_formatted);
		format.formatTextView(retView, R.id.event_item_date, item.event.show_time ? item.event.time_formatted : "");
		format.formatTextView(retView, R.id.event_item_title, item.event.title);
		retView.setTag(item.event.id);
		
		return retView;
	}

	@Override
	public int getItemViewType(EventRow item) {
		// Ordinals run from zero to one less than the count returned by getViewTypeCount, which is
		// the range Android requires for item view types.
		return item.type.ordinal();
	}

	@Override
	public int getViewTypeCount() {
		return EventRow.Type.values().length;
	}

	@Override
	public boolean isEnabled(EventRow item) {
		// Only event rows respond to clicks; any other row type is disabled.
		switch(item.type) {
		case SIMPLE_EVENT:
		case EVENT:
			return true;
		default:
			return false;
		}
	}

}
