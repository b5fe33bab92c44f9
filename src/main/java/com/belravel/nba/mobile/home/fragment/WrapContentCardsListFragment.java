/*
 * Shows a vertical list of cards parsed from an XML document. The base loader fetches a Node from
 * the URL passed to newInstance, adding preview=true in preview mode, and onDataAvailable keeps
 * the non-hidden Card children of the Cards element and hands them to the adapter built in
 * onCreateView.
 */
package com.belravel.nba.mobile.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.recycler.CardsRecyclerViewAdapter;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

public class WrapContentCardsListFragment extends RxLoadingFragment<Node> {

    private static final String LOADING_URL = "WrapContentCardsListFragment Loading Url";

    private Card[] cardData;
    private RecyclerView recyclerView;
    private CardsRecyclerViewAdapter cardsAdapter;

    /**
     * An empty or null URL is left out of the arguments, so getLoadingUrlObservable then yields an
     * empty string.
     */
    public static Fragment newInstance(final String loadingUrl) {
        WrapContentCardsListFragment fragment = new WrapContentCardsListFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(loadingUrl)) {
            args.putString(LOADING_URL, loadingUrl);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.wrap_content_card_list, container, false);
        recyclerView = result.findViewById(R.id.card_list_recycler_view);
        // The adapter exists before any data arrives, which onDataAvailable relies on when it sets
        // the cards.
        cardsAdapter = new CardsRecyclerViewAdapter(getContext(), getActivity(), getAnalyticsMajorString());
        recyclerView.setAdapter(cardsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows a short notice on each resume while the static preview flag is set.
        if (HiddenSettingsActivity.isInPreviewMode) {
            Toast.makeText(getActivity(), "Preview mode enabled!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDataAvailable(Node data) {
        LinkedList<Card> cardsList = new LinkedList<>(); //this will hold only cards that aren't hidden
        // Expects a Cards child in the document; each Card node becomes a Card, and hidden ones
        // are dropped so they never reach the adapter.
        for (Node n : data.getChildWithName("Cards").getChildrenWithName("Card")) {
            Card card = new Card(n);
            if (!card.hideCard) {
                cardsList.add(card);
            }
        }
        cardData = cardsList.toArray(new Card[cardsList.size()]);
        cardsAdapter.setCards(cardData);
        // The notify is posted to the UI thread and needs the fragment to still be attached to an
        // activity.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cardsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Falls back to an empty string when newInstance left the URL out.
                return getArguments().getString(LOADING_URL, "");
            }
        });
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        return Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                HashMap<String, String> params = new HashMap<>();
                if (HiddenSettingsActivity.isInPreviewMode) {
                    params.put("preview", "true");
                }
                return params;
            }
        });
    }
}
