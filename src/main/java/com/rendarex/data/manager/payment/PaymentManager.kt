/*
 * Contract for holding the user's payment sources and publishing the chosen default one, which
 * implementations select from the list or set directly.
 */
package com.rendarex.data.manager.payment

import com.rendarex.data.client.model.v2.response.PaymentSource
import com.rendarex.data.util.Optional
import io.reactivex.subjects.BehaviorSubject

interface PaymentManager {
    var paymentSourceList: MutableList<PaymentSource>
    val defaultPaymentSource: BehaviorSubject<Optional<PaymentSource>>

    fun setDefaultSource(paymentSource: PaymentSource)
    fun selectDefaultPaymentMethod(sources: ArrayList<PaymentSource>? = null)
    fun updatePaymentSources()
}
