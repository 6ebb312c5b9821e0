/*
 * Supplies the payment stack: Stripe, Google Pay and PayPal managers, plus the interactors they
 * delegate to. The module is an object with @JvmStatic providers, so Dagger calls them statically
 * and never needs a module instance. Stripe work flows from StripeManager and PaymentManager into
 * StripeInteractor. PayPalManager goes through PayPalInteractor to the v3 API service.
 */
package com.rendarex.data.di.module

import android.content.Context
import com.rendarex.data.R
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.payment.PayPalInteractor
import com.rendarex.data.interactor.payment.PayPalInteractorImpl
import com.rendarex.data.interactor.payment.StripeInteractor
import com.rendarex.data.interactor.payment.StripeInteractorImpl
import com.rendarex.data.manager.payment.GpayManager
import com.rendarex.data.manager.payment.GpayManagerImpl
import com.rendarex.data.manager.payment.PayPalManager
import com.rendarex.data.manager.payment.PayPalManagerImpl
import com.rendarex.data.manager.payment.PaymentManager
import com.rendarex.data.manager.payment.PaymentManagerImpl
import com.rendarex.data.manager.payment.StripeLibraryManager
import com.rendarex.data.manager.payment.StripeLibraryManagerImpl
import com.rendarex.data.manager.payment.StripeManager
import com.rendarex.data.manager.payment.StripeManagerImpl
import com.stripe.android.Stripe
import dagger.Module
import dagger.Provides

@Module
object PaymentModule {

    @JvmStatic
    @Provides
    fun provideStripeManager(
        stripeInteractor: StripeInteractor,
        preferences: Preferences
    ): StripeManager {
        // Combines the Stripe interactor with stored Preferences. The interactor comes from
        // provideStripeInteractor below.
        return StripeManagerImpl(stripeInteractor, preferences)
    }

    /**
     * Unscoped, so StripeManager and PaymentManager each receive their own StripeInteractorImpl
     * rather than sharing one. Add a scope if they must share state.
     */
    @JvmStatic
    @Provides
    fun provideStripeInteractor(): StripeInteractor {
        return StripeInteractorImpl()
    }

    @JvmStatic
    @Provides
    fun provideStripe(context: Context): Stripe {
        // The publishable key is read from string resources each time a Stripe client is injected,
        // and each injection builds a new client.
        return Stripe(context, context.getString(R.string.publishable_key))
    }

    @JvmStatic
    @Provides
    fun providePaymentManager(stripeInteractor: StripeInteractor): PaymentManager {
        return PaymentManagerImpl(stripeInteractor)
    }

    @JvmStatic
    @Provides
    fun provideStripeLibraryManager(stripe: Stripe): StripeLibraryManager {
        // Wraps the Stripe client from provideStripe, so the library manager uses the publishable
        // key configured there.
        return StripeLibraryManagerImpl(stripe)
    }

    @JvmStatic
    @Provides
    fun provideGpayManager(context: Context): GpayManager {
        return GpayManagerImpl(context)
    }

    @JvmStatic
    @Provides
    fun providePayPalInteractor(rendaRexApiServiceV3: RendaRexApiServiceV3): PayPalInteractor {
       // PayPal requests go through RendaRexApiServiceV3, so this binding depends on
       // V3RestClientModule or another binding for that service.
       return PayPalInteractorImpl(rendaRexApiServiceV3)
    }

    @JvmStatic
    @Provides
    fun providePayPalManager(payPalInteractor: PayPalInteractor): PayPalManager{
        return PayPalManagerImpl(payPalInteractor)
    }
}
