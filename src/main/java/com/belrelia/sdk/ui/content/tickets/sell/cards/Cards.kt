/*
 * Maps each credit card type to its title string and icon drawable for the sell screens.
 */
package com.belrelia.sdk.ui.content.tickets.sell.cards

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.belrelia.sdk.core.models.AXSCreditCard
import com.belrelia.sdk.ui.R

/** How the sell screens show a card's type: its name and, for a known type, its icon. */
object Cards {

    /**
     * iconRes is null when there is no icon for the type.
     */
    data class CardTypeData(@StringRes val titleRes: Int, @DrawableRes val iconRes: Int?)

    /**
     * The when is exhaustive over the enum, so a new card type will not compile until it is mapped
     * here.
     */
    fun getCardTypeData(type: AXSCreditCard.Type): CardTypeData = when (type) {
        AXSCreditCard.Type.Visa -> CardTypeData(R.string.axs_credit_card_type_visa, R.drawable.axs_ic_credit_card_visa)
        AXSCreditCard.Type.MasterCard -> CardTypeData(R.string.axs_credit_card_type_master_card, R.drawable.axs_ic_credit_card_master_card)
        AXSCreditCard.Type.AmericanExpress -> CardTypeData(R.string.axs_credit_card_type_american_express, R.drawable.axs_ic_credit_card_american_express)
        AXSCreditCard.Type.Discover -> CardTypeData(R.string.axs_credit_card_type_discover, R.drawable.axs_ic_credit_card_discover)
        /**
         * Unknown cards get a title but no icon.
         */
        AXSCreditCard.Type.Unknown -> CardTypeData(R.string.axs_credit_card_type_unknown, null)
    }
}
