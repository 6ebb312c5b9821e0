/*
 * Holds an event's id and optional start and end dates, mapped from JSON keys by Gson and passed
 * between Android components as a Parcelable.
 */
package com.rendarex.data.api.type

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class EventDate(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("start_date") private var startDate: Date? = null,
    @SerializedName("end_date") private var endDate: Date? = null
) : Parcelable {

    // Dates are mutable, so callers only ever see and hand in copies
    fun getStartDate(): Date? {
        return startDate?.let { Date(it.time) }
    }

    fun setStartDate(date: Date?) {
        startDate = date?.let { Date(it.time) }
    }

    fun getEndDate(): Date? {
        return endDate?.let { Date(it.time) }
    }

    fun setEndDate(date: Date?) {
        endDate = date?.let { Date(it.time) }
    }

    override fun describeContents() = 0

    /**
     * Fields go out in the order id, start, end, and createFromParcel reads them back in that same
     * order, so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
    }

    companion object CREATOR : Parcelable.Creator<EventDate> {
        override fun createFromParcel(parcel: Parcel): EventDate {
            // Null dates survive the round trip because writeSerializable and readSerializable
            // carry null, hence the nullable casts.
            return EventDate(parcel.readInt(),
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?)
        }

        override fun newArray(size: Int): Array<EventDate?> {
            return arrayOfNulls(size)
        }
    }
}
