/*
 * Turns a failed call's Throwable into readable text. When an HttpException is found, its error
 * body is parsed as JSON into a model that carries a message. Any parse failure or missing message
 * falls back to the exception's localized message. logError sends that text to the debug log.
 */
package com.rendarex.data.error

import timber.log.Timber
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.model.BadRequest

import retrofit2.HttpException

fun Throwable.getBackendErrorMessage(): String {
    // The API clients' call adapters hand an error answer wrapped, its HttpException the cause.
    val http = this as? HttpException ?: cause as? HttpException
    return if (http != null) {
        val responseBody = http.response()?.errorBody()
        runCatching {
            // Any parse error is caught by runCatching, and a null message falls back to the HTTP
            // exception's own text.
            JsonParser().parse(responseBody?.string().orEmpty())
                .let {
                    Gson().fromJson(it, BadRequest::class.java)?.message
                }
        }.getOrNull() ?: http.localizedMessage
    } else {
        this.localizedMessage
    }
}

fun deserializeErrorMessage(error: Throwable): String {
    return if (error is HttpException) {
        val gson = Gson()
        val response = runCatching {
            // The body is read as StandardResponse here, whereas getBackendErrorMessage reads it
            // as BadRequest.
            gson.fromJson(error.response()?.errorBody()?.string(), StandardResponse::class.java)
        }.getOrNull()

        response?.message ?: error.localizedMessage
    } else {
        error.localizedMessage
    }
}

fun logError(error: Throwable) {
    Timber.d(deserializeErrorMessage(error))
}
