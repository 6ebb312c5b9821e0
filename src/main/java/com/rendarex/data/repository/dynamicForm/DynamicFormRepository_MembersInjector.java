/*
 * Completes a DynamicFormRepository built elsewhere by setting its API service. The injector keeps
 * the provider rather than a service. Each injectMembers call therefore gets whatever the provider
 * returns at that moment and passes it to the static setter.
 */
package com.rendarex.data.repository.dynamicForm;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DynamicFormRepository_MembersInjector implements MembersInjector<DynamicFormRepository> {
    private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

    public DynamicFormRepository_MembersInjector(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
    }

    public static MembersInjector<DynamicFormRepository> create(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        // Each call returns a new injector; nothing is cached here.
        return new DynamicFormRepository_MembersInjector(rendaRexApiServiceV3Provider);
    }

    @Override
    public void injectMembers(DynamicFormRepository instance) {
        injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
    }

    public static void injectRendaRexApiServiceV3(DynamicFormRepository instance, RendaRexApiServiceV3 rendaRexApiServiceV3) {
        // Direct field write, so the field must not be private.
        instance.rendaRexApiServiceV3 = rendaRexApiServiceV3;
    }
}
