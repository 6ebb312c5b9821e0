/*
 * Shows a form for adding a bank account and keeps each input tied to the matching value in
 * AddBankAccountViewModel. onViewCreated fills the account type and state spinners, binds eight
 * text fields with validation messages, and links the help icons to a help screen. The add button
 * stays enabled only while the form's ready flag is true, and a click calls addAccount on the
 * model. While loading, a progress bar replaces the button. The result either navigates to the
 * sales balance screen or shows an error message.
 */
package com.belrelia.sdk.ui.content.account.bank.add

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import com.belrelia.sdk.core.user.bank.UserBankAccount
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.enableLayoutTransition
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.registerRequestFocusOnError
import com.belrelia.sdk.ui.base.utils.ext.setOnCompoundDrawableClickListener
import com.belrelia.sdk.ui.base.utils.widgets.ExtendSpinner
import com.belrelia.sdk.ui.content.account.Account
import com.belrelia.sdk.ui.content.account.bank.template.BankAccountBaseFragment
import com.belrelia.sdk.ui.R
import com.google.android.material.textfield.TextInputLayout

class AddBankAccountFragment : BankAccountBaseFragment() {

    /**
     * The view model is created on first access, which happens inside onViewCreated, so it is
     * never built before the view exists.
     */
    private val model: AddBankAccountViewModel by lazy {
        getViewModel(AddBankAccountViewModel::class, null)
    }

    // Parses a "code|name" entry of the US states array
    class State(raw: String) {
        /**
         * An entry such as "CA|California" gives code "CA" and state "California". An entry with
         * no "|" throws at index 1, and any text after a second "|" is dropped.
         */
        val code = raw.split("|")[0]
        val state = raw.split("|")[1]
    }

    /**
     * Both lists are assigned in onViewCreated before the spinners read them, so reading them
     * earlier throws.
     */
    private lateinit var states: List<State>
    private lateinit var bankAccountTypes: List<UserBankAccount.Type>

    /**
     * Runs at construction, before any view exists, so layout, title, back icon and hidden bottom
     * bar are set up before the base fragment inflates the screen.
     */
    init {
        configureFragment {
            setLayout(R.layout.axs_account_bank_add_account_fragment)
            setTitle(R.string.axs_add_bank_account_title)
            setHomeIcon(R.drawable.axs_ic_toolbar_back)
            setBotBarVisible(false)
        }
    }

    /**
     * Hides the soft keyboard before leaving so it does not stay open over the previous screen.
     */
    override fun navigateUp() {
        view?.hideKeyboard()
        super.navigateUp()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Animates size changes of the root's children, such as a field growing when its error
        // text appears.
        requireView().findViewById<LinearLayout>(R.id.axsAddBankAccountContentRoot)
            .enableLayoutTransition(LayoutTransition.CHANGING)

        // Touching the scroll area dismisses the keyboard.
        requireView().findViewById<ScrollView>(R.id.axsAddBankAccountContentGroup)
            .setOnTouchListener { v, _ -> v.hideKeyboard().so(false) }

        states = resources.getStringArray(R.array.axs_us_states).map { State(it) }
        // Sorting by enum name makes the spinner order alphabetical, whatever order the enum
        // declares its values in.
        bankAccountTypes = UserBankAccount.Type.values().sortedBy { it.name }

        requireView().findViewById<ExtendSpinner>(R.id.axsAddBankAccountAccountType).apply {

            // If the model has no type yet, or holds one not in the list, indexOf returns -1 and
            // setup falls back to the first entry.
            setup(
                data = bankAccountTypes,
                titleProvider = { format(it) },
                isSelectedProvider = { it == model.accountType.value },
                defaultSelectionPosition = bankAccountTypes.indexOf(model.accountType.value),
                onSelected = { model.accountType.value = it }
            )
        }

        requireView().findViewById<ExtendSpinner>(R.id.axsAddBankAccountAccountState).apply {

            // The model stores only the state code, so selection and the check mark compare codes,
            // and choosing an entry writes back just its code.
            setup(
                data = states,
                titleProvider = { it.state },
                isSelectedProvider = { it.code == model.state.value },
                defaultSelectionPosition = states.indexOfFirst { it.code == model.state.value },
                onSelected = { model.state.value = it.code }
            )
        }

        // Each pair links a model field to its layout. The order of this list is also the order
        // passed to registerRequestFocusOnError below.
        val fields = listOf(
            model.firstName to requireView().findViewById<TextInputLayout>(R.id.axsAddBankAccountFirstName),
            model.lastName to requireView().findViewById<TextInputLayout>(R.id.axsAddBankAccountLastName),
            model.routingNumber to requireView().findViewById<TextInputLayout>(R.id.axsAddBankAccountRoutingNumber),
            model.accountNumber to requireView().findViewById<TextInputLayout>(R.id.axsAddBankAccountAccountNumber),
            model.address1 to requireView().findViewById<TextInputLayout>(R.id.axsAddBankAccountAddress1),
            model.address2 to requireView().findViewById<TextInputLayout>(R.id.axsAddBankAccountAddress2),
            model.city to requireView().findViewById<TextInputLayout>(R.id.axsAddBankAccountCity),
            model.zipCode to requireView().findViewById<TextInputLayout>(R.id.axsAddBankAccountZipCode)
        ).onEach { (field, view) ->
            // Maps the field's validation error code to a message
            field.bind(this, view) {
                // Code 2 formats the length message with 9, and code 3 formats the interval
                // message with 4 and 17. Any other code yields null.
                when (it) {
                    1 -> getString(R.string.axs_shared_account_field_validation_error_empty)
                    2 -> getString(
                        R.string.axs_add_bank_account_validation_error_field_length,
                        9
                    )
                    3 -> getString(
                        R.string.axs_add_bank_account_validation_error_field_length_interval,
                        4,
                        17
                    )
                    4 -> getString(R.string.axs_shared_account_add_field_validation_error_zip_code)
                    else -> null
                }
            }
        }

        // Both arguments are ignored, so one handler serves the right-hand icon on the routing and
        // account number fields.
        val openAccountHelp: (TextView, Drawable) -> Unit = { _, _ ->
            getNavController().navigate(R.id.action_axs_add_bank_account_to_bank_account_help)
        }
        // editText can be null, and then no icon listener is attached.
        requireView().findViewById<TextInputLayout>(R.id.axsAddBankAccountRoutingNumber)
            .editText
            ?.setOnCompoundDrawableClickListener(onDrawableRightClickListener = openAccountHelp)
        requireView().findViewById<TextInputLayout>(R.id.axsAddBankAccountAccountNumber)
            .editText
            ?.setOnCompoundDrawableClickListener(onDrawableRightClickListener = openAccountHelp)

        requireView().findViewById<Button>(R.id.axsAddBankAccountAddBtn)
            .setOnClickListener { model.addAccount() }

        // Keeps the add button's enabled state in step with the form's ready flag.
        model.inputForm.ready.observe(this) {
            requireView().findViewById<Button>(R.id.axsAddBankAccountAddBtn).isEnabled = it
        }

        // Receives only the TextInputLayouts, in form order, together with the scroll view that
        // holds them.
        model.inputForm.registerRequestFocusOnError(
            this,
            fields.map { it.second },
            requireView().findViewById<ScrollView>(R.id.axsAddBankAccountContentGroup)
        )

        // While loading, the button is hidden but still takes space, so the progress bar can sit
        // in its place. The error text is shown only after loading ends with an Error.
        model.loader.observeLater(this) {
            requireView().findViewById<Button>(R.id.axsAddBankAccountAddBtn)
                .makeVisibleOrInvisible(!it.isLoading)
            requireView().findViewById<ProgressBar>(R.id.axsAddBankAccountAddProgress)
                .makeVisibleOrInvisible(it.isLoading)
            requireView().findViewById<TextView>(R.id.axsAddBankAccountError)
                .makeVisibleOrGone(!it.isLoading && it.data is Account.SimpleResponse.Error)

            if (!it.isLoading) {
                // A result that is neither Success nor Error changes nothing beyond the visibility
                // updates above.
                when (val data = it.data) {
                    is Account.SimpleResponse.Success -> {
                        getNavController().navigate(R.id.action_axs_add_bank_account_back_to_sales_balance)
                    }

                    is Account.SimpleResponse.Error -> {
                        // Falls back to a generic retry message when the error carries no message.
                        requireView().findViewById<TextView>(R.id.axsAddBankAccountError).text =
                            data.message
                                ?: getString(R.string.axs_app_unknown_error_action_retry)
                    }
                }
            }
        }
    }

    /**
     * Wraps setUpSpinner so both spinners share one pair of layouts: one for the closed spinner
     * and one for dropdown rows. Each caller supplies only its data, label, selection test and
     * callback.
     */
    private fun <T> ExtendSpinner.setup(
        data: List<T>,
        titleProvider: (T) -> String,
        isSelectedProvider: (T) -> Boolean,
        defaultSelectionPosition: Int,
        onSelected: (item: T) -> Unit
    ) {
        setUpSpinner(
            data,
            null,
            R.layout.axs_template_spinner_list_item_selected,
            { item ->
                findViewById<TextView>(R.id.axsListItemSelectedTitle).text = titleProvider(item)
            },
            R.layout.axs_template_spinner_list_item_dropdown,
            { item ->
                containerView.findViewById<TextView>(R.id.axsListItemDropdownTitle).text =
                    titleProvider(item)
                // The check mark goes on the right side of the selected row. Passing 0 removes any
                // drawable, so a reused row does not keep an old check mark.
                containerView.findViewById<TextView>(R.id.axsListItemDropdownTitle)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        if (isSelectedProvider(item)) R.drawable.axs_ic_checkmark else 0,
                        0
                    )
            }
        )
        // The cast to T is not checked at runtime because of generic type erasure.
        @Suppress("UNCHECKED_CAST")
        setOnSelectionChangedListener { item, _ -> onSelected(item as T) }
        // A negative position, such as -1 from indexOf, is clamped to 0 so the first item is
        // selected.
        setSelection(if (defaultSelectionPosition < 0) 0 else defaultSelectionPosition)
    }
}
