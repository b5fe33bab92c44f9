/*
 * Shows a refreshable list of upcoming events loaded through the ListLoadingActivity base class.
 * loadWithNode turns the fetched XML into EventsData, populate wraps each VenueEvent in an
 * EventRow and hands the rows to the adapter, and onItemClick opens a web screen for rows whose
 * event has web details. populate reads the data field, so it relies on loadWithNode having run
 * first. openTweet is a standalone helper for starting TweetActivity.
 */
package com.belravel.nba.mobile.calendar.events;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.twitter.data.Tweet;
import com.belravel.nba.mobile.twitter.tweet.TweetActivity;
import com.belravel.nba.mobile.twitter.tweet.TweetData;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;

public class EventsListActivity extends ListLoadingActivity<EventRow> implements ImageCache.ImageCacheListener, View.OnClickListener {

	private EventsData data;

	@Override
	protected ArrayListAdapter<EventRow> getAdapter() {
		// The activity itself is passed as the adapter's image-cache listener, and its callback
		// does nothing.
		return new EventsListAdapter(this, mainHandler, this);
	}

	@Override
	protected void populate() {
		ArrayList<EventRow> rows = new ArrayList<EventRow>();
		for(VenueEvent event : data) {
			rows.add(new EventRow(event));
		}
		listAdapter.setItems(rows);
		// invalidateViews makes the visible rows redraw with the new items.
		list.invalidateViews();
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new EventsData(node);
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		this.setTitle("UPCOMING EVENTS");
	}
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_EVENTS_LIST;
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_event_calendar;
	}

	@Override
	protected int getCannedLoadingId() {
		return R.raw.twitter;
	}

	@Override
	public void onImageRetreived(String url, Bitmap image, Object cookie) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.events_list_activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EventRow event = listAdapter.itemAtIndex(position);
		// The adapter may return null for a position, and such a click is ignored.
		if(event == null) {
			return;
		}
		VenueEvent venueEvent = event.event;
		switch(event.type) {
		case EVENT:
		case SIMPLE_EVENT:
			// only web details open a screen from here
			if(venueEvent.detail_type == VenueEvent.DetailType.WEB) {
				// The extras carry the event's title and URL, the analytics resource string, and
				// the event ID as the minor analytics value.
				Intent i = new Intent(EventsListActivity.this, WebActivity.class);
				i.putExtra("Web activity extra title", venueEvent.title);
				i.putExtra("Web activity extra url", venueEvent.url);
				i.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_event_detail_web));
				i.putExtra("Web activity extra analytics minor res", venueEvent.id);
				super.startActivity(i);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	public static void openTweet(final Context context, final Tweet tweet, final String hashtags) {
		Intent intent = new Intent(context, TweetActivity.class);
		String hashes = hashtags;
		// A null hashtags argument is sent as an empty string, so TweetActivity always receives a
		// String extra.
		if(hashes == null) {
			hashes = "";
		}
		intent.putExtra("Tweet activity extra tweet", new TweetData(tweet));
		intent.putExtra("Tweet activity extra hashtags", hashes);
		context.startActivity(intent);
	}
}
