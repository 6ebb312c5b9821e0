/*
 * Through get, which pulls the v3 client from its provider, or through the static
 * provideVoteRepository, this factory asks the module for a repository and refuses a null answer.
 */
package com.rendarex.vote.di;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.repository.vote.VoteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VoteModule_ProvideVoteRepositoryFactory implements Factory<VoteRepository> {
    private final VoteModule module;
    private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

    public VoteModule_ProvideVoteRepositoryFactory(VoteModule module, Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        this.module = module;
        this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
    }

    @Override
    public VoteRepository get() {
        // Nothing is cached: each get makes a new repository.
        return provideVoteRepository(module, rendaRexApiServiceV3Provider.get());
    }

    /**
     * create only wraps the constructor.
     */
    public static VoteModule_ProvideVoteRepositoryFactory create(VoteModule module, Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        return new VoteModule_ProvideVoteRepositoryFactory(module, rendaRexApiServiceV3Provider);
    }

    public static VoteRepository provideVoteRepository(VoteModule instance, RendaRexApiServiceV3 rendaRexApiServiceV3) {
        // A null from the module throws with this message instead of being passed on.
        return Preconditions.checkNotNull(instance.provideVoteRepository(rendaRexApiServiceV3), "Cannot return null from a non-@Nullable @Provides method");
    }
}
