/*
 * Supplies the offer and product interactors, each wrapping its repository taken from the graph.
 * It also binds DeviceStrings to the bundled implementation built from the Context.
 */
package com.rendarex.data.di.module

import android.content.Context
import com.rendarex.data.interactor.offer.OfferInteractor
import com.rendarex.data.interactor.offer.OfferInteractorImpl
import com.rendarex.data.interactor.product.ProductInteractor
import com.rendarex.data.interactor.product.ProductInteractorImplementation
import com.rendarex.data.repository.offer.OfferRepository
import com.rendarex.data.repository.product.ProductRepository
import com.rendarex.data.util.strings.DeviceStrings
import com.rendarex.data.util.strings.DeviceStringsBundled
import dagger.Module
import dagger.Provides

/**
 * Offers and products of the shop, and the device strings their requests carry.
 */
@Module
object OfferModule {

    @Provides
    fun provideOfferInteractor(repository: OfferRepository): OfferInteractor = OfferInteractorImpl(repository)

    /**
     * The return type is DeviceStrings, so this method binds that interface and no repository. The
     * OfferRepository needed by provideOfferInteractor is not produced by this method.
     */
    @Provides
    fun provideOfferRepository(context: Context): DeviceStrings = DeviceStringsBundled(context)

    /**
     * This provider is unscoped, so each injection builds a new interactor around whichever
     * ProductRepository the graph binds.
     */
    @Provides
    fun provideProductInteractor(repository: ProductRepository): ProductInteractor = ProductInteractorImplementation(repository)
}
