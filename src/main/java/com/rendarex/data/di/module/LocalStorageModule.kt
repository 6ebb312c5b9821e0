/*
 * Binds the event and ticket local storage interfaces to implementations backed by shared
 * preferences. Each is built from the Context that the Dagger graph supplies.
 */
package com.rendarex.data.di.module

import android.content.Context
import com.rendarex.data.database.event.EventLocalStorageManager
import com.rendarex.data.database.event.EventSharedPreferencesManager
import com.rendarex.data.database.ticket.TicketLocalStorageManager
import com.rendarex.data.database.ticket.TicketSharedPreferencesManager
import dagger.Module
import dagger.Provides

/**
 * The events and tickets kept on the device between runs.
 */
@Module
object LocalStorageModule {

    /**
     * This provider is unscoped, so every injection point receives its own manager instance.
     */
    @JvmStatic
    @Provides
    fun provideEventLocalStorageManager(context: Context): EventLocalStorageManager = EventSharedPreferencesManager(context)

    @JvmStatic
    @Provides
    fun provideTicketLocalStorageManager(context: Context): TicketLocalStorageManager = TicketSharedPreferencesManager(context)
}
