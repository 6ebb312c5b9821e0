/*
 * Parcels a time slot translation as two strings, language then title, and reads them back in that
 * order.
 */
package com.rendarex.data.client.model.product

import android.os.Parcel
import android.os.Parcelable
import com.rendarex.data.client.model.Translation

data class TimeSlotTranslation(
        override val language: String?,
        val title: String): Parcelable, Translation {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(language)
        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<TimeSlotTranslation> {
        override fun createFromParcel(parcel: Parcel): TimeSlotTranslation {
            // Title is non-null, so reading throws a NullPointerException if the parcel held null
            // in the title position.
            return TimeSlotTranslation(parcel.readString(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TimeSlotTranslation?> {
            return arrayOfNulls(size)
        }
    }
}
