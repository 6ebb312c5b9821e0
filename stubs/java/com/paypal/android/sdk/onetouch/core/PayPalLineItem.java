// Stand-in for the Braintree SDK (com.braintreepayments.api:braintree). The registry serves it, but
// its "core" artifact has the same file name as androidx.core:core in the build's AAR folder, so
// it cannot be laid beside it. Called members only; no payment is made: a PayPal request is
// answered as cancelled.
package com.paypal.android.sdk.onetouch.core;

public class PayPalLineItem {
    private final String kind;
    private final String name;
    private final String quantity;
    private final String unitAmount;

    public PayPalLineItem(String kind, String name, String quantity, String unitAmount) {
        this.kind = kind;
        this.name = name;
        this.quantity = quantity;
        this.unitAmount = unitAmount;
    }

    public String getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnitAmount() {
        return unitAmount;
    }
}
