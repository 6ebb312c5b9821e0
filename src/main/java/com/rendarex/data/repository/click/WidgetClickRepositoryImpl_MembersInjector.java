/*
 * Field-injects the v3 API service into a WidgetClickRepositoryImpl. The provider is kept from
 * construction and only resolved when injectMembers runs, and the value is then assigned to the
 * instance's field.
 */
package com.rendarex.data.repository.click;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetClickRepositoryImpl_MembersInjector implements MembersInjector<WidgetClickRepositoryImpl> {
    private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

    public WidgetClickRepositoryImpl_MembersInjector(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
    }

    public static MembersInjector<WidgetClickRepositoryImpl> create(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        return new WidgetClickRepositoryImpl_MembersInjector(rendaRexApiServiceV3Provider);
    }

    @Override
    public void injectMembers(WidgetClickRepositoryImpl instance) {
        // get() runs on each injection, so a shared service instance depends on how the binding is
        // scoped. If get() throws, the field stays unset.
        injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
    }

    /**
     * This setter is static, so a component can inject an existing instance directly. The target
     * field must be visible from this package.
     */
    public static void injectRendaRexApiServiceV3(WidgetClickRepositoryImpl instance, RendaRexApiServiceV3 rendaRexApiServiceV3) {
        instance.rendaRexApiServiceV3 = rendaRexApiServiceV3;
    }
}
