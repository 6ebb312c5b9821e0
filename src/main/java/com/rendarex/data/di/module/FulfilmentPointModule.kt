/*
 * Builds the fulfilment point chain for Dagger. The repository is made from the v3 API service in
 * the graph, and the interactor is made from that repository. Neither provider has a scope
 * annotation, so every injection gets new objects.
 */
package com.rendarex.data.di.module

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.interactor.fulfilment.FulfilmentPointInteractor
import com.rendarex.data.interactor.fulfilment.FulfilmentPointInteractorImpl
import com.rendarex.data.repository.fulfilment.FulfilmentPointRepository
import com.rendarex.data.repository.fulfilment.FulfilmentPointRepositoryImpl
import dagger.Module
import dagger.Provides

/**
 * Fulfilment points, where orders are prepared and collected.
 */
@Module
object FulfilmentPointModule {

    /**
     * Dagger resolves the repository argument first, through the binding for
     * FulfilmentPointRepository, and only then builds the interactor.
     */
    @JvmStatic
    @Provides
    fun provideFulfilmentPointInteractor(repository: FulfilmentPointRepository): FulfilmentPointInteractor =
        FulfilmentPointInteractorImpl(repository)

    @Provides
    fun provideFulfilmentPointRepository(apiService: RendaRexApiServiceV3): FulfilmentPointRepository =
        FulfilmentPointRepositoryImpl(apiService)
}
