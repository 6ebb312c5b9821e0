/*
 * Represents an order with Gson-mapped JSON fields and round-trips it through a Parcel.
 * writeToParcel emits fields in constructor order, and createFromParcel reads them back
 * positionally into that constructor, so both sequences must stay aligned field for field. The
 * item list, the status enum and the payment details each carry an int presence flag. Strings, the
 * long and the BigDecimal amounts rely on the Parcel's own null handling instead.
 */
package com.rendarex.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

class Order(
    @SerializedName("user_id")
    val userId: String? = null,

    @SerializedName("order_id")
    var orderId: Int = 0,

    @SerializedName("order_name")
    val orderName: String? = null,

    @SerializedName("redeem_code")
    val redeemCode: String? = null,

    @SerializedName("info_subtitle")
    val infoSubtitle: String? = null,

    @SerializedName("created_date")
    val createdDate: Long = 0,

    @SerializedName("items")
    var itemsList: List<OrderItem>? = null,

    @SerializedName("order_title")
    val title: String? = null,

    @SerializedName("total_price")
    val totalPrice: BigDecimal? = null,

    @SerializedName("status")
    val status: OrderStatus? = null,

    @SerializedName("subtotal")
    val subtotalPrice: BigDecimal? = null,

    @SerializedName("shipping_total")
    val shippingTotalPrice: BigDecimal? = null,

    @SerializedName("shipping_address")
    val shippingAddress: String? = null,

    @SerializedName("payment_details")
    val orderPaymentDetails: OrderPaymentDetails? = null

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeInt(orderId)
        parcel.writeString(orderName)
        parcel.writeString(redeemCode)
        parcel.writeString(infoSubtitle)
        parcel.writeLong(createdDate)
        // A null list is written as flag 0 alone. An empty list is written as flag 1 with count 0,
        // so the reader can tell the two apart.
        if (itemsList != null) {
            parcel.writeInt(1)
            parcel.writeInt(itemsList!!.size)
            itemsList!!.forEach {
                it.writeToParcel(parcel, 0)
            }

        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        // Parcel has no decimal type, so amounts go through Java serialization; a null amount
        // reads back as null.
        parcel.writeSerializable(totalPrice)
        if (status != null) {
            parcel.writeInt(1)
            // The status is stored by name, and reading uses valueOf, which throws if no
            // OrderStatus constant has that name.
            parcel.writeString(status?.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeSerializable(subtotalPrice)
        parcel.writeSerializable(shippingTotalPrice)
        parcel.writeString(shippingAddress)
        if (orderPaymentDetails != null) {
            parcel.writeInt(1)
            // The smart cast works because orderPaymentDetails is a val, whereas itemsList is a
            // var and needs !!.
            orderPaymentDetails.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Order> = object : Parcelable.Creator<Order> {
            override fun createFromParcel(parcel: Parcel): Order {
                // The arguments are positional and mirror the write order in writeToParcel.
                return Order(
                    parcel.readString(), parcel.readInt(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readLong(),
                    when (parcel.readInt()) {
                        0 -> null
                        else -> {
                            // For example, flag 1 and count 3 give an ArrayList presized to 3 and
                            // filled by three successive OrderItem reads. The downTo counter only
                            // sets how many items are read.
                            val size = parcel.readInt()
                            ArrayList<OrderItem>(size).apply {
                                for (i in size downTo 1) {
                                    this.add(OrderItem.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    },
                    parcel.readString(), parcel.readSerializable() as BigDecimal?,
                    when (parcel.readInt()) {
                        0 -> null
                        else -> OrderStatus.valueOf(parcel.readString()!!)
                    },
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readString(),
                    when (parcel.readInt()) {
                        0 -> null
                        else -> OrderPaymentDetails.CREATOR.createFromParcel(parcel)
                    }
                )
            }

            override fun newArray(size: Int): Array<Order?> {
                return arrayOfNulls(size)
            }
        }
    }
}
