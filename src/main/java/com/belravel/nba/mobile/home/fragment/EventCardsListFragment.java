/*
 * Loads an event list from the server, turns each Event node into a card and shows the cards in a
 * grid, optionally interleaved with inline ads. RxLoadingFragment drives loading: it asks
 * getLoadingUrlObservable for the URL and hands the parsed Node to onDataAvailable. Ads arrive
 * separately through setAdData from a parent fragment or activity acting as InlineAdsProvider,
 * registered only while the fragment is resumed. Because cards and ads can arrive in either order,
 * both paths can call populateEventsInlineAds, and the populatedInlineAds flag stops setAdData
 * from inserting ads again into a card array that already holds them.
 */
package com.belravel.nba.mobile.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.calendar.events.VenueEvent;
import com.belravel.nba.mobile.calendar.events.db.EventDataHelper;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.recycler.CardsRecyclerViewAdapter;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;
import com.belravel.nba.mobile.util.config.Config;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EventCardsListFragment extends RxLoadingFragment<Node> implements InlineAdConsumer
{
    private static final String LOADING_PATH = "card fragment loading path";
    private static final String ANALYTICS_MAJOR = "card fragment analytics major";

    String relativeLoadingPath;
    String analyticsMajor;

    private RecyclerView recyclerView;
    private CardsRecyclerViewAdapter cardsAdapter;
    private Card[] eventData;

    /**
     * Blank paths are not stored, so such fragments fall back to the default event list URL when
     * loading.
     */
    public static EventCardsListFragment newInstance(String loadingPath)
    {
        EventCardsListFragment fragment = new EventCardsListFragment();

        Bundle args = new Bundle();
        if(!TextUtils.isEmpty(loadingPath))
            args.putString(LOADING_PATH, loadingPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        DLog.v("HOME_EVENTS", "onCreate");

        // newInstance never stores ANALYTICS_MAJOR, so fragments made by it get the "CARDS"
        // default.
        if (getArguments() != null)
        {
            relativeLoadingPath = getArguments().getString(LOADING_PATH, "");
            analyticsMajor = getArguments().getString(ANALYTICS_MAJOR, "CARDS");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        DLog.v("HOME_EVENTS", "in populateViews");
        View view = inflater.inflate(R.layout.card_list_fragment, container, false);

        recyclerView = view.findViewById(R.id.card_activity_recycler_view);
        cardsAdapter = new CardsRecyclerViewAdapter(getContext(), getActivity(), getAnalyticsMajorString(), leagueParam);
        recyclerView.setAdapter(cardsAdapter);


        int gridSpanCount = getResources().getInteger(R.integer.home_screen_span_count);
        // Starts as a plain grid; populateEventsInlineAds swaps in a staggered grid with the same
        // span count once ads are inserted.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), gridSpanCount));

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(HiddenSettingsActivity.isInPreviewMode)
            Toast.makeText(getActivity(), "Preview mode enabled!", Toast.LENGTH_SHORT).show();

        // The fragment registers with the parent fragment and the activity if each implements
        // InlineAdsProvider; onPause undoes each registration with the same provider.
        if (getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider)
        {
            ((InlineAdsProvider) getParentFragment()).registerInlineAdsConsumer(this);
        }

        if (getActivity() != null && getActivity() instanceof InlineAdsProvider)
        {
            ((InlineAdsProvider) getActivity()).registerInlineAdsConsumer(this);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider)
        {
            ((InlineAdsProvider) getParentFragment()).unregisterInlineAdsConsumer(this);
        }

        if (getActivity() != null && getActivity() instanceof InlineAdsProvider)
        {
            ((InlineAdsProvider) getActivity()).unregisterInlineAdsConsumer(this);
        }
    }

    @Override
    protected void onDataAvailable(Node response)
    {
        // Each new response starts from an ad-free card list, so the flag is cleared to let
        // setAdData insert ads again.
        populatedInlineAds = false;

        ArrayList<Card> cardsArray = new ArrayList<>();
        ArrayList<VenueEvent> events = new ArrayList<>();

        // Events whose node throws ParseException are logged and skipped, so the card count can be
        // smaller than the number of Event nodes.
        for(Node cardNode: response.getChildWithName("Events").getChildrenWithName("Event"))
        {
            try{
                VenueEvent event = new VenueEvent(cardNode);
                events.add(event);
                cardsArray.add(new Card(event));
            }catch(ParseException e){
                DLog.v("ParseException parsing event");
            }
        }

        if(getContext() != null)
        {
            // The local event store is refreshed on an io thread only when EventDataHelper reports
            // it as stale; success and failure are only logged and do not change the cards shown.
            if (EventDataHelper.eventsNeedUpdated(getContext()))
            {
                EventDataHelper.getUpdateEventListObservable(getContext(), events)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>()
                        {
                            @Override
                            public void call(Boolean update)
                            {
                                DLog.v("EventData", "even data updated");
                            }
                        }, new Action1<Throwable>()
                        {
                            @Override
                            public void call(Throwable throwable)
                            {
                                DLog.v("EventData", "event data update failed");
                            }
                        });
            }
        }

        eventData = cardsArray.toArray(new Card[cardsArray.size()]);

        // If ads are already known they are inserted now; otherwise cards are shown plain and ads
        // are added later when setAdData runs.
        if(inlineAds!= null)
            populateEventsInlineAds();
        else {
            cardsAdapter.setCards(eventData);

            if(getActivity() != null)
            {
                // Posting to the UI thread keeps the adapter notification on the main thread
                // whatever thread delivered the response.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cardsAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    private AdsData.InlineAds inlineAds;
    private boolean populatedInlineAds;

    private void populateEventsInlineAds()
    {
        DLog.v("HOMECARDS", "In populateCardsInlineAds");
        ArrayList<Card> cardsArray = new ArrayList<>();
        int adsCount = 0;
        // Walks the events once, inserting an ad before the event at starting_index and before
        // each later event whose index is a multiple of frequency, cycling through the ads array.
        // With starting_index 2, frequency 5, 12 events and 2 ads, ads land before events 2, 5 and
        // 10 using ads 0, 1 and 0, giving 15 cards. A frequency of 0 yields only the first ad, and
        // a starting_index at or past the event count yields none.
        for(int i=0; i<eventData.length; i++)
        {
            if(i == inlineAds.starting_index)
            {
                int adsIndex = adsCount % inlineAds.ads.length;
                Card card = new Card(inlineAds.ads[adsIndex], true);
                cardsArray.add(card);
                adsCount++;
            }
            else if(i > inlineAds.starting_index && inlineAds.frequency !=0 && i % inlineAds.frequency == 0)
            {
                int adsIndex = adsCount % inlineAds.ads.length;
                Card card = new Card(inlineAds.ads[adsIndex], true);
                cardsArray.add(card);
                adsCount++;
            }
            cardsArray.add(eventData[i]);
        }

        // eventData now includes the ads, which is why populatedInlineAds must block a second pass
        // over it.
        eventData = cardsArray.toArray(new Card[cardsArray.size()]);

        cardsAdapter.setCards(eventData);

        if(getActivity() != null)
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    cardsAdapter.notifyDataSetChanged();
                    int gridSpanCount = getResources().getInteger(R.integer.home_screen_span_count);
                    // The staggered layout is applied on the UI thread right after the
                    // notification.
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(gridSpanCount, StaggeredGridLayoutManager.VERTICAL));
                }
            });
        }
        // Set after the card array is replaced so a later setAdData call for the same data leaves
        // it alone.
        populatedInlineAds = true;
    }

    @Override
    protected Class<Node> getClazz(){
        return Node.class;
    }

    @Override
    protected Observable<String> getLoadingUrlObservable(){
        return Observable.fromCallable(new Callable<String>()
        {
            @Override
            public String call() throws Exception {
                // A null or empty relative path uses the default list, so in preview mode the URL
                // becomes the base URL plus "/Event/List/preview".
                if(!TextUtils.isEmpty(relativeLoadingPath))
                    return Config.getBaseUrl() + relativeLoadingPath  + (HiddenSettingsActivity.isInPreviewMode ? "/preview":"");
                else
                    return Config.getBaseUrl() + "/Event/List"  + (HiddenSettingsActivity.isInPreviewMode ? "/preview":"");
            }
        });
    }
    @Override
    public void setAdData(AdsData.InlineAds data) {
        inlineAds = data;

        // Ads that arrive before any data are only stored; onDataAvailable inserts them when the
        // cards are built.
        if(eventData != null && !populatedInlineAds)
        {
            populateEventsInlineAds();
        }
    }
}
