/*
 * Binds the event interactor to its implementation.
 */
package com.rendarex.data.di.module

import android.content.Context
import com.rendarex.data.client.AlriZaApiService
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.event.EventInteractor
import com.rendarex.data.interactor.event.EventInteractorImpl
import com.rendarex.data.repository.event.EventRepository
import dagger.Module
import dagger.Provides

/**
 * Events, venues and schedules.
 */
@Module
object EventModule {

    /**
     * The Context comes straight from the graph, so it is the one AppModule provides when both
     * modules share a component.
     */
    @JvmStatic
    @Provides
    fun provideEventInteractor(
        preferences: Preferences,
        apiService: AlriZaApiService,
        context: Context,
        eventRepository: EventRepository
    ): EventInteractor = EventInteractorImpl(preferences, apiService, context, eventRepository)
}
