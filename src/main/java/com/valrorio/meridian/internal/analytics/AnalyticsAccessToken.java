/*
 * Reads access_token from the JSON once, at construction. optString with a null fallback leaves
 * the token null when the key is missing.
 */
package com.valrorio.meridian.internal.analytics;

import org.json.JSONObject;

/**
 * The analytics service's access token, as the access token request answers it.
 */
public class AnalyticsAccessToken {
	private final String accessToken;

	public AnalyticsAccessToken(JSONObject json) {
		this.accessToken = json.optString("access_token", null);
	}

	public String getAccessToken() {
		return accessToken;
	}
}
