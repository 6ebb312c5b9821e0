/*
 * Shows the user's sales balance screen, switching between a loading spinner, an error view with a
 * reload button and the content, based on each state `model.data` emits. When a state holds data,
 * the email, region label and formatted balance are filled in. Then either the editable
 * bank-account section is set up or a message with a link is shown. In the editable section, the
 * account manager's `state` drives which buttons show and refreshes the list, whose rows read edit
 * mode and selection from the current manager each time they bind. A separate observer turns
 * `model.notificationData` into a banner.
 */
package com.belrelia.sdk.ui.content.account.bank

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.flashseats.User
import com.belrelia.sdk.core.user.bank.UserBankAccount
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.FragmentNavigationController
import com.belrelia.sdk.ui.base.utils.navController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.adapters.HeaderFooterRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.region
import com.belrelia.sdk.ui.base.utils.ext.makeVisible
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.setWithUrlHandling
import com.belrelia.sdk.ui.base.utils.widgets.DoubleTextLayout
import com.belrelia.sdk.ui.base.utils.widgets.LinkTextView
import com.belrelia.sdk.ui.content.account.bank.add.AddBankAccountViewModel
import com.belrelia.sdk.ui.content.account.bank.template.BankAccountBaseFragment
import com.belrelia.sdk.ui.content.account.bank.transfer.TransferBalanceViewModel
import com.belrelia.sdk.ui.content.other.WebPageViewModel
import com.belrelia.sdk.ui.template.AXSBanner
import com.google.android.material.button.MaterialButton

/**
 * Screen whose layout, title, back icon and hidden bottom bar are set in `init`, before any view
 * exists.
 */
internal class SalesBalanceFragment: BankAccountBaseFragment() {

    /**
     * Resolved on first access, so the lookup runs when a listener, observer or holder first
     * touches `model`, not when the fragment is constructed.
     */
    private val model by lazy { getViewModel(this, SalesBalanceViewModel::class) }

    init {
        configureFragment {
            setLayout(R.layout.axs_account_bank_sales_balance_fragment)
            setTitle(R.string.axs_sales_balance_title)
            setHomeIcon(R.drawable.axs_ic_toolbar_back)
            setBotBarVisible(false)
        }
    }

    /**
     * Builds the editable section from `manager`: it shows the section's group, wires the edit,
     * cancel, transfer and delete buttons, and fills the list from `manager.bankAccounts`. It then
     * observes `manager.state` so buttons and rows follow edit mode and selection.
     */
    private fun initManageableAccount(manager: SalesBalanceViewModel.AccountManager) {
        requireView().findViewById<ConstraintLayout>(R.id.axsSalesBalanceManageableAccountsGroup).makeVisible()
        requireView().findViewById<Button>(R.id.axsSalesBalanceAccountsEditBtn).setOnClickListener {
            manager.startEdit()
        }
        requireView().findViewById<Button>(R.id.axsSalesBalanceAccountsCancelBtn).setOnClickListener {
            manager.stopEdit()
        }

        // No header row, one footer row that adds an account, and a stable item id taken from each
        // account's `settlementMethodId`.
        val adapter = HeaderFooterRecyclerViewAdapter(
            mutableListOf<UserBankAccount>(),
            itemIdProvider = { settlementMethodId },
            headerHolderBuilder = null,
            footerHolderBuilder = ::BankAccountsFooterViewHolder,
            itemHolderBuilder = ::BankAccountsViewHolder
        )

        adapter.setData(manager.bankAccounts)

        // Vertical, non-reversed layout, so accounts run top to bottom with the footer last.
        requireView().findViewById<RecyclerView>(R.id.axsSalesBalanceAccountsList).apply {
            layoutManager = LinearLayoutManager(this@SalesBalanceFragment.context, RecyclerView.VERTICAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.axsSalesBalanceAccountsList).apply {
            this.adapter = adapter
        }

        requireView().findViewById<Button>(R.id.axsSalesBalanceTransferBtn).setOnClickListener {
            // Reads the manager from the model's current data rather than the parameter. The `!!`
            // throws if a click arrives while no data or no manager is loaded.
            // `model::onBalanceTransferredAction` goes along so the transfer screen can report
            // back.
            val data = (model.data.data!!)
            val manager = data.manager!!
            navController.navigate(
                R.id.action_axs_sales_balance_to_transfer_balance,
                TransferBalanceViewModel(
                    manager.user,
                    manager.bankAccounts,
                    manager.balance,
                    model::onBalanceTransferredAction
                )
            )
        }

        requireView().findViewById<Button>(R.id.axsSalesBalanceDeleteAccountsBtn).setOnClickListener {
            // Deletion happens only through the positive button. The negative button has no
            // listener, so it just dismisses the dialog.
            AlertDialog.Builder(context)
                .setTitle(R.string.axs_sales_balance_dialog_remove_account_title)
                .setMessage(getString(R.string.axs_sales_balance_dialog_remove_account_description))
                .setPositiveButton(R.string.axs_sales_balance_dialog_remove_account_confirm) { _, _ ->
                    manager.deleteSelectedAccounts()
                }
                .setNegativeButton(R.string.axs_sales_balance_dialog_remove_account_cancel, null)
                .show()
        }

        // Re-evaluated on every manager state change. For example, outside edit mode with accounts
        // and `canTransfer` true: edit and transfer are visible, and cancel and delete are
        // invisible. In edit mode the reverse holds, and delete is enabled only when
        // `canDeleteSelected`. Invisible rather than gone keeps the buttons' space in the layout.
        observe(manager.state, this) {
            requireView().findViewById<Button>(R.id.axsSalesBalanceAccountsEditBtn).apply {
                makeVisibleOrInvisible(!manager.isEditMode && manager.hasBankAccounts)
            }
            requireView().findViewById<Button>(R.id.axsSalesBalanceAccountsCancelBtn).apply {
                makeVisibleOrInvisible(manager.isEditMode)
            }

            requireView().findViewById<Button>(R.id.axsSalesBalanceTransferBtn).apply {
                makeVisibleOrInvisible(!manager.isEditMode && manager.canTransfer)
                // A visible transfer button still stays disabled when the manager has no bank
                // accounts.
                isEnabled = manager.hasBankAccounts
            }

            requireView().findViewById<Button>(R.id.axsSalesBalanceDeleteAccountsBtn).apply {
                makeVisibleOrInvisible(manager.isEditMode)
                isEnabled = manager.canDeleteSelected
            }

            // A full refresh is needed because every row and the footer read edit mode at bind
            // time. Without it, radio buttons and the add button would keep their old state.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Fallback when the data is not manageable: shows a message with `model.axsUrl` formatted into
     * it. Tapping a link opens the web page screen with the tapped URL, an empty string and
     * `true`.
     */
    private fun initUnmanageableAccount() {
        requireView().findViewById<LinearLayout>(R.id.axsSalesBalanceUnmanageableAccountsGroup).makeVisible()

        requireView().findViewById<LinkTextView>(R.id.axsSalesBalanceUnmanageableMessage).setWithUrlHandling(
            this,
            getString(R.string.axs_sales_balance_account_uk_message, model.axsUrl)
        ) { url ->
            navController.navigate(
                R.id.action_axs_sales_balance_to_web_page,
                WebPageViewModel(url, "", true)
            )
        }
    }

    /**
     * The label is picked by region: UK and VEGAS get their own strings, and every other region
     * falls back to the US label. The balance uses that region's `currencyFormat`.
     */
    private fun initUserInfo(user: User, balance: Double) {
        val region = user.region

        requireView().findViewById<DoubleTextLayout>(R.id.axsSalesBalanceEmail).apply {
            primaryText = getString(when(region) {
                LocalesRepository.RegionData.UK -> R.string.axs_shared_account_sales_balance_account_uk_label
                LocalesRepository.RegionData.VEGAS -> R.string.axs_shared_account_sales_balance_account_vegas_label
                else -> R.string.axs_shared_account_sales_balance_account_us_label
            })
        }
        requireView().findViewById<DoubleTextLayout>(R.id.axsSalesBalanceEmail).apply {
            secondaryText = user.email
        }

        requireView().findViewById<TextView>(R.id.axsSalesBalanceAccountsBalance).apply {
            text = region.currencyFormat.format(balance)
        }
    }

    /**
     * Null while no data is loaded or when the loaded data has no manager. Callers treat null as
     * "not editing".
     */
    private fun manageable() = (model.data.data)?.manager

    /**
     * Back is routed through the same edit-mode check as the toolbar home button.
     */
    override fun onBackPressed(): Boolean = onHomePressed()

    // While editing, leaving the screen only ends edit mode
    override fun onHomePressed(): Boolean = manageable()?.takeIf { it.isEditMode }?.run {
        // When there is no manager or edit mode is off, the chain yields null and the elvis
        // operator returns false, leaving back navigation to the default handling.
        stopEdit()
    }?.so(true) ?: false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The reload button lives in the shared error group, which is shown only after loading
        // finishes with no data.
        requireView().findViewById<Button>(R.id.axsLoadableScreenReloadBtn).setOnClickListener {
            model.reload()
        }

        // Exactly one of the three areas is visible. Loading shows only the progress bar. Finished
        // with null data shows the error group. Finished with data shows the content.
        observe(model.data, this) { state ->
            requireView().findViewById<ProgressBar>(R.id.axsLoadableScreenProgress)
                .makeVisibleOrGone(state.isLoading)
            requireView().findViewById<Group>(R.id.axsLoadableScreenErrorGroup)
                .makeVisibleOrGone(!state.isLoading && state.data == null)
            requireView().findViewById<LinearLayout>(R.id.axsSalesBalanceContent)
                .makeVisibleOrGone(!state.isLoading && state.data != null)

            // Runs whenever data is present, even while `isLoading` is true. So the sections are
            // set up again on each emission that carries data.
            state.data?.let { data ->
                initUserInfo(data.user, data.balance)
                if (data.isManageable) {
                    // `isManageable` being true is taken to mean `manager` is set. A manageable
                    // state with a null manager throws here.
                    initManageableAccount(data.manager!!)
                } else {
                    initUnmanageableAccount()
                }
            }
        }

        // Each notification maps to a string resource and a banner type. The account-removal error
        // reuses a generic close-action string with the Warning type.
        observe(model.notificationData, this) { notification ->
            val banner = when (notification) {
                SalesBalanceViewModel.Notification.AccountAdded ->
                    R.string.axs_sales_balance_notification_account_added to AXSBanner.Type.Info
                SalesBalanceViewModel.Notification.MoneyTransferred ->
                    R.string.axs_sales_balance_notification_money_transferred to AXSBanner.Type.Success
                SalesBalanceViewModel.Notification.AccountRemovalError ->
                    R.string.axs_app_unknown_error_action_close to AXSBanner.Type.Warning
                else -> null
            }

            // Any other value, including null, hides the banner.
            if (banner == null) {
                requireView().findViewById<AXSBanner>(R.id.axsSalesBalanceBanner).hide()
            } else {
                // `reset()` comes first so an earlier icon or message does not carry into the new
                // banner. The close icon calls `model.clearNotification()`.
                requireView().findViewById<AXSBanner>(R.id.axsSalesBalanceBanner).reset()
                    .icon(R.drawable.axs_ic_toolbar_close) { model.clearNotification() }
                    .message(banner.second, banner.first)
                    .show()
            }
        }
    }

    /**
     * Footer row of the account list. Tapping it opens the add-bank-account screen.
     */
    inner class BankAccountsFooterViewHolder(parent: ViewGroup): SimpleViewHolder<Unit>(
        R.layout.axs_account_bank_sales_balance_bank_account_list_footer,
        parent
    ) {

        init {
            itemView.setOnClickListener {
                // Does nothing until data is loaded and has a user. `model::onCardAddedAction` is
                // passed so the add screen can report a new account.
                model.data.data?.let {
                    val user = it.user ?: return@let

                    navController.navigate(
                        R.id.action_axs_sales_balance_to_add_bank_account,
                        AddBankAccountViewModel(
                            user,
                            model::onCardAddedAction
                        )
                    )
                }
            }
        }

        /**
         * The add button is disabled during edit mode. Since bind reruns on
         * `notifyDataSetChanged`, it follows each manager state change.
         */
        override fun bind(item: Unit) {
            super.bind(item)

            containerView.findViewById<MaterialButton>(R.id.axsListItemSalesBalanceAddAccountBtn).apply {
                isEnabled = !(manageable()?.isEditMode ?: false)
            }
        }

    }

    /**
     * One bank account row: a description plus a radio button used to pick accounts in edit mode.
     */
    inner class BankAccountsViewHolder(parent: ViewGroup): SimpleViewHolder<UserBankAccount>(
        R.layout.axs_account_bank_sales_balance_bank_account_list_item,
        parent
    ) {

        init {
            containerView.findViewById<RadioButton>(R.id.axsListItemBankAccountSelection).apply {
                // Only a change to checked selects the account; unchecking is ignored. A null
                // `itemData` before the first bind is also ignored.
                setOnCheckedChangeListener { _, isChecked ->
                    (itemData)?.takeIf { isChecked }?.run {
                        manageable()?.selectAccount(this)
                    }
                }
            }
            // Tapping the row toggles the radio button, which triggers the listener above. The row
            // is enabled only in edit mode, so outside it the tap does nothing.
            containerView.findViewById<LinearLayout>(R.id.axsListItemBankAccountGroup).apply {
                setOnClickListener {
                    containerView.findViewById<RadioButton>(R.id.axsListItemBankAccountSelection).toggle()
                }
            }
        }

        override fun bind(item: UserBankAccount) {
            super.bind(item)

            // Defaults to false when no manager exists, so rows then render read-only.
            val isEditMode = manageable()?.isEditMode ?: false

            containerView.findViewById<LinearLayout>(R.id.axsListItemBankAccountGroup).apply {
                isEnabled = isEditMode
            }

            containerView.findViewById<DoubleTextLayout>(R.id.axsListItemBankAccountDescription).apply {
                // The description comes from `format(item)`.
                primaryText = format(item)
            }

            containerView.findViewById<RadioButton>(R.id.axsListItemBankAccountSelection).apply {
                makeVisibleOrGone(isEditMode)
                // The checked state comes from the manager on every bind, so recycled rows do not
                // keep a previous account's selection.
                isChecked = manageable()?.isAccountSelected(item) ?: false
            }
        }

    }

}
