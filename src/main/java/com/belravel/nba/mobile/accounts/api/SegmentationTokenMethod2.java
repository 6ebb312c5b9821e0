/*
 * Requests a segmentation token with a GET to /segmentation/token, tagged SEGMENTATION_TOKEN, and
 * parses it into SegmentationToken. The ticket given to the constructor is sent in the
 * X-BelraVel-Segmentation-Ticket header, not as a query parameter or body, and is stored
 * unchanged.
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
import com.belravel.nba.mobile.accounts.data.SegmentationToken;


/**
 * Gets a segmentation token for the device: with a segmentation ticket for a signed-in user, or with an empty one for a signed-out user.
 */
public class SegmentationTokenMethod2 extends AbstractSSORestMethod<SegmentationToken> {

    private static final String PATH = "/segmentation/token";
    private final String mTicket;

    public SegmentationTokenMethod2(String ticket) {
        mRequestType = AccountRequestType.SEGMENTATION_TOKEN;
        // Kept exactly as passed; this class does not validate it.
        mTicket = ticket;
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH, ConnectionFactory.DEFAULT_PARAMETERS);
        Request request = new Request(ConnectionFactory.RequestMethod.GET, url, getDefaultHeaders(), null, null);
        // The ticket is added as a header on top of the default headers, so it travels outside the
        // URL.
        request.addHeader("X-BelraVel-Segmentation-Ticket", mTicket);
        return request;
    }

    @Override
    protected SegmentationToken handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH);
        // How the token is read from the node is left to the SegmentationToken constructor.
        return new SegmentationToken(response.getResponseNode());
    }
}
