package com.belravel.nba.mobile.accounts.api.base;

/**
 * The server response of one SSO request together with the resource parsed from it (null when the
 * request failed).
 */
public class SSORestMethodResult<T> {

    private final SSOResponse mResponse;
    private final T mResource;

    public SSORestMethodResult(SSOResponse response, T resource) {
        mResponse = response;
        mResource = resource;
    }

    public SSOResponse getSSOResponse() {
        return mResponse;
    }

    public T getResource() {
        return mResource;
    }
}
