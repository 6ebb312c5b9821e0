/*
 * Serializes the whole list to one JSON string with Gson under a single key of the private
 * colocator preferences, and parses it back on read.
 */
package com.rendarex.colocator

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rendarex.data.client.model.v2.response.DeviceToken

/**
 * Keeps the device's push tokens (one per provider) that the colocator reads, in its own shared
 * preferences; each save replaces the list.
 */
object DeviceTokenStore {
    private const val PREFERENCES = "colocator"
    private const val KEY_DEVICE_TOKENS = "device-tokens"

    fun saveDeviceTokens(context: Context, deviceTokens: List<DeviceToken>) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(KEY_DEVICE_TOKENS, Gson().toJson(deviceTokens))
            .apply()
    }

    fun getDeviceTokens(context: Context): List<DeviceToken> {
        // Before any save the key is absent, and an empty list comes back, not null.
        val json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            .getString(KEY_DEVICE_TOKENS, null) ?: return emptyList()
        // The anonymous TypeToken subclass keeps List<DeviceToken> at runtime, so Gson builds
        // DeviceToken elements rather than maps.
        return Gson().fromJson(json, object : TypeToken<List<DeviceToken>>() {}.type)
    }
}
