// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android, not served). The timelines read from the Twitter
// service, which is not reachable here: every read fails and the timeline stays empty.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

abstract class RemoteTimeline implements Timeline<Tweet> {
    private final String source;

    RemoteTimeline(String source) {
        this.source = source;
    }

    @Override
    public void next(Long sinceId, Callback<List<Tweet>> callback) {
        callback.failure(new TwitterException("Twitter service not available: " + source));
    }
}
