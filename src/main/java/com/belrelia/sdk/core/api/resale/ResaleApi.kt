/*
 * Builds ready-to-send requests for the resale service reached through ApiType.Veritix. Each
 * public method does the same four things: it makes a URL with buildUrl, adds a query map or a
 * JSON body, sets a dataReader that parses the response stream with gson into a model (or a plain
 * String for seat maps), and sets the shared default error reader. It then passes the request
 * through addVeritixParameters, which adds the common query parameters and auth/user headers. Each
 * method returns the finished request to its caller.
 */
package com.belrelia.sdk.core.api.resale

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.SiteSkinConfigs
import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.BaseApi
import com.belrelia.sdk.core.models.flashseats.BaseResonseModel
import com.belrelia.sdk.core.models.flashseats.BuyerFeeResponse
import com.belrelia.sdk.core.models.flashseats.CountriesResponse
import com.belrelia.sdk.core.models.flashseats.Country
import com.belrelia.sdk.core.models.flashseats.CreditCard
import com.belrelia.sdk.core.models.flashseats.EventConfigs
import com.belrelia.sdk.core.models.flashseats.OfferListings
import com.belrelia.sdk.core.models.flashseats.PaymentSettlementMethodsResponse
import com.belrelia.sdk.core.models.flashseats.SiteSkin
import com.belrelia.sdk.core.models.flashseats.SiteSkinsResponse
import com.belrelia.sdk.core.models.flashseats.State
import com.belrelia.sdk.core.models.flashseats.StatesResponse
import com.belrelia.sdk.core.models.flashseats.User
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.utils.DeviceUtils
import com.google.gson.stream.JsonReader
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Reads apiDelegate (from BaseApi) for the client id, app id and flash auth value, and reads the
 * SDK's default flash user for the per-user headers.
 */
class ResaleApi(apiDelegate: AxsApiDelegate) : BaseApi<AxsApiDelegate>(apiDelegate) {

    /**
     * Changes the request's own query and headers maps and returns the same instance. Every key is
     * added only if missing, so a value set earlier by the caller wins. For example,
     * getTicketsForOfferListing starts with query {ol=id}, and after this call the query also
     * holds ss, clientId, siteId="1" and axsAppId.
     */
    private fun <R, E> addVeritixParameters(request: AXSRequest<R, E>): AXSRequest<R, E> {
        if (!request.query.containsKey("ss")) {
            request.query["ss"] = SiteSkinConfigs.getFlashSeatsSiteSkinId()
        }
        if (!request.query.containsKey("clientId")) {
            // The template turns shortClientId into text because the query values built in this
            // class are strings.
            request.query["clientId"] = "${apiDelegate.shortClientId}"
        }
        if (!request.query.containsKey("siteId")) {
            request.query["siteId"] = "1"
        }
        if (!request.query.containsKey("axsAppId")) {
            request.query["axsAppId"] = apiDelegate.appId

        }
        // The flash auth value is always sent unless the caller already set its own Authorization
        // header.
        if (!request.headers.containsKey("Authorization")) {
            request.headers["Authorization"] = apiDelegate.flashAuth
        }
        // With no default flash user, the MemberId, MobileId and Token headers are all left out.
        // Each of the three is then checked against caller-supplied headers on its own.
        AXSSDK.user.getDefaultFlashUser()?.let { user ->
            if (!request.headers.containsKey("MemberId")) {
                request.headers["MemberId"] = "${user.memberId}"
            }
            if (!request.headers.containsKey("MobileId")) {
                request.headers["MobileId"] = "${user.mobileId}"
            }
            if (!request.headers.containsKey("Token")) {
                request.headers["Token"] = user.token
            }
        }
        return request
    }

    /**
     * Puts the configured site skin id into the %s of the endpoint path. addVeritixParameters adds
     * the same id again as the "ss" query parameter, and the request also asks for acl=true.
     */
    fun getListings(): AXSRequest<EventConfigs, AXSApiError> {
        return addVeritixParameters(
            AXSRequest(method = AXSRequest.Method.GET,
                url = buildUrl(ApiType.Veritix, ENDPOINT_GET_LISTINGS, SiteSkinConfigs.getFlashSeatsSiteSkinId()),
                query = hashMapOf("acl" to true.toString()),
                dataReader = { inputStream -> gson.fromJson<EventConfigs>(JsonReader(InputStreamReader(inputStream)), EventConfigs::class.java) },
                errorReader = AXSRequest.defaultErrorReader))
    }

    /**
     * POSTs a JSON body with SiteSkinId fixed at 0 rather than the configured id that the other
     * bodies use. The device OS and identifier come from two separate getCurrentDevice calls.
     */
    fun getListedEvents(user: User): AXSRequest<OfferListings, AXSApiError> {
        return addVeritixParameters(
            AXSRequest(method = AXSRequest.Method.POST,
                url = buildUrl(ApiType.Veritix, ENDPOINT_GET_LISTED_EVENTS),
                body = toJson(
                    hashMapOf(
                        "SiteSkinId" to 0,
                        "MemberId" to user.memberId,
                        "MobileId" to user.mobileId,
                        "DeviceType" to AXSSDK.Modules.Managers.device.getCurrentDevice().os,
                        "DeviceIdentifier" to AXSSDK.Modules.Managers.device.getCurrentDevice().id
                    )
                ),
                dataReader = { inputStream ->
                    gson.fromJson<OfferListings>(JsonReader(InputStreamReader(inputStream)), OfferListings::class.java)
                },
                errorReader = AXSRequest.defaultErrorReader))
    }

    /**
     * The query value "2" is built from a Char. The reader unwraps SiteSkinsResponse, so callers
     * get only its siteSkins list.
     */
    fun getLocations(): AXSRequest<List<SiteSkin>, AXSApiError> {
        return addVeritixParameters(
            AXSRequest(method = AXSRequest.Method.GET,
                url = buildUrl(ApiType.Veritix, ENDPOINT_GET_LOCATIONS),
                query = hashMapOf("st" to '2'.toString()),
                dataReader = { inputStream ->
                    gson.fromJson<SiteSkinsResponse>(JsonReader(InputStreamReader(inputStream)), SiteSkinsResponse::class.java).siteSkins
                },
                errorReader = AXSRequest.defaultErrorReader))
    }

    /**
     * Returns only the states list taken out of the StatesResponse wrapper.
     */
    fun getStates(): AXSRequest<List<State>, AXSApiError> {
        return addVeritixParameters(
            AXSRequest(method = AXSRequest.Method.GET,
                url = buildUrl(ApiType.Veritix, ENDPOINT_GET_STATES),
                dataReader = { inputStream -> gson.fromJson<StatesResponse>(JsonReader(InputStreamReader(inputStream)), StatesResponse::class.java).states },
                errorReader = AXSRequest.defaultErrorReader))
    }

    /**
     * The eventId fills the endpoint's %s. The response is not parsed with gson; parseSeatMapUrl
     * turns the first line of text into a bare URL string.
     */
    fun getEventSeatMapsUrlByEventId(eventId: String): AXSRequest<String, AXSApiError> {
        return addVeritixParameters(
            AXSRequest(method = AXSRequest.Method.GET,
                url = buildUrl(ApiType.Veritix, ENDPOINT_GET_VENUE_MAP, eventId),
                query = hashMapOf("acl" to true.toString()),
                dataReader = { inputStream -> parseSeatMapUrl(inputStream) },
                errorReader = AXSRequest.defaultErrorReader))
    }

    /**
     * Returns only the countries list taken out of the CountriesResponse wrapper.
     */
    fun getCountries(): AXSRequest<List<Country>, AXSApiError> {
        return addVeritixParameters(
            AXSRequest(method = AXSRequest.Method.GET,
                url = buildUrl(ApiType.Veritix, ENDPOINT_GET_COUNTRIES),
                dataReader = { inputStream -> gson.fromJson<CountriesResponse>(JsonReader(InputStreamReader(inputStream)), CountriesResponse::class.java).countries },
                errorReader = AXSRequest.defaultErrorReader))
    }

    /**
     * Identifies the member by memberId and mobileId in the body and sends ActivityType 1 with the
     * configured site skin id. The response is returned whole, without unwrapping.
     */
    fun getPaymentMethods(user: User): AXSRequest<PaymentSettlementMethodsResponse, AXSApiError> {
        return addVeritixParameters(
            AXSRequest(method = AXSRequest.Method.POST,
                url = buildUrl(ApiType.Veritix, ENDPOINT_GET_PAYMENT_METHODS),
                body = toJson(
                    hashMapOf(
                        "SiteSkinId" to SiteSkinConfigs.getFlashSeatsSiteSkinId(),
                        "MemberId" to user.memberId,
                        "MobileId" to user.mobileId,
                        "ActivityType" to 1,
                        "DeviceType" to AXSSDK.Modules.Managers.device.getCurrentDevice().os,
                        "DeviceIdentifier" to AXSSDK.Modules.Managers.device.getCurrentDevice().id
                    )
                ),
                dataReader = { inputStream ->
                    gson.fromJson<PaymentSettlementMethodsResponse>(
                        JsonReader(InputStreamReader(inputStream)),
                        PaymentSettlementMethodsResponse::class.java
                    )
                },
                errorReader = AXSRequest.defaultErrorReader))
    }

    /**
     * Sends both values as query strings, so listing "A1" with quantity 3 gives ol=A1 and qtb=3.
     * No body is sent.
     */
    fun getBuyerFeeForListing(listingId: String, quantityToBuy: Int): AXSRequest<BuyerFeeResponse, AXSApiError> {
        return addVeritixParameters(
            AXSRequest(method = AXSRequest.Method.GET,
                url = buildUrl(ApiType.Veritix, ENDPOINT_GET_BUYER_FEES),
                query = hashMapOf(
                    "ol" to listingId,
                    "qtb" to "$quantityToBuy"
                ),
                dataReader = { inputStream -> gson.fromJson<BuyerFeeResponse>(JsonReader(InputStreamReader(inputStream)), BuyerFeeResponse::class.java) },
                errorReader = AXSRequest.defaultErrorReader))
    }

    /**
     * CreditCardType is sent as the enum's ordinal, so reordering the constants of the card type
     * enum changes the number the server receives. All other card fields are sent as they are
     * stored on the CreditCard.
     */
    fun addCreditCard(user: User, card: CreditCard): AXSRequest<BaseResonseModel, AXSApiError> {
        return addVeritixParameters(
            AXSRequest(method = AXSRequest.Method.POST,
                url = buildUrl(ApiType.Veritix, ENDPOINT_ADD_CREDIT_CARD),
                body = toJson(
                    hashMapOf(
                        "SiteSkinId" to SiteSkinConfigs.getFlashSeatsSiteSkinId(),
                        "MemberId" to user.memberId,
                        "MobileId" to user.mobileId,
                        "ActivityType" to 1,
                        "DeviceType" to AXSSDK.Modules.Managers.device.getCurrentDevice().os,
                        "DeviceIdentifier" to AXSSDK.Modules.Managers.device.getCurrentDevice().id,
                        "FullName" to card.fullName,
                        "CreditCardType" to card.cardType.ordinal,
                        "CreditCardNumber" to card.cardNumber,
                        "ExpirationMonth" to card.expMonth,
                        "ExpirationYear" to card.expYear,
                        "SecurityCode" to card.securityCode,
                        "BillingAddress1" to card.addressLineOne,
                        "BillingAddress2" to card.addressLineTwo,
                        "City" to card.city,
                        "ZipCode" to card.zipCode,
                        "StateId" to card.stateId,
                        "CountryId" to card.countryId
                    )
                ),
                dataReader = { inputStream -> gson.fromJson<BaseResonseModel>(JsonReader(InputStreamReader(inputStream)), BaseResonseModel::class.java) },
                errorReader = AXSRequest.defaultErrorReader))
    }

    /**
     * The eventId fills the %s of the endpoint path, and acl=true is added to the query.
     */
    fun getOfferListingsForEvent(eventId: String): AXSRequest<OfferListings, AXSApiError> {
        return addVeritixParameters(
            AXSRequest(method = AXSRequest.Method.GET,
                url = buildUrl(ApiType.Veritix, ENDPOINT_GET_LISTING_FOR_EVENT, eventId),
                query = hashMapOf("acl" to true.toString()),
                dataReader = { inputStream -> gson.fromJson<OfferListings>(JsonReader(InputStreamReader(inputStream)), OfferListings::class.java) },
                errorReader = AXSRequest.defaultErrorReader))
    }

    /**
     * MemberId comes from the parameter, not from a User. The MemberId header is still added
     * separately from the default flash user, so the two can differ. DeviceIdentifier comes from
     * DeviceUtils.getDeviceId() rather than from getCurrentDevice().id. TradeAction is 2 and
     * ActivityType is 1.
     */
    fun buyOfferListing(listingId: String, quantity: Long, settlementId: Long, memberId: Long): AXSRequest<BaseResonseModel, AXSApiError> {
        return addVeritixParameters(
                AXSRequest(method = AXSRequest.Method.POST,
                        url = buildUrl(ApiType.Veritix, ENDPOINT_PURCHASE_OFFER),
                        body = toJson(
                                hashMapOf(
                                        "OfferListingId" to listingId,
                                        "Quantity" to quantity,
                                        "SettlementMethodId" to settlementId,
                                        "TradeAction" to 2,
                                        "SiteSkinId" to SiteSkinConfigs.getFlashSeatsSiteSkinId(),
                                        "MemberId" to memberId,
                                        "ActivityType" to 1,
                                        "DeviceType" to AXSSDK.Modules.Managers.device.getCurrentDevice().os,
                                        "DeviceIdentifier" to DeviceUtils.getDeviceId()
                                )
                        ),
                        dataReader = { inputStream -> gson.fromJson<BaseResonseModel>(JsonReader(InputStreamReader(inputStream)), BaseResonseModel::class.java) },
                        errorReader = AXSRequest.defaultErrorReader))
    }

    /**
     * The listing id goes in the "ol" query parameter instead of the path, because this endpoint
     * has no placeholder.
     */
    fun getTicketsForOfferListing(listingId: String): AXSRequest<OfferListings, AXSApiError> {
        return addVeritixParameters(
                AXSRequest(method = AXSRequest.Method.GET,
                        url = buildUrl(ApiType.Veritix, ENDPOINT_GET_TICKETS_FOR_LISTING),
                        query = hashMapOf("ol" to listingId),
                        dataReader = { inputStream -> gson.fromJson<OfferListings>(JsonReader(InputStreamReader(inputStream)), OfferListings::class.java) },
                        errorReader = AXSRequest.defaultErrorReader))
    }

    /**
     * Reads only the first line, so any text after the first line break is ignored.
     */
    private fun parseSeatMapUrl(stream: InputStream): String {
        // Strips the XML tags around the URL in the first line of the response
        val input = stream.bufferedReader().readLine()
        // The lazy ".+?" removes each tag on its own: "<a>m.png</a>" becomes "m.png". A greedy
        // pattern would match from the first "<" to the last ">" and delete the URL too.
        return SEAT_MAP_REGEX.replace(input, "")
    }

    /**
     * Endpoint paths are relative to the Veritix base used by buildUrl. Each %s matches the extra
     * argument that getListings, getEventSeatMapsUrlByEventId and getOfferListingsForEvent pass to
     * buildUrl.
     */
    companion object {
        private const val ENDPOINT_GET_LISTINGS = "SiteSkins.svc/%s/EventConfigs"
        private const val ENDPOINT_GET_VENUE_MAP = "EventConfigs.svc/%s/venueseatingmaps"
        private const val ENDPOINT_GET_TICKETS_FOR_LISTING = "EventConfigs.svc/OfferListings"
        private const val ENDPOINT_GET_LISTING_FOR_EVENT = "EventConfigs.svc/%s/OfferListings"
        private const val ENDPOINT_GET_LISTED_EVENTS = "Members.svc/OfferListings"
        private const val ENDPOINT_GET_LOCATIONS = "SiteSkins.svc/"
        private const val ENDPOINT_GET_STATES = "States.svc/"
        private const val ENDPOINT_GET_COUNTRIES = "Countries.svc/"
        private const val ENDPOINT_GET_BUYER_FEES = "Trades.svc/BuyerFeeCalculations"
        private const val ENDPOINT_GET_PAYMENT_METHODS = "Members.svc/PaymentSettlementMethods"
        private const val ENDPOINT_ADD_CREDIT_CARD = "Members.svc/CreditCards"
        /**
         * The purchase goes to the root of the Trades service, and the body's TradeAction value
         * selects the operation.
         */
        private const val ENDPOINT_PURCHASE_OFFER = "Trades.svc/"
        /**
         * Compiled once for the class and reused by every parseSeatMapUrl call.
         */
        private val SEAT_MAP_REGEX = "<.+?>".toRegex()
    }
}
