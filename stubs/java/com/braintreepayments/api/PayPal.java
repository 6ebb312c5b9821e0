// Stand-in for the Braintree SDK (com.braintreepayments.api:braintree). The registry serves it, but
// its "core" artifact has the same file name as androidx.core:core in the build's AAR folder, so
// it cannot be laid beside it. Called members only; no payment is made: a PayPal request is
// answered as cancelled.
package com.braintreepayments.api;

import com.braintreepayments.api.models.PayPalRequest;

public final class PayPal {
    public static final int PAYPAL_REQUEST_CODE = 13591;

    private PayPal() {
    }

    /** There is no PayPal here: the request is answered as cancelled by the user. */
    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        // The cancel reaches the listeners at once, on the calling thread, and no browser or app
        // is opened.
        fragment.postCancel(PAYPAL_REQUEST_CODE);
    }
}
