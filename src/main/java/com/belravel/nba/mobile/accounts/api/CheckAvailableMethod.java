/*
 * Sends a GET to /available with the identity as a query parameter, tagged AVAILABLE, and turns
 * the answer into an AvailabilityCheck. The identity is stored exactly as passed, with no trimming
 * or null check in this class.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.AvailabilityCheck;


/**
 * Asks whether an identity (user name or e-mail) is still free for a new account.
 */
public class CheckAvailableMethod extends AbstractSSORestMethod<AvailabilityCheck> {

    private static final String PATH = "/available";
    private final String mIdentity;

    public CheckAvailableMethod(String identity) {
        mRequestType = AccountRequestType.AVAILABLE;
        mIdentity = identity;
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH, ConnectionFactory.DEFAULT_PARAMETERS);
        Request request = new Request(ConnectionFactory.RequestMethod.GET, url, getDefaultHeaders(), null, null);
        // Added to the Request object instead of being written into url. It therefore goes
        // alongside the default parameters that url already holds.
        request.addQueryParam("identity", mIdentity);
        return request;
    }

    @Override
    protected AvailabilityCheck handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH);
        // How the availability answer is read from the node is decided by AvailabilityCheck.
        return new AvailabilityCheck(response.getResponseNode());
    }
}
