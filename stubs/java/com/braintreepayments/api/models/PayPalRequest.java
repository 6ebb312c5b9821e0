// Stand-in for the Braintree SDK (com.braintreepayments.api:braintree). The registry serves it, but
// its "core" artifact has the same file name as androidx.core:core in the build's AAR folder, so
// it cannot be laid beside it. Called members only; no payment is made: a PayPal request is
// answered as cancelled.
package com.braintreepayments.api.models;

import com.paypal.android.sdk.onetouch.core.PayPalLineItem;

import java.util.ArrayList;
import java.util.List;

public class PayPalRequest {
    private final String amount;
    private String currencyCode;
    private final List<PayPalLineItem> lineItems = new ArrayList<>();

    public PayPalRequest(String amount) {
        this.amount = amount;
    }

    public PayPalRequest currencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public PayPalRequest lineItems(List<PayPalLineItem> items) {
        lineItems.clear();
        lineItems.addAll(items);
        return this;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public List<PayPalLineItem> getLineItems() {
        return new ArrayList<>(lineItems);
    }
}
