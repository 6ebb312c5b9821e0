/*
 * Holds a purchase order's payment type, net amount, order id, currency and delivery flag, and
 * moves them through a Parcel in that order. The payment type travels as its enum name, and the
 * delivery flag travels as 1 or 0.
 */
package com.rendarex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.rendarex.data.api.type.PaymentType

/**
 * Contains purchase order details
 */
data class PurchaseResponseV3(
    // type of payment
    val paymentType: PaymentType,
    // net amount
    val netAmount: Int,
    // order id
    val orderId: Int,
    val currency: String,
    val isDelivery: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum is stored by name and read back with valueOf, so renaming a PaymentType
        // constant breaks reading any parcel written before the rename.
        dest.writeString(paymentType.name)
        dest.writeInt(netAmount)
        dest.writeInt(orderId)
        dest.writeString(currency)
        // The reader treats any nonzero int as true.
        dest.writeInt(if (isDelivery) 1 else 0)
    }

    class Creator : Parcelable.Creator<PurchaseResponseV3> {

        override fun createFromParcel(source: Parcel): PurchaseResponseV3 {
            // checkNotNull throws IllegalStateException if the type name or currency comes back
            // null.
            return PurchaseResponseV3(
                paymentType = PaymentType.valueOf(checkNotNull(source.readString())),
                netAmount = source.readInt(),
                orderId = source.readInt(),
                currency = checkNotNull(source.readString()),
                isDelivery = source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PurchaseResponseV3?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
