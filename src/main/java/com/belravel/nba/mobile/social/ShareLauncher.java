/*
 * Implements Shareable for one activity by turning the current ShareData into a Facebook link
 * dialog, a tweet composer, an email chooser, an SMS intent or the system share sheet. Each share
 * method first logs an analytics event under the stored major and minor names, then builds its
 * content from mShareData. setShareData must therefore be called first: every path except the
 * canned Facebook popup dereferences it. The host activity must forward its onActivityResult here,
 * and only a result carrying mTweetRequestCode is handled, reporting TWEET and SHARE_CONTENT
 * loyalty actions on success.
 */
package com.belravel.nba.mobile.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.ShareData;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;

import java.net.MalformedURLException;
import java.net.URL;

public class ShareLauncher implements Shareable {

	private final YinzActivity mActivity;
	private ShareData mShareData;
    /**
     * Defaults to 100. setTweetRequestCode changes it, and onActivityResult ignores results under
     * any other code.
     */
    private int mTweetRequestCode = 100;

    private String mAnalyticsMajor;
	private String mAnalyticsMinor;

	public ShareLauncher(YinzActivity activity, String analyticsMajor, String analyticsMinor) {
		this.mActivity = activity;
		mAnalyticsMajor = analyticsMajor;
		mAnalyticsMinor = analyticsMinor;
	}

	@Override
	public void shareOnFacebook() {
		// In canned mode no analytics event is logged and nothing is shared; only a confirmation
		// popup is shown.
		if (Config.CANNED) {
			Popup.popup(mActivity, "Posted to Facebook", "Thanks for sharing on Facebook!");
		} else {
			String analyticsEventMinor = mActivity.getString(R.string.analytics_event_minor_facebook_submit);
			AnalyticsManager.registerEvent(mAnalyticsMajor, mAnalyticsMinor, analyticsEventMinor);

			String image = mShareData.getImageUrl();

			// A null or empty image URL is replaced by the default image resource, so Uri.parse
			// always gets a non-empty value.
			if (image == null || image.length() == 0)
				image = mActivity.getString(R.string.facebook_url_default_image);

			// If the dialog cannot show link content, the method returns without any message to
			// the user.
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				ShareLinkContent linkContent = new ShareLinkContent.Builder()
						.setContentTitle(mShareData.getHeadline())
						.setContentDescription(mShareData.getSocial().facebook)
						.setImageUrl(Uri.parse(image))
						.setContentUrl(Uri.parse(mShareData.getSocial().url))
						.build();

				mActivity.shareDialog.show(linkContent);
			}

		}
	}

	@Override
	public void shareOnTwitter() {
		String analyticsEventMinor = mActivity.getString(R.string.analytics_event_minor_tweet_submit);
		AnalyticsManager.registerEvent(mAnalyticsMajor, mAnalyticsMinor, analyticsEventMinor);

		final TweetComposer.Builder builder = new TweetComposer.Builder(mActivity)
				.text(mShareData.getSocial().twitter);

		try {
			// A malformed share URL is logged and the composer still opens with the tweet text
			// alone.
			URL url = new URL(mShareData.getSocial().url);
			builder.url(url);
		} catch (MalformedURLException e) {
			DLog.e("Invalid Share url", e);
		}
		// The composer result comes back through the host's onActivityResult under
		// mTweetRequestCode.
		mActivity.startActivityForResult(builder.createIntent(), mTweetRequestCode);

	}

	@Override
	public void shareInEmail() {
		String analyticsEventMinor = mActivity.getResources().getString(R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(mAnalyticsMajor, mAnalyticsMinor, analyticsEventMinor);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, "");
		intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString( R.string.news_email_share_subject));
		// The body is the share text, a space and the URL.
		intent.putExtra(Intent.EXTRA_TEXT, mShareData.getSocial().text + " " + mShareData.getSocial().url);
		mActivity.startActivity(Intent.createChooser(intent, "Send email via"));
	}

	@Override
	public void shareInTextMessage() {
		String analyticsEventMinor = mActivity.getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(mAnalyticsMajor, mAnalyticsMinor, analyticsEventMinor);

		Intent intent = new Intent(Intent.ACTION_SENDTO);
		// The URL is appended only when the text does not already contain it. With text "Go" and
		// URL "U", the body is "Go U". With text "Go U", it is "Go U " and keeps the trailing
		// space.
		intent.putExtra("sms_body", mShareData.getSocial().text + " " + (mShareData.getSocial().text.contains(mShareData.getSocial().url) ? "" : mShareData.getSocial().url));
		intent.setData(Uri.parse("smsto:"));

		// If no app can handle smsto:, nothing is launched and no error is shown, though the
		// analytics event has already been logged.
		if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
			mActivity.startActivity(intent);
		}
	}

	@Override
	public void systemShare() {
		AnalyticsManager.registerEvent(mAnalyticsMajor, mAnalyticsMinor, "SYS_SHR");

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		// Here the text and URL are joined by a newline, unlike the space used for email and SMS.
		sendIntent.putExtra(Intent.EXTRA_TEXT, mShareData.getSocial().text + "\n" + mShareData.getSocial().url);
		sendIntent.setType("text/plain");

		if (sendIntent.resolveActivity(mActivity.getPackageManager()) != null) {
			mActivity.startActivity(Intent.createChooser(sendIntent, null));
		}
	}

	public void setTweetRequestCode(int requestCode) {
	    this.mTweetRequestCode = requestCode;
	}

	/**
	 * Only a successful result with the matching request code counts. Cancelled or unrelated
	 * results are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == mTweetRequestCode) {
			if(resultCode == Activity.RESULT_OK) {
				AnalyticsManager.registerEvent(mAnalyticsMajor, mAnalyticsMinor, mActivity.getString(R.string.analytics_event_minor_tweet_submit));
				LoyaltyManager.reportAction(mActivity, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET));
				LoyaltyManager.reportAction(mActivity, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.SHARE_CONTENT));
			}
		}
	}

	public void setShareData(ShareData shareData) {
		this.mShareData = shareData;
	}

	public void setAnalyticsMinor(String analyticsMinor) {
		this.mAnalyticsMinor = analyticsMinor;
	}

	public void setAnalyticsMajor(String analyticsMajor) {
		this.mAnalyticsMajor = analyticsMajor;
	}

}
