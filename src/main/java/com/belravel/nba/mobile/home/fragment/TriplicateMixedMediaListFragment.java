/*
 * Shows a two-column grid that mixes media items with inline content cards and ad cards. The base
 * loader fetches MediaData from the media path, onDataAvailable flattens it into mObjectsList, and
 * loadInlineCards then fetches a cards XML document on the IO scheduler and passes it to
 * populateInlineCards on the main thread. That method inserts visible cards at their inline
 * positions, lets populateCardsInlineAds interleave ads, and rebuilds the merge adapter: up to
 * three media items share one MediaRecyclerViewAdapter placed at mediaPos, and each later item and
 * each card gets its own adapter. mediaPos is also read by the span lookup, which gives half width
 * to the items at mediaPos+1 and mediaPos+2. Ads arrive through setAdData while the fragment is
 * registered between onResume and onPause, and a UserSSOEvent calls loadData again.
 */
package com.belravel.nba.mobile.home.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.events.UserSSOEvent;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.recycler.CardsRecyclerViewAdapter;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.media.list.TriplicateMediaRecyclerViewAdapter;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import me.mvdw.recyclerviewmergeadapter.adapter.RecyclerViewMergeAdapter;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TriplicateMixedMediaListFragment extends RxLoadingFragment<MediaData> implements InlineAdConsumer {
    private static final String MEDIA_PATH_ARG = "home media list media path argument";
    private static final String CARDS_PATH_ARG = "home media list cards path argument";

    /**
     * Stays empty unless set from the arguments; an empty media path makes the loader use the
     * LOADING_PATH_MEDIA_SHORT resource, and an empty cards path leaves the cards URL as just the
     * cards_url resource.
     */
    private String mMediaPath = "";
    private String mCardsPath = "";
    /**
     * Display order of everything shown: MediaItem entries from the latest load with Card entries,
     * both content cards and ad cards, inserted among them. onDataAvailable replaces it on each
     * load.
     */
    private List<Object> mObjectsList = new ArrayList<>();
    private AdsData.InlineAds mInlineAds;
    /**
     * True once ads were interleaved into mObjectsList; populateInlineCards clears it, so each
     * card load is interleaved with ads at most once.
     */
    private boolean mPopulatedCardsAds;
    private Subscription userSSOSubscription;
    private RecyclerViewMergeAdapter mMergeAdapter;

    /**
     * Index in the merge adapter's list of adapters where the media block goes; computed in
     * populateInlineCards, moved by populateCardsInlineAds, and read by the span lookup on every
     * layout.
     */
    private int mediaPos;


    @BindView(R.id.home_media_fragment_list)
    RecyclerView mRecyclerView;

    /**
     * A null path is left out of the arguments, so the matching field keeps its empty default.
     */
    public static TriplicateMixedMediaListFragment newInstance(String mediaPath, String cardsPath) {
        TriplicateMixedMediaListFragment fragment = new TriplicateMixedMediaListFragment();
        Bundle args = new Bundle();

        if (mediaPath != null) {
            args.putString(MEDIA_PATH_ARG, mediaPath);
        }

        if (cardsPath != null) {
            args.putString(CARDS_PATH_ARG, cardsPath);
        }

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey(MEDIA_PATH_ARG)) {
            mMediaPath = getArguments().getString(MEDIA_PATH_ARG);
        }

        if (getArguments() != null && getArguments().containsKey(CARDS_PATH_ARG)) {
            mCardsPath = getArguments().getString(CARDS_PATH_ARG);
        }

        // Every sign-in event re-runs the base loader, which ends in a new card fetch and adapter
        // rebuild; the subscription is ended in onDestroy.
        userSSOSubscription = RxBus.getInstance().register(UserSSOEvent.class, new Action1<UserSSOEvent>() {
            @Override
            public void call(UserSSOEvent userSSOEvent) {
                loadData();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_media_fragment, container, false);


        view.setBackground(new ColorDrawable(ContextCompat.getColor(container.getContext(), android.R.color.white)));
        ButterKnife.bind(this, view);

        mMergeAdapter = new RecyclerViewMergeAdapter();
        // Two spans per row: an item with span 2 fills the row, two items with span 1 share it.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only the two positions right after mediaPos take one span each and so sit side
                // by side; for mediaPos 2, positions 3 and 4 share a row and every other position
                // fills its row.
                if(position != mediaPos + 1 && position != mediaPos + 2){
                    return 2;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMergeAdapter);


        return view;
    }



    @Override
    public void onResume() {
        super.onResume();
        // The parent fragment and the activity are checked separately, so when both provide inline
        // ads the fragment registers with both and setAdData may come from either.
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
        // Undoes both registrations made in onResume.
        if (getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getParentFragment()).unregisterInlineAdsConsumer(this);
        }

        if (getActivity() != null && getActivity() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getActivity()).unregisterInlineAdsConsumer(this);
        }

    }


    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        return Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                HashMap<String, String> params = new HashMap<>();
                // The static preview flag on HiddenSettingsActivity adds preview=true to the media
                // request.
                if (HiddenSettingsActivity.isInPreviewMode) {
                    params.put("preview", "true");
                }
                return params;
            }
        });
    }

    @Override
    protected Observable<Boolean> getShouldAddGeoParametersObservable() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return true;
            }
        });
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
        // The media request carries the segmentation token as a header, the same header
        // loadInlineCards sends with the cards request; the token lookup is subscribed on the IO
        // scheduler.
        return BelravelAccountManager.getSegmentationTokenStringObservable()
                .map(new Func1<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> call(String token) {
                        HashMap<String, String> headers = new HashMap<>(1);
                        headers.put("X-BelraVel-Segmentation-Token", token);
                        return headers;
                    }
                }).subscribeOn(Schedulers.io());
    }


    @Override
    protected void onDataAvailable(MediaData mediaData) {
        List<MediaItem> itemList = new ArrayList<>();

        int itemCount = 0;
        // Flattens all groups into one list and numbers items across groups, so groups of 2 and 3
        // items get resource minors "0" through "4".
        for (final MediaGroup mediaGroup : mediaData) {
            for(final MediaItem mediaItem : mediaGroup){
                mediaItem.setResourceMajor("Home");
                mediaItem.setResourceMinor(Integer.toString(itemCount));
                itemList.add(mediaItem);
                itemCount++;
            }
        }
        MediaItem[] items = itemList.toArray(new MediaItem[itemList.size()]);
        // A new list drops the cards and ads inserted during the previous load before the cards
        // are fetched again.
        mObjectsList = new ArrayList<>();
        mObjectsList.addAll(Arrays.asList(items));
        // The grid is only rebuilt in populateInlineCards, which this fetch triggers when it fails
        // or yields a parsed node.
        loadInlineCards();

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
                // Falls back to the string resource when no media path was given.
                return TextUtils.isEmpty(mMediaPath) ? getString(R.string.LOADING_PATH_MEDIA_SHORT) : mMediaPath;
            }
        });
    }


    private void loadInlineCards() {

        // The cards URL is the cards_url resource plus the cards path, then a preview path segment
        // in preview mode, then each of ConnectionFactory's default query parameters.
        final Uri.Builder uriBuilder = Uri.parse(getString(R.string.cards_url) + mCardsPath).buildUpon();
        String env = HiddenSettingsActivity.isInPreviewMode ? "preview" : "";
        uriBuilder.appendPath(env);
        for(String s : ConnectionFactory.DEFAULT_PARAMETERS.keySet()){
            uriBuilder.appendQueryParameter(s, ConnectionFactory.DEFAULT_PARAMETERS.get(s));
        }

        // The request is built, run and parsed in a chain of maps on the IO scheduler, and the
        // result is delivered on the main thread.
        BelravelAccountManager.getSegmentationTokenStringObservable().map(new Func1<String, Request>() {
            @Override
            public Request call(String segmentationToken) {

                return new Request.Builder()
                        .url(uriBuilder.build().toString())
                        .addHeader("X-BelraVel-Segmentation-Token", segmentationToken)
                        .build();
            }
        }).map(new Func1<Request, Response>() {
            @Override
            public Response call(Request request) {
                try {
                    // Runs the call synchronously, which the IO scheduler allows; an IOException
                    // yields null, which the next step turns into an error.
                    return OkConnectionFactory.getCachedClient().newCall(request).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }).map(new Func1<Response, Node>() {
            @Override
            public Node call(Response response) {
                // A failed or missing response is turned into an error. onError then shows the
                // media without cards for that load.
                if (response == null || !response.isSuccessful())
                    throw new RuntimeException();

                try {
                    // If reading the body fails the node is null, onNext ignores it, and the merge
                    // adapter is not rebuilt for this load.
                    return NodeFactory.nodeFromString(response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Node>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                populateInlineCards(null);
            }

            @Override
            public void onNext(Node n) {
                if (n != null) {
                    populateInlineCards(n);
                }
            }
        });

    }


    private void populateInlineCards(Node cardsNode) {
        // Cleared first so the ad pass below runs on this new list.
        mPopulatedCardsAds = false;

        LinkedList<Card> cardsList = new LinkedList<Card>(); //this will hold only cards that aren't hidden
        ArrayList<Object> events = null;
        if (cardsNode != null) {
            for (Node n : cardsNode.getChildWithName("Cards").getChildrenWithName("Card")) {
                Card card = new Card(n);
                if (card.isEvent) {
                    if (events == null) {
                        events = new ArrayList<Object>();
                    }

                    events.add(card.event);
                }
                // Hidden cards are parsed but never inserted or shown.
                if (!card.hideCard) {
                    cardsList.add(card);
                }
            }
        }
        Card [] c = cardsList.toArray(new Card[cardsList.size()]);
        int [] cardPosition = new int[c.length];
        int cardCount = 0;

        // Cards are inserted in document order, each at its inlinePosition in the list as it
        // stands, which already holds earlier cards. With five media items and cards at 0 and 2
        // the list becomes card, M0, card, M1, M2, M3, M4; a position at or past the size appends.
        for (Card card : c){
            if(card.inlinePosition < mObjectsList.size()) {
                mObjectsList.add(card.inlinePosition, card);
            }
            else{
                mObjectsList.add(card);
            }
            cardPosition[cardCount] = card.inlinePosition;
            cardCount++;
        }

        // media block goes right after the first run of consecutive cards
        mediaPos = 0;
        // Traced: positions [0, 1, 4] give 2 and [2, 3] give 4. One card gives 1 when it sits at 0
        // and 0 otherwise; with no cards the length is 0, the loop does not run and mediaPos stays
        // 0.
        if(cardPosition.length != 1){
            for(int i = 0, length = cardPosition.length; i < length - 1; i++){
                if(cardPosition[i] + 1 != cardPosition[i+1]){
                    mediaPos = cardPosition[i] + 1;
                    break;
                }
                mediaPos = cardPosition[i+1] + 1;
            }
        }
        else{
            if(cardPosition[0] == 0){
                mediaPos = cardPosition[0] + 1;
            }
            else{
                mediaPos = 0;
            }
        }

        Log.d("here", "populateInlineCards() called with: media pos = [" + mediaPos + "]");

        // Interleaves ads now if setAdData already supplied them, which can shift mediaPos by one.
        if (mObjectsList != null && !mPopulatedCardsAds) {
            populateCardsInlineAds();
        }
        // All adapters are dropped and rebuilt from mObjectsList on every call; the subscriber
        // runs on the main thread, so runOnUiThread runs the notify at once.
        mMergeAdapter.clearAdapters();
        final Activity activity = getActivity();
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMergeAdapter.notifyDataSetChanged();
                }
            });
        }
        //divvying up media items and cards into their respective adapters
        MediaItem[] mediaItems = new MediaItem[3];
        int mediaItemCount = 0;
        int adapterCount = 0;
        for(int i = 0; i < mObjectsList.size(); i++){
            if(mObjectsList.get(i) instanceof MediaItem){
                // add to the first 3
                if(mediaItemCount < 3) {
                    mediaItems[mediaItemCount] = (MediaItem) mObjectsList.get(i);
                }
                else if(mediaItemCount == 3){
                    MediaRecyclerViewAdapter mediaAdapter = new MediaRecyclerViewAdapter();
                    mediaAdapter.setItems(mediaItems);
                    // The media block is inserted at adapter index mediaPos among the adapters
                    // already added. mediaPos is capped at the number of card or ad adapters
                    // added so far, since each of those adds exactly one adapter.
                    mediaPos = Math.min(mediaPos, adapterCount);
                    mMergeAdapter.addAdapter(mediaPos, mediaAdapter);
                    mMergeAdapter.notifyItemRangeChanged(mediaPos, mObjectsList.size());

                    TriplicateMediaRecyclerViewAdapter triplicateAdapter = new TriplicateMediaRecyclerViewAdapter();
                    MediaItem item = (MediaItem) mObjectsList.get(i);
                    MediaItem[] itemToAdd = new MediaItem[1];
                    itemToAdd[0] = item;
                    triplicateAdapter.setItems(itemToAdd);
                    mMergeAdapter.addAdapter(triplicateAdapter);
                    mMergeAdapter.notifyItemRangeChanged(i, mObjectsList.size());
                }
                else{
                    // From the fifth media item on, each item becomes a one-item adapter appended
                    // in list order.
                    TriplicateMediaRecyclerViewAdapter triplicateAdapter = new TriplicateMediaRecyclerViewAdapter();
                    MediaItem item = (MediaItem) mObjectsList.get(i);
                    MediaItem[] itemToAdd = new MediaItem[1];
                    itemToAdd[0] = item;
                    triplicateAdapter.setItems(itemToAdd);
                    mMergeAdapter.addAdapter(triplicateAdapter);
                    mMergeAdapter.notifyItemRangeChanged(i, mObjectsList.size());
                }
                mediaItemCount++;
            }
            else if(mObjectsList.get(i) instanceof Card){
                // Every card, including ad cards made by populateCardsInlineAds, becomes a
                // one-card adapter; adapterCount counts them so the media block's insert index
                // never exceeds the adapters present.
                CardsRecyclerViewAdapter cardAdapter = new CardsRecyclerViewAdapter(getActivity(), getActivity(), getAnalyticsMajorString());
                Card[] card = new Card[1];
                card[0] = (Card) mObjectsList.get(i);
                cardAdapter.setCards(card);
                mMergeAdapter.addAdapter(cardAdapter);
                adapterCount++;
                mMergeAdapter.notifyItemRangeChanged(i, mObjectsList.size());
            }
        }
        // With one to three media items the block was never flushed in the loop; the array is
        // trimmed so no null slots reach the adapter. With no media items no media adapter is
        // added.
        if(mediaItemCount > 0 && mediaItemCount <= 3){
            MediaRecyclerViewAdapter mediaAdapter = new MediaRecyclerViewAdapter();
            mediaAdapter.setItems(Arrays.copyOf(mediaItems, mediaItemCount));
            mediaPos = Math.min(mediaPos, adapterCount);
            mMergeAdapter.addAdapter(mediaPos, mediaAdapter);
        }


        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMergeAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Rebuilds mObjectsList with ad cards inserted before chosen entries, cycling through the ads
     * array. Indices are those of the list before insertion: with starting_index 2 and frequency 5
     * over 12 entries, ads go before original entries 2, 5 and 10. Only the first ad can move
     * mediaPos, which grows by one when that ad lands at or before it.
     */
    private void populateCardsInlineAds() {
        ArrayList<Object> temp = new ArrayList<>();

        Log.d("here", "populateCardsInlineAds() called, media pos [" + mediaPos + "]");
        if (!mPopulatedCardsAds && mObjectsList != null && mInlineAds != null) {
            mPopulatedCardsAds = true;
            int adCount = 0;
            for (int i = 0; i < mObjectsList.size(); i++) {
                if (i == mInlineAds.starting_index) {
                    if(mInlineAds.starting_index <=mediaPos){
                        mediaPos = mediaPos + 1;
                    }
                    temp.add(new Card(mInlineAds.ads[adCount % mInlineAds.ads.length], true));
                    adCount++;
                } else if (i > mInlineAds.starting_index && (i % mInlineAds.frequency == 0)) {
                    temp.add(new Card(mInlineAds.ads[adCount % mInlineAds.ads.length], true));
                    adCount++;
                }
                temp.add(mObjectsList.get(i));
            }
            mObjectsList = temp;
        }
    }

    @Override
    public void setAdData(AdsData.InlineAds oldData) {
        mInlineAds = oldData;
        if (mObjectsList != null && !mPopulatedCardsAds) {
            populateCardsInlineAds();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the sign-in subscription made in onCreate.
        if(userSSOSubscription != null && !userSSOSubscription.isUnsubscribed()){
            userSSOSubscription.unsubscribe();
        }
    }

    @Override
    public String getAnalyticsMajorString(){
        String major = super.getAnalyticsMajorString();

        // Falls back to the hosting YinzActivity's value when the base class has none; card
        // adapters are built with this value.
        if(major == null && getActivity() != null && getActivity() instanceof YinzActivity) {
            major = ((YinzActivity)getActivity()).getAnalyticsMajorString();
        }

        return major;
    }

    @Override
    public String getAnalyticsMinorString(){
        String minor = super.getAnalyticsMinorString();

        if(minor == null && getActivity() != null && getActivity() instanceof YinzActivity) {
            minor = ((YinzActivity)getActivity()).getAnalyticsMinorString();
        }
        return minor;
    }

    @Override
    public boolean shouldAutoUpdate() {
        return true;
    }
}
