/*
 * Fetches a segmentation ticket with a GET to /segmentation/ticket, tagged SEGMENTATION_TICKET,
 * and parses it into SegmentationTicket. The request takes no constructor input, so it depends
 * only on the default headers and parameters. SegmentationTokenMethod2 is the method in this
 * package that takes a segmentation ticket string as its input.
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
import com.belravel.nba.mobile.accounts.data.SegmentationTicket;


/**
 * Trades the signed-in session for a segmentation ticket.
 */
public class SegmentationTicketRequest extends AbstractSSORestMethod<SegmentationTicket> {

    private static final String PATH = "/segmentation/ticket";

    public SegmentationTicketRequest() {
        mRequestType = AccountRequestType.SEGMENTATION_TICKET;
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH, ConnectionFactory.DEFAULT_PARAMETERS);
        // There is no body and no added query parameter; the default headers are the only extra
        // data.
        Request request = new Request(ConnectionFactory.RequestMethod.GET, url, getDefaultHeaders(), null, null);
        return request;
    }

    @Override
    protected SegmentationTicket handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH);
        // Reading the ticket out of the node is left to SegmentationTicket.
        return new SegmentationTicket(response.getResponseNode());
    }
}
