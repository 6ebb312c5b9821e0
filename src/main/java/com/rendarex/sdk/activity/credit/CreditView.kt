/*
 * The screen CreditPresenter drives; showTransactions may receive null, and the balance arrives as
 * a BigDecimal.
 */
package com.rendarex.sdk.activity.credit

import com.rendarex.data.model.CreditTransaction
import java.math.BigDecimal

/** What CreditPresenter shows: the balance, the transactions, loading and messages. */
interface CreditView {
    fun canLoadMore(): Boolean
    fun showMessage(message: String)
    fun showCreditAmount(amount: BigDecimal)
    fun showTransactions(transactions: List<CreditTransaction>?)
    fun hideRefreshing()
    fun showRefreshing()
    fun showEmptyState()
}
