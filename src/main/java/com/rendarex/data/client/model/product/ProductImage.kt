/*
 * ProductImage round-trips through a Parcel as an id flag and value, then the image URL string,
 * then a position flag and value. writeToParcel and the Parcel constructor must keep this order.
 */
package com.rendarex.data.client.model.product

import android.os.Parcel
import android.os.Parcelable

/**
 * An image related to the product
 */
data class ProductImage(
    val id: Int?,
    val imageUrl: String?,
    val position: Int?
    ) : Parcelable {
    /**
     * Example: an image with id 5 and position null is read back from the int 1, the int 5, the
     * string, then the int 0.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(imageUrl)
        if (position != null) {
            parcel.writeInt(1)
            parcel.writeInt(position)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Product calls createFromParcel here for every image record.
     */
    companion object CREATOR : Parcelable.Creator<ProductImage> {
        override fun createFromParcel(parcel: Parcel): ProductImage {
            return ProductImage(parcel)
        }

        override fun newArray(size: Int): Array<ProductImage?> {
            return arrayOfNulls(size)
        }
    }

}
