/*
 * Holds the chosen charity and runs the donation request for one order. donate reads the current
 * selection and asks the tickets repository to donate the order to that charity. On success it
 * fires the RefundDonated callback, and it reports the outcome through donationProgress as Unit or
 * null.
 */
package com.belrelia.sdk.ui.content.tickets.details.donations

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.tickets.TicketsRepository
import com.belrelia.sdk.core.models.AXSCharity
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.tickets.Tickets

internal class DonationsViewModel(
    val order: AXSOrder,
    private val onNotificationAction: ((Tickets.Notification) -> Unit)? = null,
    private val ticketsRepository: TicketsRepository = AXSSDK.user.tickets
) : BaseViewModel() {

    val selectedCharity = AppLiveData<AXSCharity?>(null)

    /**
     * Holds Unit after a successful donation and null otherwise.
     */
    val donationProgress = LoadableLiveData<Unit?>(null)

    fun donate() {
        donationProgress.load(scope) {
            // With no selection, no request is made and the load finishes with null data.
            val charity = selectedCharity.value ?: return@load null
            ticketsRepository.requestDonation(
                order,
                charity.id
            ).executeAsync().also {
                if (it.data != null) {
                    // The callback runs before the load block returns, so the activity's result is
                    // set before observers see success.
                    onNotificationAction?.invoke(Tickets.Notification.RefundDonated(charity))
                }
            }.data?.let { Unit }
        }
    }

    fun selectCharity(charity: AXSCharity?) {
        // postValue accepts calls from the WebView's background thread.
        selectedCharity.postValue(charity)
    }

}
