/*
 * Supplies a ButtonInteractor by passing a ButtonRepository to a BasketModule's
 * provideButtonInteractor. The repository is pulled from repositoryProvider only inside
 * provideInstance, on each get(). checkNotNull turns a null from the module into a
 * NullPointerException carrying the shown message.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.button.ButtonInteractor;
import com.rendarex.data.repository.button.ButtonRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BasketModule_ProvideButtonInteractorFactory implements Factory<ButtonInteractor> {

    private final BasketModule module;
    private final Provider<ButtonRepository> repositoryProvider;

    public BasketModule_ProvideButtonInteractorFactory(BasketModule module, Provider<ButtonRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public ButtonInteractor get() {
        return provideInstance(module, repositoryProvider);
    }

    public static ButtonInteractor provideInstance(BasketModule module, Provider<ButtonRepository> repositoryProvider) {
        return proxyProvideButtonInteractor(module, repositoryProvider.get());
    }

    public static BasketModule_ProvideButtonInteractorFactory create(BasketModule module, Provider<ButtonRepository> repositoryProvider) {
        return new BasketModule_ProvideButtonInteractorFactory(module, repositoryProvider);
    }

    /**
     * The proxy takes an already resolved repository, so a caller that holds one can build the
     * interactor without a Provider.
     */
    public static ButtonInteractor proxyProvideButtonInteractor(BasketModule instance, ButtonRepository repository) {
        return Preconditions.checkNotNull(
                instance.provideButtonInteractor(repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
