/*
 * Builds request objects for a member's bank accounts, account balance, fund transfers and stored
 * credit cards. The bank-account methods call Web2 endpoints whose paths are filled from the user
 * id and, for reads, the member id. They then add the member's region as a query parameter and
 * pass the request through the base class's addAuthorization. The credit-card methods instead POST
 * to one gateway endpoint on the Web API. The query carries the gateway token, and the body says
 * which method and service path the gateway should call. Response bodies are read with the gson
 * configured below, and failures are parsed into one of two error types.
 */
package com.belrelia.sdk.core.api.user.bank

import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.token.AuthorizedApi
import com.belrelia.sdk.core.managers.DeviceManager
import com.belrelia.sdk.core.models.AXSAddCreditCardInfo
import com.belrelia.sdk.core.models.AXSCreditCard
import com.belrelia.sdk.core.models.flashseats.User
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.user.bank.BankAccount
import com.belrelia.sdk.core.user.bank.UserBankAccount
import com.google.gson.GsonBuilder

class UserBankAccountApi(apiDelegate: AxsApiDelegate) : AuthorizedApi(apiDelegate) {

    companion object {

        /**
         * buildUrl gets userId and then fsUser.memberId, in the same order as %s and %d. For
         * example, "abc" and 42 would give user/abc/flash/bank/accounts/42.
         */
        private const val ENDPOINT_GET_BANK_ACCOUNTS = "user/%s/flash/bank/accounts/%d"
        private const val ENDPOINT_GET_BALANCE = "user/%s/flash/account/balance/%d"
        /**
         * The create, remove and transfer paths take only the user id. The member id goes in the
         * JSON body instead.
         */
        private const val ENDPOINT_ADD_BANK_ACCOUNT = "user/%s/flash/bank/accounts/create"
        private const val ENDPOINT_DELETE_BANK_ACCOUNT = "user/%s/flash/bank/accounts/remove"
        private const val ENDPOINT_TRANSFER_FUNDS = "user/%s/flash/transfer/funds"

        /**
         * addRegion writes the member's region under this query key on every bank-account request.
         */
        private const val QUERY_REGION_ID = "region"

        /**
         * Both credit-card calls POST to this one path. The gateway tells them apart by the method
         * and path fields in each body.
         */
        private const val ENDPOINT_CREDIT_CARDS = "gateway/core-api"
        private const val PARAM_GET_CREDIT_CARDS_METHOD = "get"
        /**
         * The {MemberId} placeholder is sent literally. The member id is sent separately in the
         * payload's memberId field.
         */
        private const val PARAM_GET_CREDIT_CARDS_PATH = "FSMember.svc/{MemberId}/CreditCards"
        private const val PARAM_ADD_CREDIT_CARDS_METHOD = "post"
        private const val PARAM_ADD_CREDIT_CARDS_PATH = "Members.svc/CreditCards"
        /**
         * This value and the activity type below are fixed and sent unchanged in every add-card
         * payload.
         */
        private const val PARAM_ADD_CREDIT_CARD_SITE_SKIN_ID = "0"
        private const val PARAM_ADD_CREDIT_CARD_ACTIVITY_TYPE = 1
    }

    /**
     * Registering the adapter here means that every AXSCreditCard read by this gson uses
     * CreditCardDeserializer. That includes the cards nested inside GetCreditCardsResponse.
     */
    override fun configureGson(builder: GsonBuilder): GsonBuilder =
        super.configureGson(builder).registerTypeAdapter(
            AXSCreditCard::class.java,
            CreditCardDeserializer()
        )

    /**
     * Reads fail into AXSAuthorizationApiError, while the write methods below use
     * AXSUserBankAccountApiError. The region is added before authorization is applied.
     */
    fun getBankAccounts(
        fsUser: User,
        userId: String
    ): AXSRequest<AXSGetBankAccountsResponse, AXSAuthorizationApiError> =
        AXSRequest(
            url = buildUrl(ApiType.Web2, ENDPOINT_GET_BANK_ACCOUNTS, userId, fsUser.memberId),
            method = AXSRequest.Method.GET,
            dataReader = { gson.fromJson(it.reader(), AXSGetBankAccountsResponse::class.java) },
            errorReader = { content, code -> AXSAuthorizationApiError().apply { parse(content, code) } }
        ).addRegion(fsUser).let { addAuthorization(it) }

    /**
     * Built the same way as getBankAccounts, only against the balance endpoint and with a
     * different response type.
     */
    fun getAccountBalance(
        fsUser: User,
        userId: String
    ): AXSRequest<AXSGetBalanceResponse, AXSAuthorizationApiError> =
        AXSRequest(
            url = buildUrl(ApiType.Web2, ENDPOINT_GET_BALANCE, userId, fsUser.memberId),
            method = AXSRequest.Method.GET,
            dataReader = { gson.fromJson(it.reader(), AXSGetBalanceResponse::class.java) },
            errorReader = { content, code -> AXSAuthorizationApiError().apply { parse(content, code) } }
        ).addRegion(fsUser).let { addAuthorization(it) }

    fun addBankAccount(
        fsUser: User,
        bankAccount: BankAccount,
        userId: String
    ): AXSRequest<AXSOperateBankAccountsResponse, AXSUserBankAccountApiError> {
        // Unlike transfer and delete, this uses memberId.toString(), so a null member id becomes
        // the text "null" rather than throwing. accountType is sent by its enum name, or as null
        // when it is unset.
        val payload = AddBankAccountPayload(
            fsUser.memberId.toString(),
            bankAccount.firstName,
            bankAccount.lastName,
            bankAccount.routingNumber,
            bankAccount.accountNumber,
            bankAccount.accountType?.name,
            bankAccount.address1,
            bankAccount.address2,
            bankAccount.zipCode,
            bankAccount.state,
            bankAccount.city
        )

        // The endpoint is a POST, and the payload is serialized with toJson before the region and
        // authorization are added.
        return AXSRequest(
            url = buildUrl(ApiType.Web2, ENDPOINT_ADD_BANK_ACCOUNT, userId),
            method = AXSRequest.Method.POST,
            body = toJson(payload),
            dataReader = { gson.fromJson(it.reader(), AXSOperateBankAccountsResponse::class.java) },
            errorReader = { content, code -> AXSUserBankAccountApiError().apply { parse(content, code) } }
        ).addRegion(fsUser).let { addAuthorization(it) }
    }

    fun transferFundsToBankAccount(
        fsUser: User,
        account: UserBankAccount,
        amount: Double,
        userId: String,
        specialInstructions: String = ""
    ): AXSRequest<AXSOperateBankAccountsResponse, AXSUserBankAccountApiError> {
        // The !! throws NullPointerException when memberId is null, before any request is created.
        // settlementMethodId is sent as a string.
        val payload = TransferFundsPayload(
            fsUser.memberId!!, // For Transfer Funds, MemberId cannot be null
            account.settlementMethodId.toString(),
            amount,
            specialInstructions
        )
        return AXSRequest(
            url = buildUrl(ApiType.Web2, ENDPOINT_TRANSFER_FUNDS, userId),
            method = AXSRequest.Method.POST,
            body = toJson(payload),
            dataReader = { gson.fromJson(it.reader(), AXSOperateBankAccountsResponse::class.java) },
            errorReader = { content, code -> AXSUserBankAccountApiError().apply { parse(content, code) } }
        ).addRegion(fsUser).let { addAuthorization(it) }
    }

    fun deleteBankAccount(
        fsUser: User,
        account: UserBankAccount,
        userId: String
    ): AXSRequest<AXSOperateBankAccountsResponse, AXSUserBankAccountApiError> {
        // Removal is a POST to the remove endpoint with a payload, not an HTTP DELETE. A null
        // member id throws here just as it does in transfers.
        val payload = DeleteBankAccountPayload(
            fsUser.memberId!!,
            account.settlementMethodId.toString()
        )
        return AXSRequest(
            url = buildUrl(ApiType.Web2, ENDPOINT_DELETE_BANK_ACCOUNT, userId),
            method = AXSRequest.Method.POST,
            body = toJson(payload),
            dataReader = { gson.fromJson(it.reader(), AXSOperateBankAccountsResponse::class.java) },
            errorReader = { content, code -> AXSUserBankAccountApiError().apply { parse(content, code) } }
        ).addRegion(fsUser).let { addAuthorization(it) }
    }

    /**
     * This skips addRegion and addAuthorization. Instead, the region travels in the body, the user
     * token is sent as apiToken, and the gateway token goes in the query. If the response has no
     * creditCards field, orEmpty turns that into an empty list.
     */
    fun getCreditCards(email: String, memberId: Long, regionId: String): AXSRequest<List<AXSCreditCard>, AXSAuthorizationApiError> =
            AXSRequest<List<AXSCreditCard>, AXSAuthorizationApiError>(
                    url = buildUrl(ApiType.Web, ENDPOINT_CREDIT_CARDS),
                    dataReader = { gson.fromJson(it.reader(), GetCreditCardsResponse::class.java).creditCards.orEmpty() },
                    errorReader = { content, code -> AXSAuthorizationApiError().apply { parse(content, code) } },
                    method = AXSRequest.Method.POST,
                    query = hashMapOf(QUERY_ACCESS_TOKEN to apiDelegate.coreApiGatewayToken),
                    body = toJson(GetCreditCardsPayload(
                            apiToken = apiDelegate.userToken,
                            userEmail = email,
                            method = PARAM_GET_CREDIT_CARDS_METHOD,
                            path = PARAM_GET_CREDIT_CARDS_PATH,
                            memberId = memberId.toString(),
                            regionId = regionId))
            )

    /**
     * The member id appears twice, once at the top level of the payload and once inside
     * newCreditCard. deviceName is read from the DeviceManager singleton at the moment the request
     * is built, and applicationId comes from the delegate.
     */
    fun addCreditCards(email: String, memberId: Long, orderId: Long, regionId: String, cardInfo: AXSAddCreditCardInfo):
            AXSRequest<AXSAddCreditCardResponse, AXSAuthorizationApiError> =
            AXSRequest(
                    url = buildUrl(ApiType.Web, ENDPOINT_CREDIT_CARDS),
                    method = AXSRequest.Method.POST,
                    query = hashMapOf(QUERY_ACCESS_TOKEN to apiDelegate.coreApiGatewayToken),
                    dataReader = { gson.fromJson(it.reader(), AXSAddCreditCardResponse::class.java) },
                    errorReader = { content, code -> AXSAuthorizationApiError().apply { parse(content, code) } },
                    body = toJson(
                            AddCreditCardPayload(
                                    apiToken = apiDelegate.userToken,
                                    userEmail = email,
                                    method = PARAM_ADD_CREDIT_CARDS_METHOD,
                                    path = PARAM_ADD_CREDIT_CARDS_PATH,
                                    memberId = memberId,
                                    regionId = regionId,
                                    newCreditCard = AddCreditCardParamPayload(
                                            countryId = cardInfo.countryId,
                                            billingAddress1 = cardInfo.billingAddress1,
                                            billingAddress2 = cardInfo.billingAddress2,
                                            billingZipCode = cardInfo.zipCode,
                                            creditCardActivityType = PARAM_ADD_CREDIT_CARD_ACTIVITY_TYPE,
                                            stateId = cardInfo.stateId,
                                            siteSkinId = PARAM_ADD_CREDIT_CARD_SITE_SKIN_ID,
                                            deviceName = DeviceManager.getInstance().getCurrentDevice().name,
                                            orderId = orderId,
                                            memberId = memberId,

                                            //  User Entered Data
                                            billingCity = cardInfo.city,
                                            cardType = cardInfo.type,
                                            cardHolderName = cardInfo.fullName,
                                            creditCardNumber = cardInfo.creditCardNumber.toLong(),
                                            expirationMonth = cardInfo.expirationMonth,
                                            securityCode = cardInfo.securityCode,
                                            applicationId = apiDelegate.appId,
                                            expirationYear = cardInfo.expirationYear
                                    )
                            )
                    )
            )

    /**
     * Writes into the request's own query map and returns the same instance, so the call can be
     * followed by addAuthorization. Any earlier region value is overwritten.
     */
    private fun <Data, Error> AXSRequest<Data, Error>.addRegion(fsUser: User): AXSRequest<Data, Error> {
        query[QUERY_REGION_ID] = fsUser.regionId
        return this
    }
}
