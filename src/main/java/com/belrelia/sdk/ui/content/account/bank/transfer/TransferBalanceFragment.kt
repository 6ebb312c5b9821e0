/*
 * Shows a form for moving a balance into one of the user's bank accounts, then hands the entered
 * values on to a review screen. The view model supplies the user, balance, account list and
 * success action, and owns two form fields, amount and destination, which the views here read and
 * write. onViewCreated wires the views in order: the balance text, the two-way amount binding, the
 * account spinner with its selection listener and initial selection, the Next button's enabled
 * state, and its click handler. Navigation passes a new review view model built from the current
 * field values.
 */
package com.belrelia.sdk.ui.content.account.bank.transfer

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.belrelia.sdk.core.user.bank.UserBankAccount
import com.belrelia.sdk.core.utils.tryOrElse
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.navController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.getRegion
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.makeVisible
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.widgets.CurrencyEditText
import com.belrelia.sdk.ui.base.utils.widgets.ExtendSpinner
import com.belrelia.sdk.ui.content.account.bank.template.BankAccountBaseFragment
import com.belrelia.sdk.ui.content.account.bank.transfer.review.ReviewTransferBalanceViewModel
import com.google.android.material.textfield.TextInputLayout

internal class TransferBalanceFragment : BankAccountBaseFragment() {

    /**
     * Resolved lazily, so the view model is only looked up the first time the fragment touches it.
     */
    private val model: TransferBalanceViewModel by lazy { getViewModel(TransferBalanceViewModel::class, null) }

    init {
        configureFragment {
            setLayout(R.layout.axs_account_bank_transfer_balance_fragment)
            setTitle(R.string.axs_transfer_balance_title)
            setHomeIcon(R.drawable.axs_ic_toolbar_back)
            setBotBarVisible(false)
        }
    }

    /**
     * Closes the soft keyboard before leaving, since the amount field may still hold focus.
     */
    override fun navigateUp() {
        view?.hideKeyboard()
        super.navigateUp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the available balance as text, formatted with the currency format of the user's
        // region.
        requireView()
            .findViewById<TextInputLayout>(R.id.axsTransferBalanceSalesBalance)
            .editText
            ?.setText(
                model.user
                    .getRegion()
                    .currencyFormat
                    .format(model.balance)
            )
        // The amount binding is only set up when the field's editor is a CurrencyEditText;
        // otherwise model.amount is never written from the UI and keeps its initial null.
        requireView()
            .findViewById<TextInputLayout>(R.id.axsTransferBalanceAmount)
            .editText
            ?.let { it as? CurrencyEditText }
            ?.also { edt ->
                val format = model.user
                    .getRegion()
                    .currencyFormat
                // Binds the amount field both ways: a Double is shown by formatting it, and typed
                // text is parsed back to a Double. The tryOrElse fallbacks give empty text or a
                // null amount when formatting or parsing fails, so unparsable input leaves the
                // amount invalid.
                model.amount.bind(
                    this,
                    requireView().findViewById<TextInputLayout>(R.id.axsTransferBalanceAmount),
                    { value: Double? -> format.tryOrElse({ format(value) }, "") },
                    { value: String -> format.tryOrElse({ parse(value).toDouble() }, null) },
                    { null }
                )
                // Gives the editor the same region format the binding uses, so typed and displayed
                // values agree.
                edt.setFormat(format)
            }

        // Each row shows format(item); a dropdown row gets a checkmark on its right only when its
        // account equals the current destination, and 0 means no drawable.
        requireView()
            .findViewById<ExtendSpinner>(R.id.axsTransferBalanceAccount)
            .setUpSpinner(
                items = model.bankAccounts,
                noSelectionItemLayout = R.layout.axs_account_bank_transfer_balance_no_selection_item,
                selectedItemLayout = R.layout.axs_template_spinner_list_item_selected,
                bindSelectedView = { item ->
                    findViewById<TextView>(R.id.axsListItemSelectedTitle).text = format(item)
                },
                dropdownItemLayout = R.layout.axs_template_spinner_list_item_dropdown,
                bindDropDownView = { item ->
                    containerView.findViewById<TextView>(R.id.axsListItemDropdownTitle).text = format(item)
                    containerView.findViewById<TextView>(R.id.axsListItemDropdownTitle)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            if (item == model.destination.value) R.drawable.axs_ic_checkmark else 0,
                            0
                        )
                }
            )
        // Picking an account reveals the account label and stores the pick as the destination; the
        // cast expects only items from bankAccounts.
        requireView()
            .findViewById<ExtendSpinner>(R.id.axsTransferBalanceAccount)
            .setOnSelectionChangedListener { item, _ ->
                requireView()
                    .findViewById<TextView>(R.id.axsTransferBalanceAccountLabel)
                    .makeVisible()
                model.destination.value = item as UserBankAccount
            }
        // Restores the spinner to the current destination; indexOf gives -1 when the destination
        // is null or not in the list.
        requireView()
            .findViewById<ExtendSpinner>(R.id.axsTransferBalanceAccount)
            .setSelection(model.bankAccounts.indexOf(model.destination.value))

        // Next follows inputForm.ready, turning on and off as the form's readiness changes.
        model.inputForm.ready
            .observe(this) {
                requireView()
                    .findViewById<Button>(R.id.axsTransferBalanceNextBtn)
                    .isEnabled = it
            }

        requireView()
            .findViewById<Button>(R.id.axsTransferBalanceNextBtn)
            .setOnClickListener {
                // The !! assertions rely on Next being clickable only while the form reports
                // ready, that is, with an amount and a destination set.
                this@TransferBalanceFragment.navController.navigate(
                    R.id.action_axs_transfer_balance_to_review_transfer_balance,
                    ReviewTransferBalanceViewModel(
                        model.user,
                        model.balance,
                        model.amount.value!!,
                        model.destination.value!!,
                        model.onSuccessAction
                    )
                )
            }
    }
}
