package com.belrelia.sdk.ui.content.tickets.sell.cards.add

import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment

/**
 * Add credit card security code help fragment config
 */
internal val SecurityCodeHelpConfig : BaseFragment.FragmentConfig.() -> Unit = {
    setTitle(R.string.axs_add_credit_card_security_code_title)
    setLayout(R.layout.axs_sell_add_card_security_help)
    setHomeIcon(R.drawable.axs_ic_toolbar_close)
    setBotBarVisible(false)
}
