// Stand-in for the Meridian maps SDK (its core is not served by the registry): called members only.
// The analytics access token of a location: GET analytics/token?org_id=..&location_id=..
package com.valrorio.meridian.requests;

import com.valrorio.meridian.internal.analytics.AnalyticsAccessToken;

import org.json.JSONObject;

public class AnalyticsAccessTokenRequest extends MeridianJSONRequest<AnalyticsAccessToken> {

    private final String orgId;
    private final String locationId;

    private AnalyticsAccessTokenRequest(Builder builder) {
        super(builder.listener, builder.errorListener);
        orgId = builder.orgId;
        locationId = builder.locationId;
    }

    @Override
    protected String getPath() {
        return "analytics/token?org_id=" + orgId + "&location_id=" + locationId;
    }

    @Override
    protected AnalyticsAccessToken parse(JSONObject json) {
        return new AnalyticsAccessToken(json);
    }

    public static class Builder {
        private String orgId;
        private String locationId;
        private Listener<AnalyticsAccessToken> listener;
        private ErrorListener errorListener;

        public Builder setOrgId(String orgId) {
            this.orgId = orgId;
            return this;
        }

        public Builder setLocationId(String locationId) {
            this.locationId = locationId;
            return this;
        }

        public Builder setListener(Listener<AnalyticsAccessToken> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public AnalyticsAccessTokenRequest build() {
            return new AnalyticsAccessTokenRequest(this);
        }
    }
}
