/*
 * Shows a date-sorted list of videos narrowed by the values a user picks for each filter, and
 * keeps named filter presets in the signed-in user's profile. The loaded node supplies both the
 * filter definitions and the media groups. The filter fragment edits the shared filterData map
 * through the interface methods here; search then applies that map and hands the results to the
 * display fragment. filterData lasts between visits because onDestroy serializes it to a private
 * file and onCreate reads it back. Presets for one bucket come from the stored profile JSON, or
 * are fetched from the account service first, and each add or remove writes the whole JSON back.
 */
package com.belravel.nba.mobile.media.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.media.video.data.DeepClone;
import com.belravel.nba.mobile.media.video.data.VideoFilter;
import com.belravel.nba.mobile.media.video.data.VideoKeyValuePair;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterVideoActivity extends LoadingActivity
		implements FilterVideoFilterFragment.SearchVideoInterface, FragmentManager.OnBackStackChangedListener, BelravelAccountManager.AccountRequestListener, FilterVideoDisplayFragment.VideoRefreshListener {

	/**
	 * Key of this screen's preset list inside the profile's presets JSON object; it is null when
	 * the intent has no such extra.
	 */
	private String presetButcket;
	private ArrayList<VideoFilter> filters;
	private MediaData data;
	public static String EXTRA_TITLE = "submenu activity extra title";
	public static String EXTRA_PRESET_BUCKET = "submenu activity extra presetButcket";
	private MenuItem filterButton;
	private MenuItem presetButton;
	/**
	 * Selected values for each filter name. A name may map to an empty list, which search ignores
	 * and addPreset drops.
	 */
	private HashMap<String, LinkedList<String>> filterData;
	public static final String lastFilterSettings = "last_filter_settings";
	private ArrayList<MediaItem> filteredItems;
	private Comparator<MediaItem> comparator;
	/**
	 * Saved presets, each a title paired with a snapshot of filterData.
	 */
	private ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> presets;
	private FilterVideoFilterFragment videoFilterFragment;

	private boolean shouldShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		filters = new ArrayList<>();
		filteredItems = new ArrayList<>();
		presets = new ArrayList<>();
		filterData = new HashMap<>();

		if (getIntent() != null) {
			Intent intent = getIntent();
			String eventId = intent.getStringExtra(EXTRA_TITLE);
			if (eventId != null) {
				setTitle(eventId);
			}
			presetButcket = intent.getStringExtra(EXTRA_PRESET_BUCKET);
		}

		// With no stored presets, the profile segment is requested asynchronously and onSuccess
		// parses it later; until then presets stays the empty list created above.
		if (BelravelAccountManager.getStoredUserProfile().getVideoFilterPresets() == null || BelravelAccountManager.getStoredUserProfile().getVideoFilterPresets().isEmpty()) {
			DLog.v("JSON","calling get profile seg");
			BelravelAccountManager.getProfileSegment("USER", this);
		} else {
				parseVideoJson(presetButcket);
		}

		try {
			// A missing or unreadable file ends in the catch and leaves filterData as the empty
			// map created above.
			FileInputStream fis = openFileInput(lastFilterSettings);
			ObjectInputStream is = new ObjectInputStream(fis);
			filterData = (HashMap<String, LinkedList<String>>)is.readObject();
			is.close();
			fis.close();

		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Registered so that onBackStackChanged can swap the menu buttons when the filter fragment
		// is pushed or popped.
		getSupportFragmentManager().addOnBackStackChangedListener(this);

		// Newest first when both dates exist; items without a date are placed after those with one.
		comparator = new Comparator<MediaItem>() {
			@Override
			public int compare(MediaItem t1, MediaItem t2) {
				if (t1.dateObject != null && t2.dateObject != null) {
					return t2.dateObject.compareTo(t1.dateObject);
				}
				if (t1.dateObject == null && t2.dateObject == null) {
					return 0;
				}
				return t1.dateObject == null ? 1 : -1;
			}
		};
	}

	private void parseVideoJson(String presetButcket){
		String userJSON = BelravelAccountManager.getStoredUserProfile().getVideoFilterPresets();
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(userJSON);
			// getJSONArray throws when the bucket key is absent, so in that case presets keeps its
			// previous value.
			JSONArray jsonArray = jsonObject.getJSONArray(presetButcket);
			// The anonymous TypeToken keeps the nested generic type, so Gson can rebuild each
			// entry as a title and a map from filter name to value list.
			presets = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>>>(){}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void populateViews() {
		super.populateViews();
		setContentView(R.layout.filter_video_activity);
		// search later reaches this display fragment through its static getInstance, not through a
		// reference held here.
		getSupportFragmentManager().beginTransaction().add(R.id.filter_video_fragment_container, FilterVideoDisplayFragment.getInstance()).commit();
	}

	@Override
	protected void loadWithNode(final Node node)
	{
		super.loadWithNode(node);

		// The node must have a Filters child. Each Filter child becomes one VideoFilter, and the
		// same node builds the media groups that search scans.
		final Node filtersNode = node.getChildWithName("Filters");
		List<Node> filterNodes = filtersNode.getChildrenWithName("Filter");
		for(Node n : filterNodes)
		{
			filters.add(new VideoFilter(n));
		}
		data = new MediaData(node);
	}

	@Override
	protected void populate() {
		super.populate();
		// Results are applied only once the display fragment exists, because search writes into
		// it.
		if(FilterVideoDisplayFragment.getInstance() != null) {
			search(false);
		}
	}

	@Override
	public void search(boolean withBackStackPop)
	{
		filteredItems.clear();
		for (MediaGroup group : data)
		{
			topLoop:
			for (MediaItem item : group)
			{
				// An item is kept only if it matches at least one selected value of every non-empty filter
				keyLoop:
				for(String s : filterData.keySet()) {
					// Example: with filterData {team=[A, B], type=[]}, an item whose team values
					// include B is kept, type is skipped because its list is empty, and an item
					// with no team key is dropped. An empty filterData keeps every item.
					if(filterData.get(s).size() != 0){
						if(!item.filterItems.containsKey(s)) {
							continue topLoop;
						}
						for(String value : filterData.get(s)) {
							if(item.filterItems.get(s).contains(value)) {
								continue keyLoop;
							}
						}
						continue topLoop;
					}
				}
				filteredItems.add(item);
			}
		}

		Collections.sort(filteredItems, comparator);

		StringBuilder builder = new StringBuilder();

		// Builds the summary text from the selected values, each filter's values joined by ", "
		// (team=[A, B] gives "A, B"); filters follow the HashMap's iteration order.
		for(String s : filterData.keySet()) {
			int i = 1;
			for (String s1 : filterData.get(s)) {
				builder.append(s1);
				if (i < filterData.get(s).size()) {
					builder.append(", ");
				}
				i++;
			}
		}

		FilterVideoDisplayFragment.getInstance().setData(filteredItems.toArray(new MediaItem[filteredItems.size()]), builder.toString());
		// When true, the filter fragment is popped after its selection is applied.
		if(withBackStackPop) {
			getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void filterDataAdd(String filterName, String item) {
		// A first value creates the list. A repeated value is removed and appended again, so there
		// are no duplicates and the latest choice sits last: adding x to [x, y] gives [y, x].
		if(!filterData.containsKey(filterName)) {
			filterData.put(filterName,new LinkedList<>());
		} else if(filterData.get(filterName).contains(item)) {
			filterData.get(filterName).remove(item);
		}
		filterData.get(filterName).add(item);
	}

	@Override
	public boolean filterDataContains(String filterName, String item) {
		if(!filterData.containsKey(filterName)) {
			return false;
		} else if(filterData.get(filterName).contains(item)) {
			return true;
		}
		return false;
	}

	@Override
	public void filterDataRemove(String filterName, String item) {
		// An unknown filter name is a no-op. An emptied list stays in the map as an empty entry.
		if(filterData.containsKey(filterName)) {
			filterData.get(filterName).remove(item);
		}
	}

	@Override
	public ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> getPresets() {
		return presets;
	}

	@Override
	public void addPreset(String title) {
		// Every preset with the same title is removed, so saving under an existing name replaces
		// it.
		Iterator<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> presetIterator = presets.iterator();
		while (presetIterator.hasNext()) {
			if(presetIterator.next().getKey().equals(title)) {
				presetIterator.remove();
			}
		}
		// Deep-cloned so later edits to filterData cannot change the saved preset.
		HashMap<String, LinkedList<String>> deepClone = DeepClone.deepClone(filterData);
		Iterator iterator = deepClone.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, LinkedList<String>> entry = (Map.Entry) iterator.next();
			// Filters with no selected value are dropped, so the preset stores only real
			// constraints.
			int listSize = entry.getValue().size();
			if (listSize == 0)
				iterator.remove();
		}

		VideoKeyValuePair<HashMap<String, LinkedList<String>>> newPair = new VideoKeyValuePair<>(title, deepClone);

		presets.add(newPair);

		updateJson();

	}

	@Override
	public void removePreset(int location) {
		// location is a list index; an out-of-range value throws before anything is uploaded.
		presets.remove(location);
		updateJson();
	}

	@Override
	public void filterClear() {
		// Cleared in place, so the same map object stays in use.
		filterData.clear();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.filter_video_activity, menu);
		filterButton = menu.findItem(R.id.filter_button);
		presetButton = menu.findItem(R.id.preset_button);

		SpannableString text = new SpannableString(getResources().getString(R.string.filter_video_clear));
		// Tints the whole title of the preset button, which shows the filter_video_clear text,
		// with the team's secondary color.
		text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.team_secondary)), 0, text.length(), 0);
		presetButton.setTitle(text);

		final Drawable upArrow = filterButton.getIcon();
		if(upArrow != null) {
			Drawable wrapped = DrawableCompat.wrap(upArrow);
			// The icon is mutated before tinting so other users of the same drawable are not
			// recolored.
			wrapped.mutate();
			DrawableCompat.setTint(wrapped, ContextCompat.getColor(this, R.color.primary_text));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if(item.getItemId() == R.id.filter_button) {
			// videoFilterFragment is only assigned here, on a filter-button tap.
			videoFilterFragment = FilterVideoFilterFragment.getInstance(filters, filterData);
			getSupportFragmentManager().beginTransaction().addToBackStack(null).setCustomAnimations(R.anim.slide_in_right, android.R.anim.slide_out_right)
					.add(R.id.filter_video_fragment_container, videoFilterFragment).commit();
		} else if(item.getItemId() == R.id.preset_button) {
			// This assumes the filter button was tapped first; otherwise videoFilterFragment is
			// still null.
			videoFilterFragment.clear();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.androidOnBackPressed();
	}

	@Override
	public void onBackStackChanged() {
		// Each back stack change flips both buttons, so they trade places as the filter fragment
		// is added or popped.
		filterButton.setVisible(!filterButton.isVisible());
		presetButton.setVisible(!presetButton.isVisible());
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_tagged_media;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_FILTER_VIDEO;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Overwrites the file read in onCreate, so the next visit starts with the current
			// selections.
			FileOutputStream fos = openFileOutput(lastFilterSettings, Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(filterData);
			os.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void updateJson() {
		Gson gson = new Gson();
		String currentProfileSegment = BelravelAccountManager.getStoredUserProfile().getVideoFilterPresets();
		try {
			// A null or empty stored segment starts a fresh object that holds only this bucket.
			JSONObject jsonObject = (currentProfileSegment == null || currentProfileSegment.isEmpty()) ? new JSONObject() : new JSONObject(currentProfileSegment);
			jsonObject.remove(presetButcket);
			ArrayList<KeyValuePair> videoFilterPresets = new ArrayList<>();
			String updatedJson = gson.toJson(presets);
			// Replaces this bucket's presets in the stored object and uploads the whole object as
			// the "filter_presets" value, so other buckets are kept.
			jsonObject.put(presetButcket, new JSONArray(updatedJson));
			videoFilterPresets.add(new KeyValuePair<>("filter_presets", jsonObject.toString()));
			// The upload is asynchronous; its result comes back through onSuccess or onFailure.
			BelravelAccountManager.updateProfileSegment("USER", videoFilterPresets, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(AccountRequestType requestType, Object object) {
		switch (requestType) {
			case GET_PROFILE_SEGMENT:
				if(BelravelAccountManager.getStoredUserProfile().getVideoFilterPresets() != null) {
					// Once the profile segment has been fetched, the bucket's presets are parsed
					// from the stored profile.
					parseVideoJson(presetButcket);
				}
				break;
			case UPDATE_PROFILE_SEGMENT:
				DLog.v("JSON", "It worked!");
				break;
		}
	}

	@Override
	public void onFailure(AccountRequestType requestType, int i, SSOErrorResponse ssoErrorResponse) {
		switch (requestType) {
			// Failures are ignored in both cases, so presets stays as it was and the screen still
			// works without them.
			case GET_PROFILE_SEGMENT:
				break;
			case UPDATE_PROFILE_SEGMENT:
				break;
		}
	}

	@Override
	public void onRefresh() {
		refresh(false,false);
	}
}
