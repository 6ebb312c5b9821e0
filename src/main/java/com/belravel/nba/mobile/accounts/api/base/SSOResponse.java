/*
 * Pairs the parsed XML body with the HTTP status code of one SSO call. The node may be null when
 * the reply had no data.
 */
package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.xml.Node;

/**
 * Encapsulates REST responses received from the SSO web services.
 */
public class SSOResponse
{
    /**
     * The -1 default is always replaced by the only constructor.
     */
    private int responseCode = -1;
    private Node responseNode;

    public SSOResponse(Node responseNode, int responseCode){
        this.responseCode = responseCode;
        this.responseNode = responseNode;
    }

    public int getHttpResponseCode(){
        return this.responseCode;
    }

    public Node getResponseNode(){
        return this.responseNode;
    }
}
