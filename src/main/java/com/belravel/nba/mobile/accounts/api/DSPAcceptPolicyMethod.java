/*
 * Posts a JSON object of policy acceptance fields to the DSP service and reports success with a
 * null result. The body is built once in the constructor from key/value pairs, and buildRequest
 * adds the JSON content type, the DSP guest device id header, and the shared default headers and
 * parameters.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DSPAcceptPolicyMethod extends AbstractSSORestMethod<SSOResource>
{
    private static final String PATH_POLICIES_ACCEPT = "/policies/accept";

    private String mBody;

    /**
     * fields must not be null, since the body builder iterates it directly.
     */
    public DSPAcceptPolicyMethod(ArrayList<KeyValuePair> fields)
    {

        super();
        mRequestType = AccountRequestType.UPDATE_DSP_ACCOUNT;
        mBody = getSpecificFieldsRequestJSON(fields);

    }

    @Override
    protected Request buildRequest()
    {
        String url = DSPManager.DSP_AUTH_BASE_URL + PATH_POLICIES_ACCEPT;

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("X-BelraVel-DeviceId", DSPManager.dspGuestID);
        // Default headers are added last, so on a clashing key they overwrite the two values set
        // above.
        headers.putAll(ConnectionFactory.DEFAULT_HEADERS);

        HashMap parameters = new HashMap(1);
        parameters.putAll(ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, url, headers, parameters, mBody);

    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response)
    {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_POLICIES_ACCEPT);
        // The reply body is not parsed; callers get null and only reaching the success path tells
        // them the call worked.
        return null;
    }


    private String getSpecificFieldsRequestJSON(ArrayList<KeyValuePair> fields)
    {
        JSONObject profile = new JSONObject();
        try {
            // Each pair becomes a top-level key, and a repeated key keeps the last value put. If
            // put throws, the error is swallowed and the body holds only the pairs added before
            // it.
            for( KeyValuePair field : fields)
            {
                profile.put(field.getKey(), field.getValue());
            }
        }
        catch (JSONException e)
        {
            // no op
        }


        return profile.toString();
    }
}
