/*
 * Shows a vertical list of media items with pull-to-refresh, a one-time overlay hint and an
 * optional filter description. The host activity pushes items in through setData, and a swipe is
 * forwarded to the host through VideoRefreshListener when the activity implements it. The layout
 * manager and adapter are made in onCreate and attached to the RecyclerView in onCreateView, so
 * setData relies on both having run. Dismissing the overlay writes a flag to default shared
 * preferences, and later setData calls check that flag before showing the overlay again.
 */
package com.belravel.nba.mobile.media.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.share.widget.ShareDialog;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterVideoDisplayFragment extends YinzSupportFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

	/**
	 * Single shared instance handed out by getInstance; it is created on the first call and reused
	 * on every call after that.
	 */
	private static FilterVideoDisplayFragment fragment;

	private VideoRefreshListener mListener;

	private LinearLayoutManager layoutManager;
	private MediaRecyclerViewAdapter adapter;

	private SwipeRefreshLayout swipeRefreshLayout;
	private ImageView overlay;
	private TextView filterDescription;

	private Context mContext;
	private SharedPreferences preferences;
	/**
	 * Preference key for the overlay flag; once it is stored as true, setData no longer makes the
	 * overlay visible.
	 */
	private String LIST_OVERLAY_ACKED = "list overlay acked";

	public static FilterVideoDisplayFragment getInstance(){
		if (fragment == null){
			fragment = new FilterVideoDisplayFragment();
		}
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;

		// Only a host that implements VideoRefreshListener receives refresh requests; otherwise
		// mListener stays null and onRefresh does nothing.
		if (context instanceof FilterVideoDisplayFragment.VideoRefreshListener){
			mListener = (FilterVideoDisplayFragment.VideoRefreshListener)context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layoutManager = new LinearLayoutManager(getActivity());
		adapter = new MediaRecyclerViewAdapter();
		shareDialog = new ShareDialog(this);

		// Uses the context stored in onAttach, which runs before onCreate.
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mContext = null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.filter_video_display_fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		if (rootView != null){

			RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.filter_video_recycler_view);

			if (recyclerView != null){
				recyclerView.setLayoutManager(layoutManager);
				recyclerView.setAdapter(adapter);
			}

			swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.filter_video_swipe_refresh_layout);
			if (swipeRefreshLayout != null){
				swipeRefreshLayout.setOnRefreshListener(this);
			}

			overlay = (ImageView) rootView.findViewById(R.id.filter_video_display_overlay);
			if (overlay != null){
				overlay.setOnClickListener(this);
			}

			filterDescription = rootView.findViewById(R.id.filter_description);
		}

		return rootView;
	}

	/**
	 * Call this only after onCreateView, since it uses the swipe layout and overlay set up there
	 * and the adapter and preferences made in onCreate.
	 */
	public void setData(final MediaItem[] media, String filterDescriptionString){

		List<MediaItem> listMedia = new ArrayList<>();

		for (int i = 0; i < media.length; i++){
			MediaItem item = media[i];
			// Items are tagged in place, and every item gets the same major string; for the item
			// at index 2 the minor value becomes "2".
			item.setResourceMajor(getAnalyticsMajorString());
			item.setResourceMinor(String.valueOf(i));
			listMedia.add(item);
		}

		adapter.setItems(listMedia);
		adapter.notifyDataSetChanged();

		// Stops the spinner that a swipe started, whether or not the list changed, so an empty
		// array still clears it.
		if (swipeRefreshLayout.isRefreshing()){
			swipeRefreshLayout.setRefreshing(false);
		}

		if (!preferences.getBoolean(LIST_OVERLAY_ACKED, false)){
			overlay.setVisibility(View.VISIBLE);
		}

		// A null or empty description leaves any earlier text unchanged.
		if (!TextUtils.isEmpty(filterDescriptionString) && filterDescription != null){
			filterDescription.setText(filterDescriptionString);
		}
	}

	@Override
	public void onRefresh() {
		if (mListener != null){
			mListener.onRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Hiding the overlay and saving the flag keeps the hint gone across later data loads and
		// app restarts.
		if (v.getId() == overlay.getId()){
			v.setVisibility(View.GONE);
			preferences.edit().putBoolean(LIST_OVERLAY_ACKED,true).apply();
		}
	}

	public interface VideoRefreshListener{
		void onRefresh();
	}
}
