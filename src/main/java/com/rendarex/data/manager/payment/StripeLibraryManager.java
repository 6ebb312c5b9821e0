package com.rendarex.data.manager.payment;

import android.content.Intent;

import com.rendarex.data.model.StripeResult;
import com.stripe.android.Stripe;
import io.reactivex.subjects.PublishSubject;

/**
 * Wraps the Stripe library object and routes activity results into a PublishSubject.
 */
public interface StripeLibraryManager {
    // Stripe library instance
    Stripe stripeInstance();
    // Request code used for Stripe activity results
    int stripeRequestCode();
    // Emits the StripeResult for the given activity result
    PublishSubject<StripeResult> onPaymentResult(int requestCode, Intent data);
    // Shows the 3D Secure view
    void show3dSecureView();
}
