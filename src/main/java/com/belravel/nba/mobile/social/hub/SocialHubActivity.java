/*
 * Twitter hub screen that hosts a SocialHubFragment and drives it from the titlebar. The compose
 * button opens a tweet composer prefilled with the hashtag string from the fragment's
 * SocialHubData. onActivityResult records analytics and a loyalty TWEET action only when that
 * composer returns RESULT_OK. The refresh button asks the fragment's loaders to reload, and the
 * refreshing flag lets onLoadBegin skip the spinner during such a refresh until onLoadComplete
 * clears it. Loading is driven by the fragment, so loadWithNode ignores its payload.
 */
package com.belravel.nba.mobile.social.hub;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.fragment.LoadingFragment;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;

public class SocialHubActivity extends LoadingActivity implements View.OnClickListener, LoadingFragment.LoadListener {
	
	private SocialHubFragment hubFragment;
	private boolean refreshing = false;
    private View composeButton;

    /**
     * Marks results that come from the tweet composer, so that other activity results are ignored.
     */
    private static final int TWEET_COMPOSER_REQUEST_CODE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle("TWITTER");
        // The returned button is kept so onClick can recognise taps on it.
        composeButton = titlebar.setAdditionalRightIconButton(this, R.drawable.icon_compose, this, Config.RESOURCE_VERSION);
        composeButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_compose_tweet));
    }

    @Override
	protected void onPause() {
		super.onPause();
	}
	
	 @Override
	protected void populateViews() {
		setContentView(R.layout.social_hub_activity);
		FragmentManager fm = getFragmentManager();
		// The fragment is declared in the layout and can only be found after setContentView;
		// refresh, childIsLoading and compose all reach it through this field.
		hubFragment = (SocialHubFragment) fm.findFragmentById(R.id.social_hub_fragment);
	}
	
	@Override
	protected boolean loadRequired() {
		return true;
	}

	@Override
	protected void loadWithNode(Node payload) {}
	
	@Override
	public void onClick(View v) {
		if (v.equals(refreshButton)){
			refresh(true);
		} else if (v.equals(composeButton)) {

            if (hubFragment == null)
                return;

            // Without loaded data, the composer opens with empty text.
            SocialHubData hubData = hubFragment.getSocialData();

            startActivityForResult(
                    new TweetComposer.Builder(this)
                        .text( hubData == null ? "" : hubData.hashtag_append_string).createIntent(),
                    TWEET_COMPOSER_REQUEST_CODE
            );
        }
		
		// The base class still receives every click, including those handled above.
		super.onClick(v);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode != TWEET_COMPOSER_REQUEST_CODE )
            return;

        if (resultCode != RESULT_OK)
            return;

        AnalyticsManager.registerEvent(getAnalyticsMajorString(),
               getAnalyticsMinorString(),
                getResources().getString(R.string.analytics_event_minor_tweet_submit) );
        LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET) );
    }

    @Override
	protected void refresh(boolean userRequest) {
		// A load already in progress absorbs the request, so taps during loading do not start a
		// second load.
		if (hubFragment.isLoading())
			return;
		// Set before dispatching, so that onLoadBegin, if it fires during the reload, sees it and
		// leaves the spinner hidden while the refresh button animates.
		refreshing = true;
		super.animateRefreshButton();
		hubFragment.dispatchLoadersRefresh(true);
	}

	@Override
	public void onLoadBegin() {
		if (!refreshing)
			super.postShowSpinner();
	}

	@Override
	public void onLoadComplete() {
		super.postHideSpinner();
		refreshing = false;
	}

	@Override
	public boolean childIsLoading() {
		return hubFragment.isLoading();
	}

	@Override
	protected boolean shouldRefreshOnResume() {
		// Returning false leaves reloading to the refresh button.
		return false;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_MEDIA_LONG;
	}

    @Override
    protected boolean usesRefreshButton(){ return true; }

}
