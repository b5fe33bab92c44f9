/*
 * Screen where the user picks values for media filters and saves named sets of picks (presets),
 * showing results in a shared display fragment. Filter definitions and suggested presets come from
 * an XML node loaded from the base URL plus the path extra. The current picks live in filterData,
 * a map from filter name to a list of values, which is restored from last_filter_settings in
 * onCreate and written back in onDestroy. User presets are snapshots of filterData, kept either in
 * the account profile as JSON under this screen's bucket key or in a local preset.json through
 * Gson. Which store is used depends on the account flag and app check repeated in onCreate,
 * addPreset and removePreset.
 */
package com.belravel.nba.mobile.media.filter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.media.filter.data.DeepClone;
import com.belravel.nba.mobile.media.filter.data.MediaFilter;
import com.belravel.nba.mobile.media.filter.data.Preset;
import com.belravel.nba.mobile.util.config.Config;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterMediaActivity extends LoadingActivity implements FilterMediaPresetFragment.SearchVideoInterface,
FragmentManager.OnBackStackChangedListener, BelravelAccountManager.AccountRequestListener, FilterMediaDisplayFragment.VideoDisplayInterface {

	public final String jsonFilename = "preset.json";

	private boolean shouldShow = true;

	private ArrayList<MediaFilter> filters;
	private HashMap<String, LinkedList<String>> filterData;
	public static final String lastFilterSettings = "last_filter_settings";
	private CopyOnWriteArrayList<Preset> presets;
	private CopyOnWriteArrayList<Preset> suggestedPresets;
	public static final String EXTRA_PATH = "extra filter media path";
	private String mediaPath;
	private FilterMediaPresetFragment videoFilterFragment;
	private MenuItem presetButton;
	private MenuItem filterButton;
	public static String EXTRA_TITLE = "submenu activity extra title";
	public static String EXTRA_PRESET_BUCKET = "submenu activity extra presetButcket";
	private String presetButcket;
	private HashMap<String, String> nameToQueryParam;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Intent extras are read before super.onCreate so that the title, bucket key and mediaPath
		// are already set when the base class setup runs.
		if(getIntent()!=null)
		{
			Intent intent = getIntent();
			String title = intent.getStringExtra(EXTRA_TITLE);
			if(title != null)
				setTitle(title);
			presetButcket = intent.getStringExtra(EXTRA_PRESET_BUCKET);
			if(intent.hasExtra(EXTRA_PATH))
				mediaPath = intent.getStringExtra(EXTRA_PATH);
		}
		super.onCreate(savedInstanceState);
		filters = new ArrayList<MediaFilter>();
		suggestedPresets = new CopyOnWriteArrayList<Preset>();
		filterData = new HashMap<String, LinkedList<String>>();
		nameToQueryParam = new HashMap<String, String>();

		// Presets come from the stored profile when it already holds them. Otherwise the profile
		// segment is requested, and presets stay null until onSuccess parses the response.
		if(BelravelAccountManager.YC_ACCOUNT_ENABLED && !Config.isAFLApp()){
			if(BelravelAccountManager.getStoredUserProfile() != null && BelravelAccountManager.getStoredUserProfile().getVideoFilterPresets() != null
					&& !BelravelAccountManager.getStoredUserProfile().getVideoFilterPresets().isEmpty()){
				parseVideoJson(presetButcket);
			}else{
				DLog.v("JSON", "calling get profile seg");
				BelravelAccountManager.getProfileSegment("USER", this);
			}
		}else{
			// A missing preset.json throws IOException and leaves presets null. Gson also returns
			// null for an empty file. Both cases fall through to the null check below.
			try {
				FileInputStream is = openFileInput(jsonFilename);
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader bufferedReader = new BufferedReader(isr);
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					sb.append(line);
				}

				String jsonString = sb.toString();
				Gson gson = new Gson();

				java.lang.reflect.Type type = new TypeToken<CopyOnWriteArrayList<Preset>>(){}.getType();
				presets = gson.fromJson(jsonString, type);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Runs in both branches and restores the map written by onDestroy. If reading fails,
		// filterData keeps the empty map created above.
		try
		{
			FileInputStream fis = openFileInput(lastFilterSettings);
			ObjectInputStream ois = new ObjectInputStream(fis);
			filterData = (HashMap<String, LinkedList<String>>) ois.readObject();
			ois.close();
			fis.close();
		}
		catch(IOException | ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		
		// presets is null here when the file was missing or empty, or while the profile request is
		// still pending.
		if(presets == null)
			presets = new CopyOnWriteArrayList<Preset>();

		getSupportFragmentManager().addOnBackStackChangedListener(this);

		FilterMediaDisplayFragment.getInstance().setUserPresets(presets);
	}
	
	/**
	 * The profile value is a JSON object keyed by bucket, for example {"games":[...]} with bucket
	 * "games". If the bucket key is absent, getJSONArray throws, and presets is left as it was.
	 */
	private void parseVideoJson(String bucket){
		String jsonString = BelravelAccountManager.getStoredUserProfile().getVideoFilterPresets();
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			JSONArray jsonArr = jsonObj.getJSONArray(bucket);
            String arrString = jsonArr.toString();
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<CopyOnWriteArrayList<Preset>>(){}.getType();
			presets = gson.fromJson(arrString, type);
			FilterMediaDisplayFragment.getInstance().setUserPresets(presets);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void populateViews()
	{
		super.populateViews();

		setContentView(R.layout.filter_video_activity);

		getSupportFragmentManager().beginTransaction().add(R.id.filter_video_fragment_container,
				FilterMediaDisplayFragment.getInstance()).commit();
	}

	protected String getLoadingUrl()
	{
		// Without a path extra there is no URL to load.
		if(mediaPath == null)
			return null;
		return BaseConfig.getBaseUrl(getOverrideLeagueString())+mediaPath;
	}

	@Override
	protected void loadWithNode(final Node node) {
		super.loadWithNode(node);

		// MediaFilter equality decides duplicates, so a reload adds only filters not already
		// listed. Each new filter records its name-to-query-parameter mapping for
		// getQueryParamForName.
		for (final Node filterNode : node.getChildWithName("Filters").getChildrenWithName("Filter")) {
			MediaFilter filter = new MediaFilter(filterNode);
			if (!filters.contains(filter)) {
				filters.add(filter);
                nameToQueryParam.put(filter.name, filter.queryParameter);
			}
		}

		for (final Node presetNode : node.getChildWithName("SuggestedPresets").getChildrenWithName("Preset")) {
			Preset preset = new Preset(presetNode.getAttributeWithName("Name"), presetNode.getChildWithName("Filters"));
			if(!suggestedPresets.contains(preset))
				suggestedPresets.add(preset);
		}
	}

	@Override
	protected void populate() {
		super.populate();

		// Shows results for the restored selection right after loading, leaving the back stack
		// untouched.
		if(FilterMediaDisplayFragment.getInstance() != null)
			search(false);
		FilterMediaDisplayFragment.getInstance().setSuggestedPresets(suggestedPresets);
	}

	/**
	 * Values under one key are joined with ", ", but keys are appended with no separator, in
	 * HashMap order. For example, {"Team":["A","B"],"Type":["Clip"]} yields "A, BClip" or "ClipA,
	 * B".
	 */
	@Override
	public void search(boolean popBackStack) {
		String filterParams = "";
		for(String f: filterData.keySet()){
			int i = 1;
			for(String p: filterData.get(f)){
				filterParams = filterParams + p;
				if(i < filterData.get(f).size())
					filterParams = filterParams + ", ";
				i = i + 1;
			}
		}
		FilterMediaDisplayFragment.getInstance().setData(filterData, filterParams);
		if(popBackStack)
			getSupportFragmentManager().popBackStack();
	}

	/**
	 * Removing a value that is already present and then adding it again keeps each value at most
	 * once and moves it to the end. For example, [A, B] plus A gives [B, A].
	 */
	@Override
	public void filterDataAdd(String key, String value){
		if(!filterData.containsKey(key)){
			filterData.put(key, new LinkedList<String>());
		}else if(filterData.get(key).contains(value)){
			filterData.get(key).remove(value);
		}
		filterData.get(key).add(value);
	}

	@Override
	public boolean filterDataContains(String key, String value){
		if(!filterData.containsKey(key))
			return false;
		if(filterData.get(key).contains(value))
			return true;
		return false;
	}

	/**
	 * An emptied list stays in the map; addPreset drops such empty lists when it saves a preset.
	 */
	@Override
	public void filterDataRemove(String key, String value){
		if(filterData.containsKey(key)){
			filterData.get(key).remove(value);
		}
	}

	@Override
	public CopyOnWriteArrayList<Preset> getPresets(){
		return presets;
	}

	@Override
	public void addPreset(String s){
		// Removing inside the for-each is allowed because a CopyOnWriteArrayList iterator walks a
		// snapshot. Every earlier preset with the same name is dropped, so saving under an
		// existing name replaces it.
		for(Preset p: presets){
			if(p.name.equals(s)){
				presets.remove(p);
			}
		}
		// The deep copy keeps later edits to filterData from changing the saved preset. Keys with
		// no values are then stripped so they are not stored.
		HashMap<String, LinkedList<String>> map = DeepClone.deepClone(filterData);
		Iterator<Map.Entry<String,LinkedList<String>>> iter = map.entrySet().iterator();
		while(iter.hasNext()){
			if(iter.next().getValue().size() == 0) {
				iter.remove();
			}
		}

		presets.add(new Preset(s, map));
		FilterMediaDisplayFragment.getInstance().setUserPresets(presets);
		// Writes the full preset list to the profile bucket or to preset.json, depending on the
		// same check onCreate uses to choose where to read.
		if(BelravelAccountManager.YC_ACCOUNT_ENABLED && !Config.isAFLApp()) {
			updateJson();
		}else {
			Gson gson = new Gson();
			String jsonString = gson.toJson(presets);
			try {
			        outputStream = openFileOutput(jsonFilename, Context.MODE_PRIVATE);
			        outputStream.write(jsonString.getBytes());
			        outputStream.close();
			    } catch (IOException e) {
			        e.printStackTrace();
			    }
		}
	}
	/**
	 * Stream shared by the file writes in addPreset and removePreset.
	 */
	FileOutputStream outputStream;

	@Override
	public void removePreset(int i){
		// Removes by position, so an index outside the list throws IndexOutOfBoundsException.
		presets.remove(i);
		FilterMediaDisplayFragment.getInstance().setUserPresets(presets);
		if(BelravelAccountManager.YC_ACCOUNT_ENABLED && !Config.isAFLApp()) {
			updateJson();
		}else {
			Gson gson = new Gson();
			String jsonString = gson.toJson(presets);
			try {
	                	outputStream = openFileOutput(jsonFilename, Context.MODE_PRIVATE);
	       	                outputStream.write(jsonString.getBytes());
        	        	outputStream.close();
 	  	        } catch (IOException e) {
      		        e.printStackTrace();
     		       }
		}
	}

	@Override
	public void filterClear(){
		filterData.clear();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.filter_video_activity, menu);
		filterButton = menu.findItem(R.id.filter_button);
		presetButton = menu.findItem(R.id.preset_button);

		Drawable filterDraw = filterButton.getIcon();
		if (filterDraw != null) {

			// If we don't mutate the drawable, then all drawable's with this id will have a color filter
			filterDraw = DrawableCompat.wrap(filterDraw).mutate();
			DrawableCompat.setTint(filterDraw, ContextCompat.getColor(this, R.color.filter_bar_icon_tint));
		}


		return true;
	}

	/**
	 * The filter button adds the picker fragment onto the back stack, so Back removes it, and it
	 * swaps which of the two menu items is visible. videoFilterFragment is assigned only in this
	 * branch, which the preset branch relies on.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.filter_button) {
			videoFilterFragment = FilterMediaPresetFragment.getInstance(filters, filterData);
			if (!videoFilterFragment.isAdded()) {
				getSupportFragmentManager().beginTransaction().addToBackStack(null).
						setCustomAnimations(R.anim.slide_in_right, android.R.anim.slide_out_right).
						add(R.id.filter_video_fragment_container, videoFilterFragment).commit();
			}
			filterButton.setVisible(!filterButton.isVisible());
			presetButton.setVisible(!presetButton.isVisible());
		}else if(item.getItemId() == R.id.preset_button) {
			videoFilterFragment.hideShowPresetBar(shouldShow);
			shouldShow = !shouldShow;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.androidOnBackPressed();
	}

	/**
	 * Each push or pop of the back stack flips the visibility of both menu items.
	 */
	@Override
	public void onBackStackChanged() {
		filterButton.setVisible(!filterButton.isVisible());
		presetButton.setVisible(!presetButton.isVisible());
	}

	@Override
	protected void onDestroy() {
		// Saving here pairs with the restore in onCreate, so the picks survive the next visit even
		// if the user does not save a preset.
		super.onDestroy();
		try
		{
			FileOutputStream fos = openFileOutput(lastFilterSettings, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(filterData);
			oos.close();
			fos.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces this bucket's presets in the profile; the value sent is a JSON string of {bucket:
	 * presets} for every bucket, not only the array.
	 */
	public void updateJson() {
		Gson gson = new Gson();
		String jsonString = BelravelAccountManager.getStoredUserProfile().getVideoFilterPresets();
		try {
			// A null or empty profile value starts a fresh object. Other buckets in the object are
			// kept, and only this bucket's array is replaced.
			JSONObject obj = (jsonString == null || jsonString.isEmpty()) ? new JSONObject() : new JSONObject(jsonString);
			obj.remove(presetButcket);
			ArrayList<KeyValuePair> params = new ArrayList<>();
			obj.put(presetButcket, new JSONArray(gson.toJson(presets)));
			params.add(new KeyValuePair("filter_presets", obj.toString()));
			// Sends the result under "filter_presets"; the answer arrives in onSuccess or
			// onFailure with UPDATE_PROFILE_SEGMENT.
			BelravelAccountManager.updateProfileSegment("USER", params, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(AccountRequestType type, Object entity) {
		switch(type){
		case UPDATE_PROFILE_SEGMENT:
			DLog.v("JSON", "It worked!");
			break;
		// This is the reply to the request made in onCreate when the profile held no presets.
		case GET_PROFILE_SEGMENT:
			 if(BelravelAccountManager.getStoredUserProfile().getVideoFilterPresets() != null)
			 	parseVideoJson(presetButcket);
			break;
		default:
			break;
		}

	}

	@Override
	public void onFailure(AccountRequestType type, int statusCode,
			SSOErrorResponse error) {
		// No request type triggers any handling on failure, so a failed update leaves the local
		// presets unsynced without notice.
		switch(type) {

		case UPDATE_PROFILE_SEGMENT:
		}

	}

	@Override
	public void onRefresh() {
		refresh(false, false);
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_my_feed;
	}
	
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_FILTER_MEDIA;
	}

	/**
	 * A filter name not seen in loadWithNode maps to an empty string.
	 */
	@Override
	public String getQueryParamForName(String name) {
		if(nameToQueryParam.containsKey(name)){
			return nameToQueryParam.get(name);
		}
		return "";
	}
}
