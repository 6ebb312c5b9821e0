/*
 * ProductCategory uses the same layout in both directions: a presence flag and the id, then
 * externalId and position, then a flag, count and elements for translations.
 */
package com.rendarex.data.client.model.product

import android.os.Parcel
import android.os.Parcelable
import com.rendarex.data.client.model.HasTranslation

/**
 * A Product category
 */
data class ProductCategory(
    val id: Int?,
    val externalId: String?,
    val position: Int,

    override val translations: List<StandardTranslation>?

) : Parcelable, HasTranslation<StandardTranslation> {
    /**
     * Unlike Product, translations here may be null, so a flag precedes the count. A flag of 1
     * with a count of 0 restores an empty list.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readInt(),
        if (parcel.readInt() != 0) {
            mutableListOf<StandardTranslation>().apply {
                var translationCount = parcel.readInt()
                while (translationCount != 0) {
                    add(StandardTranslation.createFromParcel(parcel))
                    translationCount--
                }
            }
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(externalId)
        // position is non-null and written bare, with no flag, so the reader takes this int
        // directly.
        parcel.writeInt(position)

        if (translations != null) {
            parcel.writeInt(1)
            parcel.writeInt(translations.size)
            translations.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Product calls createFromParcel on this companion once for each category record.
     */
    companion object CREATOR : Parcelable.Creator<ProductCategory> {
        override fun createFromParcel(parcel: Parcel): ProductCategory {
            return ProductCategory(parcel)
        }

        override fun newArray(size: Int): Array<ProductCategory?> {
            return arrayOfNulls(size)
        }
    }
}
