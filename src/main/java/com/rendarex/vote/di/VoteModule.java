/*
 * Each provideVoteRepository call makes a new VoteRepository over the given v3 client, which
 * Dagger supplies.
 */
package com.rendarex.vote.di;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.repository.vote.VoteRepository;

import dagger.Module;
import dagger.Provides;

/** The vote repository, over the v3 REST client. */
@Module
public class VoteModule {
    @Provides
    VoteRepository provideVoteRepository(RendaRexApiServiceV3 rendaRexApiServiceV3) {
        return new VoteRepository(rendaRexApiServiceV3);
    }
}
