/*
 * Parcels an order state as its id followed by a count-prefixed list of translations. Each
 * translation is written by its own writeToParcel and read back by OrderStateTranslation.CREATOR
 * in the same order.
 */
package com.rendarex.data.client.model

import android.os.Parcel
import android.os.Parcelable

data class OrderV3State(
    val id: Int,
    override val translations: List<OrderStateTranslation>
) : Parcelable, HasTranslation<OrderStateTranslation> {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(translations.size)
        translations.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<OrderV3State> {
        override fun createFromParcel(parcel: Parcel): OrderV3State {
            val id = parcel.readInt()
            // The count read here decides how many translation records are read, so it must match
            // the size written by writeToParcel.
            val translationsSize = parcel.readInt()
            val translations = MutableList(translationsSize) {
                OrderStateTranslation.CREATOR.createFromParcel(parcel)
            }
            return OrderV3State(id, translations)
        }

        override fun newArray(size: Int): Array<OrderV3State?> {
            return arrayOfNulls(size)
        }
    }
}
