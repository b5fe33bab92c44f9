/*
 * Shows a Twitter timeline chosen from a TwitterKitData item list, with a compose button in the
 * title bar. The data comes from an intent extra or, when absent, from the XML node the loading
 * base class fetches from getLoadingUrl and hands to loadWithNode. populate loads the default
 * item's feed and, for more than one item, fills a spinner whose positions index twitterKitItems
 * directly. updateTwitterFeed turns an item into a search, collection or list timeline and sets it
 * as the list's adapter, or shows an error dialog. Activity results are checked for a completed
 * tweet and then passed on to authClient, which also serves the login flow started when a timeline
 * action fails authentication.
 */
package com.belravel.nba.mobile.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.twitter.sdk.android.tweetui.CollectionTimeline;
import com.twitter.sdk.android.tweetui.SearchTimeline;
import com.twitter.sdk.android.tweetui.Timeline;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.TwitterListTimeline;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.social.hub.TwitterKitData;
import com.belravel.nba.mobile.util.config.Config;

public class TwitterKitActivity extends LoadingActivity implements View.OnClickListener {

    /**
     * Identifies the composer result in onActivityResult. authClient also receives every result,
     * whatever its code.
     */
    private static final int TWEET_COMPOSER_REQUEST_CODE = 100;
    public static final String TWITTER_KIT_DATA = "twitter kit data extra data";
    private TwitterKitData twitterKitData;
    private ListView twitterView;

    private View tweetButton;

    private Spinner mAccountsSpinner;
    private View mSpinnerFrame;

    private TwitterAuthClient authClient;

    /**
     * pos can be used directly as an index because populate adds one spinner title per item, in
     * twitterKitItems order.
     */
    private AdapterView.OnItemSelectedListener mOnAccountSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
            TwitterKitData.Item dataItem = twitterKitData.twitterKitItems.get(pos);
            updateTwitterFeed(dataItem);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) { /* Required override not used */ }
    };

    private void updateTwitterFeed(TwitterKitData.Item dataItem) {
        dataItem.getQuery();
        Timeline timeline = null;
        // A null type leaves timeline null and leads to the error dialog below.
        if (dataItem.type != null) switch (dataItem.type) {
            case SEARCH:
                timeline = new SearchTimeline.Builder()
                        .query(dataItem.getQuery())
                        .build();
                break;
            case COLLECTION:
                // The query must parse as a long. Non-numeric text throws NumberFormatException
                // here.
                timeline = new CollectionTimeline.Builder().id(Long.valueOf(dataItem.getQuery())).build();
                break;
            case LIST:
                // List timelines use listSlug and owner, not the query.
                timeline = new TwitterListTimeline.Builder().slugWithOwnerScreenName(dataItem.listSlug, dataItem.owner).build();
                break;
        }
        // The adapter is replaced on every call, so changing the spinner selection swaps the whole
        // feed.
        if(timeline != null) {
            final TweetTimelineListAdapter adapter = new TweetTimelineListAdapter.Builder(this)
                    .setTimeline(timeline)
                    .setViewStyle(R.style.tw__TweetLightWithActionsStyle)
                    .setOnActionCallback(actionCallback)
                    .build();
            twitterView.setAdapter(adapter);
        }
        else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error");
            builder.setMessage("We are having problems loading content at this time. If you continue having issues please send app feedback via app settings");
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Only authentication failures are handled: they start the Twitter login flow, whose success
     * and failure are both ignored. Other failures and all successes do nothing.
     */
    final Callback<Tweet> actionCallback = new Callback<Tweet>() {
                @Override
                public void success(Result<Tweet> result) {
                }

                @Override
                public void failure(TwitterException exception) {
                    if (exception instanceof TwitterAuthException) {
                        authClient.authorize(TwitterKitActivity.this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                            @Override
                            public void success(Result<TwitterSession> result) {

                            }

                            @Override
                            public void failure(TwitterException exception) {

                            }
                        });
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so authClient exists before any hook the base class may
        // call.
        authClient = new TwitterAuthClient();
        // An extra carrying TwitterKitData skips the network load, because loadRequired then
        // returns false.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(TWITTER_KIT_DATA)) {
            twitterKitData = (TwitterKitData) getIntent().getExtras().getSerializable(TWITTER_KIT_DATA);
        }
        groupQueryParamName = "group";
        super.onCreate(savedInstanceState);

        // When no data arrived with the intent, the progress spinner is shown until populate hides
        // it.
        if(this.twitterKitData == null) {
            showSpinner();
        }
    }

    @Override
    protected String getLoadingUrl() {
        // The URL is the base URL and the social loading path joined with no separator, so the
        // resources must supply any slash.
        return getResources().getString(R.string.config_base_url) + getResources().getString(R.string.LOADING_PATH_SOCIAL);
    }

    /**
     * Loading is needed only while twitterKitData is still null, that is, when it was neither
     * passed in nor built by loadWithNode.
     */
    protected boolean loadRequired(){
        return this.twitterKitData == null;
    }

    protected void loadWithNode(Node n){
        this.twitterKitData = new TwitterKitData(n);
    }

    @Override
    protected void populate() {
        super.populate();
        TwitterKitData.Item dataItem = twitterKitData.getDefault();
        // With no default item, or one without a type, the list stays empty until the user picks
        // from the spinner.
        if(dataItem != null && dataItem.type != null) {
            updateTwitterFeed(dataItem);
        }
        // Exactly one item means there is nothing to choose, so the spinner and its frame are
        // hidden. More than one shows them.
        if(twitterKitData.twitterKitItems.size() > 1) {
            spinnerFrame.setVisibility(View.VISIBLE);
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.twitterkit_account_item);
            for(TwitterKitData.Item item : twitterKitData.twitterKitItems){
                spinnerArrayAdapter.add(item.title);
            }
            mAccountsSpinner.setAdapter(spinnerArrayAdapter);
            mAccountsSpinner.setOnItemSelectedListener(mOnAccountSelected);
        }
        else{
            mAccountsSpinner.setVisibility(View.GONE);
            spinnerFrame.setVisibility(View.GONE);
        }
        // Runs on both branches, so the progress spinner shown in onCreate is always cleared once
        // content is populated.
        hideSpinner();
    }

    @Override
    protected void populateTitlebar() {
        titlebar.setCenterTitle("Twitter");
        tweetButton = titlebar.setRightIconButton(R.drawable.icon_compose, this, Config.RESOURCE_VERSION);
        tweetButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_compose_tweet));
    }

    public void onClick(View v){
        if(v.equals(tweetButton)){
            final TweetComposer.Builder builder = new TweetComposer.Builder(this)
                    .text(twitterKitData.composeText);
            startActivityForResult(builder.createIntent(), TWEET_COMPOSER_REQUEST_CODE);
        }
    }

    @Override
    protected void  onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == TWEET_COMPOSER_REQUEST_CODE) {
            if(resultCode == Activity.RESULT_OK) {
                AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), getResources().getString(R.string.analytics_event_minor_tweet_submit));
                // Unlike the shared launcher, only the TWEET action is reported here.
                LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET));
            }
        }
        // Called after the tweet check for every request code so the login flow started in
        // actionCallback can finish.
        authClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        // Returning false here, and in shouldAutoupdate below, keeps the loaded feed from being
        // reloaded on resume or by auto-update.
        return false;
    }

    @Override
    protected void populateViews() {
        // The layout must contain the list, spinner and frame ids looked up below, or those fields
        // are null when populate uses them.
        setContentView(R.layout.activity_twitterkit);

        twitterView = (ListView)findViewById(R.id.twitter_kit_list_view);
        mAccountsSpinner = (Spinner) findViewById(R.id.accounts_spinner);
        mSpinnerFrame = findViewById(R.id.spinner_frame);
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_twitter;
    }

    @Override
    public boolean shouldAutoupdate() {
        return false;
    }
}
