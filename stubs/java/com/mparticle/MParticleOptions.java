// Stand-in for the mParticle analytics SDK's start options (see MParticle.java). Only the members
// the app calls.
package com.mparticle;

import android.content.Context;

public class MParticleOptions {

    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder credentials(String key, String secret) {
            return this;
        }

        public Builder dataplan(String id, int version) {
            return this;
        }

        public Builder environment(MParticle.Environment environment) {
            return this;
        }

        public Builder uploadInterval(int seconds) {
            return this;
        }

        public Builder logLevel(MParticle.LogLevel level) {
            return this;
        }

        /**
         * Like every setter here, this drops its argument, so this listener is never called,
         * unlike the SDK, which reports attribution results to it.
         */
        public Builder attributionListener(AttributionListener listener) {
            return this;
        }

        public MParticleOptions build() {
            return new MParticleOptions();
        }
    }
}
