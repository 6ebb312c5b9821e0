// Stand-in for the Mux Data SDK (com.mux.stats.sdk), which the registry does not serve.
// Called members only.
package com.mux.stats.sdk.muxstats;

import org.json.JSONObject;

import java.net.URL;
import java.util.Hashtable;

/** How the host app sends Mux's requests. */
public interface INetworkRequest {
    void post(URL url, JSONObject body, Hashtable<String, String> headers);
}
