/*
 * Posts a RegisterRequest to /register, tagged REGISTER, with "Ticketmaster" as the provider
 * element and Config.APP_ID as the AppId. The body matches what RegisterUserMethod builds for
 * AuthenticationType.TICKETMASTER, because providerName returns the same string and both use
 * Config.APP_ID. On success the reply becomes an AuthTicketInfo built from the Ticket, ValidSpan
 * and AccountCreated children.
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
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.util.config.Config;


/**
 * Registers a new account from Ticketmaster credentials.
 */
public class RegisterTicketmasterUserMethod extends AbstractSSORestMethod<AuthTicketInfo> {

    private static final String PATH_REGISTER = "/register";

    private String mBody;

    public RegisterTicketmasterUserMethod(RegistrationData rData) {
        mRequestType = AccountRequestType.REGISTER;
        // The body is built here, so later edits to the data are not sent.
        mBody = "<?xml version=\"1.0\"?>" + RegisterRequestXml.build("Ticketmaster", Config.APP_ID, rData).toNetworkString();
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_REGISTER, ConnectionFactory.DEFAULT_PARAMETERS);
        // A POST with the default headers and the body fixed at construction.
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected AuthTicketInfo handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_REGISTER);
        Node responseNode = response.getResponseNode();
        // AccountCreated is the only part of the result that is read as a boolean from the reply.
        return new AuthTicketInfo(responseNode.getTextForChild("Ticket"), responseNode.getTextForChild("ValidSpan"),
                true, true, responseNode.getBooleanChildWithName("AccountCreated"));
    }
}
