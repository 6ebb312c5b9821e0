/*
 * Builds a new activity component over the process-wide app component whenever a screen asks, and
 * hands it back through either accessor.
 */
package com.alriza.core.activity

import android.app.Activity
import com.rendarex.common.di.AppComponentHolder

/**
 * Hands an alriza screen the component that injects it, built over the app component of
 * RendaRex.modulesInit.
 */
class ActivityInjector private constructor(private val component: ActivityComponent) {

    fun component(): ActivityComponent = component

    /**
     * Returns the same instance as component().
     */
    fun activityComponent(): ActivityComponent = component

    companion object {
        /**
         * The activity argument is not read, and every call builds a new component instead of
         * reusing one.
         */
        @JvmStatic
        fun from(activity: Activity): ActivityInjector =
            ActivityInjector(DaggerActivityComponent.builder().appComponent(AppComponentHolder.get()).build())

        @JvmStatic
        fun get(activity: Activity): ActivityInjector = from(activity)
    }
}
