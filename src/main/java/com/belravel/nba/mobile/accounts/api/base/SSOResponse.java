/*
 * Holds the parsed reply node and the HTTP status code of an SSO call; both are set at
 * construction and only read afterwards.
 */
package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.xml.Node;

public class SSOResponse {

    private int responseCode = -1;

    private Node responseNode;

    public SSOResponse(Node responseNode, int response_code){
        this.responseCode = response_code;
        this.responseNode = responseNode;
    }

    public int getHttpResponseCode() {
        return responseCode;
    }

    public Node getResponseNode() {
        return responseNode;
    }
}
