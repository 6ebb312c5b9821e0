/*
 * Backs Kotlin delegated properties with SharedPreferences entries, and can keep the last value in
 * memory. Each delegate pairs a reader and a writer for one key. getValue and setValue both lock
 * on the prefs object, so delegates that share it run one at a time. Companion factories supply
 * the platform getters and putters for primitives, while ofObj stores any type as a string and the
 * Gson variants build on it.
 */
package com.belrelia.sdk.core.utils

import android.content.SharedPreferences
import com.google.gson.Gson
import java.lang.reflect.Type
import kotlin.reflect.KProperty

class SharedPrefsDelegate<T>(private val prefs: SharedPreferences, private val key: String,
                             private val reader: (SharedPreferences, String, T) -> T?,
                             private val writer: (SharedPreferences.Editor, String, T) -> SharedPreferences.Editor,
                             private val defaultProvider: () -> T,
                             private val cache: Boolean = false) {
    /**
     * Only used when cache is true; null counts as empty, so a null result is read again from
     * prefs on each access.
     */
    private var cached: T? = null

    // Serves the cached value when caching is on, otherwise reads the stored one; a missing value falls back to the default
    operator fun getValue(thisRef: Any, property: KProperty<*>): T = synchronized(prefs) {
        // The default goes to the reader as the platform fallback. A null from the reader, such as
        // an absent string passed through a deserializer, also yields the default.
        val result = (if (cache && cached != null) cached else reader(prefs, key, defaultProvider())) ?: defaultProvider()
        result.also { if (cache) cached = it }
    }

    // A null value removes the key
    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) = synchronized(prefs) {
        // The cache is set before the edit, so with caching on, a read right after returns the new
        // value even before apply() writes it to disk.
        if (cache) cached = value
        prefs.edit().run {
            if (value != null) writer(this, key, value)
            else remove(key)
        }.apply()
    }

    companion object {
        /**
         * The given default becomes the getter's fallback; for example, ofInt(prefs, "n", 5) reads
         * 5 while "n" is unset.
         */
        fun ofInt(prefs: SharedPreferences, key: String, default: Int, cache: Boolean = false): SharedPrefsDelegate<Int> =
            SharedPrefsDelegate(prefs, key, SharedPreferences::getInt, SharedPreferences.Editor::putInt, {default}, cache)
        fun ofBool(prefs: SharedPreferences, key: String, default: Boolean, cache: Boolean = false): SharedPrefsDelegate<Boolean> =
            SharedPrefsDelegate(prefs, key, SharedPreferences::getBoolean, SharedPreferences.Editor::putBoolean, {default}, cache)
        fun ofString(prefs: SharedPreferences, key: String, default: String, cache: Boolean = false): SharedPrefsDelegate<String> =
            SharedPrefsDelegate(prefs, key, SharedPreferences::getString, SharedPreferences.Editor::putString, {default}, cache)
        fun <T> ofObj(prefs: SharedPreferences, key: String, serializer: (T) -> String, deserializer: (String?) -> T, defaultProvider: () -> T, cache: Boolean = false): SharedPrefsDelegate<T> =
            SharedPrefsDelegate(prefs, key, { p, k, _ -> deserializer(p.getString(k, null)) },
                { e, k, o -> e.apply{
                    // Null never reaches here through setValue, which removes the key instead.
                    if (o != null) putString(k, serializer(o))
                }}, defaultProvider, cache)
        fun <T> ofGson(prefs: SharedPreferences, key: String, gson: Gson, type: Type, defaultProvider: () -> T, cache: Boolean = false): SharedPrefsDelegate<T> =
            ofObj(prefs, key, { obj -> gson.toJson(obj) }, { gson.fromJsonOrDefault(it, type, defaultProvider) }, defaultProvider, cache)
        /**
         * A missing or unparsable entry reads as null.
         */
        fun <T: Any> ofGson(prefs: SharedPreferences, key: String, gson: Gson, type: Type, cache: Boolean = false): SharedPrefsDelegate<T?> =
            ofGson(prefs, key, gson, type, {null}, cache)
        inline fun <reified T> ofGson(prefs: SharedPreferences, key: String, gson: Gson, noinline defaultProvider: () -> T, cache: Boolean = false): SharedPrefsDelegate<T> =
            ofObj(prefs, key, { obj -> gson.toJson(obj) }, { gson.fromJsonOrDefault(it, T::class.java, defaultProvider) }, defaultProvider, cache)
        inline fun <reified T: Any> ofGson(prefs: SharedPreferences, key: String, gson: Gson, cache: Boolean = false): SharedPrefsDelegate<T?> =
            ofGson(prefs, key, gson, {null}, cache)
        /**
         * Any exception during parsing yields the default instead of propagating.
         */
        fun <T> Gson.fromJsonOrDefault(json: String?, clazz: Class<T>, defaultProvider: () -> T): T =
            try {this.fromJson(json, clazz)} catch (e: Exception){defaultProvider()}
        fun <T> Gson.fromJsonOrDefault(json: String?, type: Type, defaultProvider: () -> T): T =
            try {this.fromJson<T>(json, type)} catch (e: Exception){defaultProvider()}
    }
}
