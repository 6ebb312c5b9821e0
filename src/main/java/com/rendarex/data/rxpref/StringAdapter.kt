/*
 * Adapts SharedPreferences string storage to RealPreference and shares one INSTANCE.
 */
package com.rendarex.data.rxpref

import android.content.SharedPreferences

internal class StringAdapter : RealPreference.Adapter<String> {
    companion object {
        val INSTANCE = StringAdapter()
    }

    override fun get(key: String, preferences: SharedPreferences): String {
        // getString returns null for a missing key, so !! throws; callers must first make sure the
        // key is set.
        return preferences.getString(key, null)!!
    }

    override fun set(key: String, value: String, editor: SharedPreferences.Editor) {
        editor.putString(key, value)
    }
}
