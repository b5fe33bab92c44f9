/*
 * Wraps one box-score fetch in an Rx Observable. The callable builds the URL from the configured
 * base URL, a string-resource path and the default query parameters. It then runs a blocking call
 * on the cached OkHttp client and parses a successful body into a node tree for BoxScoreData.
 * Network and read failures are swallowed, and the callable returns null.
 */
package com.belravel.nba.mobile.http;

import android.content.Context;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.util.config.Config;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;

public class CurrentGameRequest {

    Context context;

    public CurrentGameRequest(Context appContext) {
        this.context = appContext;
    }

    /**
     * Nothing is requested until subscription, and each subscription runs the callable again,
     * issuing a new request.
     */
    public Observable<BoxScoreData> call() {
        return Observable.fromCallable(new Callable<BoxScoreData>() {
            @Override
            public BoxScoreData call() throws Exception {
                String url = Config.getBaseUrl() + context.getString(R.string.LOADING_PATH_GAMESTATS_BOXSCORE);
                url = ConnectionFactory.addQueryParameters(url, ConnectionFactory.DEFAULT_PARAMETERS);

                Request request = new Request.Builder().url(url).build();
                Response okResponse = null;
                try {
                    DLog.v("RxLoad", "Requesting: " + request.url().toString());
                    // execute() blocks the subscribing thread, so the subscriber's scheduler
                    // decides where this runs.
                    okResponse = OkConnectionFactory.getCachedClient().newCall(request).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                BoxScoreData response = null;
                // A failed call or a non-2xx status skips parsing, leaving response null instead
                // of throwing.
                if (okResponse != null && okResponse.isSuccessful()) {
                    try {
                        Node current_game_node = NodeFactory.nodeFromBytes(okResponse.body().bytes());
                        response = new BoxScoreData(current_game_node);
                    } catch (IOException e) {
                    }
                }
                return response;
            }
        });
    }
}
