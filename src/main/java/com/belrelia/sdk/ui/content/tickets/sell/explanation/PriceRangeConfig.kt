package com.belrelia.sdk.ui.content.tickets.sell.explanation

import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment

/**
 * Price range explanation config
 */
internal val PriceRangeConfig : BaseFragment.FragmentConfig.() -> Unit = {
    setLayout(R.layout.axs_tickets_sell_tickets_price_range_explanation)
    setTitle(R.string.axs_sell_price_explanation_price_range_title)
    setHomeIcon(R.drawable.axs_ic_toolbar_close)
    setBotBarVisible(false)
    setToolbarVisible(true)
}
