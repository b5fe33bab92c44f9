// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android, not served). Signs a user in. There is no Twitter
// sign-in service here: every authorize call fails with an auth error.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterAuthException("Twitter sign-in is not available"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // authorize starts no sign-in screen, so no result belongs to this client.
    }
}
