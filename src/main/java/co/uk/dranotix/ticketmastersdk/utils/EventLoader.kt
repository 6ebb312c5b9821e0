/*
 * Every request goes through enqueue, which records the call so that cancel can stop it, and turns
 * the response into either a text or an error message. authenticateWithCode must succeed, or
 * updateAccessToken must be called, before fetchEvents, which refuses to run without a token. Only
 * a readable events answer stores the token and caches the events. A token from storedToken
 * therefore means that events have loaded at least once for that email.
 */
package co.uk.dranotix.ticketmastersdk.utils

import android.content.Context
import co.uk.dranotix.ticketmastersdk.R
import co.uk.dranotix.ticketmastersdk.model.TicketmasterEventDetails
import kotlinx.serialization.builtins.ListSerializer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.Locale

/**
 * Talks to the Ticketmaster API (the ticketmaster_api_url setting): trades a sign-in code for an
 * access token, kept for the user, and reads the user's events, kept for showing offline.
 * Callbacks run on OkHttp's thread.
 */
class EventLoader(private val context: Context) {

    private val client = OkHttpClient()
    private val baseUrl = context.getString(R.string.ticketmaster_api_url)
    /**
     * Held only in memory and set by authenticateWithCode or updateAccessToken.
     */
    private var accessToken: String? = null
    /**
     * Filled on the caller's thread and read by cancel, so every access goes through this list's
     * own lock.
     */
    private val calls = mutableListOf<Call>()

    fun updateAccessToken(token: String) {
        accessToken = token
    }

    fun authenticateWithCode(code: String, callback: (Boolean, String?) -> Unit) {
        val clientId = context.getString(R.string.ticketmaster_client_id)
        val body = FormBody.Builder()
            .add("grant_type", "authorization_code")
            .add("code", code)
            .add("client_id", clientId)
            .add("redirect_uri", "tm${clientId.lowercase(Locale.getDefault())}://dl")
            .build()
        enqueue(Request.Builder().url(baseUrl + "oauth/token").post(body).build()) { text, error ->
            val token = text?.let { runCatching { JSONObject(it).getString("access_token") }.getOrNull() }
            when {
                token != null -> {
                    accessToken = token
                    callback(true, null)
                }
                // An HTTP or network failure passes its own message on, while a successful answer
                // without a token falls through to the fixed message.
                error != null -> callback(false, error)
                else -> callback(false, "No access token in the answer")
            }
        }
    }

    fun fetchEvents(email: String, callback: (List<TicketmasterEventDetails>?, String?) -> Unit) {
        // Without a token the callback runs at once on the caller's thread, not on OkHttp's.
        val token = accessToken ?: return callback(null, "Not signed in")
        val request = Request.Builder().url(baseUrl + "events")
            .header("Authorization", "Bearer $token")
            .build()
        enqueue(request) { text, error ->
            if (text == null) {
                callback(null, error)
                return@enqueue
            }
            // Any parse failure in any one event drops the whole list.
            val events = runCatching {
                val array = JSONArray(text)
                (0 until array.length()).map { TicketmasterEventDetails.fromJson(array.getJSONObject(it)) }
            }.getOrNull()
            if (events == null) {
                callback(null, "Unreadable events")
            } else {
                // The token is stored only here, so TicketmasterSdk.login reuses only a token that
                // has loaded events.
                storeToken(context, email, token)
                // Cached with the email as the key, replacing the list kept before.
                EventsUtils.writeObject(email, ListSerializer(TicketmasterEventDetails.serializer()), events, context)
                callback(events, null)
            }
        }
    }

    fun cancel() {
        // Every call ever enqueued is cancelled; onFailure then stays silent for each of them.
        synchronized(calls) { calls.forEach { it.cancel() } }
    }

    private fun enqueue(request: Request, callback: (String?, String?) -> Unit) {
        val call = client.newCall(request)
        synchronized(calls) { calls.add(call) }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Cancelling makes the call fail with an IOException, and that failure is not
                // reported.
                if (!call.isCanceled) callback(null, e.message ?: e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response after the body has been read fully into a string.
                response.use {
                    if (it.isSuccessful) callback(it.body()?.string(), null)
                    else callback(null, "HTTP ${it.code()}")
                }
            }
        })
    }

    companion object {
        /**
         * A separate preferences file from the one EventsUtils uses; the email is the key and the
         * token the value.
         */
        private const val PREFERENCES = "ticketmaster_sdk_tokens"

        /** The access token kept for the email after its events last loaded, if any. */
        fun storedToken(context: Context, email: String): String? =
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(email, null)

        /**
         * apply writes to disk in the background, but storedToken sees the new value at once.
         */
        private fun storeToken(context: Context, email: String, token: String) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(email, token).apply()
        }
    }
}
