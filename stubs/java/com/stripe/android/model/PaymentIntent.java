// Stand-in for the Stripe Android SDK (com.stripe:stripe-android). The registry serves it, but its
// Kotlin classes cannot be read by this build's compiler (it reports them as inaccessible). Called
// members only; no card is ever charged: a payment result is answered as not paid.
package com.stripe.android.model;

public final class PaymentIntent implements StripeIntent {
    private final String id;
    private final Status status;
    private final Long amount;

    public PaymentIntent(String id, Status status, Long amount) {
        this.id = id;
        this.status = status;
        this.amount = amount;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public Long getAmount() {
        return amount;
    }
}
