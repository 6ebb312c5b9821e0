/*
 * Posts consent statuses to the DSP service as JSON of the form {"Consents": [...]} and returns
 * null on success. Headers and parameters are assembled as in the policy-accept call, with shared
 * defaults added after the JSON content type and device id.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSPUpdateConsentsMethod extends AbstractSSORestMethod<SSOResource>
{
    private static final String PATH_UPDATE_CONSENTS = "/consents/status";
    private String mBody;

    public DSPUpdateConsentsMethod(ArrayList<KeyValuePair> consents)
    {
        super();
        mRequestType = AccountRequestType.UPDATE_DSP_ACCOUNT;
        mBody = getSpecificFieldsRequestJSON(consents);

    }

    @Override
    protected Request buildRequest()
    {
        String url = DSPManager.DSP_AUTH_BASE_URL + PATH_UPDATE_CONSENTS;

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("X-BelraVel-DeviceId", DSPManager.dspGuestID);
        headers.putAll(ConnectionFactory.DEFAULT_HEADERS);

        HashMap parameters = new HashMap(1);
        parameters.putAll(ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, url, headers, parameters, mBody);
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response)
    {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_UPDATE_CONSENTS);
        // The response body is ignored; null is the success result.
        return null;
    }


    /**
     * Builds one consent object per input pair, in input order.
     */
    private String getSpecificFieldsRequestJSON(ArrayList<KeyValuePair> fields)
    {
        JSONArray consents = new JSONArray();
        JSONObject profile = new JSONObject();
        try
        {
            // For each index i the inner loop scans every pair with the same key, and since put
            // overwrites, the last such pair's value wins. E.g. [(a,true),(b,false),(a,false)]
            // gives three objects: a with false, b with false, a with false.
            for (int i=0; i<fields.size(); i++)
            {
                JSONObject consentObject = new JSONObject();

                for( KeyValuePair field : fields)
                {
                    if (field.getKey().equals(fields.get(i).getKey()))
                    {
                        consentObject.put("IdConsent", field.getKey());
                        consentObject.put("Consent", field.getValue());
                    }
                }

                consents.put(consentObject);

            }


            // If any put throws, control skips this line, so the swallowed error leaves the body
            // as an empty object "{}".
            profile.put("Consents",consents);
        }
        catch (JSONException ignored)
        {
            // no op
        }


        return profile.toString();
    }
}
