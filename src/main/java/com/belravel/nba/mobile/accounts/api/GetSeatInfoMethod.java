/*
 * Requests seat details with a GET to /seats, tagged GET_SEAT_INFO, and parses the reply into
 * SeatInfo. The application id given to the constructor is the only per-call input. It is sent as
 * the "application" query parameter.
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
import com.belravel.nba.mobile.accounts.data.SeatInfo;


/**
 * Reads the signed-in user's season ticket seats for the application.
 */
public class GetSeatInfoMethod extends AbstractSSORestMethod<SeatInfo> {

    private static final String PATH = "/seats";
    private final String mAppId;

    public GetSeatInfoMethod(String appId) {
        mRequestType = AccountRequestType.GET_SEAT_INFO;
        mAppId = appId;
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH, ConnectionFactory.DEFAULT_PARAMETERS);
        Request request = new Request(ConnectionFactory.RequestMethod.GET, url, getDefaultHeaders(), null, null);
        // The application id passed to the constructor, sent as given. It is not the shared
        // Config.APP_ID unless the caller passes that value.
        request.addQueryParam("application", mAppId);
        return request;
    }

    @Override
    protected SeatInfo handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH);
        // The seat fields are read from the node by the SeatInfo constructor.
        return new SeatInfo(response.getResponseNode());
    }
}
