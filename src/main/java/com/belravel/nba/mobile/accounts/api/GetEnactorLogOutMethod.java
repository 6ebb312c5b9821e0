/*
 * Sends a GET logout request carrying a ticket header and an application query parameter, and
 * returns null when the call succeeds.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;

import java.util.HashMap;
import java.util.Map;

public class GetEnactorLogOutMethod extends AbstractSSORestMethod<SSOResource>
{
    private static final String PATH_ENATOR_LOGOUT = "/enactor/logout";

    private String mAppId = "";
    private String token;

    /**
     * appId becomes the "application" query parameter and ticket the X-BelraVel-Ticket header;
     * neither is checked for null.
     */
    public GetEnactorLogOutMethod(String appId, String ticket)
    {
        super();
        mRequestType = AccountRequestType.ENACTOR_LOGOUT;
        mAppId = appId;
        token = ticket;
    }

    @Override
    protected Request buildRequest()
    {
        String url = BelravelAccountManager.YC_AUTH_BASE_URL + PATH_ENATOR_LOGOUT;
        url = ConnectionFactory.addQueryParameters(url, ConnectionFactory.DEFAULT_PARAMETERS);

        // The map is cast to HashMap to add the ticket header, so this relies on getDefaultHeaders
        // returning a HashMap; any other map type throws ClassCastException.
        Map<String, String> headers = getDefaultHeaders();
        ((HashMap) headers).put("X-BelraVel-Ticket", token);

        Request request = new Request(ConnectionFactory.RequestMethod.GET, url, headers, null, null);
        // Added after construction, alongside the default parameters already encoded into the URL.
        request.addQueryParam("application", mAppId);

        return request;
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response)
    {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_ENATOR_LOGOUT);
        return null;
    }

}
