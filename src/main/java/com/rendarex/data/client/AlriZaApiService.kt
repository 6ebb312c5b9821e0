/*
 * A Retrofit interface where each method maps to one endpoint relative to the base URL that the
 * Retrofit instance is built with. Reads return Flowable or Single and take a CacheMode header
 * that chooses between the network, a short cache and the cache alone. Writes are form-encoded and
 * carry the user id. Purchase calls are split into basket payment info, prepayment and postpayment
 * for an order.
 */
package com.rendarex.data.client

import com.rendarex.data.api.type.PaymentStatus
import com.rendarex.data.api.type.PaymentType
import com.rendarex.data.client.model.AddressResponse
import com.rendarex.data.client.model.CountryResponse
import com.rendarex.data.client.model.CreditResponse
import com.rendarex.data.client.model.OfferResponse
import com.rendarex.data.client.model.OrderResponse
import com.rendarex.data.client.model.PurchaseBasketResponse
import com.rendarex.data.client.model.PurchaseResponse
import com.rendarex.data.client.model.SyncResponse
import com.rendarex.data.client.model.TiersResponse
import com.rendarex.data.model.Order
import com.rendarex.data.model.UserProfile
import io.reactivex.Flowable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import java.math.BigDecimal

/**
 * The v1 API, reached under ".../v1.1/device/{deviceId}/{applicationId}/": offers, credit, orders
 * and their redemption, addresses, seat tiers and the basket purchase.
 */
interface AlriZaApiService {

    /**
     * All ids go in the query; the string form of cacheMode becomes the Cache-Control header
     * value.
     */
    @GET("offer")
    fun offerRequest(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Query("user_id") userId: String,
        @Query("venue_id") venueId: Int,
        @Query("event_id") eventId: Int,
        @Query("offer_id") offerId: Int,
        @Query("currency") currency: String
    ): Flowable<OfferResponse>

    /**
     * Returns the credit history of one user, served from network or cache as cacheMode tells.
     */
    @GET("credit/history")
    fun creditHistory(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Query("user_id") userId: String
    ): Flowable<CreditResponse>

    /**
     * Returns a Single, unlike the Flowable reads, so it emits one response or one error.
     */
    @GET("order")
    fun ordersRequest(
        @Header("Cache-Control") cacheMode: CacheMode,
        @Query("user_id") userId: String,
        @Query("currency") currency: String
    ): Single<OrderResponse>

    /**
     * itemIds is a single form field, so the caller joins several item ids into one string; status
     * is sent as a number.
     */
    @FormUrlEncoded
    @POST("order/redeem")
    fun orderRedeemMultipleItems(
        @Field("user_id") userId: String,
        @Field("item_ids") itemIds: String,
        @Field("status") status: Int,
        @Field("pin") pin: String,
        @Field("redeem_time") redeemTime: String
    ): Single<SyncResponse>

    /**
     * The answer is parsed as a list of profiles, not as a single profile.
     */
    @FormUrlEncoded
    @POST("user/register/thirdparty")
    fun userThirdPartyRegistrationAlriZa(
        @Field("third_party") thirdParty: Int,
        @Field("full_name") fullName: String,
        @Field("email") email: String,
        @Field("gender") gender: String
    ): Single<List<UserProfile>>

    /**
     * venueId is placed in the path rather than the query, so each venue has its own address.
     */
    @GET("venue/{venueId}/tiers")
    fun tiersForVenue(@Path("venueId") venueId: Int): Flowable<TiersResponse>

    /**
     * Both filters are sent as query strings.
     */
    @GET("address/country")
    fun addressCountry(
        @Query("type") type: String,
        @Query("order_id") orderId: String
    ): Flowable<CountryResponse>

    @FormUrlEncoded
    @POST("address")
    fun addressRegister(
        @Field("user_id") userId: String,
        @Field("type") type: String,
        @Field("name") name: String?,
        @Field("address1") address1: String?,
        @Field("address2") address2: String?,
        @Field("city") city: String?,
        @Field("county") county: String?,
        @Field("country_id") countryId: String?,
        @Field("post_code") postCode: String?,
        @Field("phone") phone: String?
    ): Flowable<AddressResponse>

    /**
     * Takes the same form as addressRegister but is sent as a PUT to the address's own path.
     * Retrofit rejects a null addressId with IllegalArgumentException, because path values must
     * not be null.
     */
    @FormUrlEncoded
    @PUT("address/{addressId}")
    fun addressUpdate(
        @Path("addressId") addressId: String?,
        @Field("user_id") userId: String,
        @Field("type") type: String,
        @Field("name") name: String?,
        @Field("address1") address1: String?,
        @Field("address2") address2: String?,
        @Field("city") city: String?,
        @Field("county") county: String?,
        @Field("country_id") countryId: String?,
        @Field("post_code") postCode: String?,
        @Field("phone") phone: String?
    ): Flowable<AddressResponse>

    /**
     * basketJson is the basket already serialized to JSON. BigDecimal amounts are sent through
     * toString, so their scale is kept (5.50 stays 5.50), and null amounts are left out.
     */
    @FormUrlEncoded
    @POST("basket/payment-info")
    fun paymentInfoForBasket(
        @Field("user_id") userId: String,
        @Field("venue_id") venueId: Int,
        @Field("event_id") eventId: Int,
        @Field("basket_uuid") basketUuid: String?,
        @Field("sub_total") subTotal: BigDecimal?,
        @Field("delivery_price") deliveryPrice: BigDecimal?,
        @Field("currency") currency: String?,
        @Field("api_version") apiVersion: String?,
        @Field("basket") basketJson: String,
        @Field("credit") credit: BigDecimal?
    ): Flowable<PurchaseBasketResponse>

    /**
     * Nullable totals that are null are dropped from the form, while paymentType is always sent by
     * its constant name.
     */
    @FormUrlEncoded
    @POST("purchase/prepayment")
    fun purchasePrePaymentBasket(
        @Field("user_id") userId: String,
        @Field("venue_id") venueId: Int,
        @Field("event_id") eventId: Int,
        @Field("basket_id") basketId: String?,
        @Field("payment_type") paymentType: PaymentType,
        @Field("shipping_total") shippingTotal: BigDecimal?,
        @Field("total") total: BigDecimal?,
        @Field("credit_used") creditUsed: BigDecimal?,
        @Field("currency") currency: String?
    ): Flowable<PurchaseResponse>

    /**
     * orderId fills the path segment, status goes as PAID, UNPAID or FAILED, and the answer is
     * parsed as an Order.
     */
    @FormUrlEncoded
    @POST("purchase/{orderId}/postpayment")
    fun purchasePostPayment(
        @Path("orderId") orderId: Int,
        @Field("user_id") userId: String,
        @Field("status") status: PaymentStatus,
        @Field("transaction_id") transactionId: String?,
        @Field("payment_token") paymentToken: String?,
        @Field("currency") currency: String?
    ): Flowable<Order>
}
