/*
 * Supplies a CollectionPointInteractor from a BasketModule instance and a
 * CollectionPointRepository. get() and provideInstance differ only in that provideInstance is
 * static and takes the module and provider as arguments. Both end in the proxy, which calls the
 * module's provideCollectionPointInteractor and rejects null. Nothing is cached here.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.collectionPoint.CollectionPointInteractor;
import com.rendarex.data.repository.collectionPoint.CollectionPointRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BasketModule_ProvideCollectionPointInteractorFactory implements Factory<CollectionPointInteractor> {

    /**
     * The instance method provideCollectionPointInteractor is called on this module, so a null
     * module fails with a NullPointerException at get(), not at construction.
     */
    private final BasketModule module;
    private final Provider<CollectionPointRepository> repositoryProvider;

    public BasketModule_ProvideCollectionPointInteractorFactory(BasketModule module, Provider<CollectionPointRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public CollectionPointInteractor get() {
        return provideInstance(module, repositoryProvider);
    }

    public static CollectionPointInteractor provideInstance(BasketModule module, Provider<CollectionPointRepository> repositoryProvider) {
        return proxyProvideCollectionPointInteractor(module, repositoryProvider.get());
    }

    public static BasketModule_ProvideCollectionPointInteractorFactory create(BasketModule module, Provider<CollectionPointRepository> repositoryProvider) {
        return new BasketModule_ProvideCollectionPointInteractorFactory(module, repositoryProvider);
    }

    public static CollectionPointInteractor proxyProvideCollectionPointInteractor(BasketModule instance, CollectionPointRepository repository) {
        return Preconditions.checkNotNull(
                instance.provideCollectionPointInteractor(repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
