/*
 * Field-injects the v3 API service into a BasketRepository. The provider is stored at construction
 * and resolved once per injectMembers call, and the result goes straight into the instance's
 * field.
 */
package com.rendarex.data.repository.basket;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasketRepository_MembersInjector implements MembersInjector<BasketRepository> {
    private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

    public BasketRepository_MembersInjector(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
    }

    public static MembersInjector<BasketRepository> create(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        return new BasketRepository_MembersInjector(rendaRexApiServiceV3Provider);
    }

    @Override
    public void injectMembers(BasketRepository instance) {
        // get() runs on every injection, so whether repositories share one service depends on how
        // that binding is scoped.
        injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
    }

    /**
     * This setter is static, so a component can inject a known instance directly. The target field
     * must be visible from this package.
     */
    public static void injectRendaRexApiServiceV3(BasketRepository instance, RendaRexApiServiceV3 rendaRexApiServiceV3) {
        instance.rendaRexApiServiceV3 = rendaRexApiServiceV3;
    }
}
