/*
 * Reports user actions to the DSP service as a JSON POST. The constructor flattens the key/value
 * list into one JSON object for the body. buildRequest sends it with the DSP guest id as the
 * device header, plus the default headers and parameters.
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

public class RegisterDSPUserActionsMethod extends AbstractSSORestMethod<SSOResource> {

    private static final String PATH_REGISTER_USER_ACTIONS = "/userActions";

    private String mBody;

    public RegisterDSPUserActionsMethod(ArrayList<KeyValuePair> params) {
        mRequestType = AccountRequestType.REGISTER_USER_ACTIONS;
        mBody = getSpecificFieldsRequestJSON(params);
    }

    @Override
    protected Request buildRequest() {
        String url = DSPManager.DSP_AUTH_BASE_URL + "/userActions";

        // Default headers are added last, so a default with the same name replaces the
        // Content-Type or device id set above.
        Map <String,String>headers = new HashMap<String,String>();
        headers.put("Content-Type", "application/json");
        headers.put("X-BelraVel-DeviceId", DSPManager.dspGuestID);
        headers.putAll(ConnectionFactory.DEFAULT_HEADERS);

        HashMap<String,String>params = new HashMap<String,String>(1);
        params.putAll(ConnectionFactory.DEFAULT_PARAMETERS);

        return new Request(ConnectionFactory.RequestMethod.POST, url, headers, params, mBody);
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for /useractions");
        return null;
    }

    
    /**
     * Keys are put in list order, so a repeated key keeps its last value, and an empty list gives
     * {}. If put throws JSONException the loop stops, and the pairs added so far are still sent.
     */
    private String getSpecificFieldsRequestJSON(ArrayList<KeyValuePair> params) {

        JSONObject parent = new JSONObject();
        
        try {
            for (KeyValuePair keyValuePair : params) {
                parent.put(keyValuePair.getKey(), keyValuePair.getValue());
            }
            
        } catch (JSONException e) {}

        return parent.toString();
    }
}
