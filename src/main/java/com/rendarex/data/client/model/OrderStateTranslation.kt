/*
 * Holds one language's title and description for an order state and lets it cross Android parcels.
 * It also acts as a Translation through its language field. The writer and the creator must keep
 * the same field order, since the parcel is read back in sequence.
 */
package com.rendarex.data.client.model

import android.os.Parcel
import android.os.Parcelable

class OrderStateTranslation(
    val id: Int?,
    override val language: String?,
    val title: String?,
    val description: String?
) : Parcelable, Translation {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument p1 is ignored; fields go out in the order createFromParcel reads them.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        // The value is only written when present, after a presence flag
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(language)
        parcel.writeString(title)
        parcel.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<OrderStateTranslation> {
        override fun createFromParcel(parcel: Parcel): OrderStateTranslation {
            // Reads the flag first, then the id only when the flag is nonzero, then language,
            // title and description, so a missing id comes back as null rather than zero.
            return OrderStateTranslation(
                id = if (parcel.readInt() != 0) parcel.readInt() else null,
                language = parcel.readString(),
                title = parcel.readString(),
                description = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OrderStateTranslation?> {
            return arrayOfNulls(size)
        }
    }
}
