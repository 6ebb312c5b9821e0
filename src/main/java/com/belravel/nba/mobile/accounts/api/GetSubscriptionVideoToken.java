/*
 * Requests a VideoToken with an authenticated GET. buildRequest forms the URL from the shared auth
 * base, the videotoken path and the default query parameters. handleSuccessfulResponse wraps the
 * response node in a VideoToken.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.VideoToken;

import java.util.HashMap;

public class GetSubscriptionVideoToken extends AbstractSSORestMethod<VideoToken> {

    private static final String PATH_VIDEO_TOKEN = "/subscription/videotoken";
    private HashMap<String, String> params;
    /**
     * Starts as an empty string, but the one constructor always overwrites it, so it holds
     * whatever appId the caller passed, null included.
     */
    private String mAppId = "";
    
    public GetSubscriptionVideoToken(HashMap<String, String> params, String appId) {
    	this.mAppId = appId;
        mRequestType = AccountRequestType.GET_VIDEO_TOKEN;
        this.params = params;
    }

    @Override
    protected Request buildRequest() {
        String url = BelravelAccountManager.YC_AUTH_BASE_URL + PATH_VIDEO_TOKEN;
        url = ConnectionFactory.addQueryParameters(url, ConnectionFactory.DEFAULT_PARAMETERS);

        Request r = new Request(ConnectionFactory.RequestMethod.GET, url, getDefaultHeaders(),
                params, null);
        // The application id is added to the Request after it is built, alongside the caller's
        // params map passed to the constructor above.
        r.addQueryParam("application", mAppId);
        return r;
    }

    @Override
    protected VideoToken handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for /subscription/videotoken");
        Node responseNode = response.getResponseNode();
        return new VideoToken(responseNode);
    }
}
