/*
 * Supplies a LightshowInteractor from a BasketModule instance and a LightshowRepository. get()
 * delegates to the static provideInstance, which resolves the repository on each call and passes
 * it through the proxy to the module's provideLightShowInteractor. A null result raises a
 * NullPointerException with the shown message. The factory keeps only the module and the provider,
 * so this class shares no results.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.lightshow.LightshowInteractor;
import com.rendarex.data.repository.lightshow.LightshowRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BasketModule_ProvideLightShowInteractorFactory
        implements Factory<LightshowInteractor> {

    private final BasketModule module;
    private final Provider<LightshowRepository> repositoryProvider;

    public BasketModule_ProvideLightShowInteractorFactory(
            BasketModule module, Provider<LightshowRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public LightshowInteractor get() {
        return provideInstance(module, repositoryProvider);
    }

    public static LightshowInteractor provideInstance(
            BasketModule module, Provider<LightshowRepository> repositoryProvider) {
        // The repository is looked up on each call, so a provider that hands out new objects
        // yields a new repository for each interactor.
        return proxyProvideLightShowInteractor(module, repositoryProvider.get());
    }

    public static BasketModule_ProvideLightShowInteractorFactory create(
            BasketModule module, Provider<LightshowRepository> repositoryProvider) {
        return new BasketModule_ProvideLightShowInteractorFactory(module, repositoryProvider);
    }

    public static LightshowInteractor proxyProvideLightShowInteractor(
            BasketModule instance, LightshowRepository repository) {
        return Preconditions.checkNotNull(
                instance.provideLightShowInteractor(repository),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
