/*
 * Describes one order line (fulfilment point, texts, image, unit price, quantity, total and an
 * optional variant) and lets it pass through an Android Parcel. writeToParcel and the private
 * constructor must handle the fields in exactly the same order, because a parcel is read back
 * sequentially. The fulfilment point and the variant write their own fields inline rather than as
 * separately tagged parcelables. totalPrice is kept as given, not computed from price and
 * quantity.
 */
package com.rendarex.data.client.model

import android.os.Parcel
import android.os.Parcelable
import com.rendarex.data.client.model.product.FulfilmentPoint
import com.rendarex.data.client.model.product.ProductVariant

data class OrderItemV3 (
    val id: Int,
    val fulfilmentPoint: FulfilmentPoint,
    val title: String,
    val subTitle: String?,
    val imageUrl: String,
    val price: Int,
    val quantity: Int,
    val totalPrice: Int,
    val productVariant: ProductVariant?
): Parcelable {
    /**
     * Must mirror writeToParcel field for field; reordering or adding a field shifts every later
     * read.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        FulfilmentPoint.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        // A leading flag tells whether a variant follows
        if (parcel.readInt() != 0) {
            ProductVariant.CREATOR.createFromParcel(parcel)
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        fulfilmentPoint.writeToParcel(parcel, 0)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(imageUrl)
        parcel.writeInt(price)
        parcel.writeInt(quantity)
        parcel.writeInt(totalPrice)
        // Writes 1 and then the variant, or only 0, matching the flag the constructor checks.
        if (productVariant != null) {
            parcel.writeInt(1)
            productVariant.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderItemV3> {
        override fun createFromParcel(parcel: Parcel): OrderItemV3 {
            return OrderItemV3(parcel)
        }

        override fun newArray(size: Int): Array<OrderItemV3?> {
            return arrayOfNulls(size)
        }
    }
}
