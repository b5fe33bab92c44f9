// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android, not served). One tweet of a timeline.
package com.twitter.sdk.android.core.models;

public class Tweet {
}
