/*
 * Wraps one SharedPreferences file and shares a single change listener among all the Preferences
 * it hands out; only string preferences are offered.
 */
package com.rendarex.data.rxpref

import android.content.SharedPreferences
import io.reactivex.Observable

/**
 * Hands out Preference objects over one SharedPreferences file; their observables follow the
 * file's changes.
 */
class RxSharedPreferences private constructor(private val preferences: SharedPreferences) {

    /**
     * share() registers the listener on the first subscription and unregisters it through the
     * cancellable when the last subscriber disposes; null keys are dropped.
     */
    private val keyChanges: Observable<String> = Observable.create<String> { emitter ->
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key != null) emitter.onNext(key)
        }
        emitter.setCancellable { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }.share()

    /**
     * Every call builds a new RealPreference, but all of them share the same keyChanges.
     */
    fun getString(key: String, defaultValue: String): Preference<String> =
        RealPreference(preferences, key, defaultValue, StringAdapter.INSTANCE, keyChanges)

    companion object {
        @JvmStatic
        fun create(preferences: SharedPreferences): RxSharedPreferences = RxSharedPreferences(preferences)
    }
}
