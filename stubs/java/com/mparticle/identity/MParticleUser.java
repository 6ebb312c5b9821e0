// Stand-in for the mParticle analytics SDK's user (see ../MParticle.java): its identities and the
// attributes set on it.
package com.mparticle.identity;

import java.util.HashMap;
import java.util.Map;

public class MParticleUser {

    public final IdentityApiRequest identities;
    public final Map<String, Object> attributes = new HashMap<>();

    MParticleUser(IdentityApiRequest identities) {
        this.identities = identities;
    }

    public boolean setUserAttribute(String key, Object value) {
        attributes.put(key, value);
        return true;
    }

    public boolean setUserAttributeList(String key, Object values) {
        attributes.put(key, values);
        return true;
    }
}
