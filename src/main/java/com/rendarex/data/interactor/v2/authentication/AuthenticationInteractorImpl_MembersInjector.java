/*
 * Field-injects an AuthenticationInteractorImpl with two API service interfaces and a Context. The
 * constructor only stores the three providers, and nothing is resolved until injectMembers runs.
 * injectMembers calls get() on each provider in turn and hands the value to the matching static
 * setter, which assigns the instance field.
 */
package com.rendarex.data.interactor.v2.authentication;

import android.content.Context;

import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthenticationInteractorImpl_MembersInjector implements MembersInjector<AuthenticationInteractorImpl> {
    /**
     * Two separate service bindings are required. The component must supply both
     * RendaRexApiService and RendaRexApiServiceV3, or injection cannot be set up.
     */
    private final Provider<RendaRexApiService> rendaRexApiServiceProvider;
    private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;
    private final Provider<Context> contextProvider;

    public AuthenticationInteractorImpl_MembersInjector(Provider<RendaRexApiService> rendaRexApiServiceProvider, Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider, Provider<Context> contextProvider) {
        this.rendaRexApiServiceProvider = rendaRexApiServiceProvider;
        this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<AuthenticationInteractorImpl> create(Provider<RendaRexApiService> rendaRexApiServiceProvider, Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider, Provider<Context> contextProvider) {
        return new AuthenticationInteractorImpl_MembersInjector(rendaRexApiServiceProvider, rendaRexApiServiceV3Provider, contextProvider);
    }

    @Override
    public void injectMembers(AuthenticationInteractorImpl instance) {
        // The fields are set in the order shown. If any get() throws, the fields after it stay
        // unset on the instance.
        injectRendaRexApiService(instance, rendaRexApiServiceProvider.get());
        injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
        injectContext(instance, contextProvider.get());
    }

    /**
     * These setters are static, so a component can inject a known instance directly. The target
     * fields must be visible from this package.
     */
    public static void injectRendaRexApiService(AuthenticationInteractorImpl instance, RendaRexApiService rendaRexApiService) {
        instance.rendaRexApiService = rendaRexApiService;
    }

    public static void injectRendaRexApiServiceV3(AuthenticationInteractorImpl instance, RendaRexApiServiceV3 rendaRexApiServiceV3) {
        instance.rendaRexApiServiceV3 = rendaRexApiServiceV3;
    }

    public static void injectContext(AuthenticationInteractorImpl instance, Context context) {
        instance.context = context;
    }
}
