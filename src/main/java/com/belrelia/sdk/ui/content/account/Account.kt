/*
 * Groups the account screens' types: user info to show, per-user sales balances, the outcome of a
 * bank request, and the notices the screens raise.
 */
package com.belrelia.sdk.ui.content.account

import android.graphics.Bitmap
import com.belrelia.sdk.core.models.flashseats.User

/**
 * Namespace for the account screens' data types and notification events.
 */
class Account {

    /**
     * The name, email and picture that the account screens show for the signed-in user.
     */
    open class GeneralUserInfo(
        val firstName: String,
        val lastName: String,
        val email: String,
        val image: Bitmap?
    )

    /**
     * One linked flash seats user with its sales balance; the balance is null until it is loaded.
     */
    data class SalesBalance(val user: User, var balance: Double? = null)

    /**
     * The answer of a bank request that returns nothing but its outcome.
     */
    sealed class SimpleResponse {
        /**
         * Carries no data, so one shared object serves every success.
         */
        object Success : SimpleResponse()
        /**
         * The message may be null when the failure came without text.
         */
        data class Error(val message: String?) : SimpleResponse()
    }

    /**
     * Notices raised by the account screens: the user was logged out, or the balances could not be
     * loaded.
     */
    sealed class Notification {
        object LoggedOut : Notification()
        object LoadBalancesError : Notification()
    }
}
