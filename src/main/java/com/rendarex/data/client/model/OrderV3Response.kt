/*
 * Parcels a page of orders made of an optional next page number, the orders and an optional total.
 * Each nullable Int is written as a 1/0 flag, followed by the value only when it is present. The
 * orders are written as a count followed by each OrderV3's own fields, and createFromParcel reads
 * them back in that same order.
 */
package com.rendarex.data.client.model

import android.os.Parcel
import android.os.Parcelable

data class OrderV3Response(
    val nextPage: Int?,
    val items: List<OrderV3>,
    val total: Int?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, nextPage = 3 is written as 1 then 3, while null writes only 0.
        if(nextPage != null) {
            parcel.writeInt(1)
            parcel.writeInt(nextPage)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, 0) }

        if (total != null) {
            parcel.writeInt(1)
            parcel.writeInt(total)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<OrderV3Response> {
        override fun createFromParcel(parcel: Parcel): OrderV3Response {
            val nextPage = if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            }
            val itemsSize = parcel.readInt()
            val items = MutableList(itemsSize) {
                OrderV3.createFromParcel(parcel)
            }
            val total = if (parcel.readInt() != 0) {
                parcel.readInt()
            } else {
                null
            }
            return OrderV3Response(nextPage, items, total)
        }

        override fun newArray(size: Int): Array<OrderV3Response?> {
            return arrayOfNulls(size)
        }
    }
}
