/*
 * Requests a device token by posting an XML body with the app id and a device id, and parses the
 * reply into a DeviceToken. The body is serialized once in the constructor, so the device id is
 * fixed for each instance and buildRequest only attaches it to a POST with default headers and URL
 * parameters.
 */
package com.belravel.nba.mobile.accounts.api;

import android.util.Log;
import android.util.Xml;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.DeviceToken;
import com.belravel.nba.mobile.util.config.Config;

import java.io.IOException;
import java.io.StringWriter;
import java.util.UUID;

import org.xmlpull.v1.XmlSerializer;

/**
 * Requests a Belravel device token
 */
public class GetDeviceTokenMethod extends AbstractSSORestMethod<DeviceToken>
{
    private static final String PATH_GET_TOKEN = "/devicetoken";

    private String mBody;

    public GetDeviceTokenMethod()
    {
        super();
        mRequestType = AccountRequestType.GET_YC_DEVICE_TOKEN;
        mBody = getRequestXml();
    }

    private String getRequestXml()
    {
        XmlSerializer serial = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String result = "";
        try
        {
            serial.setOutput(writer);
            // DeviceId is the advertising id when known; otherwise a fresh random UUID is
            // generated, so two instances created without an advertising id send different ids.
            serial.startTag("", "DeviceTokenPostRequest")
                    .startTag("", "AppId").text(Config.APP_ID).endTag("", "AppId")
                    .startTag("", "DeviceId").text((AnalyticsManager.advertisingId == null ? UUID.randomUUID().toString() :AnalyticsManager.advertisingId)).endTag("", "DeviceId")
                    .endTag("", "DeviceTokenPostRequest");
            // endDocument closes open tags and flushes the serializer, so the writer holds the
            // whole document before it is read.
            serial.endDocument();
            result = writer.toString();

            DLog.v("YCAuth", "Auth xml: " + writer.toString());
        }
        catch (IOException e)
        {
            // On failure the error is logged and the initial empty result is returned, so the
            // request is sent with an empty body.
            Log.e("SSO", "Error serializing registration XML", e);
        }

        return result;
    }

    @Override
    protected Request buildRequest()
    {
        String url = GDPRManager.YC_AUTH_BASE_URL + PATH_GET_TOKEN;
        url = ConnectionFactory.addQueryParameters(url, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected DeviceToken handleSuccessfulResponse(SSOResponse response)
    {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_GET_TOKEN);
        return new DeviceToken(response.getResponseNode());
    }

}
