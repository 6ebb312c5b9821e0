/*
 * All of its setup happens at construction: PriceRangeConfig goes to BaseFragment's
 * configureFragment before any lifecycle callback runs.
 */
package com.belrelia.sdk.ui.content.tickets.sell.explanation

import com.belrelia.sdk.ui.base.template.BaseFragment

/** The price range explanation that the sell screen's range opens: a page of PriceRangeConfig. */
internal class PriceRangeExplanationFragment : BaseFragment() {

    init {
        configureFragment(PriceRangeConfig)
    }
}
