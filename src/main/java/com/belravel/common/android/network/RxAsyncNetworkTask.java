package com.belravel.common.android.network;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Async network task which uses okhttp and RxJava to perform network operations.
 */
public class RxAsyncNetworkTask {

    private static final String TAG = RxAsyncNetworkTask.class.getSimpleName();

    private Request mRequest;
    private Subscription mSubscription;

    /**
     * Constructor for for an RxAsyncNetworkTask.
     * @param request The network request to perform.
     */
    public RxAsyncNetworkTask(Request request) {
        mRequest = request;
    }

    /**
     * Replacement for AsyncTask.execute() to start doing the network request and calling one of
     * the given Callback functions.
     * @param callback The callback to be called on success or failure.
     * @return The current AsyncNetworkTask to allow for chaining.
     */
    public RxAsyncNetworkTask execute(final Callback callback) {
        // The client is fetched and the call executed on the io scheduler; only the callbacks run
        // on the main thread.
        mSubscription = Observable.<OkHttpClient>fromCallable(new Callable<OkHttpClient>() {
            @Override
            public OkHttpClient call() throws Exception {
                return OkConnectionFactory.getCachedClient();
            }
        }).map(new Func1<OkHttpClient, Response>() {
            @Override
            public Response call(OkHttpClient client) {
                try {
                    Log.d(TAG, "Request URL: " + mRequest.url());
                    return client.newCall(mRequest).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Passed on down the chain, so the callback receives onFailure.
                    throw Exceptions.propagate(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the chain, the call's own I/O error among them,
                        // reaches the caller wrapped as an IOException.
                        callback.onFailure(new IOException(e));
                    }

                    @Override
                    public void onNext(Response response) {
                        callback.onResponse(response);
                    }
                });
        // The subscription is kept so cancel() can drop it; calling execute again replaces it
        // without cancelling the earlier one.
        return this;
    }

    /**
     * Cancel the current network request. If the request has already been completed nothing
     * will happen.
     */
    public void cancel() {
        // Unsubscribing stops delivery to the callback; it does not abort a call already being
        // executed by the client.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public interface Callback {
        void onResponse(Response response);
        void onFailure(IOException e);
    }
}
