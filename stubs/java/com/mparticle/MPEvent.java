// Stand-in for the mParticle analytics SDK's event (see MParticle.java). Only the members the app
// calls.
package com.mparticle;

import java.util.Map;

public class MPEvent {

    public static class Builder {

        public Builder(String name, MParticle.EventType type) {
        }

        public Builder customAttributes(Map<String, String> attributes) {
            return this;
        }

        public MPEvent build() {
            return new MPEvent();
        }
    }
}
