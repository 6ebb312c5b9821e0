/*
 * Defines the shared flow for calls to the SSO web service. A subclass supplies the request
 * through buildRequest(). execute() sends that request with a new RestClient and logs the reply.
 * It parses a typed resource only when the reply is HTTP 200, then wraps the raw response and the
 * resource together. getDefaultHeaders() gives subclasses the XML headers and, when a user is
 * signed in, the cached access ticket.
 */
package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSSORestMethod<T extends SSOResource>
{
    /**
     * Set by subclasses; execute() only reads it for logging, and getRequestType() exposes it to
     * callers.
     */
    protected AccountRequestType mRequestType;

    public SSORestMethodResult<T> execute() {
        final Request request = buildRequest();

        // A fresh client is made per call, so no connection state carries over between executions.
        SSOResponse response = new RestClient().execute(request);

        Node responseNode = response.getResponseNode();
        DLog.v("YCAuth|RestMethod", "SERVER RESPONSE for type [" + mRequestType + "]: " + (responseNode != null ? responseNode.toNetworkString() : "response node is null"));

        // The result stays null for every status other than exactly 200, so callers must check it
        // before use. The response held in the result still carries the code and any error
        // details.
        T result = null;
        if (response.getHttpResponseCode() == 200) {
            result = handleSuccessfulResponse(response);
        }

        SSORestMethodResult<T> methodResult = new SSORestMethodResult<T>(response,result);
        return methodResult;
    }

    public AccountRequestType getRequestType(){
        return mRequestType;
    }

    protected abstract Request buildRequest();
    protected abstract T handleSuccessfulResponse(SSOResponse ssoResponse);


    /**
     * Builds a new map on each call, so a subclass may add or change entries without affecting
     * other requests.
     */
    protected final Map<String, String> getDefaultHeaders(){
        Map<String,String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/xml");
        headers.put("Accept", "application/xml");
        headers.put("Connection", "close");

        // The ticket header is added only for an authenticated user; anonymous calls go out
        // without it.
        if(BelravelAccountManager.isUserAuthenticated()) {
            String ticket = BelravelAccountManager.getCachedAccessTicket();
            headers.put("X-BelraVel-Ticket", ticket);
        }
        else{
            DLog.v("SSO|RestMethod", "SSO Ticket Header NOT set because not authenticated");
        }

        return headers;
    }

}
