/*
 * Flattens an order into an Android Parcel and rebuilds it, so writeToParcel and createFromParcel
 * must touch the same fields in the same order. The status enum and the nested state are nullable
 * and are each preceded by a 1/0 presence flag. The item list is preceded by its count, and each
 * item is written by its own writeToParcel.
 */
package com.rendarex.data.client.model

import android.os.Parcel
import android.os.Parcelable
import com.rendarex.data.model.OrderStatusV3

data class OrderV3(
    val id: Int,
    val status: OrderStatusV3?,
    val grossAmount: Int,
    val discount: Int,
    val netAmount: Int,
    val createdAt: String,
    val updatedAt: String,
    val qrCodeUrl: String,
    val orderNumber: Int,
    val items: List<OrderItemV3>,
    val estimatedAt: String? = null,
    val state: OrderV3State?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The status is written as its enum name, so valueOf throws when reading it back if the
        // name is not a constant of OrderStatusV3.
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeString(status.name)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeInt(grossAmount)
        parcel.writeInt(discount)
        parcel.writeInt(netAmount)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(qrCodeUrl)
        parcel.writeInt(orderNumber)
        parcel.writeInt(items.size)
        items.forEach {
            it.writeToParcel(parcel, 0)
        }
        // writeString accepts null, so estimatedAt needs no presence flag, unlike status and
        // state.
        parcel.writeString(estimatedAt)
        if(state != null) {
            parcel.writeInt(1)
            state.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<OrderV3> {
        override fun createFromParcel(parcel: Parcel): OrderV3 {
            val id = parcel.readInt()
            // A flag of 0 means no name follows, and any non-zero flag reads the next string.
            val status = if (parcel.readInt() != 0) {
                val statusName = parcel.readString()!!
                OrderStatusV3.valueOf(statusName)
            } else {
                null
            }
            val grossAmount = parcel.readInt()
            val discountAmount = parcel.readInt()
            val netAmount = parcel.readInt()
            val createdAt = parcel.readString()!!
            val updatedAt = parcel.readString()!!
            val qrCodeUrl = parcel.readString()!!
            val orderNumber = parcel.readInt()
            val itemsCount = parcel.readInt()
            // Exactly itemsCount items are read, so an order written with no items comes back with
            // an empty list.
            val items = MutableList(itemsCount) {
                OrderItemV3.CREATOR.createFromParcel(parcel)
            }
            val estimatedAt = parcel.readString()
            val state = if (parcel.readInt() != 0) {
                OrderV3State.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            return OrderV3(id, status, grossAmount, discountAmount, netAmount, createdAt, updatedAt, qrCodeUrl, orderNumber, items, estimatedAt, state)
        }

        override fun newArray(size: Int): Array<OrderV3?> {
            return arrayOfNulls(size)
        }
    }
}
