// Stand-in for the mParticle analytics SDK's identity request (see ../MParticle.java).
package com.mparticle.identity;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects identities by type into a map that the built request exposes as a field; a later value
 * for the same type replaces an earlier one.
 */
public class IdentityApiRequest {

    public final Map<MParticle.IdentityType, String> identities;

    private IdentityApiRequest(Builder builder) {
        identities = builder.identities;
    }

    public static Builder withEmptyUser() {
        return new Builder();
    }

    public static class Builder {
        private final Map<MParticle.IdentityType, String> identities = new HashMap<>();

        public Builder email(String email) {
            return userIdentity(MParticle.IdentityType.Email, email);
        }

        public Builder customerId(String customerId) {
            return userIdentity(MParticle.IdentityType.CustomerId, customerId);
        }

        public Builder userIdentity(MParticle.IdentityType type, String value) {
            identities.put(type, value);
            return this;
        }

        public IdentityApiRequest build() {
            return new IdentityApiRequest(this);
        }
    }
}
