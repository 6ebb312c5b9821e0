/*
 * Shows the bank account help page, configured entirely by BankAccountHelpConfig.
 */
package com.belrelia.sdk.ui.content.account.bank.add.help

import com.belrelia.sdk.ui.base.template.BaseFragment

/** The bank account help page that the add-account screen opens: a page of BankAccountHelpConfig. */
internal class BankAccountHelpFragment : BaseFragment() {

    /**
     * Runs at construction, before the fragment is attached.
     */
    init {
        configureFragment(BankAccountHelpConfig)
    }
}
