/*
 * Backs a property with a JSON file. Reads parse the file once and cache the value. Writes update
 * the cache at once and then write or delete the file. Each set takes a rising version, and the
 * file is written only when that version is newer than the last one written.
 */
package com.belrelia.sdk.core.utils

import com.google.gson.Gson
import java.io.File
import kotlin.reflect.KProperty

/**
 * Property delegate that keeps one value as JSON in a file. A missing or unreadable file reads as
 * the default; null deletes the file. With async the file is written on a background thread.
 */
class GsonFileDelegate<T>(
    private val gson: Gson,
    private val type: Class<*>,
    private val file: File,
    private val default: T,
    private val async: Boolean = false
) {
    private var cached: T? = null
    private var cleared = false
    private var version = 0L
    private var writtenVersion = 0L

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any, property: KProperty<*>): T = synchronized(this) {
        // Once null is set, reads answer the default even while the file still exists, because the
        // deletion may not have run yet.
        cached ?: if (cleared) default else try {
            if (file.exists()) (gson.fromJson(file.readText(), type) as T).also { cached = it } else default
        } catch (e: Exception) {
            default
        }
    }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        val v = synchronized(this) { cached = value; cleared = value == null; ++version }
        val json = value?.let { gson.toJson(it) }
        val write = {
            synchronized(file) {
                // Example: async sets 1 and 2 finish in the order 2, 1; set 1 then sees
                // writtenVersion 2 and is skipped.
                if (v > writtenVersion) {
                    writtenVersion = v
                    if (json == null) file.delete() else file.writeText(json)
                }
            }
        }
        if (async) Thread { write() }.start() else write()
    }
}
