/*
 * Exposes general Preferences and SeatSelectionPreferences built from the injected Context. Both
 * providers are unscoped and internal, so each injection constructs a new wrapper, and the methods
 * are visible only within this Kotlin module.
 */
package com.rendarex.data.di.module

import android.content.Context
import com.rendarex.data.helper.Preferences
import com.rendarex.data.helper.SeatSelectionPreferences
import dagger.Module
import dagger.Provides

@Module
class PreferencesModule {

    @Provides
    internal fun providePreferences(context: Context): Preferences {
        return Preferences(context)
    }

    @Provides
    internal fun provideSeatPreferences(context: Context): SeatSelectionPreferences {
        return SeatSelectionPreferences(context)
    }

}
