/*
 * Asks the server to check a third-party provider's credentials. The constructor builds a
 * VerifyRequest body holding one provider element, and buildRequest posts it with the default
 * headers to the verify path under the YC auth base URL. A successful answer is read into a
 * VerifyResult.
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
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.VerifyResult;


/**
 * Checks third-party credentials (OneSport, Cleeng...) with their provider, for an account that has no YC account yet.
 */
public class VerifyAccountMethod extends AbstractSSORestMethod<VerifyResult> {

    private static final String PATH = "/verify";
    private final String mBody;

    public VerifyAccountMethod(String appId, AuthenticationType type, SSOCredentials credentials) {
        mRequestType = AccountRequestType.VERIFY;
        Node root = new Node("VerifyRequest");
        Node provider = new Node(RegisterRequestXml.providerName(type));
        // Only AccountCredentials add Email and Password children. Any other SSOCredentials give a
        // provider element that holds just the AppId.
        if (credentials instanceof AccountCredentials) {
            RegisterRequestXml.addText(provider, "Email", ((AccountCredentials) credentials).accountId);
            RegisterRequestXml.addText(provider, "Password", ((AccountCredentials) credentials).accountPass);
        }
        RegisterRequestXml.addText(provider, "AppId", appId);
        root.addChild(provider);
        // The body is built once here, so later changes to the credentials are not sent.
        mBody = "<?xml version=\"1.0\"?>" + root.toNetworkString();
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH, ConnectionFactory.DEFAULT_PARAMETERS);
        Request request = new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
        return request;
    }

    @Override
    protected VerifyResult handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH);
        // A null response node gives a VerifyResult that reports not verified.
        return new VerifyResult(response.getResponseNode());
    }
}
