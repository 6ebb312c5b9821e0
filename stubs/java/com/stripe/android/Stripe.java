// Stand-in for the Stripe Android SDK (com.stripe:stripe-android). The registry serves it, but its
// Kotlin classes cannot be read by this build's compiler (it reports them as inaccessible). Called
// members only; no card is ever charged: a payment result is answered as not paid.
package com.stripe.android;

import android.content.Context;
import android.content.Intent;

public class Stripe {
    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        if (publishableKey == null || !publishableKey.startsWith("pk_")) {
            throw new IllegalArgumentException("Invalid publishable key");
        }
        this.publishableKey = publishableKey;
    }

    /** No payment can complete here: the result is always an error. Answers whether it handled it. */
    public boolean onPaymentResult(int requestCode, Intent data, ApiResultCallback<PaymentIntentResult> callback) {
        // The error is reported and true returned for any request code, whereas Stripe's own
        // method returns false, with no callback, for a code that is not a payment request.
        callback.onError(new IllegalStateException("The payment was not completed"));
        return true;
    }
}
