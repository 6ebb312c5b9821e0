// Stand-in for the Braintree SDK (com.braintreepayments.api:braintree). The registry serves it, but
// its "core" artifact has the same file name as androidx.core:core in the build's AAR folder, so
// it cannot be laid beside it. Called members only; no payment is made: a PayPal request is
// answered as cancelled.
package com.braintreepayments.api;

import android.app.Activity;
import android.app.Fragment;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;

import java.util.ArrayList;
import java.util.List;

public class BraintreeFragment extends Fragment {
    private String authorization;
    private final List<PaymentMethodNonceCreatedListener> nonceListeners = new ArrayList<>();
    private final List<BraintreeErrorListener> errorListeners = new ArrayList<>();
    private final List<BraintreeCancelListener> cancelListeners = new ArrayList<>();

    /**
     * Only stores the authorization and ignores the activity. Braintree's newInstance throws
     * InvalidArgumentException for an authorization it cannot parse.
     */
    public static BraintreeFragment newInstance(Activity activity, String authorization) {
        BraintreeFragment fragment = new BraintreeFragment();
        fragment.authorization = authorization;
        return fragment;
    }

    public void addListener(PaymentMethodNonceCreatedListener listener) {
        nonceListeners.add(listener);
    }

    public void addListener(BraintreeErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addListener(BraintreeCancelListener listener) {
        cancelListeners.add(listener);
    }

    void postCancel(int requestCode) {
        for (BraintreeCancelListener listener : new ArrayList<>(cancelListeners)) {
            listener.onCancel(requestCode);
        }
    }
}
