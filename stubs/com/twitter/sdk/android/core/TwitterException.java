// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android, not served). Failure of an SDK call.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
