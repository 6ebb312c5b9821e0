/*
 * Holds the inputs for a balance transfer review and carries out the transfer through the user
 * repository. Each call to transfer runs the request in loader.load on the view model scope. The
 * loader then publishes either an Error or Success result to the observing screen.
 */
package com.belrelia.sdk.ui.content.account.bank.transfer.review

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.models.flashseats.User
import com.belrelia.sdk.core.user.bank.UserBankAccount
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.base.utils.UI
import com.belrelia.sdk.ui.content.account.Account

import kotlinx.coroutines.withContext

class ReviewTransferBalanceViewModel(
        val user: User,
        balance: Double,
        val amount: Double,
        val account: UserBankAccount,
        private val onSuccessAction: (() -> Unit)?,
        private val userRepository: UserRepository = AXSSDK.getUser()
) : BaseViewModel() {

    val loader = LoadableLiveData<Account.SimpleResponse>(null)

    fun transfer() {
        loader.load(scope) {
            userRepository.bank.transferAccountBalance(
                    user,
                    account,
                    amount
            ).execute().let { response ->
                if (response.data == null) {
                    Account.SimpleResponse.Error(response.error?.message)
                } else {
                    // The optional success callback runs in the UI context and finishes before the
                    // block returns Success.
                    withContext(UI) {
                        onSuccessAction?.invoke()
                        Account.SimpleResponse.Success
                    }
                }
            }
        }
    }

    /**
     * Computed once at construction and not changed by a transfer; for example, a balance of 250.0
     * and an amount of 100.0 give 150.0.
     */
    val remainingBalance = balance - amount
}
