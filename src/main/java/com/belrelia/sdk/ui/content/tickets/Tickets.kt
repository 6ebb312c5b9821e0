/*
 * Groups ticket value types: a member id paired with an optional barcode image, and a closed set
 * of notices in which only the refund donation carries data.
 */
package com.belrelia.sdk.ui.content.tickets

import android.graphics.Bitmap
import com.belrelia.sdk.core.models.AXSCharity

class Tickets {
    data class UserBarcodeData(val memberId: Long, var barcode: Bitmap?)

    sealed class Notification {
        object VerificationEmailSent : Notification()
        object AccountVerificationRequired : Notification()
        object NoInternet : Notification()
        object OrderHistoryFailed : Notification()
        object OrderHistoryInvalidated : Notification()
        data class RefundDonated(val charity: AXSCharity?) : Notification()
    }
}
