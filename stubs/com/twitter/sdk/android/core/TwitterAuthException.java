// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android, not served). A failure that needs the user to
// sign in (here no one is signed in, so every call that needs a user fails with this).
package com.twitter.sdk.android.core;

public class TwitterAuthException extends TwitterException {
    public TwitterAuthException(String message) {
        super(message);
    }
}
