/*
 * Reads or updates one named profile segment for the device, choosing GET or POST from whether
 * key/value fields were supplied. The constructors fix the request type, HTTP method and XML body
 * up front; buildRequest then addresses the segment by name with the device token header, and the
 * reply is wrapped in ProfileData tagged with the segment name.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeviceProfileSegmentMethod extends AbstractSSORestMethod<ProfileData>
{
    private static final String PATH_GET_PROFILE_SEGMENT = "/profile2/device/segments/";

    private String mSegment;
    private String mBody;
    private boolean isMerge;

    private ConnectionFactory.RequestMethod method;

    /**
     * Read-only form: delegates with null fields, which selects GET with no body.
     */
    public DeviceProfileSegmentMethod(String segment)
    {
        this(segment, null );
    }

    public DeviceProfileSegmentMethod(String segment, ArrayList<KeyValuePair> fields, boolean isMerge)
    {
        super();
        // A null segment becomes "", so the URL ends at the bare segments path instead of
        // containing "null".
        mSegment = segment == null ? "" : segment;
        // Must be assigned before the body is built below, because the XML builder reads isMerge
        // to decide whether to add the MERGE operation.
        this.isMerge = isMerge;
        if( fields == null || fields.size() == 0)
        {
            mRequestType = AccountRequestType.GET_PROFILE_SEGMENT;
            method = ConnectionFactory.RequestMethod.GET;
        }
        else
        {
            mRequestType = AccountRequestType.UPDATE_PROFILE_SEGMENT;
            method = ConnectionFactory.RequestMethod.POST;
            mBody = getSpecificFieldsRequestXml(fields);
        }
    }
    public DeviceProfileSegmentMethod(String segment, ArrayList<KeyValuePair> fields)
    {
      this(segment,fields,false);
    }

    @Override
    protected Request buildRequest()
    {
        String url = GDPRManager.YC_AUTH_BASE_URL + PATH_GET_PROFILE_SEGMENT + mSegment;

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-BelraVel-Device-Token", GDPRManager.ycDeviceToken);
        headers.put("Content-Type", "application/xml");
        headers.put("Accept", "application/xml");
        // No default headers or query parameters are added here; the body is null for GET.
        return new Request(method, url, headers, null, mBody);
    }

    @Override
    protected ProfileData handleSuccessfulResponse(SSOResponse response)
    {
        DLog.v("SSO|RestMethod", "Successful response for /profile2/device/" + mSegment);
        return new ProfileData(response.getResponseNode(), mSegment);
    }

    private String getSpecificFieldsRequestXml(ArrayList<KeyValuePair> fields)
    {
        Node profile = new Node("Profile2PostRequest");

        for( KeyValuePair field : fields)
        {
            Node entry = new Node("Entry");
            entry.addChild(new Node("Key", field.getKey()));
            // Values are cast to String, so a non-String value throws ClassCastException while the
            // constructor runs.
            entry.addChild(new Node("Value", (String) field.getValue()));
            profile.addChild(entry);
        }

        // With isMerge the Operation element follows all Entry elements; without it no Operation
        // element is sent.
        if (isMerge)
        {
            Node operation = new Node("Operation", "MERGE");
            profile.addChild(operation);
        }

        DLog.v("YCAuth", "Profile xml: " + profile.toNetworkString());

        return "<?xml version=\"1.0\"?>" + profile.toNetworkString();
    }
}
