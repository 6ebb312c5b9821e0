/*
 * Serializes a modifier list, with its translations and ProductModifier entries, to and from an
 * Android Parcel. Each ProductModifier is written inline by its own writeToParcel and read back
 * through ProductModifier.CREATOR. Any change to ProductModifier's layout therefore also changes
 * this parcel. The writer and the Parcel constructor must keep the same field order.
 */
package com.rendarex.data.client.model.product

import android.os.Parcel
import android.os.Parcelable

data class ProductModifierList(
        val id: Int?,
        val externalId: String?,
        val status: String?,
        val multipleSelect: Boolean?,
        val mandatorySelect: Boolean?,
        val translations: List<StandardTranslation>?,
        val items: List<ProductModifier>?
) : Parcelable {
    // Nullable values are preceded by a presence flag; lists also carry their size
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
            parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
            parcel.readInt().let { if (it == 0) null else parcel.readInt().let { size -> ArrayList<StandardTranslation>(size).apply { for (i in 0 until size) add(StandardTranslation.CREATOR.createFromParcel(parcel)) } } },
            parcel.readInt().let { if (it == 0) null else parcel.readInt().let { size -> ArrayList<ProductModifier>(size).apply { for (i in 0 until size) add(ProductModifier.CREATOR.createFromParcel(parcel)) } } }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) { parcel.writeInt(1); parcel.writeInt(id) } else parcel.writeInt(0)
        parcel.writeString(externalId)
        // status, like externalId, goes through writeString with no presence flag, so null
        // round-trips directly.
        parcel.writeString(status)
        if (multipleSelect != null) { parcel.writeInt(1); parcel.writeInt(if (multipleSelect) 1 else 0) } else parcel.writeInt(0)
        // mandatorySelect = true writes 1, 1, and null writes 0. The constructor turns the second
        // Int back into a Boolean with != 0.
        if (mandatorySelect != null) { parcel.writeInt(1); parcel.writeInt(if (mandatorySelect) 1 else 0) } else parcel.writeInt(0)
        if (translations != null) { parcel.writeInt(1); parcel.writeInt(translations.size); translations.forEach { it.writeToParcel(parcel, 0) } } else parcel.writeInt(0)
        // Two modifiers produce 1, 2, then both modifiers' full data in list order; null produces
        // only 0.
        if (items != null) { parcel.writeInt(1); parcel.writeInt(items.size); items.forEach { it.writeToParcel(parcel, 0) } } else parcel.writeInt(0)
    }

    /**
     * 0 marks no special objects, such as file descriptors, in the contents.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductModifierList> {
            // Reads the fields back in exactly the order writeToParcel wrote them.
            override fun createFromParcel(parcel: Parcel) = ProductModifierList(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ProductModifierList>(size)
        }
    }
}
