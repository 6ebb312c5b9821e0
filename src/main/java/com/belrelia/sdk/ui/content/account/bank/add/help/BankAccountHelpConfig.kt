/*
 * Supplies the bank account help screen's fragment setup as a function object: it sets the help
 * layout and title, a close icon in the toolbar, and hides the bottom bar.
 */
package com.belrelia.sdk.ui.content.account.bank.add.help

import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment

internal object BankAccountHelpConfig : (BaseFragment.FragmentConfig) -> Unit {
    override fun invoke(config: BaseFragment.FragmentConfig) {
        with(config) {
            layout = R.layout.axs_account_bank_add_account_help_fragment

            title = R.string.axs_bank_account_help_title

            homeIcon = R.drawable.axs_ic_toolbar_close

            botBarVisible = false
        }
    }
}
