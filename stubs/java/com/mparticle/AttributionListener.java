// Stand-in for the mParticle analytics SDK's attribution callback (see MParticle.java).
package com.mparticle;

public interface AttributionListener {

    void onResult(AttributionResult result);

    void onError(AttributionError error);
}
