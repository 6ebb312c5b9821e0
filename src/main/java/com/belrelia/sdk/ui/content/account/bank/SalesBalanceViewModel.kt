/*
 * Loads a user's bank accounts and balance through the user repository into a loadable live value,
 * and raises one-shot notifications for added accounts, transfers and failed removals.
 * Construction starts the first load, and each action method sets its notification before
 * reloading. Data decides from the user's region whether an AccountManager exists; the manager
 * keeps edit mode and selection, signals changes through its own state value, and deletes through
 * the shared reload path.
 */
package com.belrelia.sdk.ui.content.account.bank

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.flashseats.User
import com.belrelia.sdk.core.user.bank.UserBankAccount
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.base.utils.getUI
import com.belrelia.sdk.ui.base.utils.postNotifyObservers
import com.belrelia.sdk.ui.base.utils.ext.getRegion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class SalesBalanceViewModel(
    val user: User,
    private val userRepository: UserRepository = AXSSDK.user,
    localesRepository: LocalesRepository = AXSSDK.locales,
) : BaseViewModel() {

    val data = LoadableLiveData<Data>(null)
    val notificationData = AppLiveData<Notification>(null)
    val axsUrl = localesRepository.region.axsWebUrl

    enum class Notification {
        AccountAdded, MoneyTransferred, AccountRemovalError
    }

    fun clearNotification() {
        notificationData.value = null
    }

    fun onBalanceTransferredAction() {
        notificationData.value = Notification.MoneyTransferred
        reload()
    }

    fun onCardAddedAction() {
        notificationData.value = Notification.AccountAdded
        reload()
    }

    inner class Data(val user: User, val balance:Double, bankAccounts:List<UserBankAccount>) {

        val isManageable : Boolean

        init {
            // Only the US region yields true; for every other region manager stays null, so no
            // editing or transfer controls exist.
            isManageable = when (user.getRegion()) {
                LocalesRepository.RegionData.US -> true
                else -> false
            }
        }

        val manager = if (isManageable) AccountManager(user, balance, bankAccounts) else null
    }

    init {
        reload()
    }

    inner class AccountManager(val user: User, val balance:Double, val bankAccounts:List<UserBankAccount>){
        var isEditMode = false
            private set

        private var selectedAccount : UserBankAccount? = null

        fun startEdit(){
            isEditMode = true
            state.postNotifyObservers()
        }
        fun stopEdit(){
            selectedAccount = null
            isEditMode = false
            state.postNotifyObservers()
        }

        fun isAccountSelected(account: UserBankAccount) : Boolean {
            // Matching uses equality on UserBankAccount, so an equal account from a later load
            // also counts as selected.
            return selectedAccount == account
        }

        fun selectAccount(account: UserBankAccount) {
            selectedAccount = account
            state.postNotifyObservers()
        }

        /**
         * Carries only Unit; observers re-read isEditMode and the selection whenever it is
         * notified.
         */
        val state = AppLiveData(Unit)

        val canDeleteSelected get() = selectedAccount != null

        /**
         * Fixed when the manager is built, e.g. a balance of 0.0 gives false until a reload
         * creates a new manager.
         */
        val canTransfer = balance > 0

        val hasBankAccounts = bankAccounts.isNotEmpty()

        fun deleteSelectedAccounts() {
            // Deletion runs as the preload step inside the load, so the accounts are fetched again
            // after it; with nothing selected no request is sent.
            reload{
                val deleteResult = selectedAccount?.let{userRepository.bank.deleteBankAccount(user, it).execute()}
                // A response without data means the removal failed
                if(deleteResult != null && deleteResult.data == null){
                    notificationData.postValue(Notification.AccountRemovalError)
                }
            }
        }
    }

    fun reload() {
        reload(null)
    }

    private fun reload(preload: (suspend CoroutineScope.() -> Unit)?) {
        data.load(scope) {
            preload?.invoke(this)
            val bankAccounts = userRepository.bank.getBankAccounts(user).data
            // The balance is requested only when accounts arrived; if either is missing the load
            // produces null.
            val balance = if (bankAccounts == null) null else userRepository.bank.getAccountBalance(user).data
            if (bankAccounts != null && balance != null) {
                // Data and its manager, including the manager's live value, are built on the
                // context returned by getUI.
                withContext(getUI()) { Data(user, balance, bankAccounts) }
            } else null
        }
    }
}
