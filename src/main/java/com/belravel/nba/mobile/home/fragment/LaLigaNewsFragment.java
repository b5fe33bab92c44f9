/*
 * Shows a media feed in a two-column grid, with inline ad items spliced in when a provider
 * supplies them. The loader fetches MediaData from the path argument or a default media path and
 * adds a segmentation-token header. onDataAvailable flattens every MediaGroup into one MediaItem
 * array and tags each item for analytics. Ads reach setAdData only while the fragment is resumed,
 * because it registers with an InlineAdsProvider parent or activity in onResume and unregisters in
 * onPause. Whichever of data and ads arrives second runs populateInlineAds.
 */
package com.belravel.nba.mobile.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.home.recycler.LaLigaMediaAdapter;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LaLigaNewsFragment extends RxLoadingFragment<MediaData> implements InlineAdConsumer {

    private static final String PATH_ARG = "path_argument";

    @BindView(R.id.home_media_fragment_list)
    RecyclerView mRecyclerView;
    private LaLigaMediaAdapter adapter;
    private MediaItem[] mediaData;
    private boolean inlineAdsPopulated;
    private AdsData.InlineAds ads;

    /**
     * A null path leaves the fragment without arguments. getLoadingPathObservable then falls back
     * to the default media path, as it also does for an empty path.
     */
    public static LaLigaNewsFragment newInstance(String path) {
        LaLigaNewsFragment fragment = new LaLigaNewsFragment();
        if(path != null) {
            Bundle args = new Bundle();
            args.putString(PATH_ARG, path);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.laliga_fragment_media, container, false);
        ButterKnife.bind(this, view);
        //.. Media list
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        // Position 0 spans both columns, positions 1 and 2 sit side by side, and every later
        // position spans the full width. Ad items count as positions too, so an ad at
        // starting_index 1 or 2 takes a half-width cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position == 1 || position == 2){
                    return 1;
                }else{
                    return 2;
                }
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    protected void onDataAvailable(MediaData data) {
        ArrayList<MediaItem> temp = new ArrayList<>();
        int index = 0;
        // The index keeps counting across groups. For example, groups of 2 and 3 items get minor
        // strings "0" to "4", all with major "Home".
        for (MediaGroup mediaGroup : data) {
            for (MediaItem item : mediaGroup) {
                item.setResourceMajor("Home");
                item.setResourceMinor(Integer.toString(index++));
                temp.add(item);
            }
        }

        // A new adapter is made on every load, and it is attached to the list only after its items
        // are set.
        adapter = new LaLigaMediaAdapter();
        mediaData = temp.toArray(new MediaItem[temp.size()]);
        // Ads already held are merged here whatever the value of inlineAdsPopulated, since that
        // flag only gates setAdData.
        if(ads != null){
            populateInlineAds();
        } else {
            adapter.setItems(mediaData);
            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        mRecyclerView.setAdapter(adapter);
    }


    @Override
    protected Class<MediaData> getClazz() {
        return MediaData.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                if (getArguments() != null) {
                    return TextUtils.isEmpty(getArguments().getString(PATH_ARG)) ? getString(R.string.LOADING_PATH_MEDIA_SHORT) : getArguments().getString(PATH_ARG);
                }
                return getString(R.string.LOADING_PATH_MEDIA_SHORT);
            }
        });
    }

    @Override
    public String getAnalyticsMajorString() {
        String s = super.getAnalyticsMajorString();
        // When the fragment has no analytics string and the host is a YinzActivity, the host's
        // string is used. getAnalyticsMinorString below does the same.
        if (s == null && getActivity() != null && getActivity() instanceof YinzActivity) {
            return ((YinzActivity) getActivity()).getAnalyticsMajorString();
        } else {
            return s;
        }
    }

    @Override
    public String getAnalyticsMinorString() {
        String s = super.getAnalyticsMinorString();
        if (s == null && getActivity() != null && getActivity() instanceof YinzActivity) {
            return ((YinzActivity) getActivity()).getAnalyticsMinorString();
        } else {
            return s;
        }
    }

    @Override
    protected Observable<Map<String,String>> getAdditionalHeadersObservable(){
        // Each token emitted becomes a one-entry header map. subscribeOn moves the token lookup
        // onto the IO scheduler.
        return BelravelAccountManager.getSegmentationTokenStringObservable().map(new Func1<String, Map<String, String>>() {
            @Override
            public Map<String, String> call(String s) {
                HashMap<String, String> headers = new HashMap<>(1);
                headers.put("X-BelraVel-Segmentation-Token", s);
                return headers;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void onResume(){
        super.onResume();
        // The parent and the activity are checked separately, so if both provide ads each one gets
        // this consumer.
        if(getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider){
            ((InlineAdsProvider) getParentFragment()).registerInlineAdsConsumer(this);
        }
        if(getActivity() != null && getActivity() instanceof InlineAdsProvider){
            ((InlineAdsProvider) getActivity()).registerInlineAdsConsumer(this);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if(getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider){
            ((InlineAdsProvider) getParentFragment()).unregisterInlineAdsConsumer(this);
        }
        if(getActivity() != null && getActivity() instanceof InlineAdsProvider){
            ((InlineAdsProvider) getActivity()).unregisterInlineAdsConsumer(this);
        }
    }

    @Override
    public void setAdData(AdsData.InlineAds data) {
        this.ads = data;
        // Ads received before the data are only stored until onDataAvailable merges them. After a
        // merge, later ad sets are stored but not applied.
        if(mediaData != null && !inlineAdsPopulated){
            populateInlineAds();
        }
    }

    private void populateInlineAds() {
        DLog.v("INLINE", "In populateMediaInlineAds");
        ArrayList<MediaItem> listItems = new ArrayList<>();
        int adsIndex = 0;
        // Placement uses indices in the original list. With starting_index 2, frequency 3 and 8
        // items, ads go before items 2, 3 and 6. Frequency 0 yields only the first ad. Ads are
        // cycled through the modulo, so the ads array must not be empty when a slot is reached.
        for (int i = 0; i < mediaData.length; i++) {
            if (i == ads.starting_index) {
                listItems.add(new MediaItem(ads.ads[adsIndex % ads.ads.length], true));
                adsIndex++;
            } else if (i > ads.starting_index && ads.frequency != 0 && i % ads.frequency == 0) {
                listItems.add(new MediaItem(ads.ads[adsIndex % ads.ads.length], true));
                adsIndex++;
            }

            listItems.add(mediaData[i]);
        }

        mediaData = listItems.toArray(new MediaItem[listItems.size()]);

        adapter.setItems(mediaData);

        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // The flag is set after the adapter update, so setAdData will not merge ads a second time
        // into the already merged array.
        inlineAdsPopulated = true;
    }
}
