/*
 * Builds a GET request for a combined profile query and wraps the reply in ProfileData tagged
 * "COMBINED".
 */
package com.belravel.nba.mobile.accounts.api;

import android.text.TextUtils;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;

public class CombinedProfileGETMethod extends AbstractSSORestMethod<ProfileData> {
    private static final String PATH_GET_COMBINED_PROFILE = "/profile2/user/combined/query";

    private String mPath;

    /**
     * path replaces the default query path; null or empty keeps the default.
     */
    public CombinedProfileGETMethod(String path) {
        super();
        mRequestType = AccountRequestType.GET_COMBINED_PROFILE;
        mPath =path;
    }

    @Override
    protected Request buildRequest() {
        String url = BelravelAccountManager.YC_AUTH_BASE_URL;
        // TextUtils.isEmpty treats null and "" alike, so either falls back to
        // PATH_GET_COMBINED_PROFILE; a given path is appended to the base URL as-is, with no
        // separator added.
        if(!TextUtils.isEmpty(mPath))
            url+= mPath;
        else
        url += PATH_GET_COMBINED_PROFILE;

        // Default query parameters are encoded into the URL, which is why the parameter map passed
        // to Request stays null.
        url = ConnectionFactory.addQueryParameters(url, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.GET, url, getDefaultHeaders(), null, null);
    }

    @Override
    protected ProfileData handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for GET " + PATH_GET_COMBINED_PROFILE);
        return new ProfileData(response.getResponseNode(),"COMBINED");
    }

}
