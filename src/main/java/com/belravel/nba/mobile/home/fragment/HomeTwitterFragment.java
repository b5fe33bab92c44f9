/*
 * Shows a Twitter timeline in a ListView, chosen by social configuration loaded from the config
 * base URL and the social loading path. onDataAvailable reads the default collection and builds
 * either a collection timeline by id or a search timeline by query. It wraps that timeline in a
 * TweetTimelineListAdapter and sets the adapter on the list from the UI thread. Tweet actions
 * report through actionCallback. An authorization failure starts a login through the
 * TwitterAuthClient that onCreate stores on the host NBAHomeActivity, so onCreate must have run
 * first.
 */
package com.belravel.nba.mobile.home.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.CollectionTimeline;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.Timeline;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.social.data.SocialData;

import java.util.concurrent.Callable;

import rx.Observable;

public class HomeTwitterFragment extends RxLoadingFragment<SocialData> {

    SocialData socialData;
    ListView list;

    /**
     * Successful actions need no handling. Only a TwitterAuthException is acted on, and only when
     * the host is NBAHomeActivity. The result of that login is ignored.
     */
    final Callback<Tweet> actionCallback = new Callback<Tweet>() {
        @Override
        public void success(Result<Tweet> result) {

        }

        @Override
        public void failure(TwitterException exception) {
            if (exception instanceof TwitterAuthException) {
                if(getActivity() instanceof NBAHomeActivity){
                    NBAHomeActivity nbaActivity = ((NBAHomeActivity) getActivity());
                    nbaActivity.authClient.authorize(HomeTwitterFragment.this.getActivity(), new Callback<TwitterSession>() {
                        @Override
                        public void success(Result<TwitterSession> result) {

                        }

                        @Override
                        public void failure(TwitterException exception) {

                        }
                    });
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        DLog.v("HOMETWIT", "onCreate");
        // The auth client is kept on the activity, and actionCallback reaches it through
        // getActivity(). A host of any other type gets no client, and auth failures then do
        // nothing.
        if(getActivity() instanceof NBAHomeActivity) {
            ((NBAHomeActivity) getActivity()).authClient = new TwitterAuthClient();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DLog.v("HOMETWIT", "onCreateView");
        View view = inflater.inflate(R.layout.fragment_home_twitter, container, false);
        list = view.findViewById(R.id.nba_homescreen_twitter_list);
        // View.setNestedScrollingEnabled exists from API 21, so older devices skip the call.
        // Enabling it lets the list take part in scrolling inside a nested-scrolling parent.
        if(Build.VERSION.SDK_INT >= 21) {
            list.setNestedScrollingEnabled(true);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        DLog.v("HOMETWIT", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        DLog.v("HOMETWIT", "onPause");
    }

    @Override
    protected Observable<String> getLoadingUrlObservable(){
        // fromCallable defers getString until subscription, so the resource is read only when
        // loading starts. The path observable below works the same way.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.config_base_url);
            }
        });
    }

    @Override
    protected Observable<String> getLoadingPathObservable(){
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_SOCIAL);
            }
        });
    }

    @Override
    protected void onDataAvailable(SocialData data) {
        DLog.v("HOMETWIT", "onDataVailable");
        socialData = data;

        // With no data or no default collection, no adapter is set and the list stays empty.
        if(socialData != null && socialData.getDefaultCollection() != null) {

            Timeline<Tweet> timeline = null;
            switch (socialData.getDefaultCollection().type) {
                case COLLECTION:
                    // A collection timeline is built only when the configuration lists at least
                    // one collection, but its id always comes from the default collection.
                    if (socialData.twitterCollections != null && socialData.twitterCollections.size() > 0) {
                        timeline = new CollectionTimeline.Builder()
                                .id(socialData.getDefaultCollection().id)
                                .build();


                        // A null context means the fragment is detached, so no adapter is built.
                        // The adapter is set through runOnUiThread because views must be changed
                        // on the UI thread.
                        if(getContext() != null){
                            final TweetTimelineListAdapter adapter = new TweetTimelineListAdapter.Builder(getContext())
                                    .setTimeline(timeline)
                                    .setViewStyle(R.style.tw__TweetLightWithActionsStyle)
                                    .setOnActionCallback(actionCallback)
                                    .build();

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    list.setAdapter(adapter);
                                }
                            });

                        }
                    }
                    break;
                // A search timeline needs no collection list, because the default collection's
                // query drives it. Any other type matches no case and leaves the list unchanged.
                case SEARCH:
                    timeline = new SearchTimeline.Builder()
                            .query(socialData.getDefaultCollection().query)
                            .build();

                    if(getContext() != null) {

                        final TweetTimelineListAdapter adapter = new TweetTimelineListAdapter.Builder(getContext())
                                .setTimeline(timeline)
                                .setViewStyle(R.style.tw__TweetLightWithActionsStyle)
                                .setOnActionCallback(actionCallback)
                                .build();

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                list.setAdapter(adapter);
                            }
                        });

                    }
                    break;
            }
        }
    }

    @Override
    protected Class<SocialData> getClazz() {
        return SocialData.class;
    }
}
