/*
 * Unchecked exception whose message carries an error code and which wraps a cause.
 */
package com.belravel.common.android.network;

public class NetworkException extends RuntimeException {

    public static final String TAG = "NetworkException";

    public NetworkException(int code, Exception e) {
        super("Error : " + code, e);
    }
}
