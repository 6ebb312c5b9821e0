/*
 * A Dagger module constructed with a single Context that every binding asking for Context
 * receives. The job dispatcher is built on that Context through the Play services driver.
 */
package com.rendarex.data.di.module

import android.content.Context
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import dagger.Module
import dagger.Provides

/**
 * The application Context that the whole graph shares, and what is built from it alone.
 */
@Module
class AppModule(private val context: Context) {

    @Provides
    internal fun provideContext(): Context = context

    @Provides
    internal fun provideFirebaseJobDispatcher(context: Context): FirebaseJobDispatcher =
        FirebaseJobDispatcher(GooglePlayDriver(context))
}
