/*
 * Links an outside account to the signed-in user by POSTing an XML LinkRequest. The constructor
 * builds the body once from AccountCredentials through getLinkAccountRequestXml and keeps it as a
 * String, so later changes to the credentials object do not reach the request. buildRequest pairs
 * that body with the auth base URL, the default query parameters and the default headers. A
 * success yields null, so callers learn only that the call succeeded.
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
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.util.config.Config;

public class LinkAccountMethod extends AbstractSSORestMethod<SSOResource> {

    private static final String PATH_LINK = "/link";
    /**
     * Holds the complete XML document text, declaration included, fixed at construction and reused
     * by every buildRequest call.
     */
    private String mBody;

    public LinkAccountMethod(AccountCredentials credentials) {
        mRequestType = AccountRequestType.LINK_ACCOUNT;
        mBody = getLinkAccountRequestXml(credentials);
    }

    @Override
    protected Request buildRequest() {
        String url = BelravelAccountManager.YC_AUTH_BASE_URL + PATH_LINK;
        url = ConnectionFactory.addQueryParameters(url, ConnectionFactory.DEFAULT_PARAMETERS);
        // No params map is passed because the default parameters are already in the URL; the XML
        // body is the only payload.
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for /link");
        // Returns null whatever the response holds, so the outcome of the link shows only in the
        // request succeeding.
        return null;
    }

    /**
     * Builds a LinkRequest root with one child element chosen by credentials.accountType. An
     * account type with no case here leaves the root empty, giving just the declaration and an
     * empty LinkRequest.
     */
    private String getLinkAccountRequestXml(AccountCredentials credentials) {
        Node rootNode = new Node("LinkRequest");

        // This is logged before the switch, so it always shows the root with no children.
        DLog.v("SSO", " GetLinkAccountReqXml " + rootNode.toNetworkString());
        switch (credentials.accountType) {
            // This branch sends only the access token, and no AppId is added.
            case FACEBOOK:
                Node fb = new Node("Facebook");
                Node fbAuth = new Node("AccessToken");
                fbAuth.text = credentials.token;
                DLog.v("YCAuth|SSO", "Attempting Link FB Account");
                fb.addChild(fbAuth);
                rootNode.addChild(fb);
                break;
            // This branch needs both the token and the secret, written in that order under one
            // element.
            case TWITTER:
                Node tw = new Node("Twitter");
                Node twAuth = new Node("AccessToken");
                Node twSecret = new Node("AccessTokenSecret");
                twAuth.text = credentials.token;
                twSecret.text = credentials.secret;
                DLog.v("YCAuth|SSO", "Attempting Link Twitter Account");
                tw.addChild(twAuth);
                tw.addChild(twSecret);
                rootNode.addChild(tw);
                break;
            // This branch fixes SocialProvider to a literal value. It writes the children as
            // SocialProvider, SocialToken, AppId, which differs from the order in which the nodes
            // are created.
            case JANRAIN:
                Node jr = new Node("Janrain");
                Node token = new Node("SocialToken");
                token.text = credentials.token;
                Node provider = new Node("SocialProvider");
                provider.text = "facebook";
                Node appId = new Node("AppId");
                appId.text = Config.APP_ID;
                DLog.v("YCAuth|SSO", "Attempting Link Janrain Account with AppId: "+appId.text);
                jr.addChild(provider);
                jr.addChild(token);
                jr.addChild(appId);
                rootNode.addChild(jr);
                break;
            // accountPass goes to Pin and accountId goes to AccountId; only the account id is
            // logged, not the pin.
            case TICKETMASTER:
                Node tm = new Node("Ticketmaster");
                Node tmPin = new Node("Pin");
                Node tmAccount = new Node("AccountId");
                Node tmAppId = new Node("AppId");
                tmAppId.text = Config.APP_ID;
                tmPin.text = credentials.accountPass;
                tmAccount.text = credentials.accountId;
                DLog.v("YCAuth", "Attempting Link TM Account with creds: \n Account: " + tmAccount.text);
                tm.addChild(tmPin);
                tm.addChild(tmAccount);
                tm.addChild(tmAppId);
                rootNode.addChild(tm);
                break;
            // This branch and the next carry identical fields, Password from accountPass and Email
            // from accountId, and differ only in the name of the wrapping element.
            case VERITIX:
                Node verit = new Node("Veritix");
                Node password = new Node("Password");
                Node vEmail = new Node("Email");
                Node veriAppId = new Node("AppId");
                veriAppId.text = Config.APP_ID;
                password.text = credentials.accountPass;
                vEmail.text = credentials.accountId;
                DLog.v("YCAuth", "Attempting Link Veritix Account with creds: \n Email: " + vEmail.text);
                verit.addChild(password);
                verit.addChild(vEmail);
                verit.addChild(veriAppId);
                rootNode.addChild(verit);
                break;
            case VERITIX2:
                Node veritix2 = new Node("Veritix2");
                Node password2 = new Node("Password");
                Node vEmail2 = new Node("Email");
                Node veriAppId2 = new Node("AppId");
                veriAppId2.text = Config.APP_ID;
                password2.text = credentials.accountPass;
                vEmail2.text = credentials.accountId;
                DLog.v("YCAuth", "Attempting Link Veritix Account with creds: \n Email: " + vEmail2.text);
                veritix2.addChild(password2);
                veritix2.addChild(vEmail2);
                veritix2.addChild(veriAppId2);
                rootNode.addChild(veritix2);
                break;
            // This case has no break and runs on into the next one, so both account types send the
            // element built there, with Email, Password and AppId.
            case ONESPORT:
            	new Node("OneSport");
            case CLEENG:
                Node cln = new Node("Cleeng");
                Node clnEmail = new Node("Email");
                Node clnPass = new Node("Password");
                Node clnAppID = new Node("AppId");
                clnAppID.text = Config.APP_ID;
                clnEmail.text=credentials.accountId;
                clnPass.text=credentials.accountPass;
                DLog.v("YCAuth", "Attempting Link OneSport or Cleeng Account with creds: \n Email: " + clnEmail.text);
                
                cln.addChild(clnEmail);
                cln.addChild(clnPass);
                cln.addChild(clnAppID);
                rootNode.addChild(cln);
                break;
            // This has the same Email, Password, AppId shape as the branch above, under a
            // different wrapping element.
            case FIVE_HUNDRED_FRIENDS:
                Node pqcy = new Node("FiveHundredFriends");
                Node pqcyEmail = new Node("Email");
                Node pqcyPass = new Node("Password");
                Node pqcyAppID = new Node("AppId");
                pqcyAppID.text = Config.APP_ID;
                pqcyEmail.text=credentials.accountId;
                pqcyPass.text=credentials.accountPass;
                DLog.v("YCAuth", "Attempting Link 500F Account with creds: \n Email: " + pqcyEmail.text);
                
                pqcy.addChild(pqcyEmail);
                pqcy.addChild(pqcyPass);
                pqcy.addChild(pqcyAppID);
                rootNode.addChild(pqcy);
                break;
            // This branch gives the generic fields different meanings: accountId becomes
            // CustomerProxy, accountPass becomes AccessToken, and no AppId is sent.
            case AMEX:
            	Node amex = new Node("AmericanExpress");
                Node amexProxy = new Node("CustomerProxy");
                Node aToken = new Node("AccessToken");

                amexProxy.text=credentials.accountId;
                aToken.text=credentials.accountPass;
                
                DLog.v("YCAuth", "Attempting Link Amex Account with creds: \n Proxy: " + amexProxy.text);
                
                amex.addChild(amexProxy);
                amex.addChild(aToken);

                rootNode.addChild(amex);
                break;
            // This branch writes Password before Email, the reverse of the Email-first branches
            // above.
            case INVISION:
                Node invis = new Node("Invision");
                Node invisPass = new Node("Password");
                Node invisEmail = new Node("Email");
                Node invisAppID = new Node("AppId");
                invisAppID.text = Config.APP_ID;
                invisPass.text=credentials.accountPass;
                invisEmail.text= credentials.accountId;
                DLog.v("YCAuth", "Attempting Link Veritix Account with creds: \n Email: " + invisEmail.text);
                invis.addChild(invisPass);
                invis.addChild(invisEmail);
                invis.addChild(invisAppID);
                rootNode.addChild(invis);
                break;
        }

        // The XML declaration is prepended to the serialized tree, the same pattern
        // ProfileSegmentMethod uses to finish its body.
        return "<?xml version=\"1.0\"?>" + rootNode.toNetworkString();
    }
}
