/*
 * writeObject encodes with the serializer it is given and readObject decodes with the same one,
 * both in one private preferences file. EventLoader writes each user's event list under the email,
 * and a reader gets null on any failure instead of an exception.
 */
package co.uk.dranotix.ticketmastersdk.utils

import android.content.Context
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Keeps objects (the events of a user) as JSON in the SDK's preferences, under a key.
 */
object EventsUtils {

    private const val PREFERENCES = "ticketmaster_sdk_cache"

    /**
     * ignoreUnknownKeys lets kept JSON with extra fields still decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun <T> writeObject(key: String, serializer: KSerializer<T>, value: T, context: Context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(key, json.encodeToString(serializer, value))
            .apply()
    }

    /** The object kept under the key, or null when none is kept or it no longer reads. */
    fun <T> readObject(key: String, serializer: KSerializer<T>, context: Context): T? {
        val text = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null)
            ?: return null
        // runCatching turns a decode error, e.g. a required field that is absent in the kept text,
        // into null.
        return runCatching { json.decodeFromString(serializer, text) }.getOrNull()
    }
}
