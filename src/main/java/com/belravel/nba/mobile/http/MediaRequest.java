package com.belravel.nba.mobile.http;

import android.util.Log;

import com.belravel.common.android.model.Media;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.NetworkException;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Loads a {@link Media} object from a URL relative to the configured base URL.
 */
public class MediaRequest {

    private final String mRelativeUrl;
    public static final String TAG = MediaRequest.class.getSimpleName();

    public MediaRequest(String relativeUrl) {
        this.mRelativeUrl = relativeUrl;
    }

    /**
     * Returns the async task that will start when there is at least one subscriber
     *
     * @return An asynchronous task that will emit the loaded Media, or fail with a
     * NetworkException if the request failed
     */
    public Observable<Media> call() {
        // The request runs lazily and emits exactly one Media or one error.
        return Observable.fromCallable(new Callable<Media>() {
            @Override
            public Media call() throws Exception {
                Log.d(TAG, "Calling " + Config.getBaseUrl() + mRelativeUrl);
                Connection connection = ConnectionFactory.getConnection(Config.getBaseUrl() + mRelativeUrl, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);

                // Status codes from 200 through 399 count as success; anything else, or a missing
                // body, is reported as a NetworkException carrying the code.
                if (connection.code < 200 || connection.code >= 400 || connection.data == null) {
                    throw new NetworkException(connection.code, connection.exception);
                }
                // successful response, parse the data
                Node mediaNode = NodeFactory.nodeFromBytes(connection.data);
                Log.d(TAG, mediaNode.toNetworkString());
                return new Media(mediaNode);
            }
        });
    }
}
