/*
 * A parcelable modifier choice. Its constructor and writeToParcel must keep one field order: id,
 * externalId, additionalPrice, then translations. Each nullable Int is written after a 1 or 0
 * presence flag. The list writes its size before its items, and each item is written by
 * StandardTranslation.
 */
package com.rendarex.data.client.model.product

import android.os.Parcel
import android.os.Parcelable

/**
 * One choice of a product modifier, with the price it adds.
 */
data class ProductModifierItem(
        val id: Int?,
        val externalId: String?,
        val additionalPrice: Int?,
        val translations: List<StandardTranslation>?
) : Parcelable {
    // Nullable values are preceded by a presence flag; lists also carry their size
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readString(),
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readInt().let { if (it == 0) null else parcel.readInt().let { size -> ArrayList<StandardTranslation>(size).apply { for (i in 0 until size) add(StandardTranslation.CREATOR.createFromParcel(parcel)) } } }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An id of 7 writes 1 and then 7. A null id writes only 0, and on reading a 0 the value is
        // skipped.
        if (id != null) { parcel.writeInt(1); parcel.writeInt(id) } else parcel.writeInt(0)
        // Strings need no flag, because writeString and readString carry null themselves.
        parcel.writeString(externalId)
        if (additionalPrice != null) { parcel.writeInt(1); parcel.writeInt(additionalPrice) } else parcel.writeInt(0)
        // Two translations write 1, then 2, then each item. An empty list writes 1 and then 0,
        // which reads back as an empty list rather than null.
        if (translations != null) { parcel.writeInt(1); parcel.writeInt(translations.size); translations.forEach { it.writeToParcel(parcel, 0) } } else parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductModifierItem> {
            // Reads through the secondary constructor, so the parcel must be positioned at the id
            // flag.
            override fun createFromParcel(parcel: Parcel) = ProductModifierItem(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ProductModifierItem>(size)
        }
    }
}
