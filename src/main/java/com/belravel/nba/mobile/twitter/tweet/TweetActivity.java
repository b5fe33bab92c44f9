package com.belravel.nba.mobile.twitter.tweet;

import android.os.Bundle;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.nba.jazz.R;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

/**
 * Shows one tweet from a social feed; the reply button composes a tweet to its author with the
 * feed's hashtags.
 */
public class TweetActivity extends YinzActivity {
    public static final String EXTRA_TWEET = "Tweet activity extra tweet";
    public static final String EXTRA_HASHTAGS = "Tweet activity extra hashtags";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tweet_activity);

        final TweetData tweet = (TweetData) getIntent().getSerializableExtra(EXTRA_TWEET);
        final String hashtags = getIntent().getStringExtra(EXTRA_HASHTAGS);

        ((TextView) findViewById(R.id.tweet_name)).setText(tweet.name);
        ((TextView) findViewById(R.id.tweet_date)).setText(tweet.date);
        ((TextView) findViewById(R.id.tweet_text)).setText(tweet.text);
        findViewById(R.id.tweet_reply).setOnClickListener(v -> {
            String mention = tweet.screenName == null || tweet.screenName.isEmpty() ? "" : "@" + tweet.screenName + " ";
            startActivity(new TweetComposer.Builder(this).text(mention + hashtags).createIntent());
        });
    }
}
