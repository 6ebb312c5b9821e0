/*
 * Fetches the linkages of the current account with a GET to /links, tagged GET_ACCOUNT_LINKAGES,
 * and parses them into LinkedAccounts. The class adds no account identifier of its own, so the
 * request is the same for every instance.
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
import com.belravel.nba.mobile.accounts.data.LinkedAccounts;


/**
 * Lists the account types linked to the signed-in account.
 */
public class GetLinkedAccountsMethod extends AbstractSSORestMethod<LinkedAccounts> {

    private static final String PATH = "/links";

    public GetLinkedAccountsMethod() {
        mRequestType = AccountRequestType.GET_ACCOUNT_LINKAGES;
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH, ConnectionFactory.DEFAULT_PARAMETERS);
        // There is no body and no extra query parameter, only the default headers and the default
        // parameters in url.
        Request request = new Request(ConnectionFactory.RequestMethod.GET, url, getDefaultHeaders(), null, null);
        return request;
    }

    @Override
    protected LinkedAccounts handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH);
        // Turning the node into a list of linked accounts is left to LinkedAccounts.
        return new LinkedAccounts(response.getResponseNode());
    }
}
