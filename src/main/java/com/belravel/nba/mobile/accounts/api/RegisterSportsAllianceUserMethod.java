/*
 * Creates a new account from login credentials and returns an auth ticket. The constructor
 * serializes RegistrationData into a RegisterRequest XML body once. buildRequest POSTs it to the
 * register path with the default headers and query parameters, and handleSuccessfulResponse reads
 * Ticket and ValidSpan from the reply into an AuthTicketInfo.
 */
package com.belravel.nba.mobile.accounts.api;

import android.util.Log;
import android.util.Xml;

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

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class RegisterSportsAllianceUserMethod extends AbstractSSORestMethod<SSOResource> {

    private static final String PATH_REGISTER = "/register";

    private String mBody;

    public RegisterSportsAllianceUserMethod(RegistrationData rData) {
        mRequestType = AccountRequestType.REGISTER;
        mBody = getRequestXml(rData);
    }

    /**
     * Writes Credentials first (username taken from the email, then the password and the app id),
     * then a CreateNewAccount flag fixed to true, then a Profile block of key/value entries. If
     * serialization throws IOException, the error is logged and an empty string becomes the
     * request body.
     */
    private String getRequestXml(RegistrationData rData) {
        DLog.v("YCAuth", "Attempting YC register/refresh with SportsAlliance email: " + rData.getEmail());
        XmlSerializer mXmlSerializer =  Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            mXmlSerializer.setOutput(writer);
            mXmlSerializer.startTag("", "RegisterRequest")
                    .startTag("", "Credentials")
                    .startTag("", "SportsAlliance")
                    .startTag("", "Username")
                    .text(rData.getEmail()).endTag("", "Username")
                    .startTag("", "Password")
                    .text(rData.getPassword()).endTag("", "Password")
                    .startTag("", "AppId")
                    .text(Config.APP_ID).endTag("","AppId")
                    .endTag("", "SportsAlliance")
                    .endTag("", "Credentials")
                    .startTag("", "CreateNewAccount")
                    .text("true").endTag("", "CreateNewAccount");
            mXmlSerializer.startTag("","Profile");
            addProfileData(mXmlSerializer, rData);
            mXmlSerializer.endTag("", "Profile");
            mXmlSerializer.endTag("", "RegisterRequest");

            // endDocument closes any open tags and flushes the serializer into the StringWriter,
            // so the writer is read only after it.
            mXmlSerializer.endDocument();

            String reqStr = writer.toString();
            return reqStr;
        } catch (IOException e) {
            Log.e("SSO","Error serializing registration XML", e);
        }
        return "";
    }

    /**
     * Each entry is written only when its raw field is present, in the order email, first_name,
     * name, last_name. Presence is tested with get on the raw key, while the written value comes
     * from the matching getter.
     */
    private void addProfileData(XmlSerializer xs, RegistrationData rData) throws IOException {
        if(rData.get("EmailAddress") != null) {
            xs.startTag("", "Entry")
                    .startTag("", "Key").text("email").endTag("", "Key")
                    .startTag("", "Value").text(rData.getEmail()).endTag("", "Value")
                    .endTag("", "Entry");
        }
        if(rData.get("FirstName") != null) {
            xs.startTag("", "Entry")
                    .startTag("", "Key").text("first_name").endTag("", "Key")
                    .startTag("", "Value").text(rData.getFirst()).endTag("", "Value")
                    .endTag("", "Entry");

            // name joins the first and last names with a space; with FirstName A and no LastName
            // it is A followed by a trailing space. No name entry is written when FirstName is
            // absent, even if LastName exists.
            String name = rData.get("FirstName") + " "
                    + (rData.get("LastName") != null ? rData.get("LastName") : "");
            xs.startTag("", "Entry")
                    .startTag("", "Key").text("name").endTag("", "Key")
                    .startTag("", "Value").text(name).endTag("", "Value")
                    .endTag("", "Entry");
        }

        if(rData.get("LastName") != null) {
            xs.startTag("", "Entry")
                    .startTag("", "Key").text("last_name").endTag("", "Key")
                    .startTag("", "Value").text(rData.getLast()).endTag("", "Value")
                    .endTag("", "Entry");
        }
    }

    @Override
    protected Request buildRequest() {
        String url = BelravelAccountManager.YC_AUTH_BASE_URL + PATH_REGISTER;
        url = ConnectionFactory.addQueryParameters(url, ConnectionFactory.DEFAULT_PARAMETERS);
        // The XML body built in the constructor is reused on every call, and no params map is
        // passed since the defaults are already in the URL.
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for /register");
        Node responseNode = response.getResponseNode();
        AuthTicketInfo info = null;
        // A missing response node returns null. Otherwise Ticket and ValidSpan are read as child
        // text and passed along with three true flags.
        if(responseNode != null) {
            String ticket = responseNode.getTextForChild("Ticket");
            String vSpan = responseNode.getTextForChild("ValidSpan");
            info = new AuthTicketInfo(ticket, vSpan, true, true, true);
        }
        return info;
    }
}
