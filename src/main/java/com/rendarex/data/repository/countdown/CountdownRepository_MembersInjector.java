/*
 * Sets the API service field on a CountdownRepository that already exists. Each injectMembers call
 * asks the stored provider for a service and passes it to the static setter. That setter can also
 * be called on its own with a service in hand.
 */
package com.rendarex.data.repository.countdown;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CountdownRepository_MembersInjector implements MembersInjector<CountdownRepository> {
    private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

    public CountdownRepository_MembersInjector(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
    }

    public static MembersInjector<CountdownRepository> create(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        // Each call returns a new injector that holds only the provider.
        return new CountdownRepository_MembersInjector(rendaRexApiServiceV3Provider);
    }

    @Override
    public void injectMembers(CountdownRepository instance) {
        injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
    }

    public static void injectRendaRexApiServiceV3(CountdownRepository instance, RendaRexApiServiceV3 rendaRexApiServiceV3) {
        // Writes the field directly, so the field must not be private in CountdownRepository.
        instance.rendaRexApiServiceV3 = rendaRexApiServiceV3;
    }
}
