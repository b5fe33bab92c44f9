// Stand-in for the ticketing SDK's network call (outside code, not served).
package com.dranotix.voltron;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request, run on a background thread; the callback is called on the main thread unless
 * the call was cancelled first.
 */
public abstract class NetworkCall<T> {
    private final String url;
    private final String postBody;
    private volatile boolean cancelled;

    protected NetworkCall(String url, String postBody) {
        this.url = url;
        this.postBody = postBody;
    }

    /** Turns the response body into the result. */
    protected abstract T parse(String body);

    public void execute(final NetworkCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            T result = null;
            NetworkFailure failure = null;
            try {
                if (url == null) throw new IOException("No base address (tm_api_base_url) is set");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (postBody != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(postBody.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    failure = new NetworkFailure(code, "HTTP " + code + " for " + url);
                } else {
                    result = parse(read(connection.getInputStream()));
                }
                connection.disconnect();
            } catch (IOException | RuntimeException e) {
                failure = new NetworkFailure(-1, e.toString());
            }
            final T finalResult = result;
            final NetworkFailure finalFailure = failure;
            main.post(() -> {
                if (cancelled) return;
                if (finalFailure != null) callback.onFail(finalFailure);
                else callback.onSuccess(finalResult);
            });
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        in.close();
        return bytes.toString("UTF-8");
    }
}
