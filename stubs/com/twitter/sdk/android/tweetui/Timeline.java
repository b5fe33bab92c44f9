// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android, not served). A source of tweets, read page by page.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;

import java.util.List;

public interface Timeline<T> {
    void next(Long sinceId, Callback<List<T>> callback);
}
