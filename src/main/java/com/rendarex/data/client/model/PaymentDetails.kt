/*
 * Holds the amount due and the credit figures, which Gson maps from the snake_case JSON keys in
 * the annotations. The three values are parcelled as Serializable BigDecimal values in a fixed
 * order.
 */
package com.rendarex.data.client.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class PaymentDetails(
    @SerializedName("amount_due")
    var amountDue: BigDecimal? = null,

    @SerializedName("credit_used")
    var creditUsed: BigDecimal? = null,

    @SerializedName("credit_remaining")
    var creditRemaining: BigDecimal? = null

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // Each value goes through Java serialization, which also writes null, so any of the three
        // fields may be null without a presence flag.
        parcel.writeSerializable(amountDue)
        parcel.writeSerializable(creditUsed)
        parcel.writeSerializable(creditRemaining)
    }

    companion object CREATOR : Parcelable.Creator<PaymentDetails> {
        override fun createFromParcel(parcel: Parcel): PaymentDetails {
            // Values are read back in write order, and the cast to BigDecimal? keeps a null entry
            // as null.
            val amountDue = parcel.readSerializable() as BigDecimal?
            val creditUsed = parcel.readSerializable() as BigDecimal?
            val creditRemaining = parcel.readSerializable() as BigDecimal?
            return PaymentDetails(amountDue, creditUsed, creditRemaining)
        }

        override fun newArray(size: Int): Array<PaymentDetails?> {
            return arrayOfNulls(size)
        }
    }
}
