// Stand-in for the ticketing SDK's network failure (outside code, not served).
package com.dranotix.voltron;

/**
 * A failed call: the HTTP status, or -1 when no response came back.
 */
public class NetworkFailure extends Exception {
    private final int httpCode;

    public NetworkFailure(int httpCode, String message) {
        super(message);
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
