/*
 * Holds one language's text for a fulfilment point and flattens it into a Parcel. The creator
 * reads the fields back in the order they were written.
 */
package com.rendarex.data.client.model.product

import android.os.Parcel
import android.os.Parcelable
import com.rendarex.data.client.model.Translation

data class FulfilmentPointTranslation(
    val id: Int?,
    override val language: String?,
    val title: String?,
    val description: String?,
    val collectionNote: String?
) : Parcelable,
    Translation {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // presence flag followed by the value
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(language)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(collectionNote)
    }

    companion object CREATOR : Parcelable.Creator<FulfilmentPointTranslation> {
        override fun createFromParcel(parcel: Parcel): FulfilmentPointTranslation {
            // The flag is read first, and the second int is read only when the flag is nonzero.
            // Strings keep their null values, unlike the response classes, which substitute empty
            // text.
            return FulfilmentPointTranslation(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FulfilmentPointTranslation?> {
            return arrayOfNulls(size)
        }
    }

}
