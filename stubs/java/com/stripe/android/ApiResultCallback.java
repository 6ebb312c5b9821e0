// Stand-in for the Stripe Android SDK (com.stripe:stripe-android). The registry serves it, but its
// Kotlin classes cannot be read by this build's compiler (it reports them as inaccessible). Called
// members only; no card is ever charged: a payment result is answered as not paid.
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
