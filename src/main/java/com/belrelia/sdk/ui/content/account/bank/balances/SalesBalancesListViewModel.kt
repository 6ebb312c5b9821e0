/*
 * Shows a sales balance for each user in a fixed list. Every entry starts without a balance, then
 * one bank balance request runs per user, each started before any is awaited. The result replaces
 * the whole list only if every request returned a balance.
 */
package com.belrelia.sdk.ui.content.account.bank.balances

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.models.flashseats.User
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.account.Account
import kotlinx.coroutines.async

internal class SalesBalancesListViewModel(
    private val users: List<User>,
    private val userRepository: UserRepository = AXSSDK.getUser()
) : BaseViewModel() {

    val balances = LoadableLiveData(
        data = users.map { Account.SalesBalance(user = it) }
    )

    init {
        // Loading starts as soon as the view model is created.
        reload()
    }

    fun reload() {
        balances.load(
            scope = scope
        ) {
            val salesBalanceDeferredList = users.map {
                Account.SalesBalance(user = it) to async {
                    userRepository.getBank().getAccountBalance(it).data
                }
            }

            // An entry is dropped when its balance comes back null. For example, with 3 users and
            // 1 null balance, the list has 2 entries.
            val balances = salesBalanceDeferredList.mapNotNull { (salesBalance, deferred) ->
                deferred.await()?.apply { salesBalance.balance = this }?.let { salesBalance }
            }

            // In the 3-user example, 2 ≠ 3, so the list falls back to 3 entries with no balance.
            val isSuccess = balances.size == users.size

            // If any balance could not be loaded, show all users without balances
            balances.takeIf { isSuccess } ?: users.map { Account.SalesBalance(user = it) }
        }
    }
}
