/*
 * Backs a screen that adds a credit card for a sell order. It registers card and billing fields in
 * an InputForm, loads countries on creation, and submits the card through the bank account
 * repository. reloadCountries preselects a country, and the state rule reads that country.
 * selectCountry clears the state whenever the country really changes. addCard validates first,
 * builds the request on the calling thread, then loads the outcome into addCreditCardLoader and
 * passes the returned settlement id to onAddedAction on the UI context.
 */
package com.belrelia.sdk.ui.content.tickets.sell.cards.add

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.api.user.bank.UserBankAccountRepository
import com.belrelia.sdk.core.api.user.geography.GeographicalRepository
import com.belrelia.sdk.core.models.AXSAddCreditCardInfo
import com.belrelia.sdk.core.models.AXSCountry
import com.belrelia.sdk.core.models.AXSCreditCard
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSState
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.base.utils.UI
import kotlinx.coroutines.withContext

/**
 * The repositories default to the AXSSDK singletons. A null onAddedAction means success is only
 * reported through addCreditCardLoader.
 */
class AddCreditCardViewModel(
    private val onAddedAction: ((bankAccountId: Long) -> Unit)?,
    private val order: AXSOrder,
    private val userRepository: UserRepository = AXSSDK.user,
    private val bankAccountRepository: UserBankAccountRepository = AXSSDK.user.bank,
    private val geographicalRepository: GeographicalRepository = AXSSDK.geo) : BaseViewModel() {
    /**
     * The CODE_ values are the error codes handed to the validators. The length pairs bound card
     * numbers to 15 or 16 characters and security codes to 3 or 4.
     */
    companion object {
        const val CODE_EMPTY = 1
        const val CODE_CARD_NUMBER_WRONG_FORMAT = 2
        const val CODE_CARD_SECURITY_WRONG_FORMAT = 3
        const val CODE_CARD_EXPIRATION_DATE_WRONG_FORMAT = 4
        const val CODE_ZIP_CODE_WRONG_FORMAT = 5
        const val COUNTRY_ID_DEFAULT = 1
        const val CARD_ADD_RESULT_SUCCESS = 200
        const val CARD_NUMBER_MIN_LENGTH = 15
        const val CARD_NUMBER_MAX_LENGTH = 16
        const val CARD_SECURITY_MIN_LENGTH = 3
        const val CARD_SECURITY_MAX_LENGTH = 4

    }

    val inputForm = InputForm()
    val countries = LoadableLiveData<List<AXSCountry>>(null)

    val addCreditCardLoader = LoadableLiveData<AddCreditCardResult>(null)

    val cardNumber =
        inputForm.register("").require { notEmpty() }
                                .validateBy { length(CARD_NUMBER_MIN_LENGTH, CARD_NUMBER_MAX_LENGTH, CODE_CARD_NUMBER_WRONG_FORMAT) }
    val nameOnCard = inputForm.register("").require { notEmpty() }
    val expirationDate = inputForm.register<ExpirationDate?>(null).require { notNull() }
    val securityCode =
        inputForm.register("").require { notEmpty() }
                      .validateBy { length(CARD_SECURITY_MIN_LENGTH, CARD_SECURITY_MAX_LENGTH, CODE_CARD_SECURITY_WRONG_FORMAT) }
    val address1 = inputForm.register("").require { notEmpty() }
    val address2 = inputForm.register("")  // optional
    val city = inputForm.register("").require { notEmpty() }
    /**
     * The pattern accepts alphanumeric runs joined by single spaces, such as "SW1A 1AA".
     */
    val zipCode =
        inputForm.register("").require { notEmpty() }
                      .validateBy { regex("[a-zA-Z0-9]+(?: [a-zA-Z0-9]+)*\$", CODE_ZIP_CODE_WRONG_FORMAT) }
    val selectedCountry = inputForm.register<AXSCountry?>(null).require { notNull() }
    /**
     * A state is needed only when the selected country reports subdivisions. A null country, or a
     * hasSubDivisions of false or null, lets a null state pass.
     */
    val selectedState =
        inputForm.register<AXSState?>(null).require { check { selectedCountry.value?.hasSubDivisions != true || it != null } }

    sealed class AddCreditCardResult {
        object Success : AddCreditCardResult()
        data class Error(val message: String?) : AddCreditCardResult()
    }

    /**
     * The member id comes from the order, then from the default flash user. With neither, the
     * loader gets null and no country is selected.
     */
    fun reloadCountries(): Unit = countries.load(scope) {
        val member = order.memberId ?: userRepository.getDefaultFlashUser()?.memberId ?: return@load null

        val response = geographicalRepository.getCountries(member, order.region.regionId)
        val data = response.data
        // The selection is written on the UI context. Country id 1 wins if present, otherwise the
        // first country returned.
        withContext(UI) {
            val selectedDefaultCountry = data?.find { it.id == COUNTRY_ID_DEFAULT } //getting default country by id
            if (selectedDefaultCountry != null){
                selectedCountry.value = selectedDefaultCountry
                return@withContext
            }
            selectedCountry.value = data?.first()
        }
        data
    }

    /**
     * The comparison happens before assignment, so picking the same country again keeps the chosen
     * state.
     */
    fun selectCountry(country: AXSCountry?) {
        if (country != selectedCountry.value)
            selectState(null)
        selectedCountry.value = country
    }

    fun selectState(state: AXSState?) {
        selectedState.value = state
    }

    /**
     * Validation runs first because the required rules guarantee a non-null country and expiration
     * date for the !! reads below.
     */
    fun addCard() {
        inputForm.validate()
        if (!inputForm.isValid()) return

        // The card type is the first Type whose pattern matches the number. If none matches,
        // Unknown's code is sent.
        val addInfo = AXSAddCreditCardInfo(
            selectedCountry.value!!.id,
            address1.value,
            address2.value,
            zipCode.value,
            selectedState.value?.id,
            city.value,
            (AXSCreditCard.Type.values().firstOrNull { it.pattern?.matches(cardNumber.value) == true }
                ?: AXSCreditCard.Type.Unknown).code,
            nameOnCard.value,
            cardNumber.value,
            expirationDate.value!!.month,
            securityCode.value,
            expirationDate.value!!.year
        )

        addCreditCardLoader.load(scope) {
            val user = userRepository.getDefaultFlashUser()

            // The order's ids take precedence over the user's. If either id is missing, the loader
            // resolves to null instead of a result.
            val member = order.memberId ?: user?.memberId ?: return@load null
            val mobile = order.mobileId ?: user?.mobileId ?: return@load null

            val response = bankAccountRepository.addCreditCard(
                member,
                mobile,
                order.region.regionId,
                addInfo
            ).execute()
            val data = response.data
            // Missing data or any status other than 200 ends the load with Error, whose message
            // may be null.
            if (data == null || data.statusCode != CARD_ADD_RESULT_SUCCESS) AddCreditCardResult.Error(response.error?.message).also { return@load it }

            // The callback runs only after a successful status and before Success is published.
            withContext(UI) {
                onAddedAction?.invoke(response.data!!.settlementId)
            }

            return@load AddCreditCardResult.Success
        }
    }

    data class ExpirationDate(val month: Int, val year: Int)

    /**
     * The init block sits after every property, so the registered fields exist when
     * reloadCountries writes selectedCountry.
     */
    init {
        reloadCountries()
    }
}
