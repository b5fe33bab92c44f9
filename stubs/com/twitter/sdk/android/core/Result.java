// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android, not served). The data an SDK call delivered.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
