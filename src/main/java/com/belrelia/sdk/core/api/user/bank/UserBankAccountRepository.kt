package com.belrelia.sdk.core.api.user.bank

import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.models.AXSAddCreditCardInfo
import com.belrelia.sdk.core.models.AXSCreditCard
import com.belrelia.sdk.core.models.UserPreference
import com.belrelia.sdk.core.models.flashseats.User
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.user.bank.BankAccount
import com.belrelia.sdk.core.user.bank.UserBankAccount

/**
 * Both dependencies are providers invoked lazily at call time, letting the API and user repository
 * be swapped or created after this repository.
 */
class UserBankAccountRepository(
    private val bankAccountApiProvider: () -> UserBankAccountApi,
    private val userRepositoryProvider: () -> UserRepository,
) {

    /**
     * Read through the provider on every access, so each call sees the current profile rather than
     * one captured at construction.
     */
    private val userProfile: UserPreference? get() = userRepositoryProvider().profile

    private val userId: String? get() = userProfile?.userId

    /**
     * Gets the accounts for the user
     *
     * <p>AXSAuthorization Required: Yes<br>
     * AccountProfile Required: Yes<br>
     *
     * @param fsUser User current logged onto flash
     */
    fun getBankAccounts(fsUser: User): AXSCall<List<UserBankAccount>, AXSAuthorizationApiError> {
        return AXSCall {
            // No user id in the profile means no signed-in account: the call fails with
            // UNAUTHORIZED and the API is never contacted.
            userId?.let { accountId ->
                val call = AXSCall { bankAccountApiProvider().getBankAccounts(fsUser, accountId) }.execute()
                // The inner call runs synchronously inside the outer call's body, and only its
                // accounts list is unwrapped; error and response code are forwarded as-is.
                return@AXSCall AXSRequest(call.data?.accounts, call.error, call.responseCode)
            } ?: return@AXSCall AXSRequest(null, UNAUTHORIZED)
        }
    }

    /**
     * Adds a bank account to user's account on Flash
     *
     * <p>AXSAuthorization Required: Yes<br>
     * AccountProfile Required: Yes<br>
     *
     * @param fsUser User current logged onto flash
     * @param bankAccount bank account to add
     */
    fun addBankAccount(
        fsUser: User,
        bankAccount: BankAccount,
    ): AXSCall<AXSOperateBankAccountsResponse, AXSUserBankAccountApiError> {
        return AXSCall {
            // The API result is returned directly, so its data, error and code reach the caller
            // untouched.
            userId?.let { accountId ->
                bankAccountApiProvider().addBankAccount(fsUser, bankAccount, accountId)
            } ?: AXSRequest(null, UNAUTHORIZED)
        }
    }

    /**
     * Deletes a bank account from user's account on Flash
     *
     * <p>AXSAuthorization Required: Yes<br>
     * Account Profile Required: Yes<br>
     *
     * @param fsUser User current logged onto flash
     * @param bankAccount bank account to delete
     */
    fun deleteBankAccount(
        fsUser: User,
        bankAccount: UserBankAccount,
    ): AXSCall<AXSOperateBankAccountsResponse, AXSUserBankAccountApiError> {
        return AXSCall {
            userId?.let { accountId ->
                bankAccountApiProvider().deleteBankAccount(fsUser, bankAccount, accountId)
            } ?: AXSRequest(null, UNAUTHORIZED)
        }
    }

    /**
     * Gets account balance
     *
     * <p>AXSAuthorization Required: Yes<br>
     * AccountProfile Required: Yes<br>
     *
     * @param fsUser User current logged onto flash
     */
    fun getAccountBalance(fsUser: User): AXSCall<Double, AXSAuthorizationApiError> {
        return AXSCall { userId?.let { accountId ->
            val call = AXSCall { bankAccountApiProvider().getAccountBalance(fsUser, accountId) }.execute()
            // A missing balance yields null data, carrying the inner call's error and response
            // code through unchanged.
            return@AXSCall AXSRequest(call.data?.balance, call.error, call.responseCode)
        } ?: AXSRequest(null, UNAUTHORIZED) }
    }

    /**
     * Transfer account balance to bank account
     *
     * <p>AXSAuthorization Required: Yes<br>
     * Account Profile Required: Yes<br>
     *
     * @param fsUser User current logged onto flash
     */
    fun transferAccountBalance(
        fsUser: User,
        account: UserBankAccount,
        amount: Double,
        specialInstructions: String = "",
    ): AXSCall<AXSOperateBankAccountsResponse, AXSUserBankAccountApiError>{
        // Amount and special instructions pass through unchecked; an empty instructions string is
        // the default.
        return AXSCall { userId?.let { accountId ->
            bankAccountApiProvider().transferFundsToBankAccount(fsUser, account, amount, accountId, specialInstructions)
        } ?: AXSRequest(null, UNAUTHORIZED) }
    }

    /**
     * Fetches the AXSCreditCards for a given member
     *
     * <p>AXSAuthorization Required: Yes<br>
     * AccountProfile Required: Yes<br>
     *
     * @param memberId member ID for user
     */
    fun getCreditCards(
        memberId: Long,
        regionId: String,
    ): AXSCall<List<AXSCreditCard>, AXSAuthorizationApiError> {
        return AXSCall {
            // Credit card calls key on the profile email rather than the user id, so a profile
            // without an email is treated as unauthorized too.
            userProfile?.email?.let { email ->
                bankAccountApiProvider().getCreditCards(email, memberId, regionId)
            } ?: AXSRequest(null, UNAUTHORIZED)
        }
    }

    /**
     * Adds a AXSAddCreditCardInfo for a given member
     *
     * <p>AXSAuthorization Required: Yes<br>
     * AccountProfile Required: Yes<br>
     *
     * @param memberId member ID for user
     */
    fun addCreditCard(
        memberId: Long,
        mobileId: Long,
        regionId: String,
        addCreditCardInfo: AXSAddCreditCardInfo,
    ): AXSCall<AXSAddCreditCardResponse, AXSAuthorizationApiError> {
        return AXSCall {
            userProfile?.email?.let { email ->
                bankAccountApiProvider().addCreditCards(email, memberId, mobileId, regionId, addCreditCardInfo)
            } ?: AXSRequest(null, UNAUTHORIZED)
        }
    }

    companion object {
        /**
         * One shared instance is reused for every unauthorized result, so callers must not mutate
         * it.
         */
        private val UNAUTHORIZED: AXSUserBankAccountApiError = AXSUserBankAccountApiError().with {
            unauthorized = true
        }
    }
}
