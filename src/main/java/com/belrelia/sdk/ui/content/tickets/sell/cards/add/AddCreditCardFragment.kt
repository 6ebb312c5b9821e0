/*
 * Runs a form for adding a credit card, with every value held in AddCreditCardViewModel so the
 * view only shows it and passes changes back. onViewCreated binds seven text fields to the model's
 * form items, wires the expiration-date picker and the save button, and then observes the model's
 * streams. When the countries stream finishes loading with data, setupCountries fills the country
 * spinner and calls setupStates, which shows the state spinner or hides it depending on the chosen
 * country. The add-card stream switches between the save button and a progress view, then either
 * navigates back or shows an error banner.
 */
package com.belrelia.sdk.ui.content.tickets.sell.cards.add

import android.animation.LayoutTransition
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.belrelia.sdk.core.models.AXSCountry
import com.belrelia.sdk.core.models.AXSState
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.lazyViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.bind
import com.belrelia.sdk.ui.base.utils.ext.enableLayoutTransition
import com.belrelia.sdk.ui.base.utils.ext.hideKeyboard
import com.belrelia.sdk.ui.base.utils.ext.inflate
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisible
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.registerRequestFocusOnError
import com.belrelia.sdk.ui.base.utils.ext.setOnCompoundDrawableClickListener
import com.belrelia.sdk.ui.base.utils.widgets.ExtendSpinner
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.AXSMonthYearPickerDialog
import com.google.android.material.textfield.TextInputLayout

class AddCreditCardFragment : BaseFragment() {

    /**
     * Created lazily, so the first real access happens in onViewCreated.
     */
    private val model by lazyViewModel<AddCreditCardViewModel>()

    /**
     * Configuration is registered at construction, before any lifecycle callback; it shows the
     * toolbar with a back icon and hides the bottom bar.
     */
    init {
        configureFragment {
            title = R.string.axs_add_credit_card_title
            layout = R.layout.axs_sell_add_card_fragment
            isToolbarVisible = true
            isBotBarVisible = false
            homeIcon = R.drawable.axs_ic_toolbar_back
        }
    }

    /**
     * Builds the country spinner from three view mappers: a placeholder row for no selection, the
     * closed selected view, and the dropdown rows. It then restores the model's stored country and
     * rebuilds the state section.
     */
    private fun setupCountries(countries: List<AXSCountry>) {
        requireView().findViewById<ExtendSpinner>(R.id.axsAddCreditCardCountrySpinner).apply {
            setUpSpinner(countries,
                mapNoSelection = { parent ->
                    inflate(requireContext(), R.layout.axs_template_spinner_list_item_no_selection,
                        parent, false).apply {
                        // With an empty list the placeholder says there are no countries instead
                        // of asking the user to pick one.
                        findViewById<TextView>(R.id.axsListItemNoSelection).text = getString(
                            if (countries.isNotEmpty()) R.string.axs_add_credit_card_select_country else R.string.axs_add_credit_card_no_countries)
                    }
                },
                mapSelection = { parent, item ->
                    inflate(requireContext(), R.layout.axs_template_spinner_list_item_selected,
                        parent, false).apply {
                        findViewById<TextView>(R.id.axsListItemSelectedTitle).text = item.name
                    }
                },
                simpleViewHolderCreator = { parent ->
                    SimpleViewHolder(
                        R.layout.axs_template_spinner_list_item_dropdown, parent) { item ->
                        containerView.findViewById<TextView>(
                            R.id.axsListItemDropdownTitle).text = item.name
                    }
                })
            // On a user change the country is stored, the state spinner is cleared with -1, and
            // the state spinner is rebuilt for the new country's states.
            setOnSelectionChangedListener { item, _ ->
                val country = item as AXSCountry
                model.selectCountry(country)
                requireView().findViewById<ExtendSpinner>(R.id.axsAddCreditCardStateSpinner)
                    .setSelection(-1)
                setupStates(country)
            }
        }.setSelection(countries.indexOf(model.selectedCountry.value))
        // Uses the model's stored country rather than the listener argument, so a rebuild after
        // the countries reload shows the saved choice.
        setupStates(model.selectedCountry.value)
    }

    /**
     * A null country, or one whose hasSubDivisions is false, hides the whole state group.
     * Otherwise the spinner is rebuilt from that country's states.
     */
    private fun setupStates(country: AXSCountry?) {
        if (country != null && country.hasSubDivisions) {
            val states = country.states
            makeVisible(requireView().findViewById(R.id.axsAddCreditCardStateGroup))
            requireView().findViewById<ExtendSpinner>(R.id.axsAddCreditCardStateSpinner).apply {
                setUpSpinner(states,
                    mapNoSelection = { parent ->
                        inflate(requireContext(),
                            R.layout.axs_template_spinner_list_item_no_selection, parent,
                            false).apply {
                            // Same placeholder rule as for countries: an empty states list gets
                            // the no-state text.
                            findViewById<TextView>(R.id.axsListItemNoSelection).text = getString(
                                if (states.isNotEmpty()) R.string.axs_add_credit_card_select_state else R.string.axs_add_credit_card_no_state)
                        }
                    },
                    mapSelection = { parent, item ->
                        inflate(requireContext(),
                            R.layout.axs_template_spinner_list_item_selected, parent,
                            false).apply {
                            findViewById<TextView>(R.id.axsListItemSelectedTitle).text = item.name
                        }
                    },
                    simpleViewHolderCreator = { parent ->
                        SimpleViewHolder(
                            R.layout.axs_template_spinner_list_item_dropdown, parent) { item ->
                            containerView.findViewById<TextView>(
                                R.id.axsListItemDropdownTitle).text = item.name
                        }
                    })
                // The cast holds because the spinner was set up from country.states.
                setOnSelectionChangedListener { item, _ ->
                    model.selectState(item as AXSState)
                }
            }.also { spinner ->
                model.selectedState.value?.let {
                    spinner.setSelection(states.indexOf(it))
                }
            }
        } else {
            makeGone(requireView().findViewById(R.id.axsAddCreditCardStateGroup))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // CHANGING transitions animate the content root's size when the groups below switch
        // between visible and gone.
        requireView().findViewById<LinearLayout>(R.id.axsAddCreditCardContentRoot)
            .also { contentGroup ->
                contentGroup.enableLayoutTransition(LayoutTransition.CHANGING)
            }

        // Any touch on the scroll area hides the keyboard. The listener's boolean result decides
        // whether the touch is consumed, and a false result leaves scrolling to the ScrollView.
        requireView().findViewById<ScrollView>(R.id.axsAddCreditCardContentGroup).setOnTouchListener { view, _ ->
            view.hideKeyboard().so(false)
        }

        // Pairs each form item with its layout. The same order is reused below as the order of
        // focus targets for errors.
        val fields: List<Pair<InputForm.FormItem<String>, TextInputLayout>> = listOf(
            model.cardNumber to
                    requireView().findViewById(R.id.axsAddCreditCardNumber),
            model.nameOnCard to
                    requireView().findViewById(R.id.axsAddCreditCardNameOnCard),
            model.securityCode to
                    requireView().findViewById(R.id.axsAddCreditCardSecurityCode),
            model.address1 to
                    requireView().findViewById(R.id.axsAddCreditCardAddress1),
            model.address2 to
                    requireView().findViewById(R.id.axsAddCreditCardAddress2),
            model.city to
                    requireView().findViewById(R.id.axsAddCreditCardCity),
            model.zipCode to
                    requireView().findViewById(R.id.axsAddCreditCardZip)
        )

        //region bind
        fields.forEach { (inputField, textInputLayout) ->
            inputField.bind(context = this, wrap = textInputLayout,
                helperTextProvider = { id ->
                    // validation error codes reported by the form items
                    when (id) {
                        // The helper text maps numeric error codes from the form items to
                        // messages. Code 1 means an empty field.
                        1 -> getString(
                            R.string.axs_add_credit_card_field_validation_error_empty)
                        // Code 2 formats the length-range message with 15 and 16.
                        2 -> getString(
                            R.string.axs_add_credit_card_field_validation_error_length_interval,
                            15,
                            16
                        )
                        // Code 3 uses the same message with the range 3 to 4.
                        3 -> getString(
                            R.string.axs_add_credit_card_field_validation_error_length_interval,
                            3,
                            4)
                        // Code 4 is an expiration-date format error and code 5 a zip error. Any
                        // other code returns null, so no helper text is shown.
                        4 -> getString(
                            R.string.axs_add_credit_card_field_validation_error_expiration_date_format)
                        5 -> getString(
                            R.string.axs_add_credit_card_field_validation_error_zip_coder)
                        else -> null
                    }
                })
        }
        //endregion

        val expirationDateFormatter = { month: Int, year: Int ->
            getString(R.string.axs_add_credit_card_field_expiration_date_pattern,
                month,
                year)
        }
        // Shows the stored date if the model already has one, for example when the view is
        // recreated. Otherwise it shows the placeholder label.
        requireView().findViewById<TextView>(R.id.axsAddCreditCardExpirationDate).apply {
            text = model.expirationDate.value?.let { dateState ->
                expirationDateFormatter(dateState.month, dateState.year)
            } ?: getString(R.string.axs_add_credit_card_field_expiration_date)
        }

        // Tapping the drawable inside the security-code field opens the help screen instead of
        // editing text.
        requireView().findViewById<TextInputLayout>(R.id.axsAddCreditCardSecurityCode).editText?.setOnCompoundDrawableClickListener { _: TextView, _: Drawable ->
            getNavController()
                .navigate(R.id.action_axs_add_credit_card_to_security_code_help)
        }

        // Only starts the request. The result comes back through addCreditCardLoader, and the
        // button is enabled only while the form is ready.
        requireView().findViewById<Button>(R.id.axsAddCreditCardSaveBtn).setOnClickListener {
            model.addCard()
        }

        // Updates the label first and the model second. The model value is what the next picker
        // opens with and what is restored on recreation.
        val onDateSelected: (month: Int, year: Int) -> Unit = { month, year ->
            requireView().findViewById<TextView>(R.id.axsAddCreditCardExpirationDate).apply {
                text = expirationDateFormatter(month, year)
            }
            model.expirationDate.value = AddCreditCardViewModel.ExpirationDate(month, year)
        }

        // Opens the picker at the stored month and year, or with null values when no date has been
        // chosen yet.
        val showDatePickerDialog = {
            AXSMonthYearPickerDialog(requireContext(),
                initialMonth = model.expirationDate.value?.month,
                initialYear = model.expirationDate.value?.year,
                onDateSelected).show()
        }

        // Gaining focus opens the picker, so keyboard or focus navigation onto the field also
        // leads to the dialog.
        requireView().findViewById<TextView>(R.id.axsAddCreditCardExpirationDate)
            .setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    showDatePickerDialog()
                }
            }

        // Clicking opens the picker as well, so a tap on a field that already has focus still
        // shows the dialog.
        requireView().findViewById<TextView>(R.id.axsAddCreditCardExpirationDate)
            .setOnClickListener {
                showDatePickerDialog()
            }

        // The save button's enabled state follows the form's ready flag.
        observe(model.inputForm.ready, this) { isReady ->
            requireView().findViewById<Button>(R.id.axsAddCreditCardSaveBtn).apply {
                isEnabled = isReady
            }
        }
        // Focus targets are the layouts in the same order as fields, and the content ScrollView is
        // passed as the container to scroll.
        model.inputForm.registerRequestFocusOnError(
            context = this,
            focusTargets = fields.map { it.second },
            scrollContainer = requireView().findViewById(R.id.axsAddCreditCardContentGroup))

        // Example: isLoading true shows both groups with their loaders and hides the spinners.
        // isLoading false with data shows the spinners. isLoading false with null data makes both
        // groups gone and shows the retry banner.
        observe(model.countries, this) {
            it.run {
                makeVisibleOrGone(requireView().findViewById(
                    R.id.axsAddCreditCardCountryGroup),
                    isLoading || data != null)
                makeVisibleOrInvisible(requireView().findViewById(
                    R.id.axsAddCreditCardCountryLoader),
                    isLoading)
                makeVisibleOrInvisible(requireView().findViewById(
                    R.id.axsAddCreditCardCountrySpinner),
                    !isLoading && data != null)
                // Separate from the state group that setupStates shows or hides. This group only
                // follows loading and data presence.
                makeVisibleOrGone(requireView().findViewById(R.id.axsAddCreditCardStateDataGroup),
                    isLoading || data != null)
                makeVisibleOrInvisible(requireView().findViewById(R.id.axsAddCreditCardStateLoader),
                    isLoading)
                makeVisibleOrInvisible(requireView().findViewById(
                    R.id.axsAddCreditCardStateSpinner),
                    !isLoading && data != null)
                // Each result that has data rebuilds the spinners and their listeners from
                // scratch.
                if (!isLoading) {
                    data?.let { setupCountries(it) } ?: run {
                        requireView().findViewById<AXSBanner>(R.id.axsAddCreditCardBanner).reset()
                            .message(AXSBanner.Type.Warning,
                                getString(R.string.axs_app_unknown_error_action_retry))
                            .button(R.string.axs_app_error_reload) {
                                // A reload is expected to emit again through this same observer,
                                // which runs the loading and result branches again.
                                model.reloadCountries()
                            }.show()
                    }
                }
            }
        }
        // The save button is made invisible rather than gone while loading, so it keeps its space
        // for the progress view.
        observe(model.addCreditCardLoader, this) {
            it.run {
                makeVisibleOrInvisible(requireView().findViewById(R.id.axsAddCreditCardSaveBtn),
                    !isLoading)
                makeVisibleOrInvisible(requireView().findViewById(
                    R.id.axsAddCreditCardSaveProgress),
                    isLoading)
                if (!isLoading) {
                    // Only Success or Error react. Any other data, including null, leaves the
                    // screen as it is.
                    when (val result = data) {
                        is AddCreditCardViewModel.AddCreditCardResult.Success -> {
                            // Success leaves the screen by navigating back to card selection.
                            getNavController().navigate(
                                R.id.action_axs_add_credit_card_back_to_choose_credit_card)
                        }
                        is AddCreditCardViewModel.AddCreditCardResult.Error -> {
                            // The banner is reset before use and shows the server message when
                            // present, otherwise a generic add-card error.
                            requireView().findViewById<AXSBanner>(R.id.axsAddCreditCardBanner)
                                .reset().icon(R.drawable.axs_ic_close)
                                .message(AXSBanner.Type.Warning,
                                    result.message
                                        ?: getString(R.string.axs_add_credit_card_error)).show()
                        }
                    }
                }
            }
        }
    }
}
