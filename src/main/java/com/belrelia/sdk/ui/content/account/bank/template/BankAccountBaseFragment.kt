/*
 * Base fragment that turns bank account types and accounts into localized display strings, for
 * subclasses to use.
 */
package com.belrelia.sdk.ui.content.account.bank.template

import com.belrelia.sdk.core.user.bank.UserBankAccount
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment

open class BankAccountBaseFragment : BaseFragment() {

    protected fun UserBankAccount.Type.format() =
        getString(
            when (this) {
                UserBankAccount.Type.Checking -> R.string.axs_sales_balance_account_type_checking
                UserBankAccount.Type.Savings -> R.string.axs_sales_balance_account_type_savings
            }
        )

    protected fun UserBankAccount.format() =
        getString(R.string.axs_shared_account_bank_account_name_format, accountType.format(), lastDigits)

    /**
     * The extension functions compile to the same JVM signatures as these overloads, so these need
     * distinct JVM names to avoid a clash.
     */
    @JvmName("formatType")
    protected fun format(type: UserBankAccount.Type) = type.format()

    @JvmName("formatAccount")
    protected fun format(account: UserBankAccount) = account.format()
}
