/*
 * Parcels a time slot as its id plus an optional list of TimeSlotTranslation entries, with
 * writeToParcel and CREATOR.createFromParcel mirroring each other field for field. A missing list
 * is written as flag 0, and an empty list as flag 1 with count 0, so null and empty stay distinct
 * after a round trip.
 */
package com.rendarex.data.client.model.product

import android.os.Parcel
import android.os.Parcelable
import com.rendarex.data.client.model.HasTranslation

data class TimeSlot(
        val id: Int,
        override val translations: List<TimeSlotTranslation>? = null
) : Parcelable, HasTranslation<TimeSlotTranslation> {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)

        if (translations != null) {
            parcel.writeInt(1)
            parcel.writeInt(translations.count())
            translations.forEach { translation -> translation.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<TimeSlot> {
        override fun createFromParcel(parcel: Parcel): TimeSlot {
            val id = parcel.readInt()
            val translations = if (parcel.readInt() != 0) {
                // Each of the count entries is read with TimeSlotTranslation's reader, which takes
                // its language and then its title.
                val count = parcel.readInt()
                val array = ArrayList<TimeSlotTranslation>(count)
                (1..count).forEach { _ ->
                    array.add(TimeSlotTranslation.CREATOR.createFromParcel(parcel))
                }

                array
            } else {
                null
            }
            return TimeSlot(id, translations)
        }

        override fun newArray(size: Int): Array<TimeSlot?> {
            return arrayOfNulls(size)
        }
    }
}
