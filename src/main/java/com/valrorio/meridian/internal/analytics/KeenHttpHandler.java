/*
 * Keen client HTTP handler that reads the current analytics access token each time a connection
 * opens and sends it as a Bearer authorisation header.
 */
package com.valrorio.meridian.internal.analytics;

import io.keen.client.java.http.Request;
import io.keen.client.java.http.UrlConnectionHttpHandler;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Sends the Keen client's requests with the analytics access token, in place of a Keen write key.
 */
class KeenHttpHandler extends UrlConnectionHttpHandler {
	@Override
	protected HttpURLConnection openConnection(Request request) throws IOException {
		HttpURLConnection connection = super.openConnection(request);
		String token = MeridianAnalytics.getAccessToken();
		// Until a token exists, requests go out without an Authorization header.
		if (token != null) {
			connection.setRequestProperty("Authorization", "Bearer " + token);
		}
		return connection;
	}
}
