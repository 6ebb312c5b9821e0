/*
 * Holds a purchase or order response parsed by Gson from snake_case JSON keys, and lets it be
 * passed through an Android Parcel. writeToParcel writes the fields in constructor order, and
 * CREATOR reads them back in that same order. Any field that is added or moved must be changed in
 * both places together. Booleans travel as ints, BigDecimals go through Java serialization, and
 * the nested payment details are written after a presence flag.
 */
package com.rendarex.data.client.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class PurchaseResponse(
        @SerializedName("success") var isSuccess: Boolean = false,
        @SerializedName("user_id") var userId: String? = null,
        @SerializedName("order_id") var orderId: Int = 0,
        @SerializedName("order_name") var orderName: String? = null,
        @SerializedName("order_description") var orderDescription: String? = null,
        @SerializedName("subtotal") var subtotal: BigDecimal? = null,
        @SerializedName("quantity") var quantity: Int = 0,
        @SerializedName("total") var totalPrice: BigDecimal? = null,
        @SerializedName("shipping_total") var shippingCost: BigDecimal? = null,
        @SerializedName("currency") var currency: String? = null,
        @SerializedName("merch_email") var merchandiserEmail: String? = null,
        @SerializedName("status") var orderStatus: String? = null,
        @SerializedName("new_status") var newOrderStatus: String? = null,
        @SerializedName("timer") var timer: Int = 0,
        @SerializedName("pingit_brn") var pbbBRN: String? = null,
        @SerializedName("pingit_token") var pbbToken: String? = null,
        @SerializedName("payment_details") var paymentDetails: PaymentDetails? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stored as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (isSuccess) 1 else 0)
        parcel.writeString(userId)
        parcel.writeInt(orderId)
        parcel.writeString(orderName)
        parcel.writeString(orderDescription)
        // BigDecimal has no Parcel primitive, so it is serialized; a null value is allowed and is
        // read back as null before the cast.
        parcel.writeSerializable(subtotal)
        parcel.writeInt(quantity)
        parcel.writeSerializable(totalPrice)
        parcel.writeSerializable(shippingCost)
        parcel.writeString(currency)
        parcel.writeString(merchandiserEmail)
        parcel.writeString(orderStatus)
        parcel.writeString(newOrderStatus)
        parcel.writeInt(timer)
        parcel.writeString(pbbBRN)
        parcel.writeString(pbbToken)
        // presence marker followed by the nested parcelable
        if (null != paymentDetails) {
            parcel.writeInt(1)
            // The nested object is written inline rather than through writeParcelable, so the
            // reader has to call PaymentDetails.CREATOR directly.
            paymentDetails!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseResponse?> = object : Parcelable.Creator<PurchaseResponse?> {
            override fun createFromParcel(parcel: Parcel): PurchaseResponse {
                // The arguments are positional and must match the write order exactly: if one read
                // is out of place, every later field gets the wrong bytes.
                return PurchaseResponse(
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readInt(),
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readSerializable() as BigDecimal?,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() != 0) {
                            // This read happens only when the flag was 1, mirroring the write, so
                            // a null leaves no nested data in the Parcel.
                            PaymentDetails.CREATOR.createFromParcel(parcel)
                        } else {
                            null
                        }
                )
            }

            override fun newArray(size: Int): Array<PurchaseResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
