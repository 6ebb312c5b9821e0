// Stand-in for the Braintree SDK (com.braintreepayments.api:braintree). The registry serves it, but
// its "core" artifact has the same file name as androidx.core:core in the build's AAR folder, so
// it cannot be laid beside it. Called members only; no payment is made: a PayPal request is
// answered as cancelled.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener {
    void onCancel(int requestCode);
}
