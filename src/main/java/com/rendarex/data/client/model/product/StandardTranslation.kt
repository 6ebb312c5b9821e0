/*
 * Parcels a standard translation as an optional id followed by the language and title strings,
 * which CREATOR reads back in the same order.
 */
package com.rendarex.data.client.model.product

import android.os.Parcel
import android.os.Parcelable
import com.rendarex.data.client.model.Translation

data class StandardTranslation(
        val id: Int?,
        override val language: String?,
        val title: String?
) : Parcelable, Translation {
    companion object CREATOR : Parcelable.Creator<StandardTranslation> {
        override fun createFromParcel(pArcel: Parcel): StandardTranslation {
            // The flag written first decides whether an id int follows: id 7 is stored as 1 then
            // 7, and a null id as just 0.
            val id = if (pArcel.readInt() != 0) pArcel.readInt() else null

            // Kotlin evaluates arguments left to right, so language is read before title, matching
            // the write order.
            return StandardTranslation(id, pArcel.readString(), pArcel.readString())
        }

        override fun newArray(size: Int): Array<StandardTranslation?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        var idInt = 0
        id?.let {
            idInt = 1
        }

        parcel.writeInt(idInt)
        id?.let {
            parcel.writeInt(it)
        }

        parcel.writeString(language)
        parcel.writeString(title)
    }
}
