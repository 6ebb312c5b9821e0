// Stand-in for the Stripe Android SDK (com.stripe:stripe-android). The registry serves it, but its
// Kotlin classes cannot be read by this build's compiler (it reports them as inaccessible). Called
// members only; no card is ever charged: a payment result is answered as not paid.
package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

public final class PaymentIntentResult {
    private final PaymentIntent intent;
    private final int outcome;

    public PaymentIntentResult(PaymentIntent intent, int outcome) {
        this.intent = intent;
        this.outcome = outcome;
    }

    public PaymentIntent getIntent() {
        return intent;
    }

    public int getOutcome() {
        return outcome;
    }
}
