/*
 * Carries an order's credit used, payment method, amount due and remaining credit from JSON, and
 * passes them between Android components as a Parcelable.
 */
package com.rendarex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.rendarex.data.api.type.PaymentType
import java.math.BigDecimal

data class OrderPaymentDetails(
        @SerializedName("credit_used")
        var creditUsed: BigDecimal? = null,

        @SerializedName("payment_method")
        var paymentType: PaymentType? = null,

        @SerializedName("amount_due")
        val amountDue: BigDecimal? = null,

        @SerializedName("credit_remaining")
        val creditRemaining: BigDecimal? = null
) : Parcelable {
    /**
     * Each BigDecimal goes through writeSerializable, which accepts null. The payment type is
     * stored by name behind a 1 or 0 presence flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(creditUsed)
        if (paymentType != null) {
            dest.writeInt(1)
            dest.writeString(paymentType!!.name)
        } else {
            dest.writeInt(0)
        }
        dest.writeSerializable(amountDue)
        dest.writeSerializable(creditRemaining)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<OrderPaymentDetails> {
        /**
         * Reads back in write order, casting each serializable to BigDecimal? so that nulls
         * survive.
         */
        override fun createFromParcel(parcel: Parcel) = OrderPaymentDetails(
                parcel.readSerializable() as BigDecimal?,
                if(parcel.readInt() != 0) PaymentType.valueOf(parcel.readString()!!) else null,
                parcel.readSerializable() as BigDecimal?,
                parcel.readSerializable() as BigDecimal?
        )

        override fun newArray(size: Int): Array<OrderPaymentDetails?> = arrayOfNulls(size)
    }
}
