/*
 * Describes a failed SSO reply as an error code taken from the ErrorCode child of the reply node,
 * plus a title and a message for the user. One constructor reads the title and message from the
 * node's UserMessage child, or sets a generic fallback when there is no node. The other takes them
 * from the caller and reads only the code from the node.
 */
package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

public class SSOErrorResponse extends SSOResponse {

    public static final String ERROR_NO_YC_ACCOUNT = "ACCOUNT_NOT_FOUND";
    public static final String ERROR_INVALID_CREDS = "INVALID_CREDENTIALS";
    public static final String ERROR_LOOKUP_FAILED = "LOOKUP_FAILED";

    /**
     * Internal form of the ErrorCode strings defined above, with UNKNOWN for anything else.
     */
    public enum APIErrorCode {
        NO_YC_ACCOUNT,
        INVALID_CREDS,
        LOOKUP_FAILED,
        UNKNOWN;

        /**
         * Unrecognised codes map to UNKNOWN. A null string maps to UNKNOWN as well.
         */
        public static APIErrorCode fromString(String type) {
            if (type == null) {
                return UNKNOWN;
            }
            // Matching is exact and case-sensitive, so for example "account_not_found" gives
            // UNKNOWN.
            switch (type) {
                case ERROR_NO_YC_ACCOUNT:
                    return NO_YC_ACCOUNT;
                case ERROR_INVALID_CREDS:
                    return INVALID_CREDS;
                case ERROR_LOOKUP_FAILED:
                    return LOOKUP_FAILED;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * UNKNOWN whenever there is no node or the lookup throws an IllegalArgumentException.
     */
    public APIErrorCode errorCode;
    public static String errorTitle;
    public static String errorMessage;


    public SSOErrorResponse(Node responseNode, int response_code) {
        super(responseNode, response_code);
        if (responseNode != null) {
            Node node = responseNode.getChildWithName("UserMessage");
            try {
                errorCode = APIErrorCode.fromString(responseNode.getTextForChild("ErrorCode"));
            } catch (IllegalArgumentException e) {
                errorCode = APIErrorCode.UNKNOWN;
                e.printStackTrace();
            }
            // Without a UserMessage child, node is null and the title and message are left null.
            errorTitle = node != null ? node.getTextForChild("Title") : null;
            errorMessage = node != null ? node.getTextForChild("Content") : null;

        } else {
            // With no node to read, the code is UNKNOWN and a fixed generic title and message are
            // set.
            errorCode = APIErrorCode.UNKNOWN;
            errorTitle = "Unknown Error Occurred";
            errorMessage = "Please try again later. If this error continues to occur please send an error message to support@helpdesk.example along with app version and Android OS version";
        }

    }

    /**
     * Used when the caller already has a title and message; they are set whatever the node holds,
     * even when they are null.
     */
    public SSOErrorResponse(Node responseNode, int response_code, String error_title, String error_msg) {
        super(responseNode, response_code);
        if (responseNode != null) {
            try {
                errorCode = APIErrorCode.fromString(responseNode.getTextForChild("ErrorCode"));
            } catch (IllegalArgumentException e) {
                errorCode = APIErrorCode.UNKNOWN;
                e.printStackTrace();
            }
        } else {
            DLog.v("SSOErrorResponse", "response node is null");
            errorCode = APIErrorCode.UNKNOWN;
        }
        errorTitle = error_title;
        errorMessage = error_msg;
    }
}
