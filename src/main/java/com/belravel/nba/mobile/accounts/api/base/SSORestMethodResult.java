/*
 * Pairs the raw SSOResponse of one call with the resource parsed from it, typed by the method that
 * made the call. Both values are fixed at construction and are only read afterwards.
 */
package com.belravel.nba.mobile.accounts.api.base;

/**
 * What one SSO call gives: the raw response, and the resource parsed from it (null unless the
 * status was 200).
 */
public class SSORestMethodResult<T extends SSOResource> {

    private final SSOResponse ssoResponse;
    private final T resource;

    public SSORestMethodResult(SSOResponse ssoResponse, T resource) {
        this.ssoResponse = ssoResponse;
        this.resource = resource;
    }

    public SSOResponse getSSOResponse() {
        return ssoResponse;
    }

    public T getResource() {
        return resource;
    }
}
