/*
 * Loads a classpath resource by path and parses its JSON with Gson into the reified type T. The
 * type is captured through a TypeToken so generic types such as lists keep their element type.
 */
package com.rendarex.data.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

inline fun <reified T> Any.provideMock(path: String): T {
    val resource = javaClass.classLoader?.getResource(path)

    return try {
        val file = File(resource?.toURI())
        val type = object : TypeToken<T>() {}.type
        Gson().fromJson<T>(file.readText(), type)
    } catch (exception: IllegalArgumentException) {
        throw IllegalArgumentException("Cannot find $path File")
    }
}

/**
 * Uses the supplied Gson when it is non-null, which lets custom adapters apply, and otherwise
 * falls back to a default Gson.
 */
inline fun <reified T> Any.provideMock(path: String, gson: Gson?): T {
    val resource = javaClass.classLoader?.getResource(path)

    return try {
        val file = File(resource?.toURI())
        val type = object : TypeToken<T>() {}.type
        (gson ?: Gson()).fromJson<T>(file.readText(), type)
    } catch (exception: IllegalArgumentException) {
        throw IllegalArgumentException("Cannot find $path File")
    }
}
