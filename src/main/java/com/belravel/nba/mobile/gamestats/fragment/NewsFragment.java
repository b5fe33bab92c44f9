/*
 * Shows a game's media feed as a filterable list and sends an analytics event once the feed is
 * both loaded and visible. The arguments from newInstance give the game id, the box state and an
 * optional media path. Loaded XML becomes MediaData, and populate turns it into row lists keyed by
 * filter type, picks a layout manager and adds the filter buttons. Tapping a button calls
 * selectType, which swaps the adapter's rows. setUserVisibleHint and loadWithNode each set one
 * flag, and reporting waits until both are set.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.data.ButtonData;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.media.list.MediaRow;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsFragment extends GameLoadingFragment<MediaData> {
    /**
     * Passed to the superclass and matched against the type given to loadWithNode and populate, so
     * only loads of this type are handled here.
     */
    public static final int TYPE = 10;

    public static final String TAG = NewsFragment.class.getSimpleName();
    private static final String ARG_GAME_STATE = "game state variable";
    private static final String ARG_MEDIA_PATH = "media path";
    /**
     * Phone-only switch: when true, populate lays rows out in a two-column staggered grid instead
     * of a single column. Tablets ignore it.
     */
    public static boolean UseStaggeredGridLayout;
    @BindView(R.id.media_list)
    RecyclerView recyclerView;
    @BindView(R.id.media_filter_button_frame)
    LinearLayout listFilterButtonFrame;
    @BindView(R.id.media_listview)
    ListView listView;
    @BindView(R.id.media_filter_bar_group)
    View mediaFilterBarGroup;
    @BindView(R.id.media_spacer)
    View mediaSpacer;

    private Unbinder unbinder;
    /**
     * Rows for each filter, rebuilt by populate and read by selectType. After populate, every list
     * holds at least one row, a NO_MEDIA placeholder when nothing matches.
     */
    private HashMap<MediaActivity.SelectedType, ArrayList<MediaRow>> rows;
    private MediaRecyclerViewAdapter adapter;
    /**
     * Buttons added by inflateTabs, each tagged with its filter type so setButtonSelection can
     * mark the chosen one.
     */
    private ArrayList<View> listFilterButtons;
    private BoxScoreData.BoxState state;
    private MediaActivity.SelectedType selectedType;
    /**
     * isSeen and isLoaded are set to true and never cleared, and reportIfConditionsMet needs both.
     */
    private boolean isSeen;
    private boolean isLoaded;
    private String mediaPath;

    /**
     * Held from onAttach to onDetach, so reporting reaches the application context only while the
     * fragment is attached.
     */
    private Context mContext;

    public NewsFragment() {
        super(TYPE);
    }

    public static Fragment newInstance(String gameId, BoxScoreData.BoxState data, String mediaPath) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_GAME_ID", gameId);
        bundle.putSerializable(ARG_GAME_STATE, data);
        bundle.putString(ARG_MEDIA_PATH, mediaPath);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without a media path, getLoadingUrl returns null.
     */
    public static Fragment newInstance(String gameId, BoxScoreData.BoxState data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_GAME_ID", gameId);
        bundle.putSerializable(ARG_GAME_STATE, data);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance. Without arguments, getArguments() is null
        // and this line throws.
        state = (BoxScoreData.BoxState) getArguments().getSerializable(ARG_GAME_STATE);
        // Null when the two-argument newInstance was used.
        mediaPath = getArguments().getString(ARG_MEDIA_PATH, null);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_MATCH_MEDIA;
    }

    @Override
    protected String getLoadingUrl() {
        // The path is appended to the league base URL with no separator added, so it must be
        // written to fit that base.
        if (mediaPath != null) {
            String baseUrl = BaseConfig.getBaseUrl(((YinzActivity) getActivity()).getOverrideLeagueString());
            return baseUrl + mediaPath;
        }
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibileToUser) {
        super.setUserVisibleHint(isVisibileToUser);

        if (isVisibileToUser) {
            isSeen = true;
            // Either this call or loadWithNode can come second, and whichever completes the
            // conditions triggers the event. Because the flags are never reset, each later visible
            // hint reports again.
            reportIfConditionsMet();
        }
    }

    @Override
    protected void loadWithNode(int type, Node node) {
        if (type == TYPE) {
            setData(new MediaData(node));

            if (getData() != null) {
                isLoaded = true;
                reportIfConditionsMet();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.media_activity, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Each new view starts on the ALL filter, which populate applies at its end.
        selectedType = MediaActivity.SelectedType.ALL; // To set a starting point for data population
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected void populate(int type) {
        super.populate(type);

        // Everything below rebuilds the list from scratch on each call: a new adapter, a new
        // layout manager and a new row map.
        if (type == TYPE && getData() != null) {
            MediaData data = getData();
            listFilterButtons = new ArrayList<>();

            recyclerView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            adapter = new MediaRecyclerViewAdapter();
            if (Config.isTABLET) {
                // Tablets use one column fewer than the home screen span, so a span of 4 gives a
                // 3-column grid.
                int columns = getResources().getInteger(R.integer.home_screen_span_count) - 1;
                GridLayoutManager lm = new GridLayoutManager(getContext(), columns);
                recyclerView.setLayoutManager(lm);
            } else {
                if (UseStaggeredGridLayout) {
                    StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2,
                            StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(lm);
                } else {
                    LinearLayoutManager lm = new LinearLayoutManager(getContext());
                    recyclerView.setLayoutManager(lm);
                }
            }

            recyclerView.setAdapter(adapter);

            rows = new HashMap<>();
            // These empty lists keep a key for every filter. The lists built below replace them.
            rows.put(MediaActivity.SelectedType.ALL, new ArrayList<>());
            rows.put(MediaActivity.SelectedType.AUDIO, new ArrayList<>());
            rows.put(MediaActivity.SelectedType.BLOGS, new ArrayList<>());
            rows.put(MediaActivity.SelectedType.NEWS, new ArrayList<>());
            rows.put(MediaActivity.SelectedType.PHOTOS, new ArrayList<>());
            rows.put(MediaActivity.SelectedType.VIDEO, new ArrayList<>());

            // Tells a parent that listens for loading completion that this fragment has finished.
            Fragment parent = getParentFragment();
            if (parent != null && parent instanceof LoadingCompleteListener) {
                ((LoadingCompleteListener)parent).onLoadingComplete(NewsFragment.class.getSimpleName());
            }

            // Buttons are inflated only into an empty frame, so later populates keep the first
            // set.
            if (listFilterButtonFrame.getChildCount() == 0)
                inflateTabs(data.buttons);

            DLog.v("Data buttons size = " + data.buttons.size());
            // Two or fewer buttons leave nothing worth filtering, so the bar and spacer are
            // hidden. With 3 buttons they are shown.
            if (data.buttons.size() <= 2) {
                mediaFilterBarGroup.setVisibility(View.GONE);
                mediaSpacer.setVisibility(View.GONE);
            } else {
                mediaFilterBarGroup.setVisibility(View.VISIBLE);
                mediaSpacer.setVisibility(View.VISIBLE);
            }

            ArrayList<MediaRow> allRows = new ArrayList<>();
            ArrayList<MediaRow> news = new ArrayList<>();
            ArrayList<MediaRow> audio = new ArrayList<>();
            ArrayList<MediaRow> photos = new ArrayList<>();
            ArrayList<MediaRow> video = new ArrayList<>();
            ArrayList<MediaRow> blogs = new ArrayList<>();

            // Each group contributes a header row followed by one row per item. The header goes
            // into ALL only if the group holds some media, and into each category the group has.
            for (MediaGroup group : data) {
                MediaRow groupRow = new MediaRow(group);
                if (group.hasAudio | group.hasBlogs | group.hasNews |
                        group.hasPhotos | group.hasVideo)
                    allRows.add(groupRow);
                if (group.hasAudio)
                    audio.add(groupRow);
                if (group.hasBlogs)
                    blogs.add(groupRow);
                if (group.hasNews)
                    news.add(groupRow);
                if (group.hasPhotos)
                    photos.add(groupRow);
                if (group.hasVideo)
                    video.add(groupRow);

                for (MediaItem item : group) {
                    // An item's own thumbnail type wins, where LARGE means a large image. Items
                    // without one fall back to the feed-wide hasLargeImages.
                    boolean thumbnailType = (item.thumbnailType != null) ? (item.thumbnailType == MediaItem.ThumbnailType.LARGE) : data.hasLargeImages;
                    MediaRow row = new MediaRow(item, thumbnailType, data.topCropImages);
                    // Every item goes into ALL. Items whose type is none of the five cases appear
                    // only there.
                    allRows.add(row);
                    switch (item.type) {
                        case AUDIO:
                            audio.add(row);
                            break;
                        case BLOG:
                            blogs.add(row);
                            break;
                        case NEWS:
                            news.add(row);
                            break;
                        case PHOTOS:
                            photos.add(row);
                            break;
                        case VIDEO:
                            video.add(row);
                            break;
                        default:
                    }
                }
            }
            // These placeholders make each filter show a NO_MEDIA row rather than an empty list.
            if (allRows.isEmpty())
                allRows.add(new MediaRow(MediaRow.Type.NO_MEDIA));
            if (audio.isEmpty())
                audio.add(new MediaRow(MediaRow.Type.NO_MEDIA));
            if (blogs.isEmpty())
                blogs.add(new MediaRow(MediaRow.Type.NO_MEDIA));
            if (news.isEmpty())
                news.add(new MediaRow(MediaRow.Type.NO_MEDIA));
            if (photos.isEmpty())
                photos.add(new MediaRow(MediaRow.Type.NO_MEDIA));
            if (video.isEmpty())
                video.add(new MediaRow(MediaRow.Type.NO_MEDIA));
            rows.put(MediaActivity.SelectedType.ALL, allRows);
            rows.put(MediaActivity.SelectedType.AUDIO, audio);
            rows.put(MediaActivity.SelectedType.BLOGS, blogs);
            rows.put(MediaActivity.SelectedType.NEWS, news);
            rows.put(MediaActivity.SelectedType.PHOTOS, photos);
            rows.put(MediaActivity.SelectedType.VIDEO, video);
            // Shows the rows for the current filter and marks its button.
            selectType(selectedType);
        }
    }

    /**
     * Adds one button per entry in the feed's button data, in order, and records each one in
     * listFilterButtons.
     */
    private void inflateTabs(ButtonData buttons) {
        listFilterButtons.clear();
        listFilterButtonFrame.removeAllViews();
        for (int i = 0; i < buttons.size(); ++i) {
            MediaActivity.SelectedType filterType = MediaActivity.SelectedType.fromString(buttons.get(i).type);
            View button = inflate.inflate(R.layout.media_filter_button, null);
            // Zero width with weight 1 makes all buttons share the frame's width equally.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            // The tag is the filter type that setButtonSelection compares with selectedType.
            button.setTag(filterType);

            ImageView iconView = button.findViewById(R.id.home_filter_button_icon);
            iconView.setImageResource(getFilterIcon(filterType));
            button.setOnClickListener(v -> selectType(filterType));
            button.setContentDescription(getFilterIconDescription(filterType));

            listFilterButtonFrame.addView(button);
            listFilterButtons.add(button);
        }
    }

    /**
     * Maps a filter to its button icon. NEWS and any unlisted type share the news icon.
     */
    private int getFilterIcon(MediaActivity.SelectedType selectedType) {
        switch (selectedType) {
            case BLOGS:
                return R.drawable.icon_blogs;
            case PHOTOS:
                return R.drawable.icon_photo;
            case VIDEO:
                return R.drawable.icon_video;
            case AUDIO:
                return R.drawable.icon_audio;
            case ALL:
                return R.drawable.icon_all;
            case NEWS:
            default:
                return R.drawable.icon_news;
        }
    }

    /**
     * Gives the button's accessibility label, following the same mapping as getFilterIcon.
     */
    private String getFilterIconDescription(MediaActivity.SelectedType selectedType) {
        switch (selectedType) {
            case BLOGS:
                return "Blogs";
            case PHOTOS:
                return "Photo gallery";
            case VIDEO:
                return "Video";
            case AUDIO:
                return "Audio";
            case ALL:
                return "All Items";
            case NEWS:
            default:
                return "News";
        }
    }

    /**
     * Does nothing until data has loaded. Otherwise it stores the choice, updates the button
     * states and hands that filter's rows to the adapter as an array.
     */
    private void selectType(MediaActivity.SelectedType selection) {
        if (getData() == null)
            return;

        selectedType = selection;
        setButtonSelection();
        ArrayList<MediaRow> selectedRows = rows.get(selectedType);
        adapter.setItems(selectedRows.toArray(new MediaRow[selectedRows.size()]));
        adapter.notifyDataSetChanged();
    }

    private void setButtonSelection() {
        for (View button : listFilterButtons) {
            // Only buttons tagged with the current filter are marked selected.
            button.setSelected(selectedType == button.getTag());
        }
    }

    private void reportIfConditionsMet() {
        // Requires the tab to have been seen, the feed loaded, a box state, an attached context
        // and an application that implements the analytics interface.
        if (isSeen && isLoaded && state != null && mContext != null && mContext.getApplicationContext() instanceof ThirdPartyAnalyticsInterface) {
            // Each game phase has its own event name, and any other state sends nothing.
            switch (state) {
                case PREVIEW:
                    ((ThirdPartyAnalyticsInterface) mContext.getApplicationContext()).trackEvent("match centre:pre match:news");
                    break;
                case CURRENT:
                    ((ThirdPartyAnalyticsInterface) mContext.getApplicationContext()).trackEvent("match centre:live match:news");
                    break;
                case FINAL:
                    ((ThirdPartyAnalyticsInterface) mContext.getApplicationContext()).trackEvent("match centre:post match:news");
                    break;
            }
        }
    }
}
