/*
 * Builds the authorized GET request that fetches a user's order history. getOrderHistory collects
 * the query parameters and passes the request through addRequiredParameters and then
 * addAuthorization. It then attaches a dedicated OkHttp client from getOrderHistoryClient. The
 * response body is parsed by the gson instance set up in configureGson, where
 * OrderHistoryDeserializer delegates orders to OrderDeserializer, which delegates tickets and
 * events to their own adapters. Error bodies become an AXSAuthorizationApiError.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.token.AuthorizedApi
import com.belrelia.sdk.core.http.serializers.DateDeserializer
import com.belrelia.sdk.core.models.AXSEvent
import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSOrderHistory
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSTransferRecipient
import com.belrelia.sdk.core.models.AXSVenue
import com.belrelia.sdk.core.networking.AXSRequest
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader

import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class OrderHistoryApi(apiDelegate: AxsApiDelegate) : AuthorizedApi(apiDelegate) {
    companion object {
        /**
         * Default whole-call timeout in seconds, used when the delegate gives no positive value.
         */
        private const val TIMEOUT_ORDER_HISTORY = 120L

        /**
         * The userId is handed to buildUrl alongside this path, which holds one %s placeholder.
         */
        private const val ENDPOINT_GET_ORDER_HISTORY = "users/%s/order/history"

        private const val QUERY_INCLUDE_TICKETS = "includeTickets"
        private const val PARAM_OUTBOX = "outbox"

        private const val QUERY_PAGE = "page"
        private const val PARAM_PAGE = "1"

        private const val QUERY_ROWS = "rows"
        /**
         * Together with page 1, the request asks for a single page of up to 999 orders; no further
         * pages are requested here.
         */
        private const val PARAM_ROWS = "999"

        private const val QUERY_TICKET_STATUSES = "filterByTicketStatus"

        private const val QUERY_DATE_FILTER = "eventEndDate"

        /**
         * Locale.US keeps the date digits and format independent of the device locale.
         */
        private val dateFilterFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }

    private fun getOrderHistoryClient(): OkHttpClient =
        AXSRequest.getClient {
            authenticator(TokenAuthenticator())
            addInterceptor(RefreshTokenInterceptor())
            // In OkHttp a zero value means no limit, so the connect, write and read phases are
            // unbounded and only callTimeout below limits the request.
            connectTimeout(0L, TimeUnit.SECONDS)
            writeTimeout(0L, TimeUnit.SECONDS)
            readTimeout(0L, TimeUnit.SECONDS)

            // For example, an orderHistoryTimeout of 30 gives 30 seconds, while null, 0 or a
            // negative value falls back to 120.
            val timeout =
                when {
                    (apiDelegate.orderHistoryTimeout ?: 0L) > 0 -> apiDelegate.orderHistoryTimeout

                    else -> null
                } ?: TIMEOUT_ORDER_HISTORY
            callTimeout(timeout, TimeUnit.SECONDS)
        }

    /**
     * These adapters are added on top of the base configuration; the deserializers reach each
     * other through Gson's context, so each model type needs its adapter registered here.
     */
    override fun configureGson(builder: GsonBuilder): GsonBuilder =
        super.configureGson(builder).apply {
            registerTypeAdapter(
                Date::class.java,
                DateDeserializer(),
            )
            registerTypeAdapter(
                AXSOrderHistory::class.java,
                OrderHistoryDeserializer(),
            )
            registerTypeAdapter(
                AXSOrder::class.java,
                OrderDeserializer(),
            )
            registerTypeAdapter(
                AXSTicket::class.java,
                TicketDeserializer(),
            )
            registerTypeAdapter(
                AXSVenue::class.java,
                VenueDeserializer(),
            )
            registerTypeAdapter(
                AXSEvent::class.java,
                EventDeserializer(),
            )
            registerTypeAdapter(
                AXSTransferRecipient::class.java,
                TransferRecipientDeserializer(),
            )
            registerTypeAdapter(
                AXSOfferListing::class.java,
                ListingDeserializer(),
            )
        }

    fun getOrderHistory(
        userId: String,
        date: Date? = null,
        states: List<AXSTicket.Status>? = null,
    ): AXSRequest<AXSOrderHistory, AXSAuthorizationApiError> {
        // Each status is sent by its code, joined with commas, for example codes "a" and "b"
        // become "a,b".
        val ticketStatuses = states?.map { it.code }

        val queries =
            hashMapOf<String, String>().apply {
                put(QUERY_INCLUDE_TICKETS, PARAM_OUTBOX)
                put(QUERY_CLIENT_ID, apiDelegate.shortClientId.toString())
                put(QUERY_PAGE, PARAM_PAGE)
                put(QUERY_ROWS, PARAM_ROWS)

                // A null list omits the filter entirely, while an empty list sends the key with an
                // empty value.
                if (ticketStatuses != null) {
                    put(
                        QUERY_TICKET_STATUSES,
                        ticketStatuses.joinToString(separator = ","),
                    )
                }

                // A null date omits the eventEndDate filter.
                if (date != null) {
                    put(
                        QUERY_DATE_FILTER, dateFilterFormat.format(date)
                    )
                }
            }

        // Required parameters are added before authorization, and the client is replaced on the
        // resulting request afterwards.
        return addAuthorization(addRequiredParameters(
            AXSRequest(
                url = buildUrl(ApiType.User, ENDPOINT_GET_ORDER_HISTORY, userId),
                method = AXSRequest.Method.GET,
                query = queries,
                dataReader = { input ->
                    gson.fromJson<AXSOrderHistory>(
                        JsonReader(InputStreamReader(input)),
                        AXSOrderHistory::class.java
                    )
                },
                errorReader = { content, code ->
                    AXSAuthorizationApiError().apply {
                        parse(content, code)
                    }
                },
            ),
        )).apply {
            // Setting the client here gives this request the timeout policy above instead of the
            // default client.
            client = getOrderHistoryClient()
        }
    }
}
