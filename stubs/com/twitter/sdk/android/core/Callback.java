// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android, not served). Receives the outcome of
// an SDK call: a result, or the exception that ended it.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
