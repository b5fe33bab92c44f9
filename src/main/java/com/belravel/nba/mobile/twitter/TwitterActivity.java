package com.belravel.nba.mobile.twitter;

import android.content.Context;
import android.content.Intent;

import com.belravel.nba.mobile.twitter.data.Tweet;
import com.belravel.nba.mobile.twitter.tweet.TweetActivity;
import com.belravel.nba.mobile.twitter.tweet.TweetData;

/**
 * Opens tweets of the social feeds in TweetActivity.
 */
public class TwitterActivity {

    /**
     * Null hashtags are sent as an empty string so the extra is never null.
     */
    public static void openTweet(final Context context, final Tweet tweet, final String hashtags) {
        Intent intent = new Intent(context, TweetActivity.class);
        intent.putExtra(TweetActivity.EXTRA_TWEET, new TweetData(tweet));
        intent.putExtra(TweetActivity.EXTRA_HASHTAGS, hashtags == null ? "" : hashtags);
        context.startActivity(intent);
    }
}
