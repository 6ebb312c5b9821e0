/*
 * Gives the graph access to Firebase Analytics and Remote Config.
 */
package com.rendarex.data.di.module

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.Module
import dagger.Provides

/**
 * Firebase Analytics and Remote Config.
 */
@Module
class FirebaseModule {

    /**
     * getInstance returns one shared instance per process, so each injection gets the same object
     * even without a scope.
     */
    @Provides
    internal fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    @Provides
    internal fun provideRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
}
