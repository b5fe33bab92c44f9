/*
 * Shows a dialog and, each time it resumes, starts a request for the URL stored by newInstance;
 * onPause cancels it, so a later resume fetches the URL again. The OkHttp call runs on an RxJava
 * IO thread and only the X-BelraVel-YCURL header value goes on to the main thread. A non-null
 * header is passed to YCUrlResolver with the host activity, and the dialog then dismisses itself.
 */
package com.belravel.nba.mobile.application.smartlinking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Dialog that fetches the URL given to newInstance and, when the response carries an
 * X-BelraVel-YCURL header, hands that value to YCUrlResolver and closes itself.
 */
public class SmartLinkingDialogFragment extends DialogFragment {
    /**
     * Arguments key for the target URL; newInstance writes it and the request chain reads it back
     * through getArguments.
     */
    private static final String KEY_URL = "key_url";

    /**
     * Chain started in onResume; onPause unsubscribes it so no header is delivered to a paused
     * dialog.
     */
    private Subscription mSubscription;

    /**
     * The URL goes into the arguments bundle rather than a field because Android keeps fragment
     * arguments when it recreates the fragment.
     */
    public static SmartLinkingDialogFragment newInstance(String url) {
        final SmartLinkingDialogFragment fragment = new SmartLinkingDialogFragment();
        final Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_smart_linking, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh request starts on every resume, including a return from pause, and replaces the
        // handle that onPause cancelled.
        mSubscription = makeNetworkRequest();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The guard skips both a chain that never started and one that has already finished or
        // been cancelled.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * The client is built inside fromCallable, and the request is executed synchronously in map;
     * subscribeOn(io) keeps both off the main thread, and observeOn moves only the header string
     * back to it.
     */
    private Subscription makeNetworkRequest() {
        return Observable.fromCallable(new Callable<OkHttpClient>() {
            @Override
            public OkHttpClient call() throws Exception {
                return new OkHttpClient();
            }
        }).map(new Func1<OkHttpClient, Response>() {
            @Override
            public Response call(final OkHttpClient okHttpClient) {
                // A plain GET with a fixed User-Agent; the URL comes from the arguments set by
                // newInstance.
                final Request request = new Request.Builder()
                        .get()
                        .header("User-Agent", "mobile android")
                        .url(getArguments().getString(KEY_URL))
                        .build();
                try {
                    return okHttpClient.newCall(request).execute();
                } catch (IOException e) {
                    // TODO handle error state.
                    e.printStackTrace();
                }
                // A failed call yields null here instead of a Response.
                return null;
            }
        }).map(new Func1<Response, String>() {
            @Override
            public String call(Response response) {
                // OkHttp returns null for a missing header, and that null reaches onNext, which
                // ignores it.
                return response.header("X-BelraVel-YCURL");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(buildYCUrlSubscriber());
    }

    /**
     * Completion and errors do nothing, so only a non-null header closes the dialog.
     */
    private Subscriber<String> buildYCUrlSubscriber() {
        return new Subscriber<String>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(String ycUrl) {
                if (ycUrl != null) {
                    // The resolver gets the host activity as its context, and dismiss runs only
                    // after it has been handed the URL.
                    YCUrlResolver.get().resolveUrl(ycUrl, getActivity());
                    dismiss();
                }
            }
        };
    }
}
