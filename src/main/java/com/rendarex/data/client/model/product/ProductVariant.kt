/*
 * Carries a product variant across Android parcels, writing and reading its fields in one fixed
 * order: id, externalId, a presence flag then price, and a presence flag then a count and each
 * translation. Nested translations are delegated to StandardTranslation's own write and read, so
 * both formats must stay in step.
 */
package com.rendarex.data.client.model.product

import android.os.Parcel
import android.os.Parcelable
import com.rendarex.data.client.model.HasTranslation

data class ProductVariant(
        val id: Int,
        val externalId: String?,
        val price: Int?,
        override val translations: List<StandardTranslation>?
) : Parcelable, HasTranslation<StandardTranslation> {
    companion object CREATOR : Parcelable.Creator<ProductVariant> {
        override fun createFromParcel(parcel: Parcel): ProductVariant {
            val id = parcel.readInt()
            val externalId = parcel.readString()
            // A nonzero flag means a price int follows, and a zero flag restores null rather than
            // a default price.
            val price = if (parcel.readInt() != 0) parcel.readInt() else null
            val translations = if (parcel.readInt() != 0) {
                // The count comes before the entries, so a count of 0 gives an empty, non-null
                // list.
                val count = parcel.readInt()
                val array = ArrayList<StandardTranslation>(count)
                (1..count).forEach { _ ->
                    array.add(StandardTranslation.CREATOR.createFromParcel(parcel))
                }
                array
            } else {
                null
            }

            return ProductVariant(id, externalId, price, translations)
        }

        override fun newArray(size: Int): Array<ProductVariant?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(externalId)

        if (price != null) {
            parcel.writeInt(1)
            parcel.writeInt(price)
        } else {
            parcel.writeInt(0)
        }

        if (translations != null) {
            parcel.writeInt(1)
            // Written after flag 1 so the reader knows how many translations to read back.
            parcel.writeInt(translations.count())
            translations.forEach { translation -> translation.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }
}
