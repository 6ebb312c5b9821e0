/*
 * Small helpers shared by the APIs: error builders, finished responses wrapped as requests, and
 * JsonObject readers that answer null instead of throwing on a missing or mistyped value.
 */
package com.belrelia.sdk.core.api

import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.networking.AXSResponse
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** Sets the error's flags in place and returns it. */
fun <T : AXSApiError> T.with(block: T.() -> Unit): T = apply(block)

/** Takes the other error's flags, keeping this error's type. */
fun <T : AXSApiError> T.from(e: AXSApiError?): T = apply { fill(e) }

/** A finished response handed on as a request; the same, called with the response. */
@JvmName("toRequestOf")
fun <Data, Error> toRequest(response: AXSResponse<Data, Error>): AXSRequest<Data, Error> = response.toRequest()

/** A finished response handed on as a request that needs no network call. */
fun <Data, Error> AXSResponse<Data, Error>.toRequest(): AXSRequest<Data, Error> = AXSRequest(this)

/**
 * A missing key and an explicit JSON null both give null.
 */
private fun JsonObject.opt(key: String): JsonElement? = get(key)?.takeIf { !it.isJsonNull }

/**
 * Objects and arrays give null; a number or boolean comes back as its text, so 3 becomes "3".
 */
fun JsonObject.optString(key: String): String? = opt(key)?.takeIf { it.isJsonPrimitive }?.asString

/**
 * A string is parsed too: "12" gives 12, while "abc" or true would throw and so give null.
 */
fun JsonObject.optLong(key: String): Long? = opt(key)?.takeIf { it.isJsonPrimitive }?.runCatching { asLong }?.getOrNull()

fun JsonObject.optDouble(key: String): Double? = opt(key)?.takeIf { it.isJsonPrimitive }?.runCatching { asDouble }?.getOrNull()

/**
 * Not wrapped in runCatching: a number, or any string other than "true" in any letter case, reads
 * as false.
 */
fun JsonObject.optBoolean(key: String): Boolean? = opt(key)?.takeIf { it.isJsonPrimitive }?.asBoolean

fun JsonObject.optJsonObject(key: String): JsonObject? = opt(key)?.takeIf { it.isJsonObject }?.asJsonObject

fun JsonObject.optJsonArray(key: String): JsonArray? = opt(key)?.takeIf { it.isJsonArray }?.asJsonArray
