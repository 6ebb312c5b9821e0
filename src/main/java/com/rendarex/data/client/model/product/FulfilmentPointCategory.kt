/*
 * Holds a fulfilment point category's id, status and translations and parcels them by hand.
 * writeToParcel writes them in a fixed order, and CREATOR reads them back in the same order.
 * Instances are nested inside a FulfilmentPoint parcel, so createFromParcel must consume exactly
 * what writeToParcel wrote, or the parent's later reads go out of step.
 */
package com.rendarex.data.client.model.product

import android.os.Parcel
import android.os.Parcelable
import com.rendarex.data.client.model.HasTranslation

data class FulfilmentPointCategory(
    val id: Int?,
    val status: String?,
    override val translations: List<StandardTranslation>?
) : Parcelable, HasTranslation<StandardTranslation> {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FulfilmentPointCategory> = object : Parcelable.Creator<FulfilmentPointCategory> {
            override fun createFromParcel(source: Parcel): FulfilmentPointCategory {
                // An id of 7 is written as 1 then 7 and read back as 7; a null id is a single 0,
                // and no second read happens.
                val id = if (source.readInt() != 0) source.readInt() else null
                val status = source.readString()
                // Translations use the flag, size, elements layout, with each element parcelled by
                // StandardTranslation.
                val translations = if (source.readInt() != 0) ArrayList<StandardTranslation>()
                    .apply { repeat(source.readInt()) { add(it, StandardTranslation.CREATOR.createFromParcel(source)) } } else null

                return FulfilmentPointCategory(
                    id,
                    status,
                    translations
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<FulfilmentPointCategory>(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Writes in the order createFromParcel reads: the id flag and value, then status, then
     * translations.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id != null) {
            dest.writeInt(1)
            dest.writeInt(id)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(status)
        if (translations != null) {
            dest.writeInt(1)
            dest.writeInt(translations.size)
            for (translation in translations) translation.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }
}
