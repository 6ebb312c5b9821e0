// Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which the registry does
// not serve. Called members only; the payments client answers that Google Pay is not ready, so
// no payment is made through it.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CardRequirements {
    private final List<Integer> allowedCardNetworks = new ArrayList<>();

    private CardRequirements() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<Integer> getAllowedCardNetworks() {
        return new ArrayList<>(allowedCardNetworks);
    }

    public static final class Builder {
        private final CardRequirements requirements = new CardRequirements();

        public Builder addAllowedCardNetworks(Collection<Integer> networks) {
            requirements.allowedCardNetworks.addAll(networks);
            return this;
        }

        public CardRequirements build() {
            return requirements;
        }
    }
}
