/*
 * Supplies the generic title and the code-bearing message used when a failed request yields no
 * error text from the server.
 */
package com.belravel.common.android.network;

public final class NetworkUtils {
    public static String getFallbackErrorMessage(int code) {
        return "Problem loading data.  If the problem persists, please report \"Error " + code + "\"," +
                " along with where in the app you saw this error, to support@company.example";
    }

    static String getFallbackErrorTitle(){
        return "Error";
    }
}
