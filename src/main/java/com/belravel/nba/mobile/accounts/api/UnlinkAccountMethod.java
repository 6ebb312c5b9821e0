/*
 * Builds and sends the request that unlinks one account type. The constructor renders the XML body
 * once, and buildRequest posts it with the default headers to the unlink path under the YC auth
 * base URL. A successful answer yields no resource, so a caller learns the outcome only from the
 * response itself.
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


/**
 * Removes a linked account of the given type from the signed-in account; the success handler returns null.
 */
public class UnlinkAccountMethod extends AbstractSSORestMethod<SSOResource> {

    private static final String PATH = "/unlink";
    private final String mBody;

    /**
     * The body is an XML declaration followed by an UnlinkRequest element whose Type child holds
     * type.name().
     */
    public UnlinkAccountMethod(AuthenticationType type) {
        mRequestType = AccountRequestType.UNLINK_ACCOUNT;
        Node root = new Node("UnlinkRequest");
        RegisterRequestXml.addText(root, "Type", type.name());
        mBody = "<?xml version=\"1.0\"?>" + root.toNetworkString();
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH, ConnectionFactory.DEFAULT_PARAMETERS);
        Request request = new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
        return request;
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH);
        // Always null, even on success, because nothing in the answer body is parsed.
        return null;
    }
}
