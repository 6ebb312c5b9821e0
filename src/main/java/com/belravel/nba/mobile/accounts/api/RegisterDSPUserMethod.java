/*
 * Registers the device as a guest with the DSP service and parses the reply into
 * DSPUserAccountData. All request details are worked out inside buildRequest rather than in the
 * constructor, so the locale country and the advertising id are read at the moment the request is
 * built.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.DSPUserAccountData;
import com.belravel.nba.mobile.util.config.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDSPUserMethod extends AbstractSSORestMethod<DSPUserAccountData> {

	private static final String PATH_REGISTER = "/register/guest";

	/**
	 * Assigned in buildRequest, so it stays null until the first build.
	 */
	private String mBody;

	public RegisterDSPUserMethod() {
		mRequestType = AccountRequestType.REGISTER_GUEST;
		
	}

	@Override
	protected Request buildRequest() {
		String url = DSPManager.DSP_AUTH_BASE_URL + "/register/guest";

		Map<String, String> headers = new HashMap<String, String>();
		// The device id header is sent only when an advertising id is available. Default headers
		// are added last in both branches, so they win on a name clash.
		if (AnalyticsManager.advertisingId != null) {
			headers.put("Content-Type", "application/xml");
			headers.put("X-BelraVel-DeviceId", AnalyticsManager.advertisingId);
			headers.putAll(ConnectionFactory.DEFAULT_HEADERS);
		} else {
			headers.put("Content-Type", "application/xml");
			headers.putAll(ConnectionFactory.DEFAULT_HEADERS);
		}
		HashMap<String, String> params = new HashMap<String, String>(1);
		params.put("country", Config.getLocaleCountry());
		params.put("device_type", "Phone");
		params.putAll(ConnectionFactory.DEFAULT_PARAMETERS);
		JSONObject countryJSONObject = new JSONObject();
		JSONObject countryObj = new JSONObject();
		try {
			countryObj.put("country", Config.getLocaleCountry());
			countryJSONObject.put("country", countryObj);
		} catch (JSONException e) {
			
		}
		countryJSONObject.toString();
		
		// For example, a locale country of US gives the body {"Country":{"country":"US"}}, and the
		// same country also goes out as the country query parameter.
		mBody = String.format("{\"Country\":{\"country\":\"%s\"}}",
				Config.getLocaleCountry());
		return new Request(ConnectionFactory.RequestMethod.POST, url, headers,
				params, mBody);
	}

	


	@Override
	protected DSPUserAccountData handleSuccessfulResponse(SSOResponse response) {
		DLog.v("SSO|RestMethod", "Successful response for /register/guest");
		Node responseNode = response.getResponseNode();
		DSPUserAccountData userData = new DSPUserAccountData(responseNode);
		return userData;
	}
}
