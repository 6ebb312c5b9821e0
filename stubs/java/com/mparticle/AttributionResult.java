// Stand-in for the mParticle analytics SDK's attribution result (see MParticle.java).
package com.mparticle;

import org.json.JSONObject;

/**
 * Pairs a provider id with its JSON parameters.
 */
public class AttributionResult {

    private final int serviceProviderId;
    private final JSONObject parameters;

    public AttributionResult(int serviceProviderId, JSONObject parameters) {
        this.serviceProviderId = serviceProviderId;
        this.parameters = parameters;
    }

    public int getServiceProviderId() {
        return serviceProviderId;
    }

    public JSONObject getParameters() {
        return parameters;
    }
}
