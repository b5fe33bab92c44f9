/*
 * Opt-in action for OPEN_URL pages: it opens the page's URL through the app's URL resolver using
 * the activity, then reports completion. The activity is held weakly, so a destroyed activity
 * means nothing is opened, but the callback still runs.
 */
package com.belravel.nba.mobile.onboarding;

import android.app.Activity;
import android.util.Log;

import com.belravel.common.android.onboarding.Action0;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.OnboardingPageAction;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.lang.ref.WeakReference;

class OpenUrlAction implements OnboardingPageAction
{
    private static final String TAG = "OpenUrlAction";

    private WeakReference<Activity> mContext;
    private OnboardingPage page;

    public OpenUrlAction(Activity context, OnboardingPage page)
    {
        this.page = page;
        mContext = new WeakReference<>(context);
    }

    @Override
    public void call(Action0 callback)
    {
        // page may be null here, so the log line reads it only when present.
        Log.v(TAG, "Url: " + (page != null ? page.url : null));
        // Opens the URL only when the page has a non-empty URL and the activity is still alive.
        if (page != null
                && page.url != null
                && !page.url.isEmpty()
                && mContext != null
                && mContext.get() != null) {
            YCUrlResolver.get().resolveUrl(new YCUrl(page.url), mContext.get());
        }
        // The callback runs whether or not a URL was opened, so onboarding always moves on.
        callback.call();
    }
}
