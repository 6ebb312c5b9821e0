package com.belrelia.sdk.ui.content.tickets.sell.cards

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.api.user.bank.UserBankAccountRepository
import com.belrelia.sdk.core.models.AXSCreditCard
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.tickets.Tickets
import com.belrelia.sdk.ui.content.tickets.sell.Sell

/**
 * Choose credit card view model to load credit cards and hold the selected one
 */
internal class ChooseCreditCardViewModel(
    val order: AXSOrder,
    val sellOptions: Sell.Options,
    val tickets: List<AXSTicket>,
    val onNotificationAction: ((Tickets.Notification) -> Unit)? = null,
    private val userRepository: UserRepository = AXSSDK.getUser(),
    private val bankRepository: UserBankAccountRepository = AXSSDK.getUser().getBank()
) : BaseViewModel() {

    val cards = LoadableLiveData<CardsData>(null)
    val cardAddedNotification = AppLiveData<Unit?>(null)

    init {
        reload()
    }

    fun clearNotification() {
        cardAddedNotification.value = null
    }

    /**
     * Reloading with the new settlement id makes the added card the selected one once loading
     * finishes.
     */
    fun notifyCardAdded(settlementId: Long) {
        reload(settlementId)
        cardAddedNotification.value = Unit
    }

    fun reload(selectedCardSettlementId: Long? = null) {
        cards.load(scope) {
            // Get order memberId or memberId of current logged in user
            val memberId = order.memberId ?: userRepository.getDefaultFlashUser()?.memberId
            // With neither an order member nor a default user there is nothing to look up, so the
            // result is null.
            memberId ?: return@load null

            // If no credit cards loaded there is nothing to show
            val cards = bankRepository.getCreditCards(memberId, order.region.regionId).data
                ?.toMutableList() ?: return@load null

            val selectedCard = getCardBySettlementId(cards, selectedCardSettlementId)

            // Moving the selected card to index 0 keeps it shown first; remove only succeeds when
            // the card is in the list, so nothing is duplicated.
            if (selectedCard != null && cards.remove(selectedCard)) {
                cards.add(0, selectedCard)
            }

            // Selected card goes first; without one the first card is selected
            return@load CardsData(cards, selectedCard ?: cards.firstOrNull())
        }
    }

    /**
     * Returns credit card with [settlementId] (if any)
     */
    private fun getCardBySettlementId(cards: List<AXSCreditCard>, settlementId: Long?): AXSCreditCard? {
        settlementId ?: return null
        // Settlement ids arrive as Long but card ids are strings, so the id is compared in its
        // decimal text form, e.g. 42 matches "42".
        return cards.firstOrNull { it.id == settlementId.toString() }
    }

    fun selectCard(card: AXSCreditCard) {
        // Copies the loaded data with a new selection; before any data is loaded this stays null.
        val current = cards.data?.copy(selectedCard = card)
        cards.setValue(current)
    }

    data class CardsData(
        val cards: List<AXSCreditCard>,
        var selectedCard: AXSCreditCard?
    )
}
