/*
 * Posts the first step of a password reset to /password/reset/begin under the auth base URL,
 * tagged PW_RESET_BEGIN. The XML body is serialized once in the constructor from
 * ForgotPasswordData.toRequestNode. Every buildRequest call reuses that string, so the data object
 * is read only at construction.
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
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;


/**
 * Starts a password reset: the server sends a recovery pin to the account's e-mail. The success handler returns null.
 */
public class BeginPasswordResetMethod extends AbstractSSORestMethod<SSOResource> {

    private static final String PATH = "/password/reset/begin";
    private final String mBody;

    public BeginPasswordResetMethod(ForgotPasswordData data) {
        mRequestType = AccountRequestType.PW_RESET_BEGIN;
        // The XML declaration is put in front of the serialized node, the same way as in every
        // POST method in this package.
        mBody = "<?xml version=\"1.0\"?>" + data.toRequestNode().toNetworkString();
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH, ConnectionFactory.DEFAULT_PARAMETERS);
        // Sent as a POST with the default headers and the body prepared in the constructor. The
        // URL already carries ConnectionFactory.DEFAULT_PARAMETERS.
        Request request = new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
        return request;
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH);
        return null;
    }
}
