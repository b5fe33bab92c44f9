package com.belravel.common.android.network;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * This class represents the response from a connection
 */
public class Connection
{
    public int code;
    public String response;
    public byte[] data;
    public InputStream stream;
    public long expireHeaderTime;
    public long dateHeaderTime;
    @Deprecated
    public boolean dataValid;
    public Exception exception;
    public String errorTitle;
    public String errorMessage;

    /**
     * The configurable support email address used within the application
     */
    public static String SUPPORT_EMAIL_ADDRESS = "support@vendor.example";

    public Connection()
    {

    }

    public void setErrorCode(int c)
    {
        this.setErrorCode(c, null);
    }

    /**
     * Any error clears the data, so successfulResponse and errorResponseHasData both become false.
     */
    public void setErrorCode(int c, Exception e)
    {
        code = c;
        exception = e;
        data = null;
        stream = null;
        dataValid = false;
    }

    /**
     * Timeout and malformed XML get one-letter codes. All other codes are shown as their number.
     */
    public static String errorString(int code){
        String errorString;
        switch(code) {
            case CODE_TIMEOUT:
                errorString = "T";
                break;
            case CODE_MALFORMED_XML:
                errorString = "M";
                break;
            default:
                errorString = String.valueOf(code);
                break;
        }
        return errorString;
    }

    public static String errorPopupTitle(Connection c){
        return c.errorTitle;
    }

    public static String errorPopupMessage(Connection c){
        return c.errorMessage;
    }

    /**
     * @return
     * 		true if the conection completed succesfully, and
     * 		the stream/data is valid to read from
     */
    public boolean successfulResponse()
    {
        return (code == HttpURLConnection.HTTP_OK) && dataValid && data != null;
    }

    /**
     * @return
     * 		true if the connection failed BUT it is still valid to read data/stream from the connection
     */
    public boolean errorResponseHasData()
    {
        return (code != HttpURLConnection.HTTP_OK) && dataValid && data != null;
    }

    /**
     * These values are below the HTTP status range, so they never clash with real server codes.
     */
    public static final int CODE_TIMEOUT = 100;
    public static final int CODE_MALFORMED_XML = 101;
    public static final int CODE_UNKNOWN = 102;
    public static final int CODE_UNKNOWN_HOST = 103;
    public static final int CODE_SOCKET = 104;
}
