/*
 * Supplies an AudioInteractor from a BasketModule instance and an AudioRepository. get() goes
 * through provideInstance, which resolves the repository from repositoryProvider on each call and
 * hands it to the module's provideAudioInteractor. checkNotNull rejects a null result. The factory
 * stores only the module and the provider, so nothing here reuses an earlier result.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.player.AudioInteractor;
import com.rendarex.data.repository.player.AudioRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BasketModule_ProvideAudioInteractorFactory implements Factory<AudioInteractor> {

    private final BasketModule module;
    private final Provider<AudioRepository> repositoryProvider;

    public BasketModule_ProvideAudioInteractorFactory(BasketModule module, Provider<AudioRepository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public AudioInteractor get() {
        return provideInstance(module, repositoryProvider);
    }

    public static AudioInteractor provideInstance(BasketModule module, Provider<AudioRepository> repositoryProvider) {
        return proxyProvideAudioInteractor(module, repositoryProvider.get());
    }

    /**
     * create and the constructor are interchangeable: both just capture the two references and
     * resolve nothing.
     */
    public static BasketModule_ProvideAudioInteractorFactory create(BasketModule module, Provider<AudioRepository> repositoryProvider) {
        return new BasketModule_ProvideAudioInteractorFactory(module, repositoryProvider);
    }

    public static AudioInteractor proxyProvideAudioInteractor(BasketModule instance, AudioRepository repository) {
        return Preconditions.checkNotNull(
                instance.provideAudioInteractor(repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
