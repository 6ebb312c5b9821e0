/*
 * Flattens a product modifier, with its translations and nested items, into an Android Parcel and
 * rebuilds it. A Parcel carries no field names, so writeToParcel and the Parcel constructor must
 * handle the seven fields in the same order with the same encoding. CREATOR is how Android reaches
 * that constructor.
 */
package com.rendarex.data.client.model.product

import android.os.Parcel
import android.os.Parcelable

data class ProductModifier(
        val id: Int?,
        val externalId: String?,
        val additionalPrice: Int?,
        val multipleSelect: Boolean?,
        val mandatorySelect: Boolean?,
        val translations: List<StandardTranslation>?,
        val items: List<ProductModifierItem>?
) : Parcelable {
    // Nullable values are preceded by a presence flag; lists also carry their size
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readString(),
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
            parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
            parcel.readInt().let { if (it == 0) null else parcel.readInt().let { size -> ArrayList<StandardTranslation>(size).apply { for (i in 0 until size) add(StandardTranslation.CREATOR.createFromParcel(parcel)) } } },
            parcel.readInt().let { if (it == 0) null else parcel.readInt().let { size -> ArrayList<ProductModifierItem>(size).apply { for (i in 0 until size) add(ProductModifierItem.CREATOR.createFromParcel(parcel)) } } }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Int or Boolean is written as a 0 flag when null, or as a 1 flag followed by
        // its value.
        if (id != null) { parcel.writeInt(1); parcel.writeInt(id) } else parcel.writeInt(0)
        // externalId has no flag, because writeString records null itself and readString returns
        // it.
        parcel.writeString(externalId)
        if (additionalPrice != null) { parcel.writeInt(1); parcel.writeInt(additionalPrice) } else parcel.writeInt(0)
        // Booleans are stored as 1 or 0, so multipleSelect = false writes 1, 0, while null writes
        // only 0.
        if (multipleSelect != null) { parcel.writeInt(1); parcel.writeInt(if (multipleSelect) 1 else 0) } else parcel.writeInt(0)
        if (mandatorySelect != null) { parcel.writeInt(1); parcel.writeInt(if (mandatorySelect) 1 else 0) } else parcel.writeInt(0)
        // A list writes a 1 flag, its size, then each element through the element's own
        // writeToParcel, in order. An empty list (1, 0) reads back as empty, not null. Each
        // element type's reader must consume exactly what its writer emits.
        if (translations != null) { parcel.writeInt(1); parcel.writeInt(translations.size); translations.forEach { it.writeToParcel(parcel, 0) } } else parcel.writeInt(0)
        if (items != null) { parcel.writeInt(1); parcel.writeInt(items.size); items.forEach { it.writeToParcel(parcel, 0) } } else parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductModifier> {
            override fun createFromParcel(parcel: Parcel) = ProductModifier(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ProductModifier>(size)
        }
    }
}
