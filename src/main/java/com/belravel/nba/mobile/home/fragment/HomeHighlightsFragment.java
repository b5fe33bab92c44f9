/*
 * Loads highlight data and shows it as a flat vertical list in which each section header row is
 * followed by rows for its highlights. onDataAvailable rebuilds highlightRows from scratch on
 * every load, hands it to the adapter and posts the change notification to the UI thread. The
 * fragment registers as an inline ad consumer with a parent fragment or activity that implements
 * InlineAdsProvider in onAttach and unregisters in onDetach. setAdData only stores the ads it
 * receives.
 */
package com.belravel.nba.mobile.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.live.highlights.data.Highlight;
import com.belravel.nba.mobile.live.highlights.data.HighlightData;
import com.belravel.nba.mobile.live.highlights.data.HighlightSection;
import com.belravel.nba.mobile.live.highlights.list.HighlightRecyclerAdapter;
import com.belravel.nba.mobile.live.highlights.list.HighlightRow;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Fragment which wraps the list of highlights.
 * Uses {@link HighlightRecyclerAdapter} to display the information in a RecyclerView.
 * To display the inline ads, the Fragment host must implement {@link InlineAdsProvider}.
 */

public class HomeHighlightsFragment extends RxLoadingFragment<HighlightData> implements InlineAdConsumer {
    RecyclerView list;
    HighlightRecyclerAdapter adapter;

    private AdsData.InlineAds inlineAds;
    private ArrayList<HighlightRow> highlightRows;

    public static HomeHighlightsFragment newInstance() {
        HomeHighlightsFragment fragment = new HomeHighlightsFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_recycler_fragment, container, false);

        list = ((RecyclerView)v.findViewById(R.id.home_screen_recycler));

        // The adapter is created together with the view, and onDataAvailable uses it without a
        // null check, so it relies on onCreateView having already run.
        adapter = new HighlightRecyclerAdapter(getContext(), leagueParam);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both the parent fragment and the activity are checked, and each registration is undone
        // in onDetach.
        if (getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getParentFragment()).registerInlineAdsConsumer(this);
        }

        if (getActivity() != null && getActivity() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getActivity()).registerInlineAdsConsumer(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getParentFragment()).unregisterInlineAdsConsumer(this);
        }
        if (getActivity() != null && getActivity() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getActivity()).unregisterInlineAdsConsumer(this);
        }
    }


    @Override
    protected Observable<String> getLoadingPathObservable() {
        // fromCallable defers the resource lookup until the observable is subscribed.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_HIGHLIGHTS);
            }
        });
    }

    @Override
    protected void onDataAvailable(HighlightData data) {
        highlightRows = new ArrayList<>();
        // With no sections, a single NO_HIGHLIGHTS row carrying the data's unavailable text and
        // image URL is shown instead of an empty list, and the loop below adds nothing.
        if(data.size() == 0){
            highlightRows.add(new HighlightRow(HighlightRow.Type.NO_HIGHLIGHTS, true, data.unavailable_text, data.unavailableImageUrl));
        }
        // Each section row is added before its highlights. Example: two sections with 3 and 1
        // highlights give 6 rows: a header, 3 highlights, a header, 1 highlight.
        for(HighlightSection section : data){
            highlightRows.add(new HighlightRow(section));
            for(Highlight highlight : section){
                highlightRows.add(new HighlightRow(highlight));
            }
        }
        adapter.setItems(highlightRows);
        // The notification is posted on the UI thread and skipped when the fragment has no
        // activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }


    @Override
    protected Class<HighlightData> getClazz() {
        return HighlightData.class;
    }

    @Override
    public void setAdData(AdsData.InlineAds ads) {
        this.inlineAds = ads;
    }
}
