/*
 * Supplies a BasketV3Interactor from the static BasketModule.provideBasketV3Interactor, which
 * needs no inputs. Because the factory has no fields, one shared INSTANCE serves every create()
 * call, while each get() still calls the module method again and rejects null.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.basket.BasketV3Interactor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BasketModule_ProvideBasketV3InteractorFactory
        implements Factory<BasketV3Interactor> {

    private static final BasketModule_ProvideBasketV3InteractorFactory INSTANCE =
            new BasketModule_ProvideBasketV3InteractorFactory();

    @Override
    public BasketV3Interactor get() {
        return provideInstance();
    }

    public static BasketV3Interactor provideInstance() {
        return proxyProvideBasketV3Interactor();
    }

    public static BasketModule_ProvideBasketV3InteractorFactory create() {
        return INSTANCE;
    }

    /**
     * No module argument is needed, because the provider method is static.
     */
    public static BasketV3Interactor proxyProvideBasketV3Interactor() {
        return Preconditions.checkNotNull(
                BasketModule.provideBasketV3Interactor(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
