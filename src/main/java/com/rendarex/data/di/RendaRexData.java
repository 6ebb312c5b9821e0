/*
 * Holds the process-wide DataComponent dependency graph and builds it on initialize. getComponent
 * returns null until initialize has run, and each later call replaces the stored component.
 * initialize also installs a global RxJava error handler that sends errors reaching it to a debug
 * log.
 */
package com.rendarex.data.di;

import android.content.Context;

import com.rendarex.data.di.component.DaggerDataComponent;
import com.rendarex.data.di.component.DataComponent;
import com.rendarex.data.di.module.AppModule;
import com.rendarex.data.di.module.BasketModule;
import com.rendarex.data.di.module.FulfilmentPointModule;
import com.rendarex.data.di.module.NetworkModule;
import com.rendarex.data.di.module.OfferModule;
import com.rendarex.data.di.module.PaymentModule;
import com.rendarex.data.di.module.V1RestClientModule;
import com.rendarex.data.di.module.V2RestClientModule;
import com.rendarex.data.di.module.V3RestClientModule;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import timber.log.Timber;

public class RendaRexData {

    /**
     * Public and mutable, so any code can overwrite it; null until initialize runs.
     */
    public static DataComponent component;

    public static DataComponent getComponent() {
        return component;
    }

    public static void initialize(Context context) {
        // Overload for callers without merchant or client ids; both are passed on as empty
        // strings.
        initialize(context, "", "");
    }

    public static void initialize(Context context, String merchantId, String clientId) {
        Consumer<Throwable> errHandler = RendaRexData::logError;

        // The handler is process-wide and replaces any handler set earlier, by this class or
        // anyone else.
        RxJavaPlugins.setErrorHandler(errHandler);

        // Offer, basket, payment and fulfilment point modules are passed as their INSTANCE
        // objects, while the app, network and three client modules are built anew on each call;
        // only the V2 and V3 client modules receive the ids.
        component = DaggerDataComponent.builder()
                .appModule(new AppModule(context))
                .networkModule(new NetworkModule())
                .offerModule(OfferModule.INSTANCE)
                .basketModule(BasketModule.INSTANCE)
                .paymentModule(PaymentModule.INSTANCE)
                .v1RestClientModule(new V1RestClientModule())
                .v2RestClientModule(new V2RestClientModule(merchantId, clientId))
                .v3RestClientModule(new V3RestClientModule(merchantId, clientId))
                .fulfilmentPointModule(FulfilmentPointModule.INSTANCE)
                .build();
    }

    /**
     * Logs only the message text at debug level; the throws clause matches Consumer.accept.
     */
    private static void logError(final Throwable e) throws Exception {
        Timber.d("General error returned %s", e.getMessage());
    }
}
