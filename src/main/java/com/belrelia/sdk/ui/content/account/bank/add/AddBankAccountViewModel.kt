/*
 * Collects bank account details through form fields, checks them, and submits them as a new bank
 * account for the given user. Each field is registered with InputForm, and most get a rule that
 * reports a numeric code from the companion object. addAccount validates first and stops if the
 * form is invalid. Otherwise it copies each field into a BankAccount and sends it through the user
 * repository inside loader.load. onAddedAction runs on the UI context only after a successful add.
 */
package com.belrelia.sdk.ui.content.account.bank.add

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.models.flashseats.User
import com.belrelia.sdk.core.user.bank.BankAccount
import com.belrelia.sdk.core.user.bank.UserBankAccount
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.base.utils.getUI
import com.belrelia.sdk.ui.content.account.Account
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class AddBankAccountViewModel(
    private val user: User,
    private val onAddedAction: (() -> Unit)?,
    private val userRepository: UserRepository = AXSSDK.getUser()
): BaseViewModel() {

    val loader = LoadableLiveData<Account.SimpleResponse>(null)

    val inputForm = InputForm()
    val firstName = inputForm.register("").validateBy {
        notEmpty(CODE_EMPTY)
    }.require {
        notEmpty()
    }

    val lastName = inputForm.register("").validateBy {
        notEmpty(CODE_EMPTY)
    }.require {
        notEmpty()
    }

    val routingNumber = inputForm.register("").validateBy {
        // Min and max are both ROUTING_NUMBER_LENGTH, so only exactly 9 characters pass; 8
        // characters yields CODE_ROUTING_NUMBER_WRONG_FORMAT.
        length(ROUTING_NUMBER_LENGTH, ROUTING_NUMBER_LENGTH, CODE_ROUTING_NUMBER_WRONG_FORMAT)
    }.require {
        notEmpty()
    }

    val accountNumber = inputForm.register("").validateBy {
        length(ACCOUNT_NUMBER_MIN_LENGTH, ACCOUNT_NUMBER_MAX_LENGTH, CODE_ACCOUNT_NUMBER_WRONG_FORMAT)
    }.require {
        notEmpty()
    }

    val address1 = inputForm.register("").validateBy {
        notEmpty(CODE_EMPTY)
    }.require {
        notEmpty()
    }

    /**
     * No rules are attached, so an empty second address line is accepted.
     */
    val address2 = inputForm.register("")

    val city = inputForm.register("").validateBy {
        notEmpty(CODE_EMPTY)
    }.require {
        notEmpty()
    }

    val zipCode = inputForm.register("").validateBy {
        // Only exactly five digits match, so "12345" passes while "1234" or "12345-6789" fails.
        regex("^\\d{5}$", CODE_ZIP_CODE_WRONG_FORMAT)
    }.require {
        notEmpty()
    }

    val accountType = inputForm.register(UserBankAccount.Type.Checking)

    /**
     * Unlike the other validated fields, state has no require block.
     */
    val state = inputForm.register("").validateBy {
        notEmpty(CODE_EMPTY)
    }

    fun addAccount() {
        inputForm.validate()
        if (!inputForm.isValid()) {
            return
        }

        val account = BankAccount()
        account.firstName = firstName.value
        account.lastName = lastName.value
        account.routingNumber = routingNumber.value
        account.accountNumber = accountNumber.value
        account.address1 = address1.value
        account.address2 = address2.value
        account.city = city.value
        account.zipCode = zipCode.value
        account.state = state.value
        account.accountType = accountType.value

        loader.load(scope) {
            val response = userRepository.getBank().addBankAccount(user, account).execute()
            // A null data payload counts as failure, and the error message passed on may itself be
            // null when the response has no error.
            when (response.data) {
                null -> {
                    val error = response.error
                    Account.SimpleResponse.Error(error?.message)
                }
                else -> {
                    // Waits one second, then runs the callback on the UI context; Success is
                    // returned only after the callback finishes.
                    delay(1000)
                    withContext(getUI()) {
                        onAddedAction?.invoke()
                    }
                    Account.SimpleResponse.Success
                }
            }
        }
    }

    companion object {

        const val CODE_EMPTY = 1

        const val CODE_ROUTING_NUMBER_WRONG_FORMAT = 2

        const val ROUTING_NUMBER_LENGTH = 9

        const val CODE_ACCOUNT_NUMBER_WRONG_FORMAT = 3

        const val ACCOUNT_NUMBER_MIN_LENGTH = 4

        const val ACCOUNT_NUMBER_MAX_LENGTH = 17

        const val CODE_ZIP_CODE_WRONG_FORMAT = 4
    }
}
