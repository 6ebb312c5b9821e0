/*
 * Issues a GET to /carrier/check under the auth base URL, tagged CARRIER_CHECK, and wraps the
 * response node in a CarrierCheck. It takes no per-call data and has no body, so each buildRequest
 * call produces the same request.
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
import com.belravel.nba.mobile.accounts.data.CarrierCheck;


/**
 * Asks the server whether the device's carrier passes the app's carrier check.
 */
public class CarrierCheckMethod extends AbstractSSORestMethod<CarrierCheck> {

    private static final String PATH = "/carrier/check";

    public CarrierCheckMethod() {
        mRequestType = AccountRequestType.CARRIER_CHECK;
    }

    @Override
    protected Request buildRequest() {
        // The auth base URL plus the path, with the shared default query parameters appended by
        // ConnectionFactory.
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH, ConnectionFactory.DEFAULT_PARAMETERS);
        Request request = new Request(ConnectionFactory.RequestMethod.GET, url, getDefaultHeaders(), null, null);
        return request;
    }

    @Override
    protected CarrierCheck handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH);
        // All reading of the response node is left to the CarrierCheck constructor.
        return new CarrierCheck(response.getResponseNode());
    }
}
