/*
 * Fills the API service field of an existing DeviceRepository. Each injectMembers call takes one
 * service from the provider kept at construction and hands it to the static setter, which callers
 * with their own service can use directly.
 */
package com.rendarex.data.repository.device;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceRepository_MembersInjector implements MembersInjector<DeviceRepository> {
    private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

    public DeviceRepository_MembersInjector(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
    }

    public static MembersInjector<DeviceRepository> create(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        return new DeviceRepository_MembersInjector(rendaRexApiServiceV3Provider);
    }

    @Override
    public void injectMembers(DeviceRepository instance) {
        injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
    }

    public static void injectRendaRexApiServiceV3(DeviceRepository instance, RendaRexApiServiceV3 rendaRexApiServiceV3) {
        // A plain field write, so the field must stay non-private in DeviceRepository.
        instance.rendaRexApiServiceV3 = rendaRexApiServiceV3;
    }
}
