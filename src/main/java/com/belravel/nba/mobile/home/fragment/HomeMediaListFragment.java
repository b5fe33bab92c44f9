/*
 * Shows media items from a configurable feed path in a staggered grid and mixes inline ads into
 * them. onDataAvailable flattens the loaded groups into mediaData and tags each item with a
 * running index. It then shows the items directly, or passes them to populateInlineAds when ads
 * are already known. setAdData covers ads that arrive after the data, and inlineAdsPopulated stops
 * a second merge into an array that already holds ads. The fragment registers as an ad consumer
 * with its hosts in onResume and unregisters in onPause, so the registration lasts only while it
 * is resumed.
 */
package com.belravel.nba.mobile.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Fragment which wraps the list of media.
 * Uses {@link MediaRecyclerViewAdapter} to display the information in a RecyclerView.
 * Configurable through the static method {@link #newInstance(String)}.
 * To display the inline ads, the Fragment host must implement {@link InlineAdsProvider}.
 */

public class HomeMediaListFragment extends RxLoadingFragment<MediaData> implements InlineAdConsumer {
    private static final String PATH_ARG = "home media list fragment path argument";

    /**
     * An empty value makes getLoadingPathObservable load the default media path resource.
     */
    private String mediaPath = "";

    private AdsData.InlineAds ads;
    private MediaItem[] mediaData;
    private boolean inlineAdsPopulated;

    @BindView(R.id.home_media_fragment_list)
    RecyclerView list;

    MediaRecyclerViewAdapter adapter;

    /**
     * A null path leaves the fragment without arguments, and onCreate then keeps the empty
     * default.
     */
    public static HomeMediaListFragment newInstance(String mediaPath) {
        HomeMediaListFragment fragment = new HomeMediaListFragment();
        if (mediaPath != null) {
            Bundle bundle = new Bundle();
            bundle.putString(PATH_ARG, mediaPath);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLog.v("HOMEMEDIA", "onCreate");
        if (getArguments() != null) {
            if (getArguments().containsKey(PATH_ARG)) {
                mediaPath = getArguments().getString(PATH_ARG);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DLog.v("HOMEMEDIA", "onCreateView");
        View v =  inflater.inflate(R.layout.home_media_fragment, container, false);
        ButterKnife.bind(this, v);
        adapter = new MediaRecyclerViewAdapter(leagueParam);
        // The span count comes from an integer resource, so it can differ by device configuration.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(getResources()
                .getInteger(R.integer.home_screen_media_span_count), StaggeredGridLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume and is undone in onPause, for both the parent
        // fragment and the activity when they provide ads.
        if (getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getParentFragment()).registerInlineAdsConsumer(this);
        }

        if (getActivity() != null && getActivity() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getActivity()).registerInlineAdsConsumer(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getParentFragment()).unregisterInlineAdsConsumer(this);
        }
        if (getActivity() != null && getActivity() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getActivity()).unregisterInlineAdsConsumer(this);
        }
    }

    @Override
    protected void onDataAvailable(MediaData data) {
        DLog.v("HOMEMEDIA", "data available");
        inlineAdsPopulated = false;
        // i counts items across all groups, so the resource minor is a global position. Example:
        // groups of 2 and 3 items give minors "0" to "4".
        int i = 0;
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        for (MediaGroup group : data) {
            for (MediaItem item : group) {
                item.setResourceMajor("Home");
                item.setResourceMinor(Integer.toString(i));
                mediaItems.add(item);
                i++;
            }
        }

        mediaData = mediaItems.toArray(new MediaItem[mediaItems.size()]);

        if (ads != null) {
            populateInlineAds();
        } else {
            adapter.setItems(mediaData);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected Class getClazz() {
        return MediaData.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // fromCallable defers the lookup until subscription; a null or empty mediaPath
                // falls back to the default resource.
                return TextUtils.isEmpty(mediaPath) ? getString(R.string.LOADING_PATH_MEDIA_SHORT) : mediaPath;
            }
        });
    }

    @Override
    public boolean shouldAutoUpdate() {
        return true;
    }

    @Override
    public void setAdData (AdsData.InlineAds ads) {
        this.ads = ads;
        // The ads are merged only when the data is loaded and not yet merged; otherwise the next
        // onDataAvailable applies them.
        if (mediaData != null && !inlineAdsPopulated) {
            populateInlineAds();
        }
    }

    private void populateInlineAds() {
        DLog.v("INLINE", "In populateMediaInlineAds");
        ArrayList<MediaItem> dataList = new ArrayList<>();
        int i = 0;
        // m walks mediaData, j counts the items copied before the first ad, i counts the items
        // since the last ad, and a picks the next ad, cycling through ads.ads.
        int j = 1;
        int m = 0;
        int a = 0;

        // The leading ad goes after the first starting_index items. So starting_index 0 puts it
        // first, and a value equal to the length puts it last. A larger value skips the leading
        // ad, and the frequency spacing then starts from the first item.
        if (ads.starting_index <= mediaData.length) {
            while (j <= ads.starting_index) {
                dataList.add(mediaData[m]);
                m++;
                j++;
            }
            MediaItem adItem = new MediaItem(ads.ads[a % ads.ads.length], true);
            // Ad items get the major "HOME", while onDataAvailable tags content items "Home".
            adItem.setResourceMajor("HOME");
            dataList.add(adItem);
            a++;
        }

        // Spacing counts from the previous ad, not from absolute positions. Example:
        // starting_index 2, frequency 3 and 10 items give items 0-1, ad, 2-4, ad, 5-7, ad, 8-9.
        // Resetting i to 0 restarts the count after each ad, and a frequency of 0 adds no ads in
        // this loop.
        while (m != mediaData.length) {
            if (i != 0 && ads.frequency != 0 && i % ads.frequency == 0) {
                MediaItem adItem = new MediaItem(ads.ads[a % ads.ads.length], true);
                adItem.setResourceMajor("HOME");
                dataList.add(adItem);
                a++;
                i = 0;
            }
            dataList.add(mediaData[m]);
            i++;
            m++;
        }

        mediaData = dataList.toArray(new MediaItem[dataList.size()]);
        adapter.setItems(mediaData);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        inlineAdsPopulated = true;
    }

}
