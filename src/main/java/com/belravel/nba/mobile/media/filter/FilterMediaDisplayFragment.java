/*
 * Shows a scrolling list of media items fetched for a filter or a saved preset, with a
 * pull-to-refresh gesture, a one-time overlay hint and a dropdown for choosing a preset. A host
 * calls setData, or the user picks a preset from the dropdown, and both paths end in
 * searchWithPreset. That method builds one GET request per argument string, runs at most five at a
 * time, then merges, de-duplicates and sorts the results before handing them to the recycler
 * adapter. The host activity must implement VideoDisplayInterface, because every search asks it to
 * turn each preset key into a query parameter.
 */
package com.belravel.nba.mobile.media.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.media.filter.data.Preset;
import com.belravel.nba.mobile.util.config.Config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Displays the media items matching a filter or a preset.
 *
 * A) The picker gives a string input. The display fragment maps it to a query parameter through the
 * {@link VideoDisplayInterface} and builds the url to retrieve from that (LOADING_PATH_FILTER_MEDIA_ITEM).
 * B) The presets. A preset maps names to lists of argument strings; one request is made for each argument,
 * and the results of all requests are merged, de-duplicated and sorted.
 */
public class FilterMediaDisplayFragment extends YinzSupportFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Single shared instance handed out by getInstance, so every caller of that method gets the
     * same fragment object and the same preset state.
     */
    private static FilterMediaDisplayFragment fragment;
    private Context mContext;

    private LinearLayoutManager layoutManager;
    private SharedPreferences preferences;
    /**
     * Preference key recording that the user has tapped the overlay away; once true, setData no
     * longer shows the overlay.
     */
    private String LIST_OVERLAY_ACKED = "list overlay acked";

    private SwipeRefreshLayout swipeRefreshLayout;

    private ImageView overlay;

    /**
     * Filter description is the text under the header describing the current filter. Fragment keeps a reference to it so that it can update that text when new filter data is set.
     */
    private TextView filterDescription;

    private TextView presetButton;

    /**
     * Suggested presets, set through setSuggestedPresets; they fill the lower section of the
     * dropdown when user presets also exist.
     */
    private CopyOnWriteArrayList<Preset> suggestedPresets;

    private CopyOnWriteArrayList<Preset> userPresets;

    @Type
    public static final int HEADER = 0;
    public static final int PRESET = 1;

    /**
     * Cached "list is non-empty" flags for the two preset lists; both setters recompute both
     * flags, and the dropdown adapter reads them to lay out its rows.
     */
    boolean hasSuggested;
    boolean hasUser;

    private Subscription mediaItemSubscription;

    /**
     * Reused buffer of per-request observables, cleared at the start of every search before it is
     * filled again.
     */
    private ArrayList<Observable<ArrayList<MediaItem>>> nodeObservables;

    private MediaRecyclerViewAdapter adapter;

    public interface VideoDisplayInterface {
        void onRefresh();

        String getQueryParamForName(String s);
    }

    private VideoDisplayInterface mListener;

    /**
     * Last preset searched, including the one built by setData, so a pull-to-refresh can repeat
     * the same requests.
     */
    private Preset currentPreset;

    public FilterMediaDisplayFragment() {
    }

    /**
     * Lazily creates the shared instance on first call and returns that same object afterwards.
     */
    public static FilterMediaDisplayFragment getInstance() {
        if (fragment == null) {
            fragment = new FilterMediaDisplayFragment();
        }

        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The listener is set only when the host implements the interface; searchWithPreset relies
        // on it being present.
        if (context instanceof VideoDisplayInterface) {
            mListener = (VideoDisplayInterface) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutManager = new LinearLayoutManager(getContext());
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        hasUser = false;
        hasSuggested = false;

        nodeObservables = new ArrayList<>();
        // The user preset list survives onCreate if setUserPresets was called earlier on this
        // shared instance.
        if (userPresets == null) {
            userPresets = new CopyOnWriteArrayList<>();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView != null) {
            ButterKnife.bind(this, rootView);

            RecyclerView recycler = rootView.findViewById(R.id.filter_video_recycler_view);
            if (recycler != null) {
                recycler.setLayoutManager(layoutManager);
                adapter = new MediaRecyclerViewAdapter();
                adapter.setItems(new MediaItem[]{});

                recycler.setAdapter(adapter);
            }

            swipeRefreshLayout = rootView.findViewById(R.id.filter_video_swipe_refresh_layout);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setOnRefreshListener(this);
            }

            overlay = rootView.findViewById(R.id.filter_video_display_overlay);
            if (overlay != null) {
                overlay.setOnClickListener(this);
            }

            filterDescription = rootView.findViewById(R.id.filter_description);
            presetButton = rootView.findViewById(R.id.filter_media_preset_button);
            if (presetButton != null) {
                // Put it on click listener
                presetButton.setOnClickListener(this);
                // Default to GONE
                presetButton.setVisibility(View.GONE);
                // Set text
                presetButton.setText(R.string.my_presets);
                // Get arrow drawable
                Drawable downArrow = ContextCompat.getDrawable(mContext, R.drawable.icon_down_arrow_no_border);
                // Tint it
                DrawableCompat.wrap(downArrow);
                // mutate() gives this drawable its own state, so the tint does not carry over to
                // other uses of the same resource.
                DrawableCompat.setTint(downArrow.mutate(), ContextCompat.getColor(mContext, R.color.team_primary));

                // Scale it down
                float scale = 0.4f;
                // Example: a 48 px wide arrow scaled by 0.4 gives 19.2, which the int cast
                // truncates to 19 px.
                downArrow.setBounds(0, 0, (int) (downArrow.getIntrinsicWidth() * scale), (int) (downArrow.getIntrinsicHeight() * scale));
                // setCompoundDrawables uses the bounds set above
                presetButton.setCompoundDrawables(null, null, downArrow, null);
            }
        }
        return rootView;
    }

    /**
     * Stops any running refresh spinner, shows the overlay hint until the user has acknowledged
     * it, and shows the description when it is non-empty. It then searches with a preset named
     * after that description.
     */
    public void setData(HashMap<String, LinkedList<String>> filterData, String filterDescription) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (!preferences.getBoolean(LIST_OVERLAY_ACKED, false)) {
            overlay.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(filterDescription) && this.filterDescription != null) {
            this.filterDescription.setText(filterDescription);
        }

        searchWithPreset(new Preset(filterDescription, filterData));
    }


    public void setUserPresets(CopyOnWriteArrayList<Preset> userPresets) {
        this.userPresets = userPresets;

        // Both flags are recomputed so the dropdown reflects the current pair of lists; the button
        // is only ever made visible here, never hidden again.
        hasSuggested = suggestedPresets != null && suggestedPresets.size() > 0;
        hasUser = userPresets != null && userPresets.size() > 0;

        if ((hasSuggested || hasUser) && presetButton != null) {
            presetButton.setVisibility(View.VISIBLE);
        }
    }

    public void setSuggestedPresets(CopyOnWriteArrayList<Preset> suggestedPresets) {
        this.suggestedPresets = suggestedPresets;

        hasSuggested = suggestedPresets != null && suggestedPresets.size() > 0;
        hasUser = userPresets != null && userPresets.size() > 0;

        if ((hasSuggested || hasUser) && presetButton != null) {
            presetButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh repeats the last search when there is one; otherwise it asks the host to
        // supply data, which is expected to come back through setData.
        if (currentPreset != null) {
            searchWithPreset(currentPreset);
        } else if (mListener != null) {
            mListener.onRefresh();
        }
    }

    // Converts dp to pixels using the horizontal dpi of the display
    private int convertDpToPx(int dp) {
        // DENSITY_DEFAULT is 160, so on a display with xdpi 320 a 250 dp width becomes 250 × 2 =
        // 500 px.
        return Math.round(dp * (getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        // Tapping the overlay hides it and saves the acknowledgement, so later calls to setData
        // leave it hidden.
        if (v.getId() == overlay.getId()) {
            v.setVisibility(View.GONE);
            preferences.edit().putBoolean(LIST_OVERLAY_ACKED, true).apply();

        } else if (v.getId() == presetButton.getId()) {
            // Builds a fresh popup on each tap, holding a list of preset rows; choosing a row runs
            // that preset, puts its name on the button and closes the popup.
            final PopupWindow window = new PopupWindow(mContext);
            final ListView listView = new ListView(mContext);
            listView.setDivider(new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.black)));
            listView.setDividerHeight(convertDpToPx(1));
            listView.setAdapter(getAdapter());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only Preset rows reach this cast, because header rows are disabled by the
                    // adapter's isEnabled and cannot be clicked.
                    FilterMediaDisplayFragment.this.searchWithPreset((Preset) listView.getAdapter().getItem(position));
                    presetButton.setText(((Preset) listView.getAdapter().getItem(position)).name);
                    window.dismiss();
                }
            });

            // Focusable lets the popup take touches and be dismissed by tapping outside it.
            window.setFocusable(true);
            window.setWidth(convertDpToPx(250));
            window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setContentView(listView);
            window.showAsDropDown(presetButton, -5, 0);

        }
    }

    private void searchWithPreset(Preset preset) {
        // Cancels the previous search so a slower, older result set cannot overwrite the list for
        // the new preset.
        if (mediaItemSubscription != null) {
            mediaItemSubscription.unsubscribe();
        }

        nodeObservables.clear();

        currentPreset = preset;

        // Each key is mapped to a query parameter, and each of its argument strings becomes one
        // request. Example: {"team": ["a", "b"], "player": ["c"]} yields three URLs, two with the
        // team parameter and one with the player parameter.
        for (String key : preset.data.keySet()) {
            String queryParam = mListener.getQueryParamForName(key);
            List<String> filters = preset.data.get(key);

            for (String filter : filters) {
                nodeObservables.add(
                        getMediaItemsForFilter(
                                (getActivity() != null
                                        && getActivity() instanceof YinzActivity ?
                                        Config.getBaseUrl(((YinzActivity)getActivity()).getOverrideLeagueString())
                                        : Config.getBaseUrl())
                                        + String.format(getString(R.string.LOADING_PATH_FILTER_MEDIA_ITEM),
                                                queryParam, filter)
                        )
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                );
            }
        }

        // merge subscribes to at most five request observables at once. The flatMap turns each
        // list into single items, distinct drops repeats by equals/hashCode, and toSortedList
        // waits until every request has completed before emitting one list in the items' natural
        // order.
        mediaItemSubscription = Observable.merge(nodeObservables, 5)
                .flatMap(new Func1<ArrayList<MediaItem>, Observable<MediaItem>>() {
                    @Override
                    public Observable<MediaItem> call(ArrayList<MediaItem> mediaItems) {
                        return Observable.from(mediaItems);
                    }
                })
                .distinct()
                .toSortedList()
                .subscribe(new Action1<List<MediaItem>>() {
                    @Override
                    public void call(List<MediaItem> mediaItems) {
                        // Each item's minor resource value is its 0-based position in the sorted
                        // list, so the third item gets "2".
                        for (int i = 0; i < mediaItems.size(); i++) {
                            MediaItem item = mediaItems.get(i);
                            item.setResourceMinor(Integer.toString(i));
                            item.setResourceMajor(getAnalyticsMajorString());
                        }

                        adapter.setItems(mediaItems);
                        adapter.notifyDataSetChanged();

                        // Called only after all requests finish, so the spinner stays up until the
                        // merged list is shown.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Dropdown rows: a String header, then that section's presets, with the user section above the
     * suggested section. A section appears only when its list is non-empty.
     */
    private BaseAdapter getAdapter() {

        return new BaseAdapter() {

            @Override
            public int getCount() {
                int count = 0;
                if (hasUser) {
                    // Each non-empty section adds one header row plus one row per preset; for 2
                    // user and 3 suggested presets the count is 3 + 4 = 7.
                    count += userPresets.size() + 1;
                }
                if (hasSuggested) {
                    count += suggestedPresets.size() + 1;
                }

                return count;
            }

            @Override
            public Object getItem(int position) {
                Object item = null;
                // With both sections and 2 user presets, position 0 is the user header, positions
                // 1–2 are user presets, position 3 is the suggested header, and positions 4–6 map
                // to suggested indices 0–2 through position − 2 − 2.
                if (hasSuggested && hasUser) {
                    if (position == 0) {
                        item = "User Presets";
                    }
                    else if (position == userPresets.size() + 1) {
                        item = "Suggested Presets";
                    }
                    else if (position < (userPresets.size() + 1)) {
                        item = userPresets.get(position - 1);
                    }
                    else {
                        item = suggestedPresets.get(position - userPresets.size() - 2);
                    }
                } else if (hasSuggested) {
                    if (position == 0) {
                        item = "Suggested Presets";
                    } else {
                        item = suggestedPresets.get(position - 1);
                    }
                } else if (hasUser) {
                    if (position == 0) {
                        item = "User Presets";
                    } else {
                        item = userPresets.get(position - 1);
                    }
                }
                return item;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                // Header rows are the String items, so they show in the list but cannot be
                // selected.
                return !(getItem(position) instanceof String);
            }

            @Override
            public int getItemViewType(int position) {
                // Uses the same header positions as getItem, so the view type always matches the
                // kind of object returned for that row.
                if (hasUser && hasSuggested) {
                    if (position != 0 && position != userPresets.size() + 1) {
                        return PRESET;
                    } else {
                        return HEADER;
                    }

                } else {
                    if (position != 0) {
                        return PRESET;
                    } else {
                        return HEADER;
                    }
                }
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Both row types inflate the same layout, so a recycled view of either type can be
                // reused by changing only the text and colour.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.filter_media_preset_selector_dropdown_row, parent, false);
                }

                TextView item = convertView.findViewById(R.id.filter_media_preset_selector_dropdown_row_text);

                if (item != null) {
                    switch (getItemViewType(position)) {
                        case HEADER:
                            item.setText((String) getItem(position));
                            item.setTextColor(ContextCompat.getColor(mContext, android.R.color.darker_gray));
                            break;
                        case PRESET:
                            Preset preset = (Preset) getItem(position);
                            if (preset != null) {
                                item.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
                                // The leading spaces indent preset names under their grey section
                                // header.
                                item.setText("    " + preset.name);
                            }
                            break;
                    }
                }
                return convertView;
            }
        };
    }

    @IntDef({HEADER, PRESET})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Wraps one blocking GET of the URL in an observable that runs when subscribed, on the new
     * thread chosen in searchWithPreset. It parses the response into media groups and emits all
     * their items as one flat list.
     */
    private Observable<ArrayList<MediaItem>> getMediaItemsForFilter(final String url) {

        return Observable.create(new Observable.OnSubscribe<ArrayList<MediaItem>>() {
            @Override
            public void call(Subscriber<? super ArrayList<MediaItem>> subscriber) {
                ArrayList<MediaItem> mediaItems = new ArrayList<>();

                Connection c = ConnectionFactory.getConnection(url,
                        ConnectionFactory.RequestMethod.GET,
                        null, null, null, true, true, true);

                // When the response fails or has no body, the observable still emits an empty list
                // and completes rather than raising an error, so one failed request does not end
                // the merged search.
                if (c.data != null && c.successfulResponse()) {
                    Node root = NodeFactory.nodeFromBytes(c.data);
                    MediaData data = new MediaData(root);

                    Iterator<MediaGroup> iterator = data.iterator();

                    while (iterator.hasNext()) {
                        MediaGroup group = iterator.next();

                        for (MediaItem item : group) {
                            mediaItems.add(item);
                        }
                    }
                }

                subscriber.onNext(mediaItems);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.filter_media_display_fragment;
    }
}
