/*
 * Posts an XML query naming the profile fields to fetch and turns the reply into ProfileData
 * tagged "COMBINED". The constructor builds the request body once, choosing either a fixed basic
 * field list or the caller's list, and buildRequest reuses that stored body each time it is
 * called.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.util.ArrayList;

public class CombinedProfilePOSTMethod extends AbstractSSORestMethod<ProfileData>
{
    private static final String PATH_GET_COMBINED_PROFILE = "/profile2/user/combined/query";

    private String mBody;

    public CombinedProfilePOSTMethod(ArrayList<String> fields)
    {
        super();
        mRequestType = AccountRequestType.GET_COMBINED_PROFILE;
        // Null and empty lists are treated alike, so an empty list never produces a query with no
        // Field elements.
        if( fields == null || fields.size() == 0)
        {
            mBody = getBasicProfileRequestXml();
        } else {
            mBody = getSpecificFieldsRequestXml(fields);
        }
    }

    @Override
    protected Request buildRequest()
    {
        // Unlike the GET variant the path is fixed; default parameters go into the URL while the
        // body carries the field list.
        String url = BelravelAccountManager.YC_AUTH_BASE_URL + PATH_GET_COMBINED_PROFILE;
        url = ConnectionFactory.addQueryParameters(url, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected ProfileData handleSuccessfulResponse(SSOResponse response)
    {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_GET_COMBINED_PROFILE);
        return new ProfileData(response.getResponseNode(),"COMBINED");
    }

    /**
     * Requests a fixed set of 18 fields, each added as its own Field child in the order listed;
     * changing what the basic profile returns means editing this list.
     */
    private String getBasicProfileRequestXml()
    {
        Node profile = new Node("Profile2CombinedQueryRequest");
        profile.addChild(new Node("Field", "first_name"));
        profile.addChild(new Node("Field", "last_name"));
        profile.addChild(new Node("Field", "email"));
        profile.addChild(new Node("Field", "yinzid"));
        profile.addChild(new Node("Field", "profile_pic"));
        profile.addChild(new Node("Field", "gender"));
        profile.addChild(new Node("Field", "birth_date"));
        profile.addChild(new Node("Field", "phone"));
        profile.addChild(new Node("Field", "address_street_1"));
        profile.addChild(new Node("Field", "address_street_2"));
        profile.addChild(new Node("Field", "address_city"));
        profile.addChild(new Node("Field", "profile_postal"));
        profile.addChild(new Node("Field", "profile_division_1"));
        profile.addChild(new Node("Field", "id_global"));
        profile.addChild(new Node("Field", "enactor_CRN"));
        profile.addChild(new Node("Field", "it"));
        profile.addChild(new Node("Field", "at"));
        profile.addChild(new Node("Field", "rt"));

        DLog.v("YCAuth", "Profile xml: " + profile.toNetworkString());

        // The XML declaration string is prepended to the serialized node to form the full request
        // body.
        return "<?xml version=\"1.0\"?>" + profile.toNetworkString();
    }

    /**
     * Writes one Field child per list entry in list order; duplicates are not removed, so
     * ["email", "email"] sends two Field elements.
     */
    private String getSpecificFieldsRequestXml(ArrayList<String> fields)
    {
        Node profile = new Node("Profile2CombinedQueryRequest");

        for( String field : fields)
        {
            profile.addChild(new Node("Field", field));
        }

        DLog.v("YCAuth", "Profile xml: " + profile.toNetworkString());

        return "<?xml version=\"1.0\"?>" + profile.toNetworkString();
    }
}
