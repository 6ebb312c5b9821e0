/*
 * Sets the API service of an existing SocialPostRepository. Each injectMembers call asks the
 * provider once and writes the result through the static setter, which can also be called alone
 * with a service.
 */
package com.rendarex.data.repository.socialPost;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocialPostRepository_MembersInjector implements MembersInjector<SocialPostRepository> {
    private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

    public SocialPostRepository_MembersInjector(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
    }

    public static MembersInjector<SocialPostRepository> create(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        // Each call returns a fresh injector that holds only the provider.
        return new SocialPostRepository_MembersInjector(rendaRexApiServiceV3Provider);
    }

    @Override
    public void injectMembers(SocialPostRepository instance) {
        injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
    }

    public static void injectRendaRexApiServiceV3(SocialPostRepository instance, RendaRexApiServiceV3 rendaRexApiServiceV3) {
        // Direct field write, so the field must not be private.
        instance.rendaRexApiServiceV3 = rendaRexApiServiceV3;
    }
}
