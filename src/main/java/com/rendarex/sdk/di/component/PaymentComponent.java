/*
 * Dagger subcomponent with one method that fills the @Inject members of a
 * PaymentConfirmationActivity.
 */
package com.rendarex.sdk.di.component;

import com.rendarex.sdk.activity.payment.PaymentConfirmationActivity;

import dagger.Subcomponent;

/** Injects the v1 payment screens. */
@Subcomponent
public interface PaymentComponent {
    void inject(PaymentConfirmationActivity activity);
}
