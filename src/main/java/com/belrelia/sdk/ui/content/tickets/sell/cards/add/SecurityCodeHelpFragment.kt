/*
 * Configures itself in the constructor, so SecurityCodeHelpConfig reaches BaseFragment before any
 * lifecycle callback runs.
 */
package com.belrelia.sdk.ui.content.tickets.sell.cards.add

import com.belrelia.sdk.ui.base.template.BaseFragment

/** The security code help that the add-card screen's code field opens: a page of SecurityCodeHelpConfig. */
internal class SecurityCodeHelpFragment : BaseFragment() {

    init {
        configureFragment(SecurityCodeHelpConfig)
    }
}
