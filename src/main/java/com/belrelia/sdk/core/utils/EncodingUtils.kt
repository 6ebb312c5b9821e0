package com.belrelia.sdk.core.utils

import org.json.JSONObject
import java.net.URLEncoder

/** Encodings of request data. */
object EncodingUtils {

    /** The object's fields as a form body: `key=value` pairs, url-encoded, joined by `&`. */
    @JvmStatic
    fun urlEncodedString(json: JSONObject): String =
        json.keys().asSequence().joinToString("&") { key ->
            URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(json.optString(key), "UTF-8")
        }
}
