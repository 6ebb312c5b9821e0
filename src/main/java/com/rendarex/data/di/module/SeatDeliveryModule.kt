/*
 * Binds SeatLocationLocalStorage to a shared-preferences implementation created from the injected
 * Context. Consumers depend only on the interface, and a new instance is built for each injection.
 */
package com.rendarex.data.di.module

import android.content.Context
import com.rendarex.data.database.seatLocation.SeatLocationLocalStorage
import com.rendarex.data.database.seatLocation.SeatLocationSharedPreferencesManager
import dagger.Module
import dagger.Provides

@Module
class SeatDeliveryModule {

    @Provides
    fun provideSeatLocationStorage(context: Context): SeatLocationLocalStorage {
        return SeatLocationSharedPreferencesManager(context)
    }

}
