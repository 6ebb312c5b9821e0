// Stand-in for the mParticle analytics SDK's attribution error (see MParticle.java).
package com.mparticle;

public class AttributionError {

    private final String message;

    public AttributionError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
