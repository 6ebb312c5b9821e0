/*
 * Holds the replies of the flash bank, balance and card services, the internal request bodies sent
 * to them, and the readers for both. Replies are data classes whose defaults fill in absent
 * fields. The error class keeps the service's message. CreditCardDeserializer reads a card from
 * either capitalised or camel-case keys, so one model serves both reply shapes.
 */
package com.belrelia.sdk.core.api.user.bank

import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.models.AXSCreditCard
import com.belrelia.sdk.core.user.bank.UserBankAccount
import org.json.JSONObject

/** The user's flash bank accounts. */
data class AXSGetBankAccountsResponse(val accounts: List<UserBankAccount>? = null)

/** The user's flash sales balance. */
data class AXSGetBalanceResponse(val balance: Double? = null)

/** The outcome of adding, removing or paying into a bank account. */
data class AXSOperateBankAccountsResponse(val success: Boolean = false, val message: String? = null)

/** A bank account operation the service refused, with its message. */
class AXSUserBankAccountApiError : AXSAuthorizationApiError() {
    override fun parse(body: String, code: Int) {
        // The message is taken before super.parse runs, and this happens for every status code. A
        // non-JSON body or an empty message gives null.
        message = try { JSONObject(body).optString("message").takeIf { it.isNotEmpty() } } catch (e: Exception) { null }
        super.parse(body, code)
    }
}

/** The cards stored for the member, as the gateway returns them. */
data class GetCreditCardsResponse(val creditCards: List<AXSCreditCard>? = null)

/** The gateway's answer to adding a card: its status (200 when added) and the new card's settlement id. */
data class AXSAddCreditCardResponse(
    @com.google.gson.annotations.SerializedName(value = "StatusCode", alternate = ["statusCode"]) val statusCode: Int = 0,
    @com.google.gson.annotations.SerializedName(value = "SettlementId", alternate = ["settlementId"]) val settlementId: Long = 0
)

internal data class AddBankAccountPayload(
    val memberId: String, val firstName: String?, val lastName: String?, val routingNumber: String?, val accountNumber: String?,
    val accountType: String?, val address1: String?, val address2: String?, val zipCode: String?, val state: String?, val city: String?
)

/**
 * memberId is a Long here and in DeleteBankAccountPayload, but a String in AddBankAccountPayload.
 */
internal data class TransferFundsPayload(val memberId: Long, val settlementMethodId: String, val amount: Double, val specialInstructions: String)

internal data class DeleteBankAccountPayload(val memberId: Long, val settlementMethodId: String)

internal data class GetCreditCardsPayload(
    val apiToken: String?, val userEmail: String, val method: String, val path: String, val memberId: String, val regionId: String
)

/**
 * Carries the card fields in newCreditCard, next to the gateway call's own method, path, member
 * and region.
 */
internal data class AddCreditCardPayload(
    val apiToken: String?, val userEmail: String, val method: String, val path: String, val memberId: Long, val regionId: String,
    val newCreditCard: AddCreditCardParamPayload
)

internal data class AddCreditCardParamPayload(
    val countryId: Int?, val billingAddress1: String?, val billingAddress2: String?, val billingZipCode: String?,
    val creditCardActivityType: Int, val stateId: Int?, val siteSkinId: String, val deviceName: String, val orderId: Long,
    val memberId: Long, val billingCity: String?, val cardType: String?, val cardHolderName: String?, val creditCardNumber: Long,
    val expirationMonth: Int, val securityCode: String?, val applicationId: String, val expirationYear: Int
)

/** Reads a stored card. */
class CreditCardDeserializer : com.google.gson.JsonDeserializer<AXSCreditCard> {
    // Each field tries the capitalised key first and then the camel-case one. The ?: falls back
    // only when a key is absent. A key that is present as JSON null yields a JsonNull, which
    // takeIf then turns into null. So {"CardType": null, "type": "x"} gives a null code, not x.
    override fun deserialize(json: com.google.gson.JsonElement, typeOfT: java.lang.reflect.Type, context: com.google.gson.JsonDeserializationContext): AXSCreditCard {
        val o = json.asJsonObject
        // The id has no null check or default, unlike the other fields. Missing expiration values
        // become 0.
        return AXSCreditCard(
            id = o["CreditCardId"]?.asString ?: o["id"].asString,
            type = AXSCreditCard.Type.fromCode((o["CardType"] ?: o["type"])?.takeIf { !it.isJsonNull }?.asString),
            lastDigits = (o["LastFourDigits"] ?: o["lastDigits"])?.takeIf { !it.isJsonNull }?.asString,
            expirationMonth = (o["ExpirationMonth"] ?: o["expirationMonth"])?.takeIf { !it.isJsonNull }?.asInt ?: 0,
            expirationYear = (o["ExpirationYear"] ?: o["expirationYear"])?.takeIf { !it.isJsonNull }?.asInt ?: 0
        )
    }
}
