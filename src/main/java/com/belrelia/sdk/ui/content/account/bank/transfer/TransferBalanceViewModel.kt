/*
 * Holds the data for the transfer form and its two validated fields. Amount must be non-null and
 * at most the balance, so with a balance of 50.0 an amount of 50.0 passes and 60.0 fails.
 * Destination must be non-null.
 */
package com.belrelia.sdk.ui.content.account.bank.transfer

import com.belrelia.sdk.core.models.flashseats.User
import com.belrelia.sdk.core.user.bank.UserBankAccount
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.InputForm

internal class TransferBalanceViewModel(
    val user: User,
    val bankAccounts: List<UserBankAccount>,
    val balance: Double,
    val onSuccessAction: (() -> Unit)?
) : BaseViewModel() {
    val inputForm = InputForm()
    val amount = inputForm
        .register<Double?>(null)
        .require {
            and(
                notNull(),
                check {
                    (it ?: Double.MIN_VALUE) <= balance
                }
            )
        }

    // Preselects the checking account only when there is exactly one
    val destination = inputForm
        .register<UserBankAccount>(
            bankAccounts.singleOrNull { it.accountType == UserBankAccount.Type.Checking }
        )
        .require {
            // With zero or several checking accounts nothing is preselected, so this requirement
            // fails until the user picks an account.
            notNull()
        }
}
